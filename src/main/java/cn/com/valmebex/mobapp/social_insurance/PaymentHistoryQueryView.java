/*
 * Builds the payment history query screen and turns the user's choices into launches of the yearly
 * or monthly history activities. onCreate inflates the layout, looks up its widgets and wires
 * them, mostly to onClick on this object; it also seeds the current month and attaches a listener
 * to the inline DatePicker. Switching screens is done by broadcasting "UPDATE_VIEW" or "BACK_VIEW"
 * intents through the context, while queries start an activity with extras. The chosen month and
 * range live in fields written by the DatePicker listener and by DateSetListener, and read when a
 * query button is pressed. onCreate must run before any click or dialog callback, because those
 * use the widgets it assigns.
 */
package cn.com.valmebex.mobapp.social_insurance;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.PaymentHistoryQueryPerMonthActivity;
import cn.com.valmebex.mobapp.activity.PaymentHistoryQueryPerYearActivity;
import cn.com.valmebex.mobapp.util.Util;

import java.util.Calendar;

/**
 * 缴费历史查询选项卡
 * 主界面选项卡“缴费历史查询”对应View
 */
public class PaymentHistoryQueryView implements View.OnClickListener {
	private Context context;
	private View view;
	
	private LayoutInflater inflater;
	/**
	 * Created once with the object, so every DatePickerDialog opens on this instant's date, not on
	 * the last pick or on the time the dialog is shown.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	
	private TextView tv_title, tv_startTime_year , tv_endTime_year , tv_time_month;	
	private Button btn_back, btn_titleRight_first, btn_startTime_year , btn_endTime_year, 
				btn_submit_inquiryingPerYear,btn_submit_inquiryingPerMonth, btn_time_month;	
	private LinearLayout btn_inquiryingPerYear, btn_inquiryingPerMonth;
	/**
	 * Range ends stored as yearMonth strings with a two-digit month; they stay null until
	 * DateSetListener accepts a pick, and the range submit checks for that.
	 */
	private String startTimeYear ;
	private String endTimeYear;
	/**
	 * timeMonth is the year plus a zero-padded month, for example year y and monthOfYear 2 give y
	 * followed by "03". timeMonthIntent uses a dot and no padding, giving y + ".3".
	 */
	private String timeMonth;
	private String timeMonthIntent;
	private DatePicker datepicker;
	/**
	 * The DatePicker from the last accepted start-date dialog, kept so the end-date check can read
	 * the start date again; it is null until a start date is accepted.
	 */
	private DatePicker startView;
	private RelativeLayout layout_month;
	private TextView tv_page_first, tv_page_nearby, tv_page_personCenter;
	private TextView lishichaxunCheckbox;
	private TextView anyuechaxunCheckbox;
	private RadioGroup fenzuRadioGroup;
	private LinearLayout lishiChaxunLinearLayout;
	private LinearLayout anyueChaxunLinearLayout;
	
	private Button lishiChaxunButton;
	private Button anyueChaxunButton;
	
	/**
	 * Only stores the context; no widgets exist until onCreate is called.
	 */
	public PaymentHistoryQueryView(Context context) {
		this.context = context;
	}

	/**
	 * Inflates without a parent, so the caller must attach the returned view itself.
	 */
	public View onCreate() {

		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_payment_history_query, null);

		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.paymentHistory);

		btn_titleRight_first = (Button) view.findViewById(R.id.btn_titleRight_first);
		// The button is hidden but still configured; its onClick branch picks the yearly or the
		// monthly query from whichever panel is showing.
		btn_titleRight_first.setVisibility(View.INVISIBLE);
		btn_titleRight_first.setOnClickListener(this);
		btn_titleRight_first.setText("查询");
		btn_titleRight_first.setBackgroundResource(R.drawable.edit_button);
		// getDimension returns pixels as a float; the int cast truncates it to set a fixed width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) context
				.getResources().getDimension(R.dimen.titleButtonWidth),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btn_titleRight_first.setLayoutParams(lp);

		tv_page_first = (TextView) view.findViewById(R.id.tab_firstPage);
		tv_page_nearby = (TextView) view.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) view.findViewById(R.id.tab_personInfo);
		// Highlights the first tab. The other two tabs ask for a screen change by broadcasting
		// UPDATE_VIEW with the target view name in WHICH_VIEW.
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

		btn_inquiryingPerYear = (LinearLayout) view.findViewById(R.id.btn_inquiryingPerYear);
		btn_inquiryingPerYear.setOnClickListener(this);
		btn_submit_inquiryingPerYear = (Button) view.findViewById(R.id.btn_submit_inquiryingPerYear);
		btn_submit_inquiryingPerYear.setOnClickListener(this);
		btn_inquiryingPerMonth = (LinearLayout) view.findViewById(R.id.btn_inquiryingPerMonth);
		btn_inquiryingPerMonth.setOnClickListener(this);
		btn_submit_inquiryingPerMonth = (Button) view.findViewById(R.id.btn_submit_inquiryingPerMonth);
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
		
		this.layout_month = (RelativeLayout) view.findViewById(R.id.layout_month);
		
		/**************************************
		 * 历史查询部分
		 **************************************/
		this.fenzuRadioGroup = (RadioGroup) view.findViewById(R.id.fenzuRadioGroup);
		this.lishichaxunCheckbox = (TextView) view.findViewById(R.id.lishichaxunCheckbox);
		this.anyuechaxunCheckbox = (TextView) view.findViewById(R.id.anyuechaxunCheckbox);
		
		lishichaxunCheckbox.setOnClickListener(this);
		anyuechaxunCheckbox.setOnClickListener(this);
		
		this.lishiChaxunLinearLayout = (LinearLayout) view.findViewById(R.id.lishiChaxunLinearLayout);
		this.anyueChaxunLinearLayout = (LinearLayout) view.findViewById(R.id.anyueChaxunLinearLayout);
		this.lishiChaxunButton = (Button) view.findViewById(R.id.lishiChaxunButton);
		this.anyueChaxunButton = (Button) view.findViewById(R.id.anyueChaxunButton);
		
		this.lishiChaxunButton.setOnClickListener(this);
		this.anyueChaxunButton.setOnClickListener(this);
		
		
		// 获取时间控件
		datepicker = (DatePicker) view.findViewById(R.id.datepicker);

		// The month fields are seeded from the current date so the month query works even if the
		// picker is never touched.
		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(System.currentTimeMillis());
		// 未改动日期时按控件显示的月份查询
		timeMonthIntent = cal.get(Calendar.YEAR) + "." + (cal.get(Calendar.MONTH) + 1);
		timeMonth = String.format("%d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);

		// 给定时间并监听
		datepicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
				.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {

				timeMonthIntent = new StringBuilder().append(year).append(".")
				.append((monthOfYear + 1)).toString();
				// Padding by hand gives the same result as the "%02d" format above for months 1 to
				// 12.
				if ((monthOfYear + 1) < 10) {
					timeMonth = new StringBuilder().append(year).append("0")
							.append((monthOfYear + 1)).toString();
				} else {
					timeMonth = new StringBuilder().append(year).append(
							(monthOfYear + 1)).toString();
				}
			}
		});
		return view;
	}

	/**
	 * Dispatches on the id of the clicked view; ids with no case fall to default and do nothing.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
		case R.id.btn_titleLeft_first:
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;

		case R.id.btn_titleRight_first:
			// isShown is true only when the panel and all its ancestors are visible. In that case
			// the yearly query runs and breaks out; otherwise control falls through to the monthly
			// query below.
			if (lishiChaxunLinearLayout.isShown()) {
				int buttonSelectId = fenzuRadioGroup.getCheckedRadioButtonId();
				Intent paymentIntent = new Intent(context, PaymentHistoryQueryPerYearActivity.class);
				// commondStr 根据用户所选择的险种分类来确定  
				String commondStr =  null;
				// Maps the checked radio button to a fixed command string. If nothing is checked,
				// getCheckedRadioButtonId returns -1, so commondStr stays null and is still put as
				// the extra.
				if(buttonSelectId == R.id.jibenYanglaoBaoxianRadioButton)
				{
					commondStr = "2:t110";
				}
				else if (buttonSelectId == R.id.shenyuBaoxianRadioButton)
				{
					commondStr = "2:t510";
				}
				else if (buttonSelectId == R.id.gongshangBaoxianRadioButton)
				{
					commondStr = "2:t410";
				}
				else if (buttonSelectId == R.id.shiyeBaoxianRadioButton)
				{
					commondStr = "2:t210";
				}
				paymentIntent.putExtra("commondStr", commondStr);
				context.startActivity(paymentIntent);
				break;
			}
			
			// 按月查询
			String whick = "2:" + timeMonth;
			Intent intent = new Intent(context, PaymentHistoryQueryPerMonthActivity.class);
			intent.putExtra("whickItemQuery_year", whick);
			intent.putExtra("date", timeMonthIntent);
			context.startActivity(intent);
			break;
		// Disabling the tapped label marks it as the active mode, and the matching panel is the
		// only one left visible.
		case R.id.lishichaxunCheckbox:
			lishichaxunCheckbox.setEnabled(false);
			anyuechaxunCheckbox.setEnabled(true);
			lishiChaxunLinearLayout.setVisibility(View.VISIBLE);
			anyueChaxunLinearLayout.setVisibility(View.GONE);
			break;
		case R.id.anyuechaxunCheckbox:
			lishichaxunCheckbox.setEnabled(true);
			anyuechaxunCheckbox.setEnabled(false);
			lishiChaxunLinearLayout.setVisibility(View.GONE);
			anyueChaxunLinearLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.lishiChaxunButton:
			// Builds the same radio-to-command mapping and yearly launch as the title button
			// branch, including the null case.
			int buttonSelectId = fenzuRadioGroup.getCheckedRadioButtonId();
			Intent paymentIntent = new Intent(context, PaymentHistoryQueryPerYearActivity.class);
			
			// commondStr 根据用户所选择的险种分类来确定  
			String commondStr = null;
			if(buttonSelectId == R.id.jibenYanglaoBaoxianRadioButton)
			{
				commondStr = "2:t110";
			}
			else if (buttonSelectId == R.id.shenyuBaoxianRadioButton)
			{
				commondStr = "2:t510";
			}
			else if (buttonSelectId == R.id.gongshangBaoxianRadioButton)
			{
				commondStr = "2:t410";
			}
			else if (buttonSelectId == R.id.shiyeBaoxianRadioButton)
			{
				commondStr = "2:t210";
			}
			paymentIntent.putExtra("commondStr", commondStr);
			context.startActivity(paymentIntent);
			break;
		case R.id.anyueChaxunButton:
			String whick2 = "2:" + timeMonth;
			Intent intent2 = new Intent(context, PaymentHistoryQueryPerMonthActivity.class);
			intent2.putExtra("whickItemQuery_year", whick2);
			intent2.putExtra("date", timeMonthIntent);
			context.startActivity(intent2);
			break;
		case R.id.btn_inquiryingPerYear:
			Intent intent_changeTab = new Intent("UPDATE_VIEW");
			intent_changeTab.putExtra("WHICH_VIEW", "jiaofeiLishiView");
			context.sendBroadcast(intent_changeTab);
			break;
		case R.id.btn_submit_inquiryingPerYear:
			// The start is checked first, so when both ends are missing the user sees the
			// start-time warning.
			if (null != startTimeYear && !"".equals(startTimeYear)) {
				if (null != endTimeYear && !"".equals(endTimeYear)) {
					// Joins both ends with colons, giving "2:" + start + ":" + end, each a
					// yearMonth string.
					String whichItemQuery = "2:" +  startTimeYear + ":" + endTimeYear;
					Intent intentLish  = new Intent(context, PaymentHistoryQueryPerYearActivity.class);
					intentLish.putExtra("whickItemQuery_year", whichItemQuery);
					context.startActivity(intentLish);
				} else {
					Util.toastWarning(context, context.getString(R.string.isNullEndTimeYear));
				}
			} else {
				Util.toastWarning(context, context.getString(R.string.isNullStartTimeYear));
			}
			break;
		// Each dialog gets a tag, 1 for range start, 2 for range end and 3 for the single month,
		// that tells DateSetListener which fields to update.
		case R.id.btn_startTime_year:
			new DatePickerDialog(context, new DateSetListener(1),
					mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btn_endTime_year:
			new DatePickerDialog(context, new DateSetListener(2),
					mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btn_inquiryingPerMonth:
			// Toggles between VISIBLE and INVISIBLE, so the layout keeps its space while hidden;
			// any state other than VISIBLE, GONE included, becomes VISIBLE.
			if (layout_month.getVisibility() == View.VISIBLE) {
				layout_month.setVisibility(View.INVISIBLE);
			} else {
				layout_month.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_submit_inquiryingPerMonth:

			// After onCreate timeMonth is never null or empty, so the warning branch is only
			// reached if the field is cleared elsewhere.
			if (null != timeMonth && !"".equals(timeMonth)) {
				String whickItemQuery_month = "2:" + timeMonth;
				Intent intent2desk = new Intent(context, PaymentHistoryQueryPerMonthActivity.class);
				intent2desk.putExtra("whickItemQuery_year", whickItemQuery_month);
				intent2desk.putExtra("date", timeMonthIntent);
				context.startActivity(intent2desk);
			} else {
				Util.toastWarning(context, context.getString(R.string.isNullTimeMonth));
			}
			break;
		case R.id.btn_time_month:
			new DatePickerDialog(context, new DateSetListener(3),
					mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		default:
			break;
		}
	}
	
	//select data
	private class SelectAdapter extends BaseAdapter{
		
		/**
		 * getItem returns the position rather than the string, and getView inflates a fresh row on
		 * every call.
		 */
		private String[] datas;
		
		public SelectAdapter(String[] datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View converView = View.inflate(context, R.layout.item_select_time, null);
			TextView content = (TextView) converView.findViewById(R.id.content);
			content.setText(""+datas[position]);
			return converView;
		}
		
	}

	// 用更改后设置时间的标志来区分设置在哪一个TextView的日期选择器上
	private class DateSetListener implements DatePickerDialog.OnDateSetListener {
		
		/**
		 * 1 writes the range start, 2 the range end and 3 the single month; any other value
		 * changes only timeMonthIntent.
		 */
		private int whichDatePicker;
		
		public DateSetListener(int whichDatePicker) {
			this.whichDatePicker = whichDatePicker;
		}
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Display text keeps the day, but the stored values below keep only the year and
			// month.
			String mDateTime = new StringBuilder().append(year).append("年")
					.append((monthOfYear + 1)).append("月")
					.append(dayOfMonth).append("日").toString();
			
			// Assigned for every dialog and before the checks in the switch, so it takes the
			// picked month even when a check then returns early.
			timeMonthIntent = new StringBuilder().append(year).append(".")
					.append((monthOfYear + 1)).toString();
			String time;
			if ((monthOfYear + 1) < 10) {
				time = new StringBuilder().append(year).append("0")
						.append((monthOfYear + 1)).toString();
			} else {
				time = new StringBuilder().append(year).append(
						(monthOfYear + 1)).toString();
			}
			
			switch (whichDatePicker) {
			case 1:
				// Rejects a date later than now; today and earlier pass.
				if (!isDateAfter(view)) {
					Util.toastWarning(context, "设定时间超出当前时间，请重新设定");
					return;
				}
				tv_startTime_year.setText(mDateTime);
				startTimeYear = time;
				// Keeping the picker lets case 2 re-read the start date from it.
				startView = view;
				break;
			case 2:
				if (!isDateAfter(view)) {
					Util.toastWarning(context, "设定时间超出当前时间，请重新设定");
					return;
				}
				// 起始时间未设定时不做间隔检查
				if (startView != null && !isDateBeyondOneYear(startView, view)) {
					Util.toastWarning(context, "截止时间比起始时间超出了12个月，请设定在12个月之内");
					return;
				}
				tv_endTime_year.setText(mDateTime);
				endTimeYear = time;
				break;
			case 3:
				if (!isDateAfter(view)) {
					Util.toastWarning(context, "设定时间超出当前时间，请重新设定");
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
	

	// 判断用户设置的日期是否不晚于当前时间
	private boolean isDateAfter(DatePicker tempView) {
		Calendar currentCalendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView
				.getDayOfMonth(), 0, 0, 0);
		if (!tempCalendar.after(currentCalendar))
			return true;
		else
			return false;
	}
	
	// 判断endView的日期是否在startView的12个月以内,即两个日期间隔不大于12个月
	private boolean isDateBeyondOneYear(DatePicker startView,
			DatePicker endView) {
		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		// Adding 12 to the month relies on the lenient Calendar to roll it into the next year. For
		// example a start of monthOfYear 2, day 15, becomes the same day one year later. An end on
		// exactly that day passes, and the day after fails.
		startCalendar.set(startView.getYear(), startView.getMonth() + 12,
				startView.getDayOfMonth(), 0, 0, 0);
		endCalendar.set(endView.getYear(), endView.getMonth(), endView
				.getDayOfMonth(), 0, 0, 0);
		if (!endCalendar.after(startCalendar)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds 20 year strings from "2000" through "2019".
	 */
	private String[] getYears() {
		String[] years = new String[20];
		for (int i = 0; i < years.length; i++) {
			years[i] = "" + (2000 + i);
		}
		return years;
	}

	/**
	 * Builds 12 strings from "0" through "11", so the values are 0-based month indexes.
	 */
	private String[] getMonths() {
		String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = "" + (i);
		}
		return months;
	}

}
