/*
 * Builds a payment-history query screen as a plain View and launches per-year or per-month result
 * activities from it. onCreate must run first: it inflates the layout, caches the widgets and
 * registers this object as their click listener. The date buttons open pickers whose
 * DateSetListener checks each chosen date and writes it into the shared fields startTimeYear,
 * endTimeYear, timeMonth and timeMonthIntent. The submit buttons read those fields, stop with a
 * warning while any needed one is empty, and pack them into intent extras. Navigation clicks only
 * send "UPDATE_VIEW" or "BACK_VIEW" broadcasts.
 */
package cn.com.valmebex.mobapp.social_insurance;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.PaymentHistoryQueryPerMonthActivity;
import cn.com.valmebex.mobapp.activity.PaymentHistoryQueryPerYearActivity;
import cn.com.valmebex.mobapp.util.Util;

import java.util.Calendar;

public class PaymentHistoryQueryView_copy implements View.OnClickListener {

	private Context context;
	private View view;
	private LayoutInflater inflater;
	private Button btn_back;
	private TextView tv_title, tv_page_first, tv_page_nearby,
			tv_page_personCenter;

	private LinearLayout btn_inquiryingPerYear, btn_inquiryingPerMonth;
	private Button btn_startTime_year, btn_endTime_year, btn_time_month,
			btn_submit_inquiryingPerYear, btn_submit_inquiryingPerMonth;
	private TextView tv_startTime_year, tv_endTime_year, tv_time_month;

	/**
	 * Picker of the last accepted start date. While it is null, the 12-month check on the end date
	 * is skipped.
	 */
	private DatePicker startView;
	/**
	 * startTimeYear and endTimeYear hold yyyyMM text and are set only after a date passes its
	 * checks, so null means not chosen. timeMonthIntent is written by every picker callback before
	 * any check runs, in unpadded "year.month" form.
	 */
	private String startTimeYear, endTimeYear,timeMonthIntent;
	private String timeMonth;

	private RelativeLayout layout_month;

	/**
	 * Created once with the object, so every picker opens on that moment's date rather than on a
	 * refreshed one.
	 */
	private Calendar mCalendar = Calendar.getInstance();

	public PaymentHistoryQueryView_copy(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Assigns every widget field that onClick and the listeners use, so it must be called before
	 * any click can arrive. Inflates with a null parent, leaving it to the caller to attach the
	 * returned root.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_payment_history_query,
				null);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.paymentHistory);
		tv_page_first = (TextView) view.findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_nearby = (TextView) view.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) view.findViewById(R.id.tab_personInfo);
		tv_page_nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tab switching goes through a broadcast, and the "WHICH_VIEW" extra names the
				// screen to show.
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
				context.sendBroadcast(intent_changeTab);
			}
		});
		
		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
				context.sendBroadcast(intent_changeTab);
			}
		});

		btn_inquiryingPerYear = (LinearLayout) view
				.findViewById(R.id.btn_inquiryingPerYear);
		btn_inquiryingPerYear.setOnClickListener(this);
		btn_submit_inquiryingPerYear = (Button) view
				.findViewById(R.id.btn_submit_inquiryingPerYear);
		btn_submit_inquiryingPerYear.setOnClickListener(this);
		btn_inquiryingPerMonth = (LinearLayout) view
				.findViewById(R.id.btn_inquiryingPerMonth);
		btn_inquiryingPerMonth.setOnClickListener(this);
		btn_submit_inquiryingPerMonth = (Button) view
				.findViewById(R.id.btn_submit_inquiryingPerMonth);
		btn_submit_inquiryingPerMonth.setOnClickListener(this);
		btn_startTime_year = (Button) view.findViewById(R.id.btn_startTime_year);
		btn_startTime_year.setOnClickListener(this);
		btn_endTime_year = (Button) view.findViewById(R.id.btn_endTime_year);
		btn_endTime_year.setOnClickListener(this);
		tv_startTime_year = (TextView) view.findViewById(R.id.tv_startTime_year);
		tv_endTime_year = (TextView) view.findViewById(R.id.tv_endTime_year);
		btn_time_month = (Button) view.findViewById(R.id.btn_time_month);
		btn_time_month.setOnClickListener(this);
		tv_time_month = (TextView) view.findViewById(R.id.tv_time_month);
		layout_month = (RelativeLayout) view.findViewById(R.id.layout_month);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_inquiryingPerYear:
			Intent intent_changeTab = new Intent("UPDATE_VIEW");
			intent_changeTab.putExtra("WHICH_VIEW", "jiaofeiLishiView");
			context.sendBroadcast(intent_changeTab);
			break;
		case R.id.btn_submit_inquiryingPerYear:
			if(startTimeYear ==null||"".equals(startTimeYear)){
				Util.toastWarning(context, context.getString(R.string.isNullStartTimeYear));
				return;
			}
			if(endTimeYear ==null||"".equals(endTimeYear)){
				Util.toastWarning(context, context.getString(R.string.isNullEndTimeYear));
				return;
			}
			// With a start of March and an end of December in year Y, the extra becomes
			// "2:Y03:Y12".
			String whickItemQuery_year = "2:"+startTimeYear+":"+endTimeYear;
			Intent intent =new Intent(context,PaymentHistoryQueryPerYearActivity.class);
			intent.putExtra("whickItemQuery_year", whickItemQuery_year);
			context.startActivity(intent);
			break;

		case R.id.btn_submit_inquiryingPerMonth:
			if(timeMonth ==null||"".equals(timeMonth)){
				Util.toastWarning(context, context.getString(R.string.isNullTimeMonth));
				return;
			}
			// The extra key is the same "whickItemQuery_year" used by the yearly query. The "date"
			// extra comes from timeMonthIntent, which holds the last date picked in any of the
			// three pickers.
			String whickItemQuery_month = "2:"+timeMonth;
			Intent intentMonth =new Intent(context,PaymentHistoryQueryPerMonthActivity.class);
			intentMonth.putExtra("whickItemQuery_year", whickItemQuery_month);
			intentMonth.putExtra("date", timeMonthIntent);
			context.startActivity(intentMonth);
			break;
		case R.id.btn_startTime_year:
			// Listener codes 1, 2 and 3 choose which field receives the date: start, end or single
			// month.
			new DatePickerDialog(context, new DateSetListener(1),
					mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DATE)).show();
			break;
		case R.id.btn_endTime_year:
			new DatePickerDialog(context, new DateSetListener(2),
					mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DATE)).show();
			break;
		case R.id.btn_time_month:
			new DatePickerDialog(context, new DateSetListener(3),
					mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DATE)).show();
			break;
		case R.id.btn_inquiryingPerMonth:
			// INVISIBLE hides the month section but keeps its space in the layout.
			if (layout_month.getVisibility() == View.VISIBLE) {
				layout_month.setVisibility(View.INVISIBLE);
			} else {
				layout_month.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 自定义日期事件监听
	 */
	private class DateSetListener implements DatePickerDialog.OnDateSetListener {
		/**
		 * 1 means start, 2 means end and 3 means month. Any other value stores nothing except
		 * timeMonthIntent.
		 */
		private int whichDatePicker = 1;
		public DateSetListener(int whichDatePicker) {
			super();
			this.whichDatePicker = whichDatePicker;
		}
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// 格式化日期
			String mDateTime=String.valueOf(year)+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日";
			timeMonthIntent = year+"."+(monthOfYear+1);
			String time = "";
			// Pads the month to two digits. monthOfYear 2 in year Y gives "Y03", and monthOfYear
			// 10 gives "Y11".
			if (monthOfYear + 1 < 10) {
				time = String.valueOf(year) + "0" + (monthOfYear + 1);
			} else {
				time = String.valueOf(year) + (monthOfYear + 1);
			}
			switch (whichDatePicker) {
			case 1:
				// Rejects any day later than today.
				if (!isDateAfter(view)) {
					Util.toastWarning(context,"设定时间超出当前时间，请重新设定");
					return;
				}
				tv_startTime_year.setText(mDateTime);
				startTimeYear = time;
				// Kept so a later end-date pick can be measured against this start date.
				startView = view;
				break;
			case 2:
				if (!isDateAfter(view)) {
					Util.toastWarning(context,"设定时间超出当前时间，请重新设定");
					return;
				}
				// Refuses an end date more than 12 months after the accepted start date. Start is
				// tested first, so choosing start before end enables this check.
				if (startView != null && !isDateBeyondOneYear(startView, view)) {
					Util.toastWarning(context,"截止时间比起始时间超出了12个月，请设定在12个月之内");
					return;
				}
				tv_endTime_year.setText(mDateTime);
				endTimeYear = time;
				break;
			case 3:
				if (!isDateAfter(view)) {
					Util.toastWarning(context,"设定时间超出当前时间，请重新设定");
					return;
				}
				tv_time_month.setText(mDateTime);
				timeMonth = time;
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 判断时间是否超过当前时间
	 * 
	 * @param tempView
	 */
	private boolean isDateAfter(DatePicker tempView) {
		// Returns true when the picked day at midnight is not after now. Today therefore passes,
		// because its midnight is already past.
		Calendar currenttime = Calendar.getInstance();
		Calendar targetCalendar = Calendar.getInstance();
		targetCalendar.set(tempView.getYear(), tempView.getMonth(),
				tempView.getDayOfMonth(), 0, 0, 0);
		return !targetCalendar.after(currenttime);
	}

	/**
	 * 判断结束时间否超过开始时间12个月
	 * 
	 * @param startView
	 * @param endView
	 */
	private boolean isDateBeyondOneYear(DatePicker startView, DatePicker endView) {
		Calendar starttime = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		// Adding 12 to the month rolls over into the next year through Calendar's lenient fields.
		// A start of 15 June Y gives a limit of 15 June Y+1. The method returns true only when the
		// end is on or before that limit, so 16 June Y+1 fails.
		starttime.set(startView.getYear(), startView.getMonth() + 12,
				startView.getDayOfMonth(), 0, 0, 0);
		endCalendar.set(endView.getYear(), endView.getMonth(),
				endView.getDayOfMonth(), 0, 0, 0);
		return !endCalendar.after(starttime);
	}

}
