/*
 * Looks up the progress of a social security card for the ID number passed in as "cardNum" and
 * draws it as an eight-step list. onCreate reads the number and sends "802||" plus the number,
 * Base64-encoded, as the single POST parameter parambase64ed through LoadDataAsyncTask. The reply
 * is Base64-decoded on the UI thread, and TangShanParseJsonUtil extracts a status text from it,
 * which is matched against the process array. A matching status makes createStep add one row per
 * step with the current step highlighted; any other non-empty status is shown as a toast.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.tangshan.parsejson.TangShanParseJsonUtil;
import cn.com.valmebex.mobapp.util.ProgressDialogUtil;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TangshanShebakaResultActivity extends Activity implements View.OnClickListener{
	
	private Button btn_titleLeft_first;
	private TextView tv_Title;
	private LinearLayout processLL;
	private Context mContext;
	
	
	/**
	 * The order defines the step numbers shown and the index that gets highlighted; a server
	 * status must equal one of these strings exactly to be drawn.
	 */
	private String[] process = {"数据处理", "银行开户", "工厂制卡", "发放前准备", "卡片发放", "等待领取", "已发放至单位（村）", "已发放至个人"};
	private String cardNum;//身份证号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tangshan_activity_shebaoka_result);
		
		initDatas();
		initViews();
		setListeners();
		
		// If the extra is missing, Java string concatenation produces "802||null" and that is
		// sent.
		getDataFromServer("802||"+cardNum);
	}

	private void initDatas() {
		mContext = this;
		cardNum = getIntent().getStringExtra("cardNum");
	}


	/** 初始化组件 */
	private void initViews() {
		btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		tv_Title.setText("社会保障卡");
		findViewById(R.id.bottomView).setVisibility(View.GONE);
		processLL = (LinearLayout) findViewById(R.id.processLL);
	}
	private void setListeners() {
		btn_titleLeft_first.setOnClickListener(this);
	}
	
	private void getDataFromServer(String paraString){
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>(); 
		// NO_WRAP keeps the encoded value on one line with no trailing newline; getBytes uses the
		// platform default charset.
		String encodeToString = Base64.encodeToString((paraString).getBytes(), Base64.NO_WRAP);
		requestParams.add(new BasicNameValuePair("parambase64ed", encodeToString));
		
		new LoadDataAsyncTask(TangshanShebakaResultActivity.this, requestParams).execute();
	}
	
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, String> {
		private Activity activity;
		private List<NameValuePair> requestParams;

		public LoadDataAsyncTask(Activity context, List<NameValuePair> requestParams) {
			super(context);
			activity = context;
			this.requestParams = requestParams;
		}

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogUtil.showDialog(activity);
		}

		@Override
		protected String doInBackground(Void... params) {
			String url = "http://203.0.113.10:5556/WebReceive.aspx";
			UrlConnnection urlConnection = new UrlConnnection(TangshanShebakaResultActivity.this.mContext,
					url, "post", requestParams);
			String result = urlConnection.connection();
			System.out.println("result:---"+result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Here the dialog is dismissed before the reply is handled.
			ProgressDialogUtil.dismissDialog();
			if (TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())) {
				Util.showToast(TangshanShebakaResultActivity.this.mContext, "当前没有任何数据");
			} else {
				dealResult(result);
			}
		}

		private void dealResult(String result) {
			
			if(TextUtils.isEmpty(result)){
				Util.showToast(TangshanShebakaResultActivity.this.mContext, "获取信息失败");
				return;
			}
			try {
				// The reply body is Base64 itself; malformed input makes decode throw
				// IllegalArgumentException, which is caught and reported with a toast.
				result = new String(Base64.decode(result, Base64.DEFAULT));
			} catch (IllegalArgumentException e) {
				Util.showToast(TangshanShebakaResultActivity.this.mContext, "获取信息失败");
				return;
			}
			System.out.println("执行了请求:" + result);
			String link = TangShanParseJsonUtil.parseShebaokaStatus(result);
			if(!TextUtils.isEmpty(link)){
				List<String> processList = Arrays.asList(process);
				// indexOf uses exact string equality; for example, the status "卡片发放" gives index
				// 4, and createStep(4) highlights the fifth row.
				int index = processList.indexOf(link);
				if(index == -1){//没有找到
					// A status that is not a known step is shown to the user as it stands, as a
					// message from the server.
					Util.showToast(TangshanShebakaResultActivity.this.mContext, link);
					return;
				}
				
				createStep(index);
			}else{
				Util.showToast(TangshanShebakaResultActivity.this.mContext, "当前没有任何数据");
			}
				
		}
			
	}
	
	/**
	 * 
	 * @param currentIndex 当前进度 从零开始(因为进度条是一个数组)
	 */
	private void createStep(int currentIndex) {
		View itemView;
		ImageView icon;
		TextView step, deal;
		View line2;
		// One row is added per step, numbered from 1; only the row at currentIndex gets the yes
		// icon, and every other row, earlier ones included, gets the not-reached icon.
		for(int i = 0; i < process.length; i++){
			itemView = View.inflate(this, R.layout.tangshan_shebaoka_result_item, null);
			icon = (ImageView) itemView.findViewById(R.id.icon);
			step = (TextView) itemView.findViewById(R.id.step);
			deal = (TextView) itemView.findViewById(R.id.deal);
			line2 = itemView.findViewById(R.id.line2);
			
			step.setText(i + 1 + "");
			deal.setText(process[i]);
			if(i == currentIndex){
				icon.setImageResource(R.drawable.tangshan_shebaoka_yes);
			}else{
				icon.setImageResource(R.drawable.tangshan_shebaoka_step_not);
			}
			
			// The last row hides its connector line, since no step follows it.
			if(i == process.length - 1){
				line2.setVisibility(View.GONE);
			}
			
			// Rows are appended and processLL is never cleared, so this builds the list once for
			// each time the screen is created.
			processLL.addView(itemView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			finish();
			break;
		default:
			break;
		}
	}

}
