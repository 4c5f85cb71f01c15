/*
 * Shows one person's practical operation skill test score, looked up by ID card number. onCreate
 * inflates the layout and runs initData on a worker thread. initData checks the network, requests
 * the score over HTTP and copies the first record of the returned JSON array into the map field.
 * The widgets are filled only through handler messages, which run on the thread that constructed
 * the object, and map is the state the two threads share.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalentsResultFormView implements View.OnClickListener{
	private static final String TAG = "TalentsResultFormView";
	private LayoutInflater inflater;
	private View view;
	private ProgressDialog dialog = null;
	private TextView tv_noData;
	private TextView tv_userName;
	private TextView tv_IDNumber;
	private TextView tv_unitName;
	private TextView tv_testTypeOfWork;
	private TextView tv_testLevel;
	private TextView tv_testResult;
	private Context context;
	private Button btn_back;

	private TextView tv_title;
	private LinearLayout layout;
	private String IDCardNum;

	public TalentsResultFormView(Context context) {
		this.context = context;
	}
	
	/**
	 * IDCardNum is stored before the thread starts because initData reads it to build the query;
	 * the view is returned at once and filled in later.
	 */
	public View onCreate(String IDCardNum){
		this.IDCardNum = IDCardNum;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_talents_result_form, null);
		tv_title = (TextView)view.findViewById(R.id.tv_Title);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		tv_title.setText("技能人才实操测试成绩");
		tv_title.setTextSize(16);
		btn_back.setVisibility(View.VISIBLE);
		
		tv_noData = (TextView)view.findViewById(R.id.tv_noData);
		layout = (LinearLayout)view.findViewById(R.id.layout);
		tv_userName = (TextView)view.findViewById(R.id.tv_userName);
		tv_IDNumber = (TextView)view.findViewById(R.id.tv_IDNumber);
		tv_unitName = (TextView)view.findViewById(R.id.tv_unitName);
		tv_testTypeOfWork = (TextView)view.findViewById(R.id.tv_testTypeOfWork);
		tv_testLevel = (TextView)view.findViewById(R.id.tv_testLevel);
		tv_testResult = (TextView)view.findViewById(R.id.tv_testResult);
		Thread t = new Thread(){
			@Override
			public void run() {
				Looper.prepare();
				initData();
				super.run();
			}
		};
		t.start();
		return view;
	}
	
	private void initData(){
		if(!NetWorkUtils.isHaveNetwork(context)){
			handler.sendEmptyMessage(4);
		}else{
			// Message 1 shows the progress dialog before the blocking request starts.
			handler.sendEmptyMessage(1);
			context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);
			// The card number goes into cardId exactly as it was passed to onCreate.
			String url = "http://203.0.113.20:8888/MAServer/personMediService.jsp?ssid=&ctype=practicalOperationSkillTestScore&cardId="+IDCardNum+"&name="+UrlConnnection.VERIFIER;
			Log.i(TAG, "url"+url);
			UrlConnnection mUrlConnnection = null;
			String responce = null;
			mUrlConnnection = new UrlConnnection(context, url, "get");
			responce = mUrlConnnection.connection();
			System.out.println("response:"+responce);
			// Only a null response is caught here; an empty string fails to parse below, map is
			// left as it was, and message 2 then shows the no-data text if map is still null.
			if(responce == null){
				handler.sendEmptyMessage(3);;
			}else{
				try {
					JSONArray jsonArray = new JSONArray(responce);
					if(jsonArray.length()==0){
						handler.sendEmptyMessage(3);
						return;
					}
					// Only the first record is used; six string fields are stored under keys named
					// after the TextViews they fill, each passed through Util.isNull.
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					map = new HashMap<String, String>();
					map.put("tv_unitName", Util.isNull(jsonObject.getString("aab004")));
					map.put("tv_userName", Util.isNull(jsonObject.getString("aac003")));
					map.put("tv_IDNumber", Util.isNull(jsonObject.getString("aac002")));;
					map.put("tv_testResult", Util.isNull(jsonObject.getString("bhc229")));
					map.put("tv_testLevel", Util.isNull(jsonObject.getString("bhd101")));
					map.put("tv_testTypeOfWork", Util.isNull(jsonObject.getString("bhea47")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);
			}
		}
	}
	/**
	 * Written by the worker thread and read by the handler; while it is null, no record has been
	 * parsed.
	 */
	private Map<String, String> map = null;
	// 1: show loading dialog, 2: show result, 3: no data, 4: no network
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 2:
				// A null map here means no record was stored, so case 2 falls back to the same
				// no-data display as case 3.
				if(map==null){
					tv_noData.setVisibility(View.VISIBLE);
					layout.setVisibility(View.GONE);
				}else{
					tv_noData.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					tv_userName.setText(map.get("tv_userName"));
					tv_IDNumber.setText(map.get("tv_IDNumber"));
					tv_unitName.setText(map.get("tv_unitName"));
					tv_testTypeOfWork.setText(map.get("tv_testTypeOfWork"));
					tv_testLevel.setText(map.get("tv_testLevel"));
					tv_testResult.setText(map.get("tv_testResult"));
				}
				if(dialog != null){
					dialog.dismiss();
				}
				break;
			case 3:
				tv_noData.setVisibility(View.VISIBLE);
				layout.setVisibility(View.GONE);
				if(dialog != null){
					dialog.dismiss();
				}
				break;
			case 4:
				Util.toastWarning(context, "网络连接不可用");
				break;
				
			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;

		default:
			break;
		}
	}
}
