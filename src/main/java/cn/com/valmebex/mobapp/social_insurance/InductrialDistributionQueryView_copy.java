/*
 * Fetches a user's list of records from a server on a background thread and shows each record as a
 * block of label and value rows. onCreate inflates the layout and starts a worker thread that runs
 * initData. initData checks the network, reads the stored user and device IDs, requests and
 * Base64-decodes the response, and parses a JSON array into the shared list. The worker reports
 * only through numbered messages to handler, which shows or dismisses the progress dialog and
 * builds the rows on the handler's thread. The back button broadcasts an intent so whatever hosts
 * this view can respond.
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

public class InductrialDistributionQueryView_copy implements View.OnClickListener {
	
	private Context context;
	private View mInductrialDistributionQueryView;
	private LayoutInflater inflater;
	private TextView tv_title,tv_noData,tv_feeBanner,tv_treatmentCategaries,tv_wageAuthorizedType,
	tv_amountWages,tv_wageExtendsWay,tv_payStatus,tv_payDate;
	private Button btn_back;
	private LinearLayout layout;
	private ProgressDialog dialog = null;
	/**
	 * Written by the worker thread in initData and read by handler on message 1; it stays null
	 * until a non-empty array has been parsed.
	 */
	private List<Map<String,String>> list;
	/**
	 * Holds only the record currently being built; each loop pass replaces it with a fresh map
	 * before adding it to list.
	 */
	private Map<String,String> map;
	
	public InductrialDistributionQueryView_copy(Context context) {
		this.context = context;
	}
	
	/**
	 * Must run before any handler message is handled, because handleMessage uses the inflater,
	 * layout and tv_noData assigned here. Returns the root view at once while loading continues in
	 * the background.
	 */
	public View onCreate(){
		inflater = LayoutInflater.from(context);
		mInductrialDistributionQueryView = inflater.inflate(R.layout.layout_view_inductrial_distribution_query, null);
		btn_back = (Button) mInductrialDistributionQueryView.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		layout = (LinearLayout) mInductrialDistributionQueryView.findViewById(R.id.layout);
		tv_noData = (TextView) mInductrialDistributionQueryView.findViewById(R.id.tv_noData);
		tv_title = (TextView) mInductrialDistributionQueryView.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.inductrialDistribution);
		Thread dataThread = new Thread() {

			@Override
			public void run() {
				// Gives the worker thread a Looper. loop() is never called, so no messages are
				// ever processed on this thread.
				Looper.prepare();
				initData();
				super.run();
			}

		};
		dataThread.start();
		return mInductrialDistributionQueryView;
	}
	
	/**
	 * Runs on the worker thread and touches no views. Every outcome is a message code: 4 means no
	 * network, 2 shows the loading dialog, 3 shows the empty state, and 1 renders list.
	 */
	private void initData() {
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);
			SharedPreferences preference = context.getSharedPreferences(
					"ravenala", Context.MODE_PRIVATE);
			// Either ID is null if it was never stored, and a null is concatenated into the query
			// string unchanged.
			String userID = preference.getString("userID", null);
			String deviceID = preference.getString("deviceID", null);
			String url_personInfoQuery = "http://203.0.113.10:8888/MAServer/lssQueryr.jsp?m=7&sid="
					+ userID + "&i=" + deviceID + "&json=true"+UrlConnnection.VERIFIER;
			UrlConnnection urlConnection = new UrlConnnection(context,
					url_personInfoQuery, "get");
			String responce = urlConnection.connection();
			if(responce!=null && !"".equals(responce)){
				// The server body is Base64 text. Decoding it gives either a marker string or a
				// JSON array.
				String result = new String(Base64.decode(responce, Base64.DEFAULT));
				if (result != null && !"".equals(result)) {
					// A literal "error" and a body equal to the noData string resource are both
					// treated as "nothing to show".
					if ("error".equals(result)) {
						handler.sendEmptyMessage(3);
					} else if(context.getString(R.string.noData).equals(result)){
						handler.sendEmptyMessage(3);
					}else {
						try {
							JSONArray jsonArray = new JSONArray(result);
							// An empty array sends 3 and returns before list is assigned, so
							// message 1 is never sent for it.
							if(jsonArray==null || jsonArray.length()==0){
								handler.sendEmptyMessage(3);
								return;
							}
							list = new ArrayList<Map<String,String>>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								map = new HashMap<String, String>();
								// getString throws JSONException when a key is absent, so one
								// record missing a field jumps to the catch block. Every value
								// passes through Util.isNullNOtDisplay before it is stored under
								// the key the handler reads.
								map.put("tv_feeBanner", Util.isNullNOtDisplay(jsonObject.getString("费款期号")));
								map.put("tv_treatmentCategaries", Util.isNullNOtDisplay(jsonObject.getString("待遇项目类别")));
								map.put("tv_wageAuthorizedType", Util.isNullNOtDisplay(jsonObject.getString("待遇核定类别")));
								map.put("tv_amountWages", Util.isNullNOtDisplay(jsonObject.getString("待遇金额")));
								map.put("tv_wageExtendsWay", Util.isNullNOtDisplay(jsonObject.getString("待遇发放方式")));
								map.put("tv_payStatus", Util.isNullNOtDisplay(jsonObject.getString("支付状态")));
								map.put("tv_payDate", Util.isNullNOtDisplay(jsonObject.getString("支付日期")));
								list.add(map);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(3);
						}
						// Reached after the loop finishes and also after the catch block.
						handler.sendEmptyMessage(1);
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			} else {
				handler.sendEmptyMessage(3);
			}

		}
	}

	/**
	 * Created while the object is constructed, so it is bound to the constructing thread's Looper.
	 * Messages sent from the worker are handled there, where touching views is allowed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				// Builds one vertical block per record. The block gets one row for each non-empty
				// field, always in the same field order, so empty fields leave no gap.
				if (list != null && list.size()!=0) {
					for(int i = 0;i<list.size();i++){
						Map<String,String> map = list.get(i);
						LinearLayout viewV = (LinearLayout)inflater.inflate(R.layout.element_inductrial_v, null);
						View mView,viewP,viewPart;
						
						String feeBanner = map.get("tv_feeBanner");
						if(feeBanner!=null && !"".equals(feeBanner)){
							mView = (View)inflater.inflate(R.layout.element_vocational_skills_result, null);
							TextView tv_name = (TextView)mView.findViewById(R.id.tv_name);
							TextView tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("费款旗号");
							tv_value.setText(feeBanner);
							viewV.addView(mView);
						}
						
						String treatmentCategaries = map.get("tv_treatmentCategaries");
						if(treatmentCategaries!=null && !"".equals(treatmentCategaries)){
							mView = (View)inflater.inflate(R.layout.element_vocational_skills_result, null);
							TextView tv_name = (TextView)mView.findViewById(R.id.tv_name);
							TextView tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("待遇项目类别");
							tv_value.setText(treatmentCategaries);
							viewV.addView(mView);
						}
						
						String wageAuthorizedType = map.get("tv_wageAuthorizedType");
						if(wageAuthorizedType!=null && !"".equals(wageAuthorizedType)){
							mView = (View)inflater.inflate(R.layout.element_vocational_skills_result, null);
							TextView tv_name = (TextView)mView.findViewById(R.id.tv_name);
							TextView tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("待遇核定类别");
							tv_value.setText(wageAuthorizedType);
							viewV.addView(mView);
						}
						
						String amountWages = map.get("tv_amountWages");
						if(amountWages!=null && !"".equals(amountWages)){
							mView = (View)inflater.inflate(R.layout.element_vocational_skills_result, null);
							TextView tv_name = (TextView)mView.findViewById(R.id.tv_name);
							TextView tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("待遇金额");
							tv_value.setText(amountWages);
							viewV.addView(mView);
						}
						
						String wageExtendsWay = map.get("tv_wageExtendsWay");
						if(wageExtendsWay!=null && !"".equals(wageExtendsWay)){
							mView = (View)inflater.inflate(R.layout.element_vocational_skills_result, null);
							TextView tv_name = (TextView)mView.findViewById(R.id.tv_name);
							TextView tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("待遇发放方式");
							tv_value.setText(wageExtendsWay);
							viewV.addView(mView);
						}
						
						String payStatus = map.get("tv_payStatus");
						if(payStatus!=null && !"".equals(payStatus)){
							mView = (View)inflater.inflate(R.layout.element_vocational_skills_result, null);
							TextView tv_name = (TextView)mView.findViewById(R.id.tv_name);
							TextView tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("支付状态");
							tv_value.setText(payStatus);
							viewV.addView(mView);
						}
						
						String payDate = map.get("tv_payDate");
						if(payDate!=null && !"".equals(payDate)){
							mView = (View)inflater.inflate(R.layout.element_vocational_skills_result, null);
							TextView tv_name = (TextView)mView.findViewById(R.id.tv_name);
							TextView tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("支付日期");
							// Only the first 10 characters are shown. A 19-character value keeps
							// characters 0 to 9, while an 8-character value passes through
							// unchanged.
							if(payDate.length()>=10){
								payDate = payDate.substring(0, 10);
							}
							tv_value.setText(payDate);
							viewV.addView(mView);
						}
						
						// Every block is followed by a 2-pixel gray line. A 50-pixel spacer is
						// added only between blocks, so 3 records give 3 lines and 2 spacers.
						layout.addView(viewV);
						viewP = new View(context);
						viewP.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2));
						viewP.setBackgroundColor(Color.parseColor("#CCCCCC"));
						layout.addView(viewP);
						if(i<list.size()-1){
							viewPart = new View(context);
							viewPart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,50));
							layout.addView(viewPart);
						}					
					}			
					layout.setVisibility(View.VISIBLE);					
					tv_noData.setVisibility(View.GONE);
					// The loading dialog is dismissed here only after the rows are drawn. It stays
					// null if message 2 was never handled, for example when there is no network.
					if (dialog != null) {
						dialog.dismiss();
					}
				} else {
					layout.setVisibility(View.GONE);					
					tv_noData.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// A new dialog is created for each message 2, and the dialog field is overwritten.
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
				// Only shows a warning. The layout and the no-data text keep their current
				// visibility.
				Util.toastWarning(context, "网络连接不可用");
				break;
			}

		}

	};

	/**
	 * Handles clicks by view ID. In this class, onCreate registers the listener only on the back
	 * button.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {		
		case R.id.btn_titleLeft_first:			
			 // Sends a broadcast with the action "BACK_VIEW". Whatever receives it decides what
			 // going back means.
			 Intent intent_back_view = new Intent("BACK_VIEW"); // 返回事件
			 context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_SafetyAssessment:			
			Util.toastWarning(context, context.getString(R.string.underConstruction));
			break;
		default:
			break;
		}
	}
}
