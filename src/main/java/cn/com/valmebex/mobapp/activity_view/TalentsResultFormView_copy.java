/*
 * Shows one person's practical skill test score for an ID card number. onCreate inflates the form,
 * wires the back button and starts a worker thread that runs initData, then returns the view
 * before any data arrives. initData checks the network, requests the record by card number, parses
 * the first JSON array element into the shared map and posts a message code to the handler. The
 * handler shows or dismisses the progress dialog and switches between the no-data text and the
 * result layout. Message 1 shows the dialog, 2 fills the fields from map, 3 shows no data and 4
 * warns that the network is unavailable.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class TalentsResultFormView_copy implements View.OnClickListener {
	private static final String TAG = "TalentsResultFormView";
	private Context context = null;
	private LayoutInflater inflater = null;
	private View view = null;
	private TextView tv_title = null;
	private Button btn_back = null;

	private TextView tv_userName = null;
	private TextView tv_IDNumber = null;
	private TextView tv_unitName = null;
	private TextView tv_testTypeOfWork = null;
	private TextView tv_testLevel = null;
	private TextView tv_testResult = null;
	private TextView tv_noData = null;
	private LinearLayout layout = null;

	private ProgressDialog dialog = null;
	/**
	 * 存储服务器上返回的数据map
	 */
	private Map<String, String> map = null;

	private String IDCardNum = null;

	/**
	 * 发消息 用于更新UI 显示数据到控件
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 2:
				// A null map is treated the same as message 3: the no-data text is shown and the
				// result layout is hidden.
				if (map == null) {
					tv_noData.setVisibility(View.VISIBLE);
					layout.setVisibility(View.GONE);
				} else {
					tv_noData.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);

					tv_userName.setText(map.get("tv_userName"));
					tv_IDNumber.setText(map.get("tv_IDNumber"));
					tv_unitName.setText(map.get("tv_unitName"));
					tv_testTypeOfWork.setText(map.get("tv_testTypeOfWork"));
					tv_testLevel.setText(map.get("tv_testLevel"));
					tv_testResult.setText(map.get("tv_testResult"));
				}
				// The dialog exists only once message 1 has been handled, so it is checked for
				// null before it is dismissed.
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 3:
				tv_noData.setVisibility(View.VISIBLE);
				layout.setVisibility(View.GONE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 4:
				// 提示用户网络无法连接的错误
				Util.toastWarning(context, "网络连接不可用");
				break;
			default:
				break;
			}
		};
	};

	public TalentsResultFormView_copy(Context context) {
		this.context = context;
	}

	/**
	 * Must be called once after construction, because every widget field and the card number used
	 * by the worker thread are set here. The returned view is still empty and is filled later by
	 * the handler.
	 */
	public View onCreate(String IDCardNum) {
		this.IDCardNum = IDCardNum;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_talents_result_form, null);
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this); // 为button设置监听器
		tv_title.setText("技能人才实操测试成绩");
		tv_title.setTextSize(16);
		btn_back.setVisibility(View.VISIBLE);

		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		layout = (LinearLayout) view.findViewById(R.id.layout);

		tv_userName = (TextView) view.findViewById(R.id.tv_userName);
		tv_IDNumber = (TextView) view.findViewById(R.id.tv_IDNumber);
		tv_unitName = (TextView) view.findViewById(R.id.tv_unitName);
		tv_testTypeOfWork = (TextView) view
				.findViewById(R.id.tv_testTypeOfWork);
		tv_testLevel = (TextView) view.findViewById(R.id.tv_testLevel);
		tv_testResult = (TextView) view.findViewById(R.id.tv_testResult);
		// 初始化数据
		Thread thread = new Thread() {
			public void run() {
				// Gives the worker thread its own looper before initData runs on it.
				Looper.prepare();
				initData();
				super.run();
			};

		};
		thread.start();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// With no network, only message 4 is sent, so no progress dialog is shown and the layout
		// keeps its inflated state.
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			// 发送消息通知activity显示进度对话框
			handler.sendEmptyMessage(1);
			context.getSharedPreferences("ravenala",
					Context.MODE_PRIVATE);
			// 拼接url 地址，并发送url 通信
			String url = "http://203.0.113.10:8888/MAServer/personMediService.jsp?ssid=&ctype=practicalOperationSkillTestScore&cardId="
					+ Uri.encode(IDCardNum)
					+ "&name=" + UrlConnnection.VERIFIER;
			Log.i(TAG, "url" + url);
			UrlConnnection mUrlConnnection = new UrlConnnection(context, url,
					"get");
			// 接受返回结果
			String responce = mUrlConnnection.connection();
			if (responce == null) {
				// 发送消息以在主线程中更新UI 显示当前没有数据
				handler.sendEmptyMessage(3);
			} else {
				try {
					JSONArray jsonArray = new JSONArray(responce);
					// 如果返回的josnarray中length为0 则显示当前没有数据
					if (jsonArray.length() == 0) {
						handler.sendEmptyMessage(3);
						return;
					}
					// Only the first record is used, and each field passes through Util.isNull
					// before it is stored. For example, the "xm" value ends up in tv_userName.
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					map = new HashMap<String, String>();
					map.put("tv_unitName",
							Util.isNull(jsonObject.getString("dw")));
					map.put("tv_testTypeOfWork",
							Util.isNull(jsonObject.getString("gongzhong")));
					map.put("tv_userName",
							Util.isNull(jsonObject.getString("xm")));
					map.put("tv_IDNumber",
							Util.isNull(jsonObject.getString("sfzh")));
					map.put("tv_testLevel",
							Util.isNull(jsonObject.getString("in_level")));
					map.put("tv_testResult",
							Util.isNull(jsonObject.getString("result")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 发送消息以在主线程中更新UI 显示数据
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
		case R.id.btn_titleLeft_first:
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		}
	}
}
