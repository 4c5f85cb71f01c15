/*
 * Shows a personal pension account summary as a View. onCreate inflates the layout, then starts a
 * background thread that fetches one record from the server and reports back to a main-thread
 * Handler through message codes. Code 2 opens a progress dialog, and code 1 fills the eight text
 * views from a Bundle and reveals the layout. Code 3 dismisses the dialog and shows the no-data
 * text, and code 4 warns that there is no network. The server address, user id and device id are
 * read from the "ravenala" shared preferences, and the back button broadcasts "BACK_VIEW".
 */
package cn.com.valmebex.mobapp.social_insurance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PensionAccountsQueryView implements View.OnClickListener {

	private Context context;
	private View mPensionAccountsQueryView;
	private LayoutInflater inflater;
	private Button btn_back;
	private TextView tv_title;
	private TextView tv_noData;
	private ProgressDialog dialog = null;
	private LinearLayout layout;
	private TextView yanglaoBaoxianJiaofeiJishuTextView;
	private TextView yanglaoBennianJiaofeiYueshuTextView;
	private TextView canbaorenTextView;
	private TextView dangqianYewuNianduTextView;
	private TextView yanglaoShangnianduJiaofeiYueshuTextView;
	private TextView dangnianJixiGerenJiaofeiTextView;
	private TextView jiezhiShangnianmoCunchueTextView;
	private TextView hejiTextView;
	
	

	public PensionAccountsQueryView(Context context) {
		super();
		this.context = context;
	}

	public View onCreate() {
		inflater = LayoutInflater.from(context);
		mPensionAccountsQueryView = inflater.inflate(R.layout.layout_view_pension_accounts_query, null);
		btn_back = (Button) mPensionAccountsQueryView.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) mPensionAccountsQueryView.findViewById(R.id.tv_Title);
		tv_noData = (TextView) mPensionAccountsQueryView.findViewById(R.id.tv_noData);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("个人权益单");
		layout = (LinearLayout) mPensionAccountsQueryView.findViewById(R.id.layout);
		yanglaoBaoxianJiaofeiJishuTextView = (TextView) mPensionAccountsQueryView.findViewById(R.id.yanglaoBaoxianJiaofeiJishuTextView);
		yanglaoBennianJiaofeiYueshuTextView = (TextView) mPensionAccountsQueryView.findViewById(R.id.yanglaoBennianJiaofeiYueshuTextView);
		canbaorenTextView = (TextView) mPensionAccountsQueryView.findViewById(R.id.canbaorenTextView);
		dangqianYewuNianduTextView = (TextView) mPensionAccountsQueryView.findViewById(R.id.dangqianYewuNianduTextView);
		yanglaoShangnianduJiaofeiYueshuTextView = (TextView) mPensionAccountsQueryView.findViewById(R.id.yanglaoShangnianduJiaofeiYueshuTextView);
		dangnianJixiGerenJiaofeiTextView = (TextView) mPensionAccountsQueryView.findViewById(R.id.dangnianJixiGerenJiaofeiTextView);
		jiezhiShangnianmoCunchueTextView = (TextView) mPensionAccountsQueryView.findViewById(R.id.jiezhiShangnianmoCunchueTextView);
		hejiTextView = (TextView) mPensionAccountsQueryView.findViewById(R.id.hejiTextView);
		// Every widget field is assigned above before the thread starts, because the handler
		// writes to them when messages arrive.
		Thread dataThread = new Thread(){

			@Override
			public void run() {
				// Prepares a Looper for this worker thread, since code running here, such as the
				// connection helper, may need one.
				Looper.prepare();
				initData();
				super.run();
			}
		};
		dataThread.start();
		return mPensionAccountsQueryView;
	}
	private void initData(){
        // Without a network only code 4 is sent, so no dialog appears and both the layout and
        // tv_noData keep their inflated visibility.
        if (!NetWorkUtils.isHaveNetwork(context)) {
			//加网络判断
			handler.sendEmptyMessage(4);
		}else{
			// Sent before the request so the progress dialog is up while the blocking call runs.
			handler.sendEmptyMessage(2);
			SharedPreferences preference = context.getSharedPreferences("ravenala",
					Context.MODE_PRIVATE);
			// Missing preferences come back as null, which StringBuilder appends as the text
			// "null".
			String userID = preference.getString("userID", null);
			String ip = preference.getString("ip", null);
			String port = preference.getString("port", null);
			String deviceID = preference.getString("deviceID", null);
			StringBuilder url_personInfoQuery = new StringBuilder();
			// The host comes from ip and port, followed by the fixed query parameters and then
			// UrlConnnection.VERIFIER, appended as it is.
			url_personInfoQuery.append("https://").append(ip).append(":").append(port)
					.append("/MAServer/").append("lssQueryr.jsp?m=3").append("&sid=")
					.append(userID).append("&i=").append(deviceID).append("&json=true").append(UrlConnnection.VERIFIER);
			
			UrlConnnection urlConnection = new UrlConnnection(context, url_personInfoQuery.toString(), "get");
			// Runs synchronously on this thread. A null or empty result leads to code 3.
			String responce =urlConnection.connection();
			
			if (responce != null && !"".equals(responce)) {

				String result;
				try {
					// The body is Base64 text. Malformed input throws IllegalArgumentException and
					// ends the work with code 3.
					result = new String(Base64.decode(responce, Base64.DEFAULT));
				} catch (IllegalArgumentException e) {
					handler.sendEmptyMessage(3);
					return;
				}
				if(result == null || "".equals(result)){
	
					handler.sendEmptyMessage(3);
				}else{
					try {
						 JSONArray jsonArray = new JSONArray(result);
						 // Only the first element is read. Each key must match the server's label
						 // text exactly, including the trailing ": ". getString throws
						 // JSONException when any key is absent, so one missing field turns the
						 // whole result into code 3.
						 if(jsonArray==null||jsonArray.length()==0){
							 handler.sendEmptyMessage(3);
						 }else{
							 JSONObject jsonObject = jsonArray.getJSONObject(0);
							 System.out.println(jsonObject.toString());
							 Message message = new Message();
							 // Bundle keys are named after the TextView each value is shown in.
							 Bundle bundle = new Bundle();
							 bundle.putString("canbaorenTextView", jsonObject.getString("参保人: "));
							 bundle.putString("dangqianYewuNianduTextView", jsonObject.getString("当前业务年度: "));
							 bundle.putString("dangnianJixiGerenJiaofeiTextView", jsonObject.getString("当年计息个人缴费: "));
							 bundle.putString("yanglaoBaoxianJiaofeiJishuTextView", jsonObject.getString("养老保险缴费基数: "));
							 bundle.putString("yanglaoBennianJiaofeiYueshuTextView", jsonObject.getString("养老本年缴费月数: "));
							 bundle.putString("yanglaoShangnianduJiaofeiYueshuTextView", jsonObject.getString("养老上年度缴费月数: "));
							 bundle.putString("jiezhiShangnianmoCunchueTextView", jsonObject.getString("截止上年末累计存储额: "));
							 bundle.putString("hejiTextView", jsonObject.getString("合计: "));
							 message.setData(bundle);
							 message.what = 1;
							 handler.sendMessage(message);
						 }
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					}
				}
			}else{
				handler.sendEmptyMessage(3);
			}
		}
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object. That must
	 * be the UI thread for the setText and dialog calls to be allowed.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				Bundle bundle = msg.getData();
				canbaorenTextView.setText(Util.isNullNOtDisplay(bundle.getString("canbaorenTextView")));
				String date =Util.isNullNOtDisplay(bundle.getString("dangqianYewuNianduTextView"));
				// Keeps only the first ten characters of the business-year value when it is that
				// long or longer, for example trimming a time suffix after a ten-character date.
				if(date.length()>=10){
					date = date.substring(0, 10);
				}
				dangqianYewuNianduTextView.setText(date);
				yanglaoBaoxianJiaofeiJishuTextView.setText(Util.isNullNOtDisplay(bundle.getString("yanglaoBaoxianJiaofeiJishuTextView")));
				yanglaoShangnianduJiaofeiYueshuTextView.setText(Util.isNullNOtDisplay(bundle.getString("yanglaoShangnianduJiaofeiYueshuTextView")));
				dangnianJixiGerenJiaofeiTextView.setText(Util.isNullNOtDisplay(bundle.getString("dangnianJixiGerenJiaofeiTextView")));
				yanglaoBennianJiaofeiYueshuTextView.setText(Util.isNullNOtDisplay(bundle.getString("yanglaoBennianJiaofeiYueshuTextView")));
				jiezhiShangnianmoCunchueTextView.setText(Util.isNullNOtDisplay(bundle.getString("jiezhiShangnianmoCunchueTextView")));
				hejiTextView.setText(Util.isNullNOtDisplay(bundle.getString("hejiTextView")));
				tv_noData.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
			if (dialog != null) {
				dialog.dismiss();
			}
				break;
			case 2:
				// Each code 2 builds a new dialog and replaces the reference. Codes 1 and 3
				// dismiss whichever dialog is current.
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 3:
				if (dialog != null) {
					dialog.dismiss();
				}
				tv_noData.setVisibility(View.VISIBLE);
				layout.setVisibility(View.GONE);
				break;
			// Only shows a toast and leaves tv_noData and the layout as they are.
			case 4:
				Util.toastWarning(context,"网络连接不可用");
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		default:
			break;
		}
	}

}
