/*
 * Shows a health-insurance card's holder name, issue date, card status and issuing bank, fetched
 * off the UI thread. onCreate inflates the layout, binds the widgets and starts a worker thread
 * that runs initData. initData reports to the handler only through message codes: 1 carries the
 * data, 2 shows a progress dialog, 3 shows the no-data text and 4 warns that the network is
 * unavailable. The handler is bound to the looper of the thread that constructs this object and
 * touches the bound widgets, so onCreate must finish binding before messages arrive. The back
 * button and a not-logged-in result each send broadcasts that other screens act on.
 */
package cn.com.valmebex.mobapp.medical_insurance;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.MedicalInsuranceUtil;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.Util;

import java.util.Map;

/**
 * 健保卡状态查询view
 * */
public class HealthInsuranceCardStatusInquiryView implements View.OnClickListener {
	private LayoutInflater inflater;
	private Context context;
	private View view=null;
	/**
	 * Created only by message 2 and dismissed by 1 or 3, so it stays null when the network check
	 * fails.
	 */
	private ProgressDialog dialog=null;

	private Button btn_back;// 返回按鈕
	private TextView tv_userName;// 人员姓名
	private TextView tv_IssuingDate;// 发卡日期
	private TextView tv_cardStatus;// 卡状态
	private TextView tv_cardBankMaker;// 银行卡发行方
	private TextView tv_noData;// 没有数据
	private TextView tv_title;// 标题
	private LinearLayout layout;


	public HealthInsuranceCardStatusInquiryView(Context context) {
		super();
		this.context = context;
	}

	public View onCreate() {

		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_health_cards_inquiry, null);

		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);

		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.healthInsuranceCardStatusInquiry);
		tv_title.setTextSize(18);
		
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		tv_userName = (TextView) view.findViewById(R.id.tv_userName);
		tv_IssuingDate = (TextView) view.findViewById(R.id.tv_IssuingDate);
		tv_cardStatus = (TextView) view.findViewById(R.id.tv_cardStatus);
		tv_cardBankMaker = (TextView) view.findViewById(R.id.tv_cardBankMaker);

		layout = (LinearLayout) view.findViewById(R.id.layout);
		
		//加载数据
		Thread dataThread = new Thread() {
			public void run() {
				// Gives the worker thread its own Looper so code on it that builds a Handler does
				// not throw; Looper.loop is never called here.
				Looper.prepare();// 为当前线程准备Looper
				initData();
				super.run();
			}
		};
		dataThread.start();
		
		return view;
	}

	// 加载数据
	private void initData() {
		// 判断是否有网络
		if (!NetWorkUtils.isHaveNetwork(context)) {
			// Without a network only the warning is sent, so no dialog appears and the layout
			// keeps its inflated visibility.
			handler.sendEmptyMessage(4);
		}else {
			// Queued before the blocking fetch so the dialog is showing while the request runs.
			handler.sendEmptyMessage(2);
			Map<String, String> map=MedicalInsuranceUtil.getHealthCardOrTraining(context,"seekPersonMediCardInfo");
			// A null or empty map falls to the final else and shows the no-data text.
			if (null!=map&&map.size() != 0) {
				// Checks run in order: not-logged-in, then ERROR, then the localized no-data
				// string; each flag is a value stored under its own key, and the first match wins.
				if (!map.isEmpty()&& "notLogin".equals(map.get("notLogin"))) {//用户没登录
					handler.sendEmptyMessage(3);
					//发送广播去相应的页面
					Intent intent_changeTab = new Intent("UPDATE_VIEW");
					intent_changeTab.putExtra("WHICH_VIEW", "personalLoginView");
					context.sendBroadcast(intent_changeTab);
				} else if (!map.isEmpty() && "ERROR".equals(map.get("ERROR"))) {
					handler.sendEmptyMessage(3);
				} else if(!map.isEmpty() && context.getString(R.string.noData).equals(map.get("noData"))){
					handler.sendEmptyMessage(3);
				} else{
					// Each field is passed through Util.isNullNOtDisplay before it is put in the
					// Bundle, and the handler applies it again when displaying.
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("tv_userName", Util.isNullNOtDisplay(map.get("name")));
					bundle.putString("tv_IssuingDate", Util.isNullNOtDisplay(map.get("issue_date")));
					bundle.putString("tv_cardStatus", Util.isNullNOtDisplay(map.get("phase")));
					bundle.putString("tv_cardBankMaker", Util.isNullNOtDisplay(map.get("bank_name")));						
					message.setData(bundle);
					message.what = 1;
					handler.sendMessage(message);
				}
			}else {
				handler.sendEmptyMessage(3);
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				tv_userName.setText(Util.isNullNOtDisplay(bundle.getString("tv_userName")));
				String date=Util.isNullNOtDisplay(bundle.getString("tv_IssuingDate").trim());
				// Keeps only the first 10 characters, so a 19-character value is cut to 10 while
				// shorter values are shown unchanged.
				if (date.length()>=10) {
					date=date.substring(0, 10);
				}	
				tv_IssuingDate.setText(date);
				tv_cardStatus.setText(Util.isNullNOtDisplay(bundle.getString("tv_cardStatus")));
				tv_cardBankMaker.setText(Util.isNullNOtDisplay(bundle.getString("tv_cardBankMaker")));
				layout.setVisibility(View.VISIBLE);
				tv_noData.setVisibility(View.GONE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 2:
				// A new dialog is built each time this message arrives.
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
				Util.toastWarning(context, "网络连接不可用");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// The safety-assessment case only shows an under-construction warning; other ids are
		// ignored.
		int sId = v.getId();
		switch (sId) {
		case R.id.btn_titleLeft_first:// 返回
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_SafetyAssessment:// 安全评估
			Util.toastWarning(context, context.getString(R.string.underConstruction));
			break;			
		default:
			break;
		}
	}

}
