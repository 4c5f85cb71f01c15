/*
 * Builds a screen for sharing a title and link by email and returns its view from onCreate.
 * onCreate must run first because it sets the widgets and stores the title and url that are later
 * sent. Send reads the typed address and, if it is non-empty, opens a chooser with a send intent;
 * back broadcasts BACK_VIEW.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.Util;

/**
 * 
 * @ClassName: ShareEmailActivity.java
 * @Description: 分享到邮箱
 * 
 */
public class ShareEmailActivity implements View.OnClickListener {
	private LayoutInflater inflater = null;
	private TextView tv_title;
	private View view = null;
	private ProgressDialog dialog = null;
	private Context context;
	private Button btn_back, btn_send;
	private EditText et_email, et_title, et_url;
	private String title, url, email;
	public ShareEmailActivity(Context context) {
		this.context =  context;
	}
	/**
	 * The title and url fields are prefilled with these values, but sendEmail uses the values
	 * passed here, so edits made in those two fields are not sent.
	 */
	public View onCreate(String title, String url) {
		this.title = title;
		this.url = url;
		this.inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_share_sms, null);
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		tv_title.setText("分享到邮箱");
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		btn_send = (Button) view.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		et_email = (EditText) view.findViewById(R.id.et_email);
		et_title = (EditText) view.findViewById(R.id.et_title);
		et_url = (EditText) view.findViewById(R.id.et_url);
		et_title.setText(title);
		et_url.setText(url);
		return view;
	}

	/**
	 *	发送邮件
	 * @Title: sendEmail
	 * @return void
	 */
	private void sendEmail() {
		// The address goes into EXTRA_EMAIL as a one-element array, and the chooser lets the user
		// pick which app sends the message.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { email });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
		context.startActivity(Intent.createChooser(emailIntent, "发送邮件..."));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first: {
			Intent intent = new Intent("BACK_VIEW");
			context.sendBroadcast(intent);
		}
			break;
		case R.id.btn_send: {
			// Input made only of whitespace trims to empty and gets the warning instead of a send.
			email = et_email.getEditableText().toString().trim();
			if (email != null && !"".equals(email)) {
				sendEmail();
			} else {
				Util.toastWarning(context, "请输入要发送到的邮箱地址");
			}
		}
			break;
		}
	}
}
