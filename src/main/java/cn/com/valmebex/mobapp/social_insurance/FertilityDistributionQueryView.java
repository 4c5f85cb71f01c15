/*
 * Builds a screen that lists fertility distribution records for the stored user, fetched from a
 * configured server. onCreate inflates the layout, wires the back button and title, then starts a
 * worker thread running initData. initData reads connection settings from shared preferences,
 * requests the query, Base64-decodes the reply and parses a JSON array into the list field. It
 * never touches views itself; it posts numeric codes to handler, which shows the progress dialog
 * (2), the no-data state (3), a no-network toast (4) or one inflated row per record (5). On the
 * network path, code 2 is always sent before 3 or 5, so the dialog exists when they dismiss it.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 生育金分配
 */
public class FertilityDistributionQueryView implements View.OnClickListener {

	private static final String TAG = "FertilityDistributionQueryView";
	private Context context;
	private LayoutInflater inflater;
	private View mFertilityDistributionQueryView;
	private Button btn_back;
	private ProgressDialog dialog = null;
	private LinearLayout layout;
	/**
	 * tv_title and tv_noData are looked up in onCreate; the other fields here are written only by
	 * message code 1.
	 */
	private TextView tv_title,tv_noData,
			tv_feeIssue,					//待遇期号
			tv_medicalFee,				//医疗费
			tv_nutritionFee,			//营养费
			tv_maternityAllowance,		//生育津贴
			tv_maternityReissueAmount,	//重发金额
			tv_totalMaternityPayment,	//生育金分配总额
			tv_paymentDate				//支付日期
			;

	/**
	 * Only stores the context; no views exist until onCreate is called.
	 */
	public FertilityDistributionQueryView(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns the root view at once while the request runs in the background, so the caller
	 * attaches it before any data arrives; rows appear later when code 5 is handled.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		mFertilityDistributionQueryView = inflater.inflate(R.layout.layout_view_fertility_distribution_query, null);
		btn_back = (Button) mFertilityDistributionQueryView.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		layout = (LinearLayout) mFertilityDistributionQueryView.findViewById(R.id.layout);
		tv_noData = (TextView) mFertilityDistributionQueryView
				.findViewById(R.id.tv_noData);
		tv_title = (TextView) mFertilityDistributionQueryView
				.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.fertilityDistribution);
		
		// Keeps the network request off the calling thread; Looper.prepare gives this worker
		// thread a Looper of its own.
		Thread dataThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				initData();
				super.run();
			}
		};
		dataThread.start();
		return mFertilityDistributionQueryView;
	}
	
	/**
	 * list is built on the worker thread and read by code 5 on the handler's thread; it is
	 * complete before message 5 is sent, and map only holds the entry currently being filled.
	 */
	private List<Map<String, String>> list;
	private Map<String, String> map;
	/**
	 * Handler() with no argument binds to the Looper of the thread that constructs this object, so
	 * all view updates below run there; construction must therefore happen on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				tv_feeIssue.setText(Util.isNullNOtDisplay(bundle.getString("tv_feeIssue")));
				tv_medicalFee.setText(Util.isNullNOtDisplay(bundle.getString("tv_medicalFee")));
				tv_nutritionFee.setText(Util.isNullNOtDisplay(bundle.getString("tv_nutritionFee")));
				tv_maternityAllowance.setText(Util.isNullNOtDisplay(bundle.getString("tv_maternityAllowance")));
				tv_maternityReissueAmount.setText(Util.isNullNOtDisplay(bundle.getString("tv_maternityReissueAmount")));
				tv_totalMaternityPayment.setText(Util.isNullNOtDisplay(bundle.getString("tv_totalMaternityPayment")));
				// Keeps at most the first 10 characters: a 19-character value is cut to its first
				// 10, while a shorter one is shown unchanged.
				String date = Util.isNullNOtDisplay(bundle.getString("tv_paymentDate"));
				if(date.length() >= 10){
					date = date.substring(0, 10);
				}
				tv_paymentDate.setText(date);
				layout.setVisibility(View.VISIBLE);
				tv_noData.setVisibility(View.GONE);
				dialog.dismiss();
				break;
				
			case 2:
				// A new dialog is created for each request; later codes 3 and 5 dismiss whichever
				// dialog this field holds at that moment.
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
				// Each record becomes one inflated row, appended after any views already inside
				// layout.
				for (int i = 0; i < list.size(); i++) {
					Map<String, String> map = list.get(i);
					View personInfoView = inflater.inflate(R.layout.shebao_common_content, null);
					//姓名 xingmingTextView
					((TextView) personInfoView.findViewById(R.id.xingmingTextView)).setText(map.get("xingmingTextView"));
					//单位名称 danweiMingchengTextView
					((TextView) personInfoView.findViewById(R.id.danweiMingchengTextView)).setText(map.get("danweiMingchengTextView"));
					//费款期号 feikuanQihaoTextView
					((TextView) personInfoView.findViewById(R.id.feikuanQihaoTextView)).setText(map.get("feikuanQihaoTextView"));
					//待遇金额 daiyuJineTextView
					((TextView) personInfoView.findViewById(R.id.daiyuJineTextView)).setText(map.get("daiyuJineTextView"));
					//险种类型 xianzhongLeixingTextView
					((TextView) personInfoView.findViewById(R.id.xianzhongLeixingTextView)).setText(map.get("xianzhongLeixingTextView"));
					//支付状态 zhifuZhuangtaiTextView
					((TextView) personInfoView.findViewById(R.id.zhifuZhuangtaiTextView)).setText(map.get("zhifuZhuangtaiTextView"));
					layout.addView(personInfoView);
				}
				layout.setVisibility(View.VISIBLE);
				tv_noData.setVisibility(View.GONE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
		}
	};

	private void initData() {
		// Without a network only code 4 is sent, so no dialog is created and nothing needs
		// dismissing.
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);
			SharedPreferences preference = context.getSharedPreferences("ravenala", 0);
			String userID = preference.getString("userID", null);
			String ip = preference.getString("ip", null);
			String port = preference.getString("port", null);
			String deviceID = preference.getString("deviceID", null);
			
			// Sends m=8 to lssQueryr.jsp, with the stored user ID as sid and device ID as i, then
			// appends UrlConnnection.VERIFIER.
			String url_personInfoQuery = "https://" + ip + ":" + port + "/MAServer/lssQueryr.jsp?m=8" + "&sid=" + userID + "&i=" + deviceID
					+ "&json=true" + UrlConnnection.VERIFIER;
			UrlConnnection urlConnection = new UrlConnnection(context, url_personInfoQuery, "get");
			String responce = urlConnection.connection();
			if (responce == null || "".equals(responce)) {
				handler.sendEmptyMessage(3);
			} else {
				String result;
				try {
					// The reply is Base64 text; malformed input makes decode throw
					// IllegalArgumentException, which is treated as no data. The decoded bytes use
					// the platform default charset.
					result = new String(Base64.decode(responce, Base64.DEFAULT));
				} catch (IllegalArgumentException e) {
					handler.sendEmptyMessage(3);
					return;
				}
				System.out.println("FertilityDistributionQueryView" + ":" + result);
				// Empty text, the exact string error, or a reply equal to the app's own noData
				// string all end in code 3 without parsing.
				if (TextUtils.isEmpty(result)) {
					handler.sendEmptyMessage(3);
				}else if ("error".equals(result)) {
					handler.sendEmptyMessage(3);
				}else if (context.getString(R.string.noData).equals(result)) {
					handler.sendEmptyMessage(3);
				}else {
					try {
						// The payload must be a JSON array of objects; an empty array also yields
						// code 3.
						JSONArray jsonArray = new JSONArray(result);
						if (jsonArray == null || jsonArray.length() == 0) {
							handler.sendEmptyMessage(3);
							return;
						}
						list = new ArrayList<Map<String, String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							map = new HashMap<String, String>();

							// Keys include the colon and trailing space. getString throws if any
							// of the six keys is absent, and the catch below then drops the whole
							// list.
							map.put("xingmingTextView", Util.isNullNOtDisplay(jsonObject.getString("姓名: ")));
							
							map.put("danweiMingchengTextView", Util.isNullNOtDisplay(jsonObject.getString("单位名称: ")));
							
							map.put("feikuanQihaoTextView", Util.isNullNOtDisplay(jsonObject.getString("费款期号: ")));
							
							map.put("daiyuJineTextView", Util.isNullNOtDisplay(jsonObject.getString("待遇金额: ")));
							
							map.put("xianzhongLeixingTextView", Util.isNullNOtDisplay(jsonObject.getString("险种类型: ")));
							
							map.put("zhifuZhuangtaiTextView", Util.isNullNOtDisplay(jsonObject.getString("支付状态: ")));
							
							list.add(map);
						}
						System.out.println("list.size():" + list.size());
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
						return;
					}
					// Sent only after every element has parsed, so code 5 never sees a partial
					// list.
					handler.sendEmptyMessage(5);
				}
			}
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
