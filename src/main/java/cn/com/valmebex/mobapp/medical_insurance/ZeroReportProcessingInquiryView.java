/*
 * Looks up one record by a receipt number the user types in. The search button trims and checks
 * the input, hides the keyboard, and starts a worker thread. That thread checks the network, calls
 * MedicalInsuranceUtil.getZeroReport with ctype and the number, and reports back to a main-thread
 * Handler by message code. Code 2 opens a progress dialog, 1 fills the result fields, 3 dismisses
 * the dialog and 4 shows a no-network toast. The worker and the handler share the result through
 * the strs field, and the worker sends code 1 only after strs is set.
 */
package cn.com.valmebex.mobapp.medical_insurance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.MedicalInsuranceUtil;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.Util;

public class ZeroReportProcessingInquiryView implements View.OnClickListener{
	private Context context;
	/**
	 * Used only as the screen title.
	 */
	private String zeroReportName;
	/**
	 * Passed unchanged to getZeroReport.
	 */
	private String ctype;
	private View view;
	private LayoutInflater inflater;
	private TextView tv_Title;
	private Button btn_back;
	private Button btn_search;
	private Button btn_reset;
	private EditText et_receiveNO;
	private LinearLayout layout;
	private TextView tv_RecevingNO;		//回执单号
	private TextView tv_HospitalName;	//就诊医院
	private TextView tv_VisitDate;		//入院时间
	private TextView tv_LeaveDate;		//出院时间
	private TextView tv_TypeOfService;	//受理类型
	private TextView tv_TreatmentOfClass;//特殊待遇
	private TextView tv_RecevingOfStatus;//回执状态
	
	private ProgressDialog dialog = null;
	private String receiveNO;	//回执单号
	/**
	 * Written by the worker thread and read on the main thread when code 1 arrives.
	 */
	private String[] strs;
	private TextView tv_noData;
	
	public ZeroReportProcessingInquiryView(Context context, String zeroReportName, String ctype) {
		this.context = context;
		this.zeroReportName = zeroReportName;
		this.ctype = ctype;
	}

	/**
	 * Must be called before any click arrives, because every widget field is assigned here.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_zero_report_processing_inquiry, null);
		
		tv_Title = (TextView) view.findViewById(R.id.tv_Title);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		tv_Title.setText(zeroReportName);
		tv_Title.setTextSize(18);
		btn_back.setVisibility(View.VISIBLE);
		
		btn_search = (Button) view.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		btn_reset = (Button) view.findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(this);
		et_receiveNO = (EditText) view.findViewById(R.id.et_receiveNO);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		tv_RecevingNO = (TextView) view.findViewById(R.id.tv_RecevingNO);
		tv_HospitalName = (TextView) view.findViewById(R.id.tv_HospitalName);
		tv_VisitDate = (TextView) view.findViewById(R.id.tv_VisitDate);
		tv_LeaveDate = (TextView) view.findViewById(R.id.tv_LeaveDate);
		tv_TypeOfService = (TextView) view.findViewById(R.id.tv_TypeOfService);
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		tv_TreatmentOfClass = (TextView) view.findViewById(R.id.tv_TreatmentOfClass);
		tv_RecevingOfStatus = (TextView) view.findViewById(R.id.tv_RecevingOfStatus);
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_titleLeft_first:
				Intent intent_back_view = new Intent("BACK_VIEW");
				context.sendBroadcast(intent_back_view);
				break;
			case R.id.btn_search:
				// After trimming, an empty input only shows a warning and starts no thread.
				receiveNO = et_receiveNO.getEditableText().toString().trim();
				if(receiveNO == null || "".equals(receiveNO)) {
					Util.toastWarning(context, context.getString(R.string.isNullRecevingNO));
				} else {
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(et_receiveNO.getWindowToken(),0);
					Thread thread = new Thread(){
						@Override
						public void run() {
							Looper.prepare();
							// With no network, only code 4 is sent, so no progress dialog opens.
							if(!NetWorkUtils.isHaveNetwork(context)) {
								handler.sendEmptyMessage(4);
							} else {
								// The progress dialog is requested before the blocking call, and
								// every exit path below sends 3 or 1 to close it.
								handler.sendEmptyMessage(2);
									strs = null;
									// Element 0 carries a status: "NotLogin", "ERROR" or the
									// noData string. Any other value in it is the receipt number
									// itself.
									strs = MedicalInsuranceUtil.getZeroReport(context,ctype,receiveNO);
									if(strs == null) {
										handler.sendEmptyMessage(3);
										Util.toastWarning(context, context.getString(R.string.noData));
										return;
									} 
									if(strs != null && "NotLogin".equals(strs[0])) {
										handler.sendEmptyMessage(3);
										// A "NotLogin" result sends the user to the
										// personal-center view.
										Intent intent_changeTab = new Intent("UPDATE_VIEW");
										intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
										context.sendBroadcast(intent_changeTab);
										return;
									} else if(strs != null && "ERROR".equals(strs[0])) {
										handler.sendEmptyMessage(3);
										Util.toastWarning(context, context.getString(R.string.fail_getData));
										return;
									} else if(strs != null && context.getString(R.string.noData).equals(strs[0])) {
										handler.sendEmptyMessage(3);
										Util.toastWarning(context, context.getString(R.string.noData));
										return;
									}
									// Reached only when none of the status checks matched.
									handler.sendEmptyMessage(1);
									super.run();
							}
						}
					};
					thread.start();
				}
				break;
			case R.id.btn_reset:
				et_receiveNO.setText("");
				break;
		}
	}
	
	/**
	 * A Handler built with no Looper argument binds to the thread that creates this object. That
	 * must be the UI thread for the widget updates below to be legal.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
				case 1:
					// An empty array or a null first element shows the no-data text and hides the
					// result layout.
					if(strs == null || strs.length == 0 || strs[0] == null) {
						tv_noData.setVisibility(View.VISIBLE);
						layout.setVisibility(View.GONE);
						dialog.dismiss();
					} else {
						tv_noData.setVisibility(View.GONE);
						layout.setVisibility(View.VISIBLE);
						// Indexes 0 to 6 are the receipt number, hospital, visit date, leave date,
						// service type, treatment class and status, so the array needs at least
						// seven elements.
						tv_RecevingNO.setText(Util.isNullNOtDisplay(strs[0]));
						tv_HospitalName.setText(Util.isNullNOtDisplay(strs[1]));
						String visitDate = Util.isNullNOtDisplay(strs[2]);
						String leaveDate = Util.isNullNOtDisplay(strs[3]);
						// Keeps the first 10 characters, so "yyyy-MM-dd HH:mm:ss" becomes
						// "yyyy-MM-dd". Shorter values are shown unchanged.
						if(visitDate.length() >= 10) {
							visitDate = visitDate.substring(0,10);
						}
						if(leaveDate.length() >= 10) {
							leaveDate = leaveDate.substring(0,10);
						}
						tv_VisitDate.setText(visitDate);
						tv_LeaveDate.setText(leaveDate);
						tv_TypeOfService.setText(Util.isNullNOtDisplay(strs[4]));
						tv_TreatmentOfClass.setText(Util.isNullNOtDisplay(strs[5]));
						tv_RecevingOfStatus.setText(Util.isNullNOtDisplay(strs[6]));
						if(dialog != null) {
							dialog.dismiss();	
						}
					}
					break;
				case 2:
					// Each code 2 creates a new dialog, and this field keeps it so that codes 1
					// and 3 can dismiss it.
					dialog = new ProgressDialog(context);
					dialog.setTitle(R.string.loadingTitle);
					dialog.setMessage(context.getString(R.string.loadingMessage));
					dialog.show();
					break;
				case 3:
					if(dialog != null) {
						dialog.dismiss();	
					}
					break;
				case 4:
					Util.toastWarning(context, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528");
					break;
			}
		}
	};
}
