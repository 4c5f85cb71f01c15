/*
 * Builds a screen that lists fund transfer-in records for the stored user. onCreate inflates the
 * layout, looks up its views and starts a worker thread running initData, which requests query
 * mode 9, Base64-decodes the reply and parses a JSON array into the list field. The worker reports
 * to handler with codes 2 (show dialog), 3 (no-data state), 4 (no network) and 5 (render rows). On
 * some failure paths it also calls Util.toastWarning directly. Each record field is read through
 * putJsonValueToMapValue, so a missing field becomes a dash instead of discarding the list.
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
import android.text.TextUtils;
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

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 资金转入查询
 */
public class FundTransferredInQueryView implements View.OnClickListener {
	private static final String TAG = "FundTransferredInQueryView";
	private Context context;
	private LayoutInflater inflater;
	private View mFundTransferredInQueryView;
	private Button btn_back;
	private ProgressDialog dialog = null;
	private LinearLayout layout;
	/**
	 * onCreate looks up all eight of these views; the six summary fields are written only by
	 * message code 1.
	 */
	private TextView tv_title,tv_noData
	,tv_beforeUnitNumber			//转出地单位编号
	,tv_beforeNameofInstitutions	//转出地单位名称
	,tv_inPensionFundAmount			//养老基金转入金额
	,tv_inUnemploymentFundAmount	//失业基金转入金额
	,tv_inTotalTransferredAmount	//转入总额
	,tv_inTransferrdDate			//转入日期
	
	;

	public FundTransferredInQueryView(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns the root view at once; rows are filled in asynchronously when code 5 arrives.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		mFundTransferredInQueryView = inflater.inflate(R.layout.layout_view_fund_transferred_in_query, null);
		btn_back = (Button) mFundTransferredInQueryView.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		layout = (LinearLayout) mFundTransferredInQueryView.findViewById(R.id.layout);
		tv_noData = (TextView) mFundTransferredInQueryView.findViewById(R.id.tv_noData);
		tv_title = (TextView) mFundTransferredInQueryView.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.fundTransferredIn);
		tv_beforeUnitNumber = (TextView) mFundTransferredInQueryView.findViewById(R.id.tv_beforeUnitNumber);
		tv_beforeNameofInstitutions = (TextView) mFundTransferredInQueryView.findViewById(R.id.tv_beforeNameofInstitutions);
		tv_inPensionFundAmount = (TextView) mFundTransferredInQueryView.findViewById(R.id.tv_inPensionFundAmount);
		tv_inUnemploymentFundAmount = (TextView) mFundTransferredInQueryView.findViewById(R.id.tv_inUnemploymentFundAmount);
		tv_inTotalTransferredAmount = (TextView) mFundTransferredInQueryView.findViewById(R.id.tv_inTotalTransferredAmount);
		tv_inTransferrdDate = (TextView) mFundTransferredInQueryView.findViewById(R.id.tv_inTransferrdDate);
		
		// initData calls Util.toastWarning directly from this worker thread rather than through
		// handler; Looper.prepare gives the thread a Looper for such calls.
		Thread dataThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				initData();
				super.run();
			}
		};
		dataThread.start();
		return mFundTransferredInQueryView;
	}

	private List<Map<String, String>> list;
	private Map<String, String> map;
	/**
	 * Handler() with no argument binds to the Looper of the constructing thread, so this object
	 * must be created on the UI thread for the view changes below to run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				tv_beforeUnitNumber.setText(Util.isNullNOtDisplay(bundle.getString("tv_beforeUnitNumber")));
				tv_beforeNameofInstitutions.setText(Util.isNullNOtDisplay(bundle.getString("tv_beforeNameofInstitutions")));
				tv_inPensionFundAmount.setText(Util.isNullNOtDisplay(bundle.getString("tv_inPensionFundAmount")));
				tv_inUnemploymentFundAmount.setText(Util.isNullNOtDisplay(bundle.getString("tv_inUnemploymentFundAmount")));
				tv_inTotalTransferredAmount.setText(Util.isNullNOtDisplay(bundle.getString("tv_inTotalTransferredAmount")));
				// Keeps at most the first 10 characters: a 19-character value is cut to its first
				// 10, while a shorter one is shown unchanged.
				String date = Util.isNullNOtDisplay(bundle.getString("tv_inTransferrdDate"));
				if(date.length() >= 10){
					date = date.substring(0, 10);
				}
				tv_inTransferrdDate.setText(date);
				layout.setVisibility(View.VISIBLE);
				tv_noData.setVisibility(View.GONE);
				dialog.dismiss();
				break;
				
			case 2:
				// A new dialog is created for each request; codes 3 and 5 later dismiss whichever
				// dialog this field holds.
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;

			case 3:
				layout.setVisibility(View.GONE);
				tv_noData.setVisibility(View.VISIBLE);
				dialog.dismiss();
				break;

			case 4:
				Util.toastWarning(context, "网络连接不可用");
				break;

			case 5:
				// Clears rows from any earlier render so that a repeated code 5 does not duplicate
				// records.
				layout.removeAllViews();
				for (int i = 0; i < list.size(); i++) {
					Map<String, String> map = list.get(i);
					View personInfoView = inflater.inflate(R.layout.shebao_common_zhuanrujijinchaxun, null);
					//姓名 xingmingTextView:
					((TextView) personInfoView.findViewById(R.id.xingmingTextView)).setText(map.get("xingmingTextView"));
					//转出地 zhuanchudiTextView 
					((TextView) personInfoView.findViewById(R.id.zhuanchudiTextView)).setText(map.get("zhuanchudiTextView"));
					//转出机构名称 zhuanchuJiegouMingchengTextView
					((TextView) personInfoView.findViewById(R.id.zhuanchuJiegouMingchengTextView)).setText(map.get("zhuanchuJiegouMingchengTextView"));
					//金额 jineTextView
					((TextView) personInfoView.findViewById(R.id.jineTextView)).setText(map.get("jineTextView"));
					//单据号 danjuhaoTextView
					((TextView) personInfoView.findViewById(R.id.danjuhaoTextView)).setText(map.get("danjuhaoTextView"));
					//资金转入时间 zijinZhuanruShijianTextView
					((TextView) personInfoView.findViewById(R.id.zijinZhuanruShijianTextView)).setText(map.get("zijinZhuanruShijianTextView"));
					layout.addView(personInfoView);
				}
				layout.setVisibility(View.VISIBLE);
				tv_noData.setVisibility(View.GONE);
				// Guards the case where code 5 arrives while no dialog has been created.
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
		}
	};

	private void initData() {
		// Without a network only code 4 is sent; no dialog is shown and no request is made.
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);
			SharedPreferences preference = context.getSharedPreferences("ravenala", 0);
			String userID = preference.getString("userID", null);
			String ip = preference.getString("ip", null);
			String port = preference.getString("port", null);
			String deviceID = preference.getString("deviceID", null);
			// Sends m=9 to lssQueryr.jsp, with the stored user ID as sid and device ID as i, then
			// appends UrlConnnection.VERIFIER.
			String url_personInfoQuery = new StringBuilder("https://").append(ip).append(":").append(port)
					.append("/MAServer/lssQueryr.jsp?m=").append(9).append("&sid=").append(userID).append("&i=")
					.append(deviceID).append("&json=true").append(UrlConnnection.VERIFIER).toString();
			UrlConnnection urlConnection = new UrlConnnection(context, url_personInfoQuery, "get");
			String responce = urlConnection.connection();
			Log.i(TAG, new StringBuilder("responce:").append(responce).toString());
			// TextUtils.isEmpty covers both null and an empty reply; this path sets the no-data
			// state and also shows the noData text as a toast.
			if (TextUtils.isEmpty(responce)) {
				handler.sendEmptyMessage(3);
				Util.toastWarning(context,context.getString(R.string.noData));
			} else {
				String result;
				try {
					// Malformed Base64 makes decode throw IllegalArgumentException, which yields
					// code 3 with no toast.
					result = new String(Base64.decode(responce, Base64.DEFAULT));
				} catch (IllegalArgumentException e) {
					handler.sendEmptyMessage(3);
					return;
				}
				Log.i(TAG, new StringBuilder("result:").append(result).toString());
				// This is a case-sensitive substring test, so any reply containing ERROR anywhere
				// counts as failure. An empty decoded string falls through to the JSON parser,
				// which throws and yields code 3.
				if (result.contains("ERROR")) {
					handler.sendEmptyMessage(3);
					Util.toastWarning(context,context.getString(R.string.fail_getData));
				}else if (context.getString(R.string.noData).equals(result)) {
					handler.sendEmptyMessage(3);
					Util.toastWarning(context, context.getString(R.string.noData));
				} else {
					try {
						// The payload must be a JSON array of objects; an empty array yields code
						// 3, and an element that is not an object throws into the catch below.
						JSONArray jsonArray = new JSONArray(result);
						if (jsonArray == null || jsonArray.length() == 0) {
							handler.sendEmptyMessage(3);
							return;
						}
						list = new ArrayList<Map<String, String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							map = new HashMap<String, String>();

							//姓名
							putJsonValueToMapValue(map, "xingmingTextView",jsonObject, "姓名: ");
							//转出地
							putJsonValueToMapValue(map, "zhuanchudiTextView",jsonObject, "转出地: ");
							//转出机构名称
							putJsonValueToMapValue(map, "zhuanchuJiegouMingchengTextView",jsonObject, "转出机构名称: ");
							//金额
							putJsonValueToMapValue(map, "jineTextView",jsonObject, "金额: ");
							//单据号
							putJsonValueToMapValue(map, "danjuhaoTextView",jsonObject, "单据号: ");
							//资金转入时间
							putJsonValueToMapValue(map, "zijinZhuanruShijianTextView",jsonObject, "资金转入时间: ");
							list.add(map);
						}
						System.out.println("list.size():" + list.size());
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
						return;
					}
					// Sent only after every element has parsed, so code 5 never renders a partial
					// list.
					handler.sendEmptyMessage(5);
				}
			}
		}
	}

	/**
	 * Copies one JSON field into map under mapKey through Util.isNullNOtDisplay. Any exception,
	 * such as a missing key, stores a dash instead, so one absent field never aborts the record or
	 * the list. Example: an object lacking "单据号: " gives danjuhaoTextView the value "-".
	 */
	private void putJsonValueToMapValue(Map<String, String> map, String mapKey, JSONObject jsonObject, String jsonKey) {
		try {
			map.put(mapKey, Util.isNullNOtDisplay(jsonObject.getString(jsonKey)));
		} catch (Exception e) {
			map.put(mapKey, "-");
		}
	}

	@Override
	public void onClick(View v) {
		// The back button only broadcasts BACK_VIEW; this view does not remove itself.
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_SafetyAssessment:
			Util.toastWarning(context, context.getString(R.string.underConstruction));

			break;
		}
	}
}
