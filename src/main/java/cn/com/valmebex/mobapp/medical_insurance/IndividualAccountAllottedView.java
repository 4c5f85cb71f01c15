/*
 * Builds a screen where the user picks a start and end month, then fetches the matching
 * individual-account allocation records from a server and lists them. onCreate must run first,
 * because it inflates the layout and wires every click target to onClick. The date dialogs report
 * to DateSetListener, which validates each pick and stores yyyyMM strings in startTime and
 * endTime. A query click runs getList on a new thread, and getList reports back only through
 * numbered messages to handler, which shows a progress dialog, a toast, or one row per record on
 * the UI.
 */
package cn.com.valmebex.mobapp.medical_insurance;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人账户划拨金
 */
public class IndividualAccountAllottedView implements View.OnClickListener {
	
	/**
	 * Supplies resources, preferences and dialogs, and is the target of the back broadcast.
	 */
	private Context context;
	private LayoutInflater inflater;
	private View view;
	private Button btn_back,btn_titleRight_first,btn_query;
	private TextView tv_title, tv_startDate, tv_endDate,tv_noData;
	private LinearLayout layout_form;
	private ProgressDialog dialog = null;
	/**
	 * Only used to seed the date dialogs with today's year, month and day; it is never changed.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	/**
	 * Reassigned to a fresh map for each record, so the maps already added to the list are not
	 * overwritten.
	 */
	private Map<String, String> map;
	/**
	 * Written by the worker thread in getList and read by handler case 5; it stays null until the
	 * first response parses.
	 */
	private List<Map<String, String>> gerenZhuanghuHuabojinLists;
	/**
	 * Month strings such as "Y03" for year Y and monthOfYear 2, sent as the startdate and enddate
	 * URL parameters.
	 */
	private String startTime, endTime;
	/**
	 * The picker from the accepted start-date dialog; the end-date check reads its year and month
	 * to measure the range.
	 */
	private DatePicker startView;

	public IndividualAccountAllottedView(Context context) {
		this.context = context;
	}

	/**
	 * Every view field is null until this returns, so clicks and handler messages depend on it
	 * having run.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_account_allotted, null);
		
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);

		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("个人帐户划拨金");
		
		btn_titleRight_first = (Button) view.findViewById(R.id.btn_titleRight_first);
		// This button is hidden, yet onClick still routes it to the same query path as btn_query.
		btn_titleRight_first.setVisibility(View.INVISIBLE);
		btn_titleRight_first.setOnClickListener(this);
		btn_titleRight_first.setText("查询");
		btn_titleRight_first.setBackgroundResource(R.drawable.edit_button);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.titleButtonWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		btn_titleRight_first.setLayoutParams(lp);
		
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		layout_form = (LinearLayout) view.findViewById(R.id.layout_form);
		
		tv_startDate = (TextView) view.findViewById(R.id.tv_startDate);
		tv_startDate.setOnClickListener(this);
		
		tv_endDate = (TextView) view.findViewById(R.id.tv_endDate);
		tv_endDate.setOnClickListener(this);
		
		btn_query = (Button) view.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);
		
		return view;
	}
	
	/**
	 * 获取服务器数据
	 */
	private void getList() {
		// 先确认网络是否可用
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			// Message 1 is sent before the blocking connection, so the progress dialog is up while
			// the request runs.
			handler.sendEmptyMessage(1);
			// The server address, session id and card number all come from preferences saved
			// elsewhere; a missing key becomes the text "null" in the URL.
			SharedPreferences preference = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);
			String userID = preference.getString("userID", null);
			String ip = preference.getString("ip", null);
			String port = preference.getString("port", null);
			String userCardNum =  preference.getString("userIDCardNum", null);
			
			String url = "https://" + ip + ":" + port + "/MAServer/personPayService.jsp?ssid="
					+ userID + "&ctype=seekMedIndiRecordInfo&cardid=" + userCardNum + "&startdate=" + startTime + "&enddate=" + endTime + UrlConnnection.VERIFIER;
			
			UrlConnnection urlConnection = new UrlConnnection(context, url, "get");
			// A null return here is the only case that takes the no-data path (message 3).
			String responce = urlConnection.connection();
			if (responce == null) {
				handler.sendEmptyMessage(3);
			} else {
				try {
					JSONArray jsonArray = new JSONArray(responce);
					gerenZhuanghuHuabojinLists = new ArrayList<Map<String, String>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						System.out.println(jsonObject.toString());
						map = new HashMap<String, String>();
						// Each key matches a row view's id name, so handler case 5 can copy each
						// value into the TextView of the same name.
						map.put("feikuanSuoshuqiTextView", jsonObject.getString("money_prd"));
						map.put("xianzhongTextView", jsonObject.getString("insr_detail_code"));
						map.put("menzhenTongchouBohuaJineTextView", jsonObject.getString("money_mztc"));
						map.put("shijiZhuziJineTextView", jsonObject.getString("money_fact"));
						map.put("chuliZhuangtaiTextView", jsonObject.getString("deal_phase"));
						gerenZhuanghuHuabojinLists.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent even when parsing threw, so the handler shows whatever list is present and
				// closes the dialog.
				handler.sendEmptyMessage(5);
			}
		}
	}
	
	/*
	 * 构建一个Handler对象，该对象在主线程中创建，这样Handler所发送的消息或Runnable对象就在主线程中执行
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 加载中
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 4: // 网络不可用
				Util.toastWarning(context, "网络连接不可用");
				break;
			case 3: // 无返回数据
				tv_noData.setVisibility(View.VISIBLE);
				layout_form.setVisibility(View.GONE);
				if (dialog != null)
					dialog.dismiss();
				break;
			case 5: // 数据获取完成
				// Clearing first means a repeat query replaces the old rows instead of adding to
				// them.
				layout_form.removeAllViews();
				// An empty JSON array reaches this branch and is shown the same way as a null
				// response.
				if (gerenZhuanghuHuabojinLists == null || gerenZhuanghuHuabojinLists.size() == 0) {
					tv_noData.setVisibility(View.VISIBLE);
					layout_form.setVisibility(View.GONE);
					if (dialog != null)
						dialog.dismiss();
				} else {
					tv_noData.setVisibility(View.GONE);
					layout_form.setVisibility(View.VISIBLE);
					for (int i = 0; i < gerenZhuanghuHuabojinLists.size(); i++) {
						Map<String, String> commontMaps = gerenZhuanghuHuabojinLists.get(i);
						// One row layout is inflated per record, in the server's array order.
						View commonView = inflater.inflate(R.layout.shebao_common_content_gerenzhanghuhuabojin, null);
						((TextView) commonView.findViewById(R.id.feikuanSuoshuqiTextView)).setText(commontMaps.get("feikuanSuoshuqiTextView"));
						((TextView) commonView.findViewById(R.id.xianzhongTextView)).setText(commontMaps.get("xianzhongTextView"));
						((TextView) commonView.findViewById(R.id.menzhenTongchouBohuaJineTextView)).setText(commontMaps.get("menzhenTongchouBohuaJineTextView"));
						((TextView) commonView.findViewById(R.id.shijiZhuziJineTextView)).setText(commontMaps.get("shijiZhuziJineTextView"));
						((TextView) commonView.findViewById(R.id.chuliZhuangtaiTextView)).setText(commontMaps.get("chuliZhuangtaiTextView"));
						layout_form.addView(commonView);
					}
					layout_form.setVisibility(View.VISIBLE);
					tv_noData.setVisibility(View.GONE);
					if (dialog != null)
						dialog.dismiss();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_startDate:
			// Both dialogs open on today's date, because mCalendar is never updated to a previous
			// pick.
			new DatePickerDialog(context, new DateSetListener(1), mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.tv_endDate:
			new DatePickerDialog(context, new DateSetListener(2), mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btn_titleLeft_first:
			// 发送一个返回本视图的广播
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_titleRight_first:
		case R.id.btn_query:
			// Both months must already have passed validation in DateSetListener before any
			// request is made.
			if (startTime == null || "".equals(startTime)) {
				Util.toastWarning(context, context.getString(R.string.isNullStartTimeYear));
			} else if (endTime == null || "".equals(endTime)) {
				Util.toastWarning(context, context.getString(R.string.isNullEndTimeYear));
			} else {
				// The network call runs off the UI thread; all UI work goes back through handler.
				Thread thread = new Thread() {
					@Override
					public void run() {
						// Prepares a Looper on this worker thread before getList runs.
						Looper.prepare();
						getList();
						super.run();
					}
				};
				thread.start();
			}
			break;
		}
	}

	// 判断当前选择的日期是否未超过系统时间
	private boolean isDateAfter(DatePicker tempView) {
		// The picked date is set to 00:00:00, so today is accepted because midnight is not after
		// the current time.
		Calendar currentCalendar = Calendar.getInstance(); // 用于存放当前日历，该日历是系统日历
		Calendar tempCalendar = Calendar.getInstance(); // 用于存放临时日历，该日历存放的是用户设定的时间
		// 获取临时日历时间
		tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
		return !tempCalendar.after(currentCalendar);
	}

	// 设定结束时间不能比开始时间大三个月
	private boolean isDateBeyondOneYear(DatePicker startView, DatePicker endView) {
		// Counts months from year zero so that ranges across a year end subtract correctly; the
		// day of the month is ignored.
		int startMonth = startView.getYear() * 12 + startView.getMonth();
		int endMonth = endView.getYear() * 12 + endView.getMonth();
		//大于等于3个月或截止早于起始，返回false，小于3个月返回true
		return endMonth - startMonth >= 0 && endMonth - startMonth < 3;
	}

	/**
	 * whichDatePicker is 1 for the start dialog and 2 for the end dialog, as chosen in onClick.
	 */
	private class DateSetListener implements DatePickerDialog.OnDateSetListener {
		private int whichDatePicker;
		public DateSetListener(int whichDatePicker) {
			super();
			this.whichDatePicker = whichDatePicker;
		}
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The label shows the month without padding for display, while time below is
			// zero-padded to six digits for the server.
			String mDateTime = new StringBuilder().append(year).append("年").append((monthOfYear + 1)).append("月").toString();
			String time;
			// monthOfYear is zero-based, so 0 to 8 become "01" to "09"; for example year Y with
			// monthOfYear 9 gives "Y10".
			if (monthOfYear + 1 < 10) {
				time = new StringBuilder().append(year).append("0").append((monthOfYear + 1)).toString();
			} else {
				time = new StringBuilder().append(year).append((monthOfYear + 1)).toString();
			}
			switch (whichDatePicker) {
			case 1:
				if (!isDateAfter(view)) {
					Util.toastWarning(context, "设定时间超出当前时间，请重新设定");
				} else {
					startTime = time;
					// Kept so a later end-date pick can be range-checked against this start month.
					startView = view;
					tv_startDate.setText(mDateTime);
				}
				break;
			case 2:
				// The end month is accepted only after a start month; a rejected end pick leaves
				// the previous endTime unchanged.
				if (startView == null) {
					Util.toastWarning(context, "请先设置起始时间");
				} else if (!isDateAfter(view)) {
					Util.toastWarning(context, "设定时间超出当前时间，请重新设定");
				} else if (!isDateBeyondOneYear(startView, view)) {
					Util.toastWarning(context, "截止时间比起始时间在月份数值上达到或超出了3个月，请重新设置");
				} else {
					endTime = time;
					tv_endDate.setText(mDateTime);
				}
				break;
			}
		}
	}
}
