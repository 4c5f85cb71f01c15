/*
 * Lets the user pick a start and end month for medical insurance payment records, fetches them
 * from a server and lists them. Picking dates in the two DatePickerDialogs fills startTime,
 * endTime and startView, and the query only runs once both times are set. The query runs getList
 * on a new thread, which builds a URL from values in the "ravenala" preferences, Base64-decodes
 * the reply and parses it as a JSON array into mapLists. It then sends numbered messages to
 * handler, which runs on the main thread and shows the progress dialog, no-data text, warnings or
 * the list through MyAdapter.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.PersonalPaymentRecordsForMedicalModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人缴费记录查询医疗Activity
 */
public class PersonalPaymentRecordsForMedicalActivity extends Activity implements
		View.OnClickListener {
	private Button btn_back, btn_titleRight_first, btn_query;
	private TextView tv_title;
	private ProgressDialog dialog = null;
	private ListView listView_personalPayment;
	private TextView tv_noData, tv_startDate, tv_endDate;
	private LinearLayout layout_form;
	/**
	 * Month strings in year-plus-two-digit-month form, built in onDateSet and sent as the query
	 * range; the query is refused while either is null or empty.
	 */
	private String startTime, endTime;
	private static final String TAG = "PersonalPaymentRecordsForMedicalActivity";
	/**
	 * Created once with the activity, so both pickers open at the date the activity was created,
	 * not at an earlier choice.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	/**
	 * Picker of the last accepted start date; the end-date check reads its year, month and day,
	 * and an end date is refused while it is null.
	 */
	private DatePicker startView;

	private List<PersonalPaymentRecordsForMedicalModel> list;
	/**
	 * One map per returned record, keyed by the row view names read back in MyAdapter.getView;
	 * also read by handler case 5.
	 */
	private List<Map<String, String>> mapLists;
	private Map<String, String> map;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// leijiYueshuTextView:累计月数
		// danweiJiaofeiJineTextView:单位缴费金额
		// gerenJiaofeiJineTextView:个人缴费金额
		// jiaofeiJineTextView:缴费基数

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_view_personal_payment_receord_query);

		btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.personalPaymentRecordsForMedical);
		// The right title button is turned into a second query button and handled in onClick the
		// same way as btn_query.
		btn_titleRight_first = (Button) findViewById(R.id.btn_titleRight_first);
		btn_titleRight_first.setVisibility(View.VISIBLE);
		btn_titleRight_first.setOnClickListener(this);
		btn_titleRight_first.setText("查询");
		btn_titleRight_first.setBackgroundResource(R.drawable.edit_button);

		// Fixes that button's width to the titleButtonWidth dimension so the text label fits the
		// title bar.
		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams((int) getResources().getDimension(
				R.dimen.titleButtonWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		btn_titleRight_first.setLayoutParams(lp);

		tv_noData = (TextView) findViewById(R.id.tv_noData);
		layout_form = (LinearLayout) findViewById(R.id.layout_form);
		tv_startDate = (TextView) findViewById(R.id.tv_startDate);
		tv_startDate.setOnClickListener(this);
		tv_endDate = (TextView) findViewById(R.id.tv_endDate);
		tv_endDate.setOnClickListener(this);
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);
		listView_personalPayment = (ListView) findViewById(R.id.listView_personalPayment);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start and stop are reported to JPush in pairs, matching onStop below.
		JPushInterface.activityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		JPushInterface.activityStopped(this);
	}

	/**
	 * 获取集合方法
	 */
	private void getList() {
		// Runs on the worker thread started in onClick, so every UI change goes through handler
		// messages rather than touching views here.
		if (!NetWorkUtils.isHaveNetwork(this)) {
			handler.sendEmptyMessage(4);
		} else {
			// Message 1 shows the progress dialog; every later path ends in message 3 or 5, and
			// both of those dismiss it.
			handler.sendEmptyMessage(1);
			list = new ArrayList<PersonalPaymentRecordsForMedicalModel>();
			SharedPreferences preference = getSharedPreferences("ravenala",
					Context.MODE_PRIVATE);
			String userID = preference.getString("userID", null);

			String ip = preference.getString("ip", null);
			String port = preference.getString("port", null);
			String deviceID = preference.getString("deviceID", null);
			preference.getString("userIDCardNum", null);

			// Any preference that was never stored is concatenated as the text "null"; the range
			// is the two month strings joined by a hyphen.
			String url = "https://" + ip + ":" + port
					+ "/MAServer/lssQueryr.jsp?m=102:" + startTime + "-"
					+ endTime + "&sid=" + userID + "&" + "i=" + deviceID
					+ "&json=true" + UrlConnnection.VERIFIER;
			UrlConnnection urlConnection = new UrlConnnection(this, url, "get");
			String responce = urlConnection.connection();

			Log.i(TAG, "url:--" + "https://" + ip + ":" + port
					+ "/MAServer/lssQueryr.jsp");
			Log.i(TAG, "responce:" + responce);

			// A null reply, a reply that is not Base64, and an empty JSON array all lead to
			// message 3, the no-data view.
			if (responce == null) {
				handler.sendEmptyMessage(3);
			} else {
				String result;
				try {
					result = new String(Base64.decode(responce,
							Base64.DEFAULT));
				} catch (IllegalArgumentException e) {
					handler.sendEmptyMessage(3);
					return;
				}
				Log.i(TAG, result);
				try {
					JSONArray jsonArray = new JSONArray(result);
					// An empty array returns before mapLists is replaced, so the no-data view
					// comes from message 3 alone.
					if (jsonArray.length() == 0) {
						handler.sendEmptyMessage(3);
						return;
					}
					// A new list replaces any earlier result, so repeated queries never append to
					// the previous rows.
					mapLists = new ArrayList<Map<String, String>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						map = new HashMap<String, String>();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// The last argument is both the JSON field name and a display label; the
						// server record must use these exact strings, trailing colon and space
						// included.
						putJsonValueToMapValue(map, "xianzhongTextView",
								jsonObject, "险种类型: ");
						putJsonValueToMapValue(map,
								"kaishiJiaofeiRiqiTextView", jsonObject,
								"开始缴费日期: ");
						putJsonValueToMapValue(map,
								"zhongzhiJiaofeiRiqiTextView", jsonObject,
								"终止缴费日期: ");
						putJsonValueToMapValue(map, "leijiYueshuTextView",
								jsonObject, "累计月数: ");
						putJsonValueToMapValue(map,
								"danweiJiaofeiJineTextView", jsonObject,
								"医疗保险单位缴费金额: ");
						putJsonValueToMapValue(map,
								"gerenJiaofeiJineTextView", jsonObject,
								"医疗保险个人缴费金额: ");
						putJsonValueToMapValue(map, "jiaofeiJineTextView",
								jsonObject, "缴费基数: ");// 不是金额，是基数

						mapLists.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * Stores the field value under the row key; if the key is missing or getString throws for any
	 * other reason, the row shows "-" instead.
	 */
	private void putJsonValueToMapValue(Map<String, String> map,
			String mapKey, JSONObject jsonObject, String jsonKey) {
		try {
			map.put(mapKey,
					Util.isNullNOtDisplay(jsonObject.getString(jsonKey)));
		} catch (Exception e) {
			map.put(mapKey, "-");
		}
	}

	/**
	 * 处理handler处理消息方法
	 */
	private Handler handler = new Handler() {
		// The handler is created on the main thread as a field, so these cases run there even when
		// sent from the worker thread.
		@Override
		public void handleMessage(Message msg) {
			// Message 4 is sent before any dialog is shown, so it only needs the toast.
			switch (msg.what) {
			case 1:// 加载中
				dialog = new ProgressDialog(PersonalPaymentRecordsForMedicalActivity.this);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 3:// 无数据
				tv_noData.setVisibility(View.VISIBLE);
				layout_form.setVisibility(View.GONE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 4:// 无网络
				Util.toastWarning(PersonalPaymentRecordsForMedicalActivity.this, "网络连接不可用");
				break;
			case 5:// 请求完成
				// Also reached after a parse failure, when mapLists may be empty or null, and then
				// it mirrors case 3.
				if (mapLists == null || mapLists.size() == 0) {
					tv_noData.setVisibility(View.VISIBLE);
					layout_form.setVisibility(View.GONE);
					if (dialog != null) {
						dialog.dismiss();
					}
					return;
				}
				tv_noData.setVisibility(View.GONE);
				layout_form.setVisibility(View.VISIBLE);
				MyAdapter adapter = new MyAdapter(
						PersonalPaymentRecordsForMedicalActivity.this, mapLists);
				listView_personalPayment.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * 查询的点击事件的方法
	 */
	@Override
	public void onClick(View v) {
		// The two date fields share the same dialog setup and differ only in the picker number
		// given to DateSetListener.
		switch (v.getId()) {
		case R.id.tv_startDate:
			new DatePickerDialog(PersonalPaymentRecordsForMedicalActivity.this,
					new DateSetListener(1), mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH), mCalendar
							.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.tv_endDate:
			new DatePickerDialog(PersonalPaymentRecordsForMedicalActivity.this,
					new DateSetListener(2), mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH), mCalendar
							.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btn_titleLeft_first:
			finish();
			break;
		case R.id.btn_titleRight_first:
		case R.id.btn_query:
			// Both checks stop the query before any thread is started; endTime can only be set
			// after a start date, so the order of the warnings matches the order of picking.
			if (startTime == null || "".equals(startTime)) {
				Util.toastWarning(this, getString(R.string.isNullStartTimeYear));
				break;
			}
			if (endTime == null || "".equals(endTime)) {
				Util.toastWarning(this, getString(R.string.isNullEndTimeYear));
				break;
			}

			Thread thread = new Thread() {
				@Override
				public void run() {
					// The worker thread prepares a Looper before running the request in getList.
					Looper.prepare();
					getList();
					super.run();
				}
			};
			thread.start();
			break;
		}
	}

	/**
	 * 判断所选日期是否不晚于当前日期
	 * 
	 * @param tempView
	 */
	private boolean isDateAfter(DatePicker tempView) {
		// Compares the chosen day at midnight with the current moment, so choosing today passes
		// and any later day fails.
		Calendar currentCalendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView
				.getDayOfMonth(), 0, 0, 0);
		return !tempCalendar.after(currentCalendar);
	}

	/**
	 * 判断截止日期是否在起始日期后12个月之内
	 */
	private boolean isDateBeyondOneYear(DatePicker startView, DatePicker endView) {
		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		// Adds 12 to the start month and lets the lenient Calendar roll it into the next year; for
		// example a start month index of 5 becomes 17, which rolls to month 5 of the following
		// year. The end day passes if it is on or before that day, and fails from the next day on.
		startCalendar.set(startView.getYear(), startView.getMonth() + 12,
				startView.getDayOfMonth(), 0, 0, 0);
		endCalendar.set(endView.getYear(), endView.getMonth(), endView
				.getDayOfMonth(), 0, 0, 0);
		return !endCalendar.after(startCalendar);
	}

	/**
	 * 发送DateSetListener时间的内部类
	 * 
	 */
	private class DateSetListener implements DatePickerDialog.OnDateSetListener {
		/**
		 * 1 selects the start date and 2 the end date, as passed from onClick.
		 */
		private int whichDatePicker;

		public DateSetListener(int whichDatePicker) {
			this.whichDatePicker = whichDatePicker;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The label text shows the year and month with no padding, and the query value pads
			// the month to two digits: month index 2 gives "03" and month index 10 gives "11"
			// after the year.
			String mDateTime = String.valueOf(year) + "年"
					+ (monthOfYear + 1) + "月";
			String time;
			if (monthOfYear + 1 < 10) {
				time = String.valueOf(year) + "0" + (monthOfYear + 1);
			} else {
				time = String.valueOf(year) + (monthOfYear + 1);
			}
			// The day chosen in the picker is checked but dropped from both strings, so only year
			// and month reach the query.
			switch (whichDatePicker) {
			case 1:
				if (isDateAfter(view)) {
					startTime = time;
					startView = view;
					tv_startDate.setText(mDateTime);
				} else {
					Util.toastWarning(PersonalPaymentRecordsForMedicalActivity.this,
							"设定时间超出当前时间，请重新设定");
				}
				break;
			case 2:
				// An end date is accepted only after a start date, not later than today and within
				// 12 months of the start; each failure shows its own warning and leaves endTime
				// unchanged.
				if (startView != null) {
					if (isDateAfter(view)) {
						if (isDateBeyondOneYear(startView, view)) {
							endTime = time;
							tv_endDate.setText(mDateTime);
						} else {
							Util.toastWarning(PersonalPaymentRecordsForMedicalActivity.this,
									"截止时间比起始时间超出了12个月，请设定在12个月之内");

						}

					} else {
						Util.toastWarning(PersonalPaymentRecordsForMedicalActivity.this,
								"设定时间超出当前时间，请重新设定");
					}
				} else {
					Util.toastWarning(PersonalPaymentRecordsForMedicalActivity.this,
							"请先设置起始时间");
				}
			}
		}
	}

	/**
	 * 配置到listView的adapter
	 * 
	 */
	private class MyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<Map<String, String>> mapLists;

		public MyAdapter(Context context, List<Map<String, String>> mapLists) {
			this.context = context;
			this.mapLists = mapLists;
		}

		@Override
		public int getCount() {
			// Returns 0 for a null list, so the view can be given an adapter before any data
			// exists.
			return mapLists == null ? 0 : mapLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mapLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once per row layout and kept in the tag, so reused rows skip
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.cell_listview_personal_payment_medical, null);
				holder.xianzhongTextView = (TextView) convertView
						.findViewById(R.id.xianzhongTextView);
				holder.kaishiJiaofeiRiqiTextView = (TextView) convertView
						.findViewById(R.id.kaishiJiaofeiRiqiTextView);
				holder.zhongzhiJiaofeiRiqiTextView = (TextView) convertView
						.findViewById(R.id.zhongzhiJiaofeiRiqiTextView);
				holder.leijiYueshuTextView = (TextView) convertView
						.findViewById(R.id.leijiYueshuTextView);
				holder.danweiJiaofeiJineTextView = (TextView) convertView
						.findViewById(R.id.danweiJiaofeiJineTextView);
				holder.gerenJiaofeiJineTextView = (TextView) convertView
						.findViewById(R.id.gerenJiaofeiJineTextView);
				holder.jiaofeiJineTextView = (TextView) convertView
						.findViewById(R.id.jiaofeiJineTextView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, String> map = mapLists.get(position);
			holder.xianzhongTextView.setText(map.get("xianzhongTextView"));
			holder.kaishiJiaofeiRiqiTextView.setText(map
					.get("kaishiJiaofeiRiqiTextView"));
			holder.zhongzhiJiaofeiRiqiTextView.setText(map
					.get("zhongzhiJiaofeiRiqiTextView"));
			holder.leijiYueshuTextView.setText(map.get("leijiYueshuTextView"));
			// The two amount fields are cut to their first 10 characters: "12345.678901" shows as
			// "12345.6789", and shorter values show unchanged.
			if (map.get("danweiJiaofeiJineTextView").length() >= 10) {
				holder.danweiJiaofeiJineTextView.setText(map.get(
						"danweiJiaofeiJineTextView").substring(0, 10));
			} else {
				holder.danweiJiaofeiJineTextView.setText(map
						.get("danweiJiaofeiJineTextView"));
			}
			if (map.get("gerenJiaofeiJineTextView").length() >= 10) {
				holder.gerenJiaofeiJineTextView.setText(map.get(
						"gerenJiaofeiJineTextView").substring(0, 10));
			} else {
				holder.gerenJiaofeiJineTextView.setText(map
						.get("gerenJiaofeiJineTextView"));
			}
			holder.jiaofeiJineTextView.setText(map.get("jiaofeiJineTextView"));
			return convertView;
		}

		/**
		 * Holds the seven text views of one row, one for each key filled in getList.
		 */
		class ViewHolder {
			TextView xianzhongTextView;
			TextView kaishiJiaofeiRiqiTextView;
			TextView zhongzhiJiaofeiRiqiTextView;
			TextView leijiYueshuTextView;
			TextView danweiJiaofeiJineTextView;
			TextView gerenJiaofeiJineTextView;
			TextView jiaofeiJineTextView;
		}
	}
}
