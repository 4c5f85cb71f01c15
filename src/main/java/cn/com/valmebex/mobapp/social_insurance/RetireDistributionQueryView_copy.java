/*
 * Shows one person's retirement payment record, fetched from the server in the background.
 * onCreate inflates the layout, binds the title, back button and six result fields, then starts a
 * worker thread that runs initData. initData reads the server address and session values from the
 * "ravenala" shared preferences, sends the query over HTTPS, Base64-decodes the reply and parses
 * its first JSON object. Results reach the screen only as numbered messages to handler: 2 shows
 * the progress dialog, 1 fills the fields, 3 shows the no-data text, and 4 warns that there is no
 * network. onCreate must finish binding views before any message arrives, because the handler
 * writes to them.
 */
package cn.com.valmebex.mobapp.social_insurance;

import android.annotation.SuppressLint;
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

public class RetireDistributionQueryView_copy implements View.OnClickListener{

	private TextView tv_title;
	private Button btn_back;

	private View mRetireDistributionQueryView;
	private LayoutInflater inflater = null;

	private TextView tv_noData;
	private LinearLayout layout;

	/** 进度条 */
	private ProgressDialog dialog = null;

	private Context context = null;

	/**
	 * Message 1 fills these fields from bundle entries whose keys are the same as the field names.
	 */
	private TextView xingmingTextView, // 姓名
			danweiMingchengTextView, // 单位名称
			feikuanQihaoTextView, // 费款期号
			daiyuJineTextView, // 待遇金额
			xianzhongLeixingTextView, // 险种类型
			zhifuZhuangtaiTextView; // 支付状态

	public RetireDistributionQueryView_copy(Context context) {
		this.context = context;
	}

	public View onCreate() {

		inflater = LayoutInflater.from(context);
		mRetireDistributionQueryView = inflater.inflate(
				R.layout.layout_view_retire_distribution_query, null);

		btn_back = (Button) mRetireDistributionQueryView
				.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);

		layout = (LinearLayout) mRetireDistributionQueryView
				.findViewById(R.id.layout);
		tv_noData = (TextView) mRetireDistributionQueryView
				.findViewById(R.id.tv_noData);

		tv_title = (TextView) mRetireDistributionQueryView
				.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.retireDistribution);
		xingmingTextView = (TextView) mRetireDistributionQueryView
				.findViewById(R.id.xingmingTextView);
		danweiMingchengTextView = (TextView) mRetireDistributionQueryView
				.findViewById(R.id.danweiMingchengTextView);
		feikuanQihaoTextView = (TextView) mRetireDistributionQueryView
				.findViewById(R.id.feikuanQihaoTextView);
		daiyuJineTextView = (TextView) mRetireDistributionQueryView
				.findViewById(R.id.daiyuJineTextView);
		xianzhongLeixingTextView = (TextView) mRetireDistributionQueryView
				.findViewById(R.id.xianzhongLeixingTextView);
		zhifuZhuangtaiTextView = (TextView) mRetireDistributionQueryView
				.findViewById(R.id.zhifuZhuangtaiTextView);

		// The request runs on its own thread because connection() waits for the server's reply.
		Thread dataThread = new Thread() {

			public void run() {

				// Looper.prepare gives this worker thread a Looper. loop() is never called, so the
				// thread ends as soon as initData returns.
				Looper.prepare();
				initData();

				super.run();
			}

		};
		dataThread.start();

		return mRetireDistributionQueryView;
	}

	/**
	 * Each path ends in exactly one state message: 4 with no network, or 2 followed by one of 1 or
	 * 3.
	 */
	private void initData() {

		if (!NetWorkUtils.isHaveNetwork(context)) {
			// 网络连接不可用
			handler.sendEmptyMessage(4);
		} else {
			// Message 2 goes out before the request, so the progress dialog is visible while
			// connection() waits; messages 1 and 3 dismiss it.
			handler.sendEmptyMessage(2);

			SharedPreferences preference = context.getSharedPreferences(
					"ravenala", Context.MODE_PRIVATE);
			String userID = preference.getString(
					"userID", null);
			String ip = preference.getString("ip", null);
			String port = preference.getString("port",
					null);
			String deviceID = preference.getString(
					"deviceID", null);
			String url_word = "m=5";

			// A preference that was never stored comes back as null and is joined into the URL as
			// the text "null".
			String url_personInfoQuery = "https://" + ip + ":" + port
					+ "/MAServer/lssQueryr.jsp?" + url_word + "&sid=" + userID
					+ "&i=" + deviceID + "&json=true"
					+ UrlConnnection.VERIFIER;
			UrlConnnection urlConnection = new UrlConnnection(context,
					url_personInfoQuery,
					"get");
			String responce = urlConnection.connection();
			// A null reply is treated the same as an empty result and shows the no-data view.
			if (responce == null) {
				// 数据库中无信息显示
				handler.sendEmptyMessage(3);
			} else {
				// The reply body is Base64 text, so the server's no-record sentence can only be
				// compared after decoding. new String uses the platform default charset.
				String result = new String(
						Base64.decode(responce, Base64.DEFAULT));
				if ("未查询到相关信息.".equals(result)) {
					// 数据库中无信息显示
					handler.sendEmptyMessage(3);
				} else {
					Message message = new Message();
					Bundle bundle = new Bundle();
					try {
						JSONArray jsonArray = new JSONArray(result);
						// An empty array sends 3 and returns early, so message 1 is never sent.
						if (jsonArray == null || jsonArray.length() == 0) {
							handler.sendEmptyMessage(3);
							return;
						}
						// Only the first record is shown. The JSON keys include a colon and a
						// trailing space and must match exactly; getString throws JSONException if
						// a key is absent.
						JSONObject object = jsonArray.getJSONObject(0);

						bundle.putString(
								"xingmingTextView",
								Util.isNullNOtDisplay(object
										.getString("姓名: ")));
						bundle.putString("danweiMingchengTextView", Util
								.isNullNOtDisplay(object.getString("单位名称: ")));
						bundle.putString(
								"feikuanQihaoTextView",
								Util.isNullNOtDisplay(object
										.getString("费款期号: ")));
						bundle.putString(
								"daiyuJineTextView",
								Util.isNullNOtDisplay(object
										.getString("待遇金额: ")));
						bundle.putString(
								"xianzhongLeixingTextView", Util
										.isNullNOtDisplay(object
												.getString("险种类型: ")));
						bundle.putString(
								"zhifuZhuangtaiTextView",
								Util.isNullNOtDisplay(object
										.getString("支付状态: ")));

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// If parsing fails partway, the bundle keeps only the entries added before the
					// failure and message 1 is still sent. The handler then passes null for each
					// missing key to Util.isNullNOtDisplay.
					message.setData(bundle);
					message.what = 1;
					handler.sendMessage(message);
				}

			}

		}

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * every view change below runs on that thread, not on the worker.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// 显示数据库查询结果
				Bundle bundle = msg.getData();
				xingmingTextView.setText(Util.isNullNOtDisplay(bundle.getString("xingmingTextView")));
				danweiMingchengTextView.setText(Util
						.isNullNOtDisplay(bundle.getString("danweiMingchengTextView")));
				feikuanQihaoTextView.setText(Util.isNullNOtDisplay(bundle.getString("feikuanQihaoTextView")));
				daiyuJineTextView.setText(Util.isNullNOtDisplay(bundle.getString("daiyuJineTextView")));
				xianzhongLeixingTextView.setText(Util
						.isNullNOtDisplay(bundle.getString("xianzhongLeixingTextView")));
				zhifuZhuangtaiTextView.setText(Util.isNullNOtDisplay(bundle.getString("zhifuZhuangtaiTextView")));

				layout.setVisibility(View.VISIBLE);
				tv_noData.setVisibility(View.GONE);

				// 隐藏进度条
				if (dialog != null) {
					dialog.dismiss();
				}

				break;
			case 2:
				// 显示ProgressDialog
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();

				break;

			case 3:

				layout.setVisibility(View.GONE);
				tv_noData.setVisibility(View.VISIBLE);
				// 隐藏进度条
				if (dialog != null) {
					dialog.dismiss();
				}

				break;
			// This case only shows a toast. No dialog needs dismissing, because message 2 is sent
			// only when a network is available.
			case 4:
				// 网络连接不可用
				Util.toastWarning(context, "网络连接不可用");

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
			// Going back is a broadcast with the action "BACK_VIEW". Whatever receives it decides
			// which screen to show.
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;

		case R.id.btn_SafetyAssessment:
			Util.toastWarning(context,context.getString(R.string.underConstruction));
			break;

		default:
			break;
		}

	}
}
