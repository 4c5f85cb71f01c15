/*
 * Builds the feedback screen, returned by onCreate, where the user types a suggestion and a
 * contact and sends both to a server. onCreate must run before any click, because it sets the
 * widgets the click listener reads. Sending checks the network first, then requires both fields to
 * be non-empty. It posts them as form fields and maps the status from RequestMessageJson to a
 * success or failure toast. Back hides the soft keyboard and broadcasts BACK_VIEW.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.json.RequestMessageJson;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuggestionFeedbackView extends View implements View.OnClickListener {
	private Button btn_back;
	private Button btn_send;
	private TextView tv_Title;
	private EditText et_content,et_contaction;
	private LayoutInflater inflater;
	private View mSuggestionFeedbackView;
	private Context context;
	private static String URL_SUGGESTION_FEEDBACK = "http://203.0.113.10:8080/mobs/mobileFeedback.shtml";
	/**
	 * Shows the no-network warning through the message queue; what value 1 is the only case
	 * handled.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:{
				Util.toastWarning(context, "网络连接不可用");
				}
				break;
			}
		};
	};
	
	public SuggestionFeedbackView(Context context ) {
		super(context);
		this.context = context;
	}
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		mSuggestionFeedbackView = inflater.inflate(R.layout.layout_view_suggestion_feedback, null);
		
		tv_Title = (TextView) mSuggestionFeedbackView.findViewById(R.id.tv_Title);
		tv_Title.setText(R.string.suggestionFeedback);
		
		btn_back = (Button) mSuggestionFeedbackView.findViewById(R.id.btn_titleLeft_first);
		btn_send = (Button) mSuggestionFeedbackView.findViewById(R.id.btn_send);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		et_content = (EditText) mSuggestionFeedbackView.findViewById(R.id.et_feedback_content);
		et_contaction = (EditText) mSuggestionFeedbackView.findViewById(R.id.et_feedback_contaction);
		
		btn_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		
		return mSuggestionFeedbackView;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_titleLeft_first:{
				//点击返回按钮时，隐藏软件盘，否则界面显示有问题
				InputMethodManager imm = (InputMethodManager)context.getSystemService(
	                    Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(btn_back.getWindowToken(), 0);
				Intent intent_back_view = new Intent("BACK_VIEW");
				context.sendBroadcast(intent_back_view);
			}
			break;
			case R.id.btn_send:{
				feedbackSuggestion();
			}
			break;
		}
	}
	
	/**
	 * 反馈意见
	 */
	private void feedbackSuggestion() {
		// Without a network nothing is read or sent, and only the handler's warning appears.
		if(!NetWorkUtils.isHaveNetwork(context)){
			handler.sendEmptyMessage(1);
		}else {
			// Content is checked before contact, so when both are empty only the suggestion prompt
			// appears.
			String content = et_content.getEditableText().toString().trim();
			if (content != null && !"".equals(content)) {
				String contaction = et_contaction.getEditableText().toString().trim();
				if (contaction != null && !"".equals(contaction)) {
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					// The server receives the text under f.content and the contact under f.email,
					// whatever kind of contact the user typed.
					list.add(new BasicNameValuePair("f.content", content));
					list.add(new BasicNameValuePair("f.email", contaction));
					UrlConnnection urlConnection = new UrlConnnection(context, URL_SUGGESTION_FEEDBACK, "post", list);
					// A blocking call on the calling thread; its raw reply goes to
					// RequestMessageJson, which yields the status string compared below.
					String resultJson = urlConnection.connection();
					
					RequestMessageJson mRequestMessageJson = new RequestMessageJson(context, resultJson);
					String result = mRequestMessageJson.isSucceed();
					// On OK both fields are cleared for a new entry, and ERROR shows the failure
					// message. Any other status shows nothing and keeps the typed text.
					if ("OK".equals(result)) {
						Util.toastWarning(context, this.getResources().getString(R.string.feedbackSucceed));
						et_content.setText("");
						et_contaction.setText("");
					}else if ("ERROR".equals(result)) {
						Util.toastWarning(context, this.getResources().getString(R.string.feedbackFail));
					}
					
				}else {
					Util.toastWarning(context, this.getResources().getString(R.string.contactInformation));
				}
			}else {
				Util.toastWarning(context,  this.getResources().getString(R.string.pleaseInputSuggestion));
			}	
		}	
	}
}
