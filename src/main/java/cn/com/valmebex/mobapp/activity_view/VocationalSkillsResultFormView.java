/*
 * Shows the results of a lookup keyed by a paper number and a name. onCreate inflates the result
 * screen and starts a worker thread that runs initData, which performs the GET request, parses the
 * JSON array into one string map per record and reports progress by sending what-codes to handler.
 * The handler turns those codes into UI changes: 1 shows a progress dialog, 2 renders the parsed
 * list, 3 shows the no-data text and 4 warns that the network is unavailable. The list, inflater,
 * view and dialog fields are shared between the worker and the handler, and only initData, which
 * onCreate starts, sends messages.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

public class VocationalSkillsResultFormView implements View.OnClickListener{
	private static final String TAG = "VocationalSkillsResultFormView";
	private Context context;
	private String paperNO;
	private String name;
	private String title;
	private View view;
	private LayoutInflater inflater;
	private LinearLayout layout,layout_certificateNo;
	private TextView tv_noData,tv_userName,tv_sex,tv_IDNumber,tv_birthday,tv_title;
	private Button btn_back;
	/**
	 * Six fixed containers in the inflated layout, one per record; records past the sixth are
	 * never shown.
	 */
	private int[] idsLayout = { R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_5, R.id.layout_6 };
	/**
	 * Filled by initData on the worker thread and read by handler case 2; stays null if the
	 * response is null, is an empty array, or fails to parse before the first record.
	 */
	private List<Map<String, String>> list;
	/**
	 * Created only by message 1, so it stays null when there is no network; each dismissal checks
	 * for null first.
	 */
	private ProgressDialog dialog =null;
	public VocationalSkillsResultFormView(Context context) {
		this.context = context;
	}
	/**
	 * Stores the query inputs, binds the header and info widgets and returns the view at once;
	 * results arrive later through handler. title is both shown in the header and compared in case
	 * 2 to decide whether the certificate number row appears.
	 */
	public View onCreate(String paperNO,String name,String title){
		this.paperNO = paperNO;
		this.name = name;
		this.title = title;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_vocational_skills_result_form,null);
		tv_title = (TextView)view.findViewById(R.id.tv_Title);
		tv_title.setText(this.title);
		
		btn_back = (Button)view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		
		tv_noData = (TextView)view.findViewById(R.id.tv_noData);
		layout = (LinearLayout)view.findViewById(R.id.layout);
		tv_userName = (TextView)view.findViewById(R.id.tv_userName);
		tv_sex = (TextView)view.findViewById(R.id.tv_sex);
		tv_IDNumber = (TextView)view.findViewById(R.id.tv_IDNumber);
		tv_birthday = (TextView)view.findViewById(R.id.tv_birthday);
		
		// The request runs off the calling thread; it only sends messages, and all widget changes
		// happen in handler.
		Thread thread = new Thread() {
			public void run() {
				Looper.prepare();
				//加载结果信息
				initData();
				
				super.run();
			}

		};
		thread.start();
		
		return view;
	}
	
	/**
	 * Chooses a message by outcome: no network sends 4; otherwise 1 is sent first so the dialog
	 * appears, then a null response or an empty JSON array sends 3, and any other case, including
	 * a parse failure, sends 2.
	 */
	private void initData(){
		
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(1);
			context.getSharedPreferences("ravenala",Context.MODE_PRIVATE);
			// The name is passed through encodingHanzi before going into the query string, while
			// paperNO is appended as given.
			String strnName = UrlConnnection.encodingHanzi(name);
			String url = "http://203.0.113.10:8888/MAServer/personMediService.jsp" + "?ssid=" + "" + "&ctype=vocationalSkillIdentification"
					+ "&cardId=" + paperNO + "&name=" + strnName + UrlConnnection.VERIFIER;
			UrlConnnection mUrlConnnection = new UrlConnnection(context, url, "get");
			String responce = mUrlConnnection.connection();
			Log.i(TAG, "url:" + url);
			Log.i(TAG, "responce:" + responce);
			if (responce != null) {
				try {
					JSONArray jsonArray = new JSONArray(responce);
					if(jsonArray.length() == 0){
						handler.sendEmptyMessage(3);
						return ;
					}
					list = new ArrayList<Map<String,String>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// Each map is keyed by the names read back in handler case 2; the user
						// name comes from the query input, not from the response.
						Map<String, String> map = new HashMap<String, String>();
						map.put("tv_userName", name);
						setMapValue(map, "tv_sex", jsonObject, "aac004");
						setMapValue(map, "tv_IDNumber", jsonObject, "aac002");
						setMapValue(map, "tv_birthday", jsonObject, "aac006");
						setMapValue(map, "tv_degree", jsonObject, "aac011");
						setMapValue(map, "tv_TypeOfWorkName", jsonObject, "bhd100");
						setMapValue(map, "tv_TypeOfWorkLevel", jsonObject, "bhd101");
						setMapValue(map, "tv_theoryResult", jsonObject, "bhc228");
						setMapValue(map, "tv_PracticalResult", jsonObject, "bhc229");
						setMapValue(map, "tv_subjectA", jsonObject, "bhc230");
						setMapValue(map, "tv_subjectB", jsonObject, "bhc231");
						setMapValue(map, "tv_subjectC", jsonObject, "bhc232");
						setMapValue(map, "tv_subjectD", jsonObject, "bhc233");
						setMapValue(map, "tv_date", jsonObject, "bhe795");
						setMapValue(map, "tv_certificateNo", jsonObject, "bcc290");
						
						list.add(map);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				handler.sendEmptyMessage(2);
				
			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}
	/**
	 * Copies one JSON field into the map through Util.isNullNOtDisplay; if the key is absent or
	 * getString throws, the map gets "-" instead, so every key set here is present in the map
	 * afterwards.
	 */
	private void setMapValue(Map<String, String> map,String mapKeyString, JSONObject jsonObject,String jsonObjectKey) {
		try {
			map.put(mapKeyString, Util.isNullNOtDisplay(jsonObject.getString(jsonObjectKey)));
		} catch (Exception e) {
			map.put(mapKeyString, "-");
		}
	}
	/**
	 * Runs each what-code on the thread of the Looper it was bound to when this object was built,
	 * so widget updates happen there while initData runs on the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 2:
				// Covers a parse failure before the first record and any case where list was never
				// filled.
				if(list == null || list.size() == 0){
					tv_noData.setVisibility(View.VISIBLE);
					layout.setVisibility(View.GONE);
					if(dialog != null){
						dialog.dismiss();
					}
				}else{
					tv_noData.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					//获取第一行的个人信息
					Map<String, String> map0 = list.get(0);
					tv_userName.setText(map0.get("tv_userName"));
					tv_sex.setText(map0.get("tv_sex"));
					tv_IDNumber.setText(map0.get("tv_IDNumber"));
					tv_birthday.setText(map0.get("tv_birthday"));
					
					Log.i(TAG, "list.size():"+list.size());
					// Renders at most min(list size, 6) records; for example, 8 records fill
					// layout_1 through layout_6 and the last 2 are skipped. Each record adds one
					// label/value row per non-empty field, each followed by a divider line.
					for(int i=0 ;i<list.size() && i<idsLayout.length;i++){
						Map<String, String> map = list.get(i);
						// This local layout shadows the field of the same name, which is the outer
						// container toggled against tv_noData.
						LinearLayout layout = (LinearLayout)view.findViewById(idsLayout[i]);
						layout.setVisibility(View.VISIBLE);
						View mView;
						TextView tv_name,tv_value;
						/*****判断是否有文化程度*/
						String degree = map.get("tv_degree");
						Log.i(TAG, "文化程度:"+degree);
						// A field missing from the JSON holds "-", which passes this test, so such
						// a row is shown with "-" as its value.
						if(degree != null && !"".equals(degree)){
							mView = inflater.inflate(R.layout.element_vocational_skills_result,null);
							tv_name = (TextView)mView.findViewById(R.id.tv_name);
							tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("文化程度");
							tv_value.setText(degree);
							layout.addView(mView);
							layout.addView(inflater.inflate(R.layout.line_linearlayout_yellow_100, null));
						}
						/*****判断是否有鉴定工种名称*/
						String TypeOfWorkName = map.get("tv_TypeOfWorkName");
						if(TypeOfWorkName != null && !"".equals(TypeOfWorkName)){
							mView = inflater.inflate(R.layout.element_vocational_skills_result,null);
							tv_name = (TextView)mView.findViewById(R.id.tv_name);
							tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("鉴定工种名称");
							tv_value.setText(TypeOfWorkName);
							layout.addView(mView);
							layout.addView(inflater.inflate(R.layout.line_linearlayout_yellow_100, null));
						}
						/*****判断是否有鉴定工种级别*/
						String TypeOfWorkLevel = map.get("tv_TypeOfWorkLevel");
						if(TypeOfWorkLevel != null && !"".equals(TypeOfWorkLevel)){
							mView = inflater.inflate(R.layout.element_vocational_skills_result,null);
							tv_name = (TextView)mView.findViewById(R.id.tv_name);
							tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("鉴定工种级别");
							tv_value.setText(TypeOfWorkLevel);
							layout.addView(mView);
							layout.addView(inflater.inflate(R.layout.line_linearlayout_yellow_100, null));
						}
						/*****判断是否有证书编号*/
						if("职业资格证书查询".equals(title)){
							String certificateNo = map.get("tv_certificateNo");
							if(certificateNo != null && !"".equals(certificateNo)){
								mView = inflater.inflate(R.layout.element_vocational_skills_result,null);
								tv_name = (TextView)mView.findViewById(R.id.tv_name);
								tv_value = (TextView)mView.findViewById(R.id.tv_value);
								tv_name.setText("证书编号");
								tv_value.setText(certificateNo);
								layout.addView(mView);
								layout.addView(inflater.inflate(R.layout.line_linearlayout_yellow_100, null));
							}
						}
						/*****判断是否有理论成绩*/
						String theoryResult = map.get("tv_theoryResult");
						if(theoryResult != null && !"".equals(theoryResult)){
							mView = inflater.inflate(R.layout.element_vocational_skills_result,null);
							tv_name = (TextView)mView.findViewById(R.id.tv_name);
							tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("理论成绩");
							tv_value.setText(theoryResult);
							layout.addView(mView);
							layout.addView(inflater.inflate(R.layout.line_linearlayout_yellow_100, null));
						}
						/*****判断是否有实操成绩*/
						String PracticalResult = map.get("tv_PracticalResult");
						if(PracticalResult != null && !"".equals(PracticalResult)){
							mView = inflater.inflate(R.layout.element_vocational_skills_result,null);
							tv_name = (TextView)mView.findViewById(R.id.tv_name);
							tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("实操成绩");
							tv_value.setText(PracticalResult);
							layout.addView(mView);
							layout.addView(inflater.inflate(R.layout.line_linearlayout_yellow_100, null));
						}
						/*****判断是否有加考科目1*/
						String subjectA = map.get("tv_subjectA");
						// The extra subject rows, unlike the rows above, are also skipped when the
						// value is "-", so a subject absent from the JSON adds no row.
						if(subjectA != null && !"".equals(subjectA) && !"-".equals(subjectA)){
							mView = inflater.inflate(R.layout.element_vocational_skills_result,null);
							tv_name = (TextView)mView.findViewById(R.id.tv_name);
							tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("加考科目1");
							tv_value.setText(subjectA);
							layout.addView(mView);
							layout.addView(inflater.inflate(R.layout.line_linearlayout_yellow_100, null));
						}
						/*****判断是否有加考科目2*/
						String subjectB = map.get("tv_subjectB");
						if(subjectB != null && !"".equals(subjectB) && !"-".equals(subjectB)){
							mView = inflater.inflate(R.layout.element_vocational_skills_result,null);
							tv_name = (TextView)mView.findViewById(R.id.tv_name);
							tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("加考科目2");
							tv_value.setText(subjectB);
							layout.addView(mView);
							layout.addView(inflater.inflate(R.layout.line_linearlayout_yellow_100, null));
						}
						/*****判断是否有加考科目3*/
						String subjectC = map.get("tv_subjectC");
						if(subjectC != null && !"".equals(subjectC) && !"-".equals(subjectC)){
							mView = inflater.inflate(R.layout.element_vocational_skills_result,null);
							tv_name = (TextView)mView.findViewById(R.id.tv_name);
							tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("加考科目3");
							tv_value.setText(subjectC);
							layout.addView(mView);
							layout.addView(inflater.inflate(R.layout.line_linearlayout_yellow_100, null));
						}
						/*****判断是否有加考科目4*/
						String subjectD = map.get("tv_subjectD");
						if(subjectD != null && !"".equals(subjectD) && !"-".equals(subjectD)){
							mView = inflater.inflate(R.layout.element_vocational_skills_result,null);
							tv_name = (TextView)mView.findViewById(R.id.tv_name);
							tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("加考科目4");
							tv_value.setText(subjectD);
							layout.addView(mView);
							layout.addView(inflater.inflate(R.layout.line_linearlayout_yellow_100, null));
						}
						/*****判断是否有发证日期*/
						String date = map.get("tv_date");
						// The date row comes last and gets no divider after it.
						if(date != null && !"".equals(date)){
							mView = inflater.inflate(R.layout.element_vocational_skills_result,null);
							tv_name = (TextView)mView.findViewById(R.id.tv_name);
							tv_value = (TextView)mView.findViewById(R.id.tv_value);
							tv_name.setText("发证日期");
							tv_value.setText(date);
							layout.addView(mView);
						}
					}
					// Dismissed only after all rows are added, so the dialog stays up for the
					// whole build.
					if(dialog != null){
						dialog.dismiss();
					}
				}
				break;
			// Sent for a null response or an empty array: hides the result container and shows the
			// no-data text.
			case 3:
				tv_noData.setVisibility(View.VISIBLE);
				layout.setVisibility(View.GONE);
				if(dialog != null){
					dialog.dismiss();
				}
				break;
			// The dialog is never created on this path, so there is nothing to dismiss.
			case 4:
				Util.toastWarning(context, "网络连接不可用");
				break;
			}
		};
	};
	/**
	 * Back does not close anything itself; it broadcasts the BACK_VIEW action and leaves
	 * navigation to whatever receives it.
	 */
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
