/*
 * Builds an Android screen that fetches a user's benefit payment records from a server and lists
 * them. onCreate inflates the layout, wires the back button and title, starts a worker thread that
 * runs initData, and returns the view before any data arrives. initData reads the stored user and
 * device IDs, requests and Base64-decodes the reply, parses a JSON array into the shared list
 * field, and reports each outcome to handler as a message code. handler shows or dismisses the
 * progress dialog and fills either layout or the no-data text. The back button broadcasts a
 * BACK_VIEW intent for whatever hosts this view.
 */
package cn.com.valmebex.mobapp.social_insurance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not itself a View: it owns the inflated view and listens for its button clicks. onCreate must
 * run before handler processes any message, since handler uses inflater, layout and tv_noData,
 * which are set there.
 */
public class InductrialDistributionQueryView implements View.OnClickListener {

	private View mInductrialDistributionQueryView;
	private Context context;
	private LayoutInflater inflater;
	private Button btn_back;
	private TextView tv_noData;
	private LinearLayout layout;
	/**
	 * Created only by message 2 and dismissed by messages 1, 3 and 5; it stays null when the
	 * network check fails, which is why those cases check for null.
	 */
	private ProgressDialog dialog = null;
	private TextView tv_Title;
	/**
	 * Written by the worker thread in initData and read by handler on its own thread; initData
	 * assigns it before sending message 5, and it stays null if the reply never reaches the
	 * parsing step.
	 */
	private List<Map<String, String>> list;
	/**
	 * Reused field for the record being filled in initData; each loop pass replaces it with a
	 * fresh HashMap before adding it to list.
	 */
	private Map<String, String> map;
	private TextView tv_feeBanner;
	private TextView tv_treatmentCategaries;
	private TextView tv_wageAuthorizedType;
	private TextView tv_amountWages;
	private TextView tv_wageExtendsWay;
	private TextView tv_payStatus;
	private TextView tv_payDate;

	public InductrialDistributionQueryView(Context context) {
		this.context = context;
	}

	/**
	 * Returns the inflated view at once; the rows in layout only appear later, when handler
	 * processes a message from the worker thread.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		mInductrialDistributionQueryView = inflater.inflate(
				R.layout.layout_view_inductrial_distribution_query, null);

		btn_back = (Button) mInductrialDistributionQueryView
				.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);

		layout = (LinearLayout) mInductrialDistributionQueryView
				.findViewById(R.id.layout);
		tv_noData = (TextView) mInductrialDistributionQueryView
				.findViewById(R.id.tv_noData);

		tv_Title = (TextView) mInductrialDistributionQueryView
				.findViewById(R.id.tv_Title);
		tv_Title.setVisibility(View.VISIBLE);
		tv_Title.setText(R.string.inductrialDistribution);

		// initData does blocking network I/O, so it runs off the calling thread; Looper.prepare
		// gives this worker a Looper of its own before initData runs.
		Thread dataThread = new Thread() {
			public void run() {
				Looper.prepare();
				initData();
				super.run();
			}

		};
		dataThread.start();
		return mInductrialDistributionQueryView;
	}

	// 1: detail rows, 2: show progress, 3: no data, 4: no network, 5: common rows
	private Handler handler = new Handler() {
		// Runs on the thread that constructed this object, because the Handler was created during
		// field initialization with no Looper argument, so all view changes happen on that thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Case 1 builds one vertical block per record from the tv_-prefixed keys; a field
				// that is missing or empty gets no row, so a record with all seven empty still
				// yields an empty block followed by its divider.
				if (list != null && list.size() != 0) {
					for (int i = 0; i < list.size(); i++) {
						Map<String, String> map = list.get(i);
						LinearLayout viewV = (LinearLayout) inflater.inflate(
								R.layout.element_inductrial_v, null);
						String feeBanner = map.get("tv_feeBanner");
						if (feeBanner != null && !"".equals(feeBanner)) {
							View mView = inflater
									.inflate(
											R.layout.element_vocational_skills_result,
											null);

							TextView tv_name = (TextView) mView
									.findViewById(R.id.tv_name);
							TextView tv_value = (TextView) mView
									.findViewById(R.id.tv_value);
							tv_name.setText("费款旗号");
							tv_value.setText(feeBanner);
							viewV.addView(mView);
						}

						String treatmentCategaries = map
								.get("tv_treatmentCategaries");
						if (treatmentCategaries != null
								&& !"".equals(treatmentCategaries)) {

							View mView = inflater
									.inflate(
											R.layout.element_vocational_skills_result,
											null);

							TextView tv_name = (TextView) mView
									.findViewById(R.id.tv_name);
							TextView tv_value = (TextView) mView
									.findViewById(R.id.tv_value);
							tv_name.setText("待遇项目类别");
							tv_value.setText(treatmentCategaries);
							viewV.addView(mView);

						}

						String wageAuthorizedType = map
								.get("tv_wageAuthorizedType");
						if (wageAuthorizedType != null
								&& !"".equals(wageAuthorizedType)) {
							View mView = inflater
									.inflate(
											R.layout.element_vocational_skills_result,
											null);

							TextView tv_name = (TextView) mView
									.findViewById(R.id.tv_name);
							TextView tv_value = (TextView) mView
									.findViewById(R.id.tv_value);
							tv_name.setText("待遇核定类别");
							tv_value.setText(wageAuthorizedType);
							viewV.addView(mView);
						}

						String amountWages = map.get("tv_amountWages");
						if (amountWages != null && !"".equals(amountWages)) {
							View mView = inflater
									.inflate(
											R.layout.element_vocational_skills_result,
											null);

							TextView tv_name = (TextView) mView
									.findViewById(R.id.tv_name);
							TextView tv_value = (TextView) mView
									.findViewById(R.id.tv_value);
							tv_name.setText("待遇金额");
							tv_value.setText(amountWages);
							viewV.addView(mView);
						}

						String wageExtendsWay = map.get("tv_wageExtendsWay");
						if (wageExtendsWay != null
								&& !"".equals(wageExtendsWay)) {
							View mView = inflater
									.inflate(
											R.layout.element_vocational_skills_result,
											null);

							TextView tv_name = (TextView) mView
									.findViewById(R.id.tv_name);
							TextView tv_value = (TextView) mView
									.findViewById(R.id.tv_value);
							tv_name.setText("待遇发放方式");
							tv_value.setText(wageExtendsWay);
							viewV.addView(mView);

						}

						String payStatus = map.get("tv_payStatus");
						if (payStatus != null && !"".equals(payStatus)) {
							View mView = inflater
									.inflate(
											R.layout.element_vocational_skills_result,
											null);

							TextView tv_name = (TextView) mView
									.findViewById(R.id.tv_name);
							TextView tv_value = (TextView) mView
									.findViewById(R.id.tv_value);
							tv_name.setText("支付状态");
							tv_value.setText(payStatus);
							viewV.addView(mView);
						}

						String payDate = map.get("tv_payDate");
						if (payDate != null && !"".equals(payDate)) {
							View mView = inflater
									.inflate(
											R.layout.element_vocational_skills_result,
											null);

							TextView tv_name = (TextView) mView
									.findViewById(R.id.tv_name);
							TextView tv_value = (TextView) mView
									.findViewById(R.id.tv_value);
							tv_name.setText("支付日期");
							// Keeps only the first 10 characters, so a 19-character value is cut
							// to its first 10; shorter values are shown unchanged.
							if (payDate.length() >= 10) {
								payDate = payDate.substring(0, 10);
							}
							tv_value.setText(payDate);
							viewV.addView(mView);
						}

						layout.addView(viewV);

						// A 2-pixel light grey line closes each record; LayoutParams sizes here
						// are in pixels.
						View viewP = new View(context);
						viewP.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 2));
						viewP.setBackgroundColor(Color.parseColor("#CCCCCC"));
						layout.addView(viewP);

						// The 50-pixel spacer goes only between records: with three records,
						// spacers follow the first and second but not the third.
						if (i < list.size() - 1) {
							View viewPart = new View(context);
							viewPart.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 50));
							layout.addView(viewPart);
						}
					}
					layout.setVisibility(View.VISIBLE);
					tv_noData.setVisibility(View.GONE);
					if (dialog != null) {
						dialog.dismiss();
					}
				} else {
					layout.setVisibility(View.GONE);
					tv_noData.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// Sent by initData before the request starts; the reference is kept so that cases
				// 1, 3 and 5 can dismiss it.
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 3:
				layout.setVisibility(View.GONE);
				tv_noData.setVisibility(View.VISIBLE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 4:
				// No progress dialog exists in this case, because initData sends message 2 only
				// after the network check passes.
				Util.toastWarning(context, "网络连接不可用");
				break;
			case 5:

				// Case 5 relies on list having been assigned before the message was sent; each
				// record becomes one shebao_common_content row showing the six values initData
				// stored under these keys.
				for (int i = 0; i < list.size(); i++) {
					Map<String, String> commontMaps = list.get(i);
					View commonView = inflater.inflate(
							R.layout.shebao_common_content, null);
					((TextView) commonView.findViewById(R.id.xingmingTextView))
							.setText(commontMaps.get("xingmingTextView"));
					((TextView) commonView
							.findViewById(R.id.danweiMingchengTextView))
							.setText(commontMaps.get("danweiMingchengTextView"));
					((TextView) commonView
							.findViewById(R.id.feikuanQihaoTextView))
							.setText(commontMaps.get("feikuanQihaoTextView"));
					((TextView) commonView
							.findViewById(R.id.daiyuJineTextView))
							.setText(commontMaps.get("daiyuJineTextView"));
					((TextView) commonView
							.findViewById(R.id.xianzhongLeixingTextView))
							.setText(commontMaps.get("xianzhongLeixingTextView"));
					((TextView) commonView
							.findViewById(R.id.zhifuZhuangtaiTextView))
							.setText(commontMaps.get("zhifuZhuangtaiTextView"));

					layout.addView(commonView);
				}

				layout.setVisibility(View.VISIBLE);
				tv_noData.setVisibility(View.GONE);
				if (dialog != null) {
					dialog.dismiss();
				}

				break;
			default:
				break;
			}
		};
	};

	private void initData() {
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			// Progress is shown before the blocking connection, so the dialog is visible while the
			// worker waits.
			handler.sendEmptyMessage(2);
			// Mode 0 is Context.MODE_PRIVATE; a missing ID comes back as null and is concatenated
			// into the query as the text null.
			SharedPreferences preference = context.getSharedPreferences(
					"ravenala", 0);
			String userID = preference.getString("userID", null);
			String deviceID = preference.getString("deviceID", null);
			String url_personInfoQuery = "http://203.0.113.10:8888/MAServer/"
					+ "lssQueryr.jsp?m=7" + "&sid=" + userID + "&i=" + deviceID
					+ "&json=true";
			// The VERIFIER constant from UrlConnnection is appended after the fixed query
			// parameters.
			url_personInfoQuery += UrlConnnection.VERIFIER;

			UrlConnnection urlConnection = new UrlConnnection(context,
					url_personInfoQuery, "get");
			// Blocks this worker thread until the request finishes; a null or empty reply leads to
			// message 3.
			String responce = urlConnection.connection();
			if (responce != null && !"".equals(responce)) {

				String result;
				try {
					// Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException,
					// which is handled as no data. The decoded bytes become text in the platform
					// default charset, which is UTF-8 on Android.
					result = new String(Base64.decode(responce, 0));
				} catch (IllegalArgumentException e) {
					handler.sendEmptyMessage(3);
					return;
				}
				System.out.println("inductrialDistribution:" + result);

				// Empty text, the literal error, and the app's noData string all lead to message 3
				// without any attempt to parse JSON.
				if (TextUtils.isEmpty(result)) {
					handler.sendEmptyMessage(3);
				} else if ("error".equals(result)) {
					handler.sendEmptyMessage(3);
				} else if (context.getString(R.string.noData).equals(result)) {
					handler.sendEmptyMessage(3);
				} else {

					try {
						// A reply that is not a JSON array throws JSONException here and goes to
						// the catch below.
						JSONArray jsonArray = new JSONArray(result);
						if (jsonArray == null || jsonArray.length() == 0) {
							handler.sendEmptyMessage(3);
							return;
						}
						list = new ArrayList<Map<String, String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// The JSON keys include a trailing colon and space, so they must match
							// the server text exactly; getString throws if any key is absent, and
							// the catch then drops the whole reply.
							map = new HashMap<String, String>();
							map.put("xingmingTextView", Util.isNullNOtDisplay(jsonObject
									.getString("姓名: ")));
							map.put("danweiMingchengTextView", Util.isNullNOtDisplay(jsonObject
									.getString("单位名称: ")));
							map.put("feikuanQihaoTextView", Util.isNullNOtDisplay(jsonObject
									.getString("费款期号: ")));
							map.put("daiyuJineTextView", Util.isNullNOtDisplay(jsonObject
									.getString("待遇金额: ")));

							map.put("xianzhongLeixingTextView", Util.isNullNOtDisplay(jsonObject
									.getString("险种类型: ")));

							map.put("zhifuZhuangtaiTextView", Util.isNullNOtDisplay(jsonObject
									.getString("支付状态: ")));
							list.add(map);
						}

						System.out.println("list.size():" + list.size());

					} catch (JSONException e) {
						e.printStackTrace();
						// list may already hold earlier records at this point, but message 3 hides
						// layout, so none of them are shown.
						handler.sendEmptyMessage(3);
						return;
					}

					// Sent only after every record has parsed, so handler always sees the complete
					// list.
					handler.sendEmptyMessage(5);
				}
			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The back case sends an action string with no extras; the receiver registered for
		// BACK_VIEW decides what happens next.
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_SafetyAssessment:
			// This only shows a toast; no other action is taken for this button.
			Util.toastWarning(context, context.getString(R.string.underConstruction));
			break;

		default:
			break;
		}
	}

}
