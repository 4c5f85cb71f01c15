/*
 * Lets the user pick a start month and an end month, downloads that period's payment records from
 * a server and shows them in a list. Date choices go through DateSetListener, which rejects future
 * days and end dates more than 12 months after the start, then stores each month as a six-digit
 * year-month string. The query button starts a worker thread that runs getList, and getList
 * reports back through handler message codes 1 to 4. The handler then toggles between the no-data
 * text and the result form, and binds a fresh MyAdapter over the parsed models.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalPaymentRecordsForMedicalActivity_copy extends Activity implements View.OnClickListener {
	private static final String TAG = "PersonalPaymentRecordsForMedicalActivity";
	private LinearLayout layout_form;
	private TextView tv_noData;
	private TextView tv_title;
	private Button btn_back;
	/**
	 * Picker from the last accepted start date; it stays null until one is accepted, and while it
	 * is null the end-date 12-month check is skipped.
	 */
	private DatePicker startView;

	private TextView tv_startDate;
	private TextView tv_endDate;
	private Button btn_query;

	/**
	 * Filled only by onDateSet as year plus two-digit month, e.g. year Y with month index 2 gives
	 * "Y03"; the query button refuses to run while either one is null or empty.
	 */
	private String startTime;
	private String endTime;

	private ListView listView_personalPayment;
	/**
	 * Replaced with a new list on every query by getList on the worker thread, then read by
	 * handler case 2 to build the adapter.
	 */
	private List<PersonalPaymentRecordsForMedicalModel> list;

	private ProgressDialog dialog = null;

	/**
	 * Read but never updated, so both pickers always open on the moment the activity was created,
	 * not on the last chosen date.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views; codes are 1 show progress, 2 show results, 3 failure or empty, 4 no
	 * network.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1: // 显示圈显示
				dialog = new ProgressDialog(PersonalPaymentRecordsForMedicalActivity_copy.this);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 2: // 更新数据
				// An empty list also arrives here when JSON parsing failed before the first record
				// was added.
				if (list == null || list.size() == 0) {
					tv_noData.setVisibility(View.VISIBLE);
					layout_form.setVisibility(View.GONE);
					if (dialog != null) {
						dialog.dismiss();
					}
				} else {
					tv_noData.setVisibility(View.GONE);
					layout_form.setVisibility(View.VISIBLE);
					MyAdapter adapter = new MyAdapter(PersonalPaymentRecordsForMedicalActivity_copy.this, list);
					listView_personalPayment.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				break;
			case 3: // 请求失败或无数据
				tv_noData.setVisibility(View.VISIBLE);
				layout_form.setVisibility(View.GONE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			// No dialog is dismissed here because getList sends code 4 before it ever sends code
			// 1.
			case 4: // 网络错误
				Util.toastWarning(PersonalPaymentRecordsForMedicalActivity_copy.this, "网络连接不可用");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_view_personal_payment_receord_query);

		btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.personalPaymentRecordsForMedical);

		tv_noData = (TextView) findViewById(R.id.tv_noData);
		layout_form = (LinearLayout) findViewById(R.id.layout_form);

		tv_startDate = (TextView) findViewById(R.id.tv_startDate);
		tv_startDate.setOnClickListener(this);
		tv_endDate = (TextView)findViewById(R.id.tv_endDate);
		tv_endDate.setOnClickListener(this);
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);

		listView_personalPayment = (ListView) findViewById(R.id.listView_personalPayment);
	}

	@Override
	protected void onStart() {
		super.onStart();
		JPushInterface.activityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		JPushInterface.activityStopped(this);
	}

	private void getList() {
		// Without a network nothing is requested and the current list and views are left as they
		// were.
		if (!NetWorkUtils.isHaveNetwork(this)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(1);
			list = new ArrayList<PersonalPaymentRecordsForMedicalModel>();
			SharedPreferences preference = getSharedPreferences("ravenala", MODE_PRIVATE);
			String userID = preference.getString("userID", null);
			String ip = preference.getString("ip", null);
			String port = preference.getString("port", null);
			String deviceID = preference.getString("deviceID", null);
			preference.getString("userIDCardNum", null);
			String url = "https://" + ip + ":"
					+ port + "/MAServer/lssQueryr.jsp?m="
					+ "102"
					+ ":" + startTime + "-" + endTime + "&sid=" + userID + "&i=" + deviceID + "&json=true"
					+ UrlConnnection.VERIFIER;

			UrlConnnection urlConnection = new UrlConnnection(this, url, "get");
			String responce = urlConnection.connection();

			Log.i(TAG, "responce:" + responce);
			if (responce == null) {
				handler.sendEmptyMessage(3);// 请求失败
			} else { // 正常响应
				// Base64解码
				String result;
				// The body is expected to be Base64 text; malformed Base64 is treated the same as
				// a failed request.
				try {
					result = new String(Base64.decode(responce, Base64.DEFAULT));
				} catch (IllegalArgumentException e) {
					handler.sendEmptyMessage(3);// 请求失败
					return;
				}
				Log.i(TAG, result);
				try {
					JSONArray jsonArray = new JSONArray(result);
					// An empty array ends the request with code 3, so handler case 2 is never
					// reached with zero records on this path.
					if (jsonArray.length() == 0) {
						handler.sendEmptyMessage(3);// 无数据
						return;
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						PersonalPaymentRecordsForMedicalModel model = new PersonalPaymentRecordsForMedicalModel();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						model.setNum(Util.isNull(jsonObject.getString("aac001")));
						model.setControlledFeeIssue(Util.isNull(jsonObject.getString("aae003")));
						model.setUnitName(Util.isNull(jsonObject.getString("aab004")));
						model.setRisk(Util.isNull(jsonObject.getString("aae140")));
						// Shown as one column in the form "first/second" from two separate fields.
						model.setUnitFeeAmount(Util.isNullNOtDisplay(jsonObject.getString("aac060")) + "/" + Util.isNullNOtDisplay(jsonObject.getString("aac062")));

						model.setIsToTheAccount(Util.isNull(jsonObject.getString("aae114")));
						model.setToTheAccountDate(Util.isNull(jsonObject.getString("aae037")));

						list.add(model);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);// 更新数据
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_startDate: // 起始时间
			new DatePickerDialog(this, new DateSetListener(1), mCalendar.get(Calendar.YEAR), mCalendar
					.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.tv_endDate: // 截至时间
			new DatePickerDialog(this, new DateSetListener(2), mCalendar.get(Calendar.YEAR), mCalendar
					.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btn_titleLeft_first: // 返回键
			finish();
			break;
		case R.id.btn_query: // 查询
			// Both months are required; the start is checked first, so only one warning shows at a
			// time.
			if (startTime == null || "".equals(startTime)) {
				Util.toastWarning(this, getString(R.string.isNullStartTimeYear));
			} else if (endTime == null || "".equals(endTime)) {
				Util.toastWarning(this, getString(R.string.isNullEndTimeYear));
			}  else {
				// The request and parsing run off the UI thread, and all view changes go back
				// through handler.
				Thread thread = new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						getList();
						super.run();
					}
				};
				thread.start();
			}
			break;
		default:
			break;
		}

	}

	private class MyAdapter extends BaseAdapter {
		private Context context;
		private List<PersonalPaymentRecordsForMedicalModel> list;
		private LayoutInflater inflater;

		public MyAdapter(Context context, List<PersonalPaymentRecordsForMedicalModel> list) {
			super();
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the list view renders empty instead of failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				inflater = LayoutInflater.from(context);
				// Inflates the cell and caches its six text views in a ViewHolder tag so that
				// recycled rows skip the findViewById lookups.
				convertView = inflater.inflate(R.layout.cell_listview_personal_payment_medical, null);
				viewHolder.tv_controlledFeeIssue = (TextView) convertView.findViewById(R.id.tv_controlledFeeIssue);
				viewHolder.tv_unitName = (TextView) convertView.findViewById(R.id.tv_unitName);
				viewHolder.tv_risk = (TextView) convertView.findViewById(R.id.tv_risk);
				viewHolder.tv_PaymentAmount = (TextView) convertView.findViewById(R.id.tv_PaymentAmount);
				viewHolder.tv_isToTheAccount = (TextView) convertView.findViewById(R.id.tv_isToTheAccount);
				viewHolder.tv_ToTheAccountDate = (TextView) convertView.findViewById(R.id.tv_ToTheAccountDate);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			PersonalPaymentRecordsForMedicalModel model = list.get(position);
			viewHolder.tv_controlledFeeIssue.setText(Util.isNullNOtDisplay(model.getControlledFeeIssue()));
			viewHolder.tv_unitName.setText(Util.isNullNOtDisplay(model.getUnitName()));
			viewHolder.tv_risk.setText(Util.isNullNOtDisplay(model.getRisk()));
			viewHolder.tv_PaymentAmount.setText(Util.isNullNOtDisplay(model.getUnitFeeAmount()));
			viewHolder.tv_isToTheAccount.setText(Util.isNullNOtDisplay(model.getIsToTheAccount()));
			String date = Util.isNullNOtDisplay(model.getToTheAccountDate());
			// Keeps only the first 10 characters, e.g. a 19-character date-time string loses its
			// last 9; shorter values are shown unchanged.
			if (date.length() >= 10)
				date = date.substring(0, 10);
			viewHolder.tv_ToTheAccountDate.setText(date);
			return convertView;
		}

		class ViewHolder {

			TextView tv_controlledFeeIssue, tv_unitName, tv_risk, tv_PaymentAmount, tv_isToTheAccount,
					tv_ToTheAccountDate;

		}
	}

	// 判断选择的时间是否在当前时间之前
	// 返回false时说明设定的时间超出当前时间
	private boolean isDateAfter(DatePicker tempView) {
		// Returns true when the picked day at 00:00:00 is not after now, so picking today passes
		// because its midnight is already past.
		Calendar currentCalendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
		if (tempCalendar.after(currentCalendar))
			return false;
		else
			return true;
	}

	// 判断截止时间是否在起始时间12个月之内
	private boolean isDateBeyondOneYear(DatePicker startView, DatePicker endView) {
		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		// Adding 12 to the month relies on Calendar rolling over, e.g. month index 2 becomes 14,
		// which is month index 2 of the next year on the same day.
		startCalendar.set(startView.getYear(), startView.getMonth() + 12, startView.getDayOfMonth(), 0, 0, 0);
		endCalendar.set(endView.getYear(), endView.getMonth(), endView.getDayOfMonth(), 0, 0, 0);
		// True when the end day is on or before that point, e.g. a start on day 15 allows an end
		// up to day 15 twelve months later but not day 16.
		if (endCalendar.after(startCalendar)) {
			return false;
		} else
			return true;
	}

	// 日期选择监听器
	private class DateSetListener implements DatePickerDialog.OnDateSetListener {
		/**
		 * 1 marks the start-date dialog and 2 marks the end-date dialog, matching the constructor
		 * arguments passed in onClick.
		 */
		private int whichDatePicker;

		public DateSetListener(int whichDatePicker) {
			this.whichDatePicker = whichDatePicker;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The label shows year and unpadded month, while the stored string pads single-digit
			// months with a zero, e.g. month index 8 gives label "Y年9月" and stored "Y09"; the day
			// is dropped from both and used only by the checks.
			String mDateTime = year + "年" + (monthOfYear + 1) + "月";
			String time;
			if (monthOfYear + 1 < 10) {
				time = year + "0" + (monthOfYear + 1);
			} else {
				time = year + "" + (monthOfYear + 1);
			}
			switch (whichDatePicker) {
			case 1: // 起始时间picker
				if (isDateAfter(view) == true) {
					startTime = time;
					startView = view;
					tv_startDate.setText(mDateTime);
				} else {
					Util.toastWarning(PersonalPaymentRecordsForMedicalActivity_copy.this, "设定时间超出当前时间，请重新设定");
				}
				break;
			case 2: // 截至时间picker
				if (isDateAfter(view) == true) {
					// The end check compares against startView, so a start date that is changed
					// later is not compared again with an end date that was already accepted.
					if (startView == null || isDateBeyondOneYear(startView, view) == true) {
						endTime = time;
						tv_endDate.setText(mDateTime);
					} else {
						Util.toastWarning(PersonalPaymentRecordsForMedicalActivity_copy.this, "截止时间比起始时间超出了12个月，请设定在12个月之内");
					}
				} else {
					Util.toastWarning(PersonalPaymentRecordsForMedicalActivity_copy.this, "设定时间超出当前时间，请重新设定");
				}
				break;
			default:
				break;
			}
		}
	}

}
