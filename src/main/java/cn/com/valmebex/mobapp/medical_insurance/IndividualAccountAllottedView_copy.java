/*
 * Builds a screen that queries individual-account transfer records between a start month and an
 * end month and shows them as a table. onCreate inflates the layout and routes clicks to onClick.
 * The date pickers store yyyyMM strings in startTime and endTime, and the query button runs
 * getList on a new thread. getList fetches and parses JSON into the shared list field, then posts
 * numbered messages to handler, which manages the progress dialog, fills a flat cell array and
 * binds it to the grid through MyAdapter. onCreate must run before any click or message, because
 * both use the views it looks up.
 */
package cn.com.valmebex.mobapp.medical_insurance;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.IndividualAccountAllottedModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualAccountAllottedView_copy implements View.OnClickListener{

	private Button btn_back;
	private Button btn_query;
	private View view;
	private TextView tv_title;
	private ProgressDialog dialog = null;
	private GridView gridView_account_allotted;
	private TextView tv_startDate;
	/**
	 * Read only when a picker dialog opens, so every picker starts at the moment this object was
	 * created.
	 */
	private Calendar mCalendar=Calendar.getInstance();
	private TextView tv_endDate;
	private LinearLayout layout_form;
	private TextView tv_noData;
	/**
	 * Filled by the worker thread in getList and read by handler when message 2 arrives.
	 */
	private List<IndividualAccountAllottedModel> list;
	private LayoutInflater inflater;
	/**
	 * The picker from the last accepted start date, kept so a later end date can be range-checked
	 * against it.
	 */
	private DatePicker startView;
	private Context context;
	/**
	 * Month strings in yyyyMM form, set only by DateSetListener after validation and sent as query
	 * parameters.
	 */
	private String startTime;
	private String endTime;

	public IndividualAccountAllottedView_copy(Context context) {
		this.context = context;
	}

	/**
	 * Must be called once before the returned view is shown, because the click and message
	 * handling use the fields assigned here.
	 */
	public View onCreate(){//create方法 是用来先初始化完成后加入到主布局中
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_account_allotted, null);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("个人账户划拨金");
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		layout_form = (LinearLayout) view.findViewById(R.id.layout_form);
		tv_startDate = (TextView) view.findViewById(R.id.tv_startDate);
		tv_startDate.setOnClickListener(this);
		tv_endDate = (TextView) view.findViewById(R.id.tv_endDate);
		tv_endDate.setOnClickListener(this);
		btn_query = (Button) view.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);
		gridView_account_allotted = (GridView) view.findViewById(R.id.gridView_account_allotted);
		return view;
	}
	
	/**
	 * Message codes: 1 opens the progress dialog, 2 renders list, 3 shows the no-data state after
	 * a failed request, and 4 warns that there is no network.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1://开启进度条
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 2: //刷新数据
				if(list != null && list.size() != 0){
					tv_noData.setVisibility(View.GONE);
					layout_form.setVisibility(View.VISIBLE);
					// The table has 8 rows and one column per record plus a label column, with
					// cells stored row by row. With 2 records there are 3 columns and 24 cells;
					// row 3 has its label at index 9 and its values at indexes 10 and 11.
					int monthNum = list.size();// 数据条数
					gridView_account_allotted.setNumColumns(monthNum + 1);
					StrsGridViewCell = new String[(monthNum + 1) * 8];
					StrsGridViewCell[0] = "";
					StrsGridViewCell[(monthNum + 1) * 1] = context.getString(R.string.controlledFeeIssue);
					StrsGridViewCell[(monthNum + 1) * 2] = context.getString(R.string.unitName);
					StrsGridViewCell[(monthNum + 1) * 3] = context.getString(R.string.risk);
					StrsGridViewCell[(monthNum + 1) * 4] = context.getString(R.string.stressedRegisteredCapitalAmount);
					StrsGridViewCell[(monthNum + 1) * 5] = context.getString(R.string.OHOverallTransferAmount);
					StrsGridViewCell[(monthNum + 1) * 6] = context.getString(R.string.actuallyRegisteredCapitalAmount);
					StrsGridViewCell[(monthNum + 1) * 7] = context.getString(R.string.transferDate);
					// Fills the header row: cell 0 stays empty and cells 1 to monthNum receive a
					// fixed heading.
					for (int j = 1; j <= monthNum; j++) {
	    				IndividualAccountAllottedModel model = list.get(j - 1);
	    				String controlledFeeIssue = model.getControlledFeeIssue();
						String year = controlledFeeIssue.substring(0, 4);
						String month = controlledFeeIssue.substring(4, 6);
						String mon = year + "年" + month + "月";
	    				StrsGridViewCell[j] = "月份";
	    			}
					// Record i-1 goes into column i of rows 1 to 7, under the labels set above.
					for (int i = 1; i <= monthNum; i++) {
						IndividualAccountAllottedModel model = list.get(i - 1);
						StrsGridViewCell[(monthNum + 1) * 1 + i] = model.getControlledFeeIssue();
						StrsGridViewCell[(monthNum + 1) * 2 + i] = model.getUnitName();
						StrsGridViewCell[(monthNum + 1) * 3 + i] = model.getRisk();
						StrsGridViewCell[(monthNum + 1) * 4 + i] = model.getStressedRegisteredCapitalAmount();
						StrsGridViewCell[(monthNum + 1) * 5 + i] = model.getOHOverallTransferAmount();
						StrsGridViewCell[(monthNum + 1) * 6 + i] = model.getActuallyRegisteredCapitalAmount();
						StrsGridViewCell[(monthNum + 1) * 7 + i] = model.getTransferDate();
					}
					MyAdapter adapter = new MyAdapter(context, StrsGridViewCell, monthNum);
					gridView_account_allotted.setAdapter(adapter);
					adapter.notifyDataSetChanged();// 通知绑定数据的改变
					// The dialog is dismissed on every branch of codes 2 and 3, so each request
					// that got as far as message 1 closes its own dialog.
					if(dialog != null){
						dialog.dismiss();
					}
				}else{
					tv_noData.setVisibility(View.VISIBLE);
					layout_form.setVisibility(View.GONE);
					if(dialog != null){
						dialog.dismiss();
					}
				}
				break;
			case 3://连接失败的处理机制
				tv_noData.setVisibility(View.VISIBLE);
				layout_form.setVisibility(View.GONE);
				if(dialog != null){
					dialog.dismiss();
				}
				break;
			case 4://检查网络可用性
				Util.toastWarning(context, "网络连接不可用");
				break;
			}};
	};
	
	/**
	 * Renders the flat cell array. mos is the record count, which fixes the column count at mos +
	 * 1 and marks where the header and last rows sit.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private String[] list;
		private int mos;
		public MyAdapter(Context context, String[] dataList, int num) {
			this.context = context;
			this.list = dataList;
			this.mos = num;
		}

		@Override
		public int getCount() {
			// A null array yields an empty grid instead of an exception.
			return this.list == null ? 0 : this.list.length;
		}

		@Override
		public Object getItem(int position) {
			return this.list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				inflater = LayoutInflater.from(context);
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cell_gridview_account_allotted, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.textView.setText(Util.isNullNOtDisplay(this.list[position]));
			// The last mos cells form the transfer-date row; each is cut to its first 10
			// characters. With 24 cells and mos 2, indexes 22 and 23 are cut.
			for (int i = this.list.length-1; i >this.list.length-1-this.mos; i--) {
				String date = Util.isNullNOtDisplay(this.list[i]);
				if(date != null && date.length() >= 10){
					date = date.substring(0, 10);
				}
				if(position == i){
					viewHolder.textView.setText(date);
				}
			}
			// Header cells 1 to mos get the accent color.
			for (int i = 1; i <= this.mos; i++) {
				if(position == i){
					viewHolder.textView.setTextColor(Color.parseColor("#2eb0bd"));
				}
			}
			
			// Column 0 of rows 1 to 7 holds the row labels; with mos 2 these are indexes 3, 6, 9
			// through 21.
			if(position == (mos + 1) * 1 || position == (mos + 1) * 2 || position == (mos + 1) * 3 || position == (mos + 1) * 4|| position == (mos + 1) * 5
				|| position == (mos + 1) * 6 || position == (mos + 1) * 7){
				viewHolder.textView.setTextColor(Color.parseColor("#2eb0bd"));
			}
			return convertView;
		}

		class ViewHolder {
			TextView textView;
		}
	}
	
	/**
	 * Rebuilt from scratch on each message 2 and passed to a new MyAdapter.
	 */
	private String[] StrsGridViewCell;

	/**
	 * Runs on the worker thread started by the query button. All UI work goes through handler
	 * messages.
	 */
	private void getList() {
		// 先判断网络是否可用
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(1);
			// A fresh list is assigned before the request, so a failed or partial parse never
			// shows rows from an earlier query.
			list = new ArrayList<IndividualAccountAllottedModel>();
			SharedPreferences preference = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);
			String userID = preference.getString("userID", null);
			String ip = preference.getString("ip", null);
			String port = preference.getString("port", null);
			String userCardNum = preference.getString("userIDCardNum", null);
			// Host, port and identity values come from the shared preferences file; the dates are
			// the yyyyMM strings chosen in the pickers.
			String url = "https://"+ip+":"+port+"/MAServer/personPayService.jsp?ssid="+userID+"&ctype=seekMedIndiRecordInfo&cardid="+userCardNum+"&startdate="+startTime+"&enddate="+endTime+UrlConnnection.VERIFIER;
			UrlConnnection urlConnection = new UrlConnnection(context, url, "get");
			String responce = urlConnection.connection();
			// A null response counts as a connection failure and sends message 3 instead of 2.
			if(responce == null){//返回结果解析处理
				handler.sendEmptyMessage(3);
			}else{
				try {
					JSONArray jsonArray = new JSONArray(responce);
					for (int i = 0; i < jsonArray.length(); i++) {
						IndividualAccountAllottedModel model = new IndividualAccountAllottedModel();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						model.setControlledFeeIssue(jsonObject.getString("money_prd"));
						model.setRisk(jsonObject.getString("insr_detail_code"));
						model.setOHOverallTransferAmount(jsonObject.getString("money_mztc"));
						model.setActuallyRegisteredCapitalAmount(jsonObject.getString("money_fact"));
						model.setUnitName(jsonObject.getString("corp_name"));
						model.setStressedRegisteredCapitalAmount(jsonObject.getString("money"));
						model.setTransferDate(jsonObject.getString("charge_date"));
						list.add(model);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);
			}
		}
	}
 
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_startDate:
			new DatePickerDialog(context, new DateSetListener(1), mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE)).show();
			break;
		case R.id.tv_endDate:
			new DatePickerDialog(context, new DateSetListener(2), mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE)).show();
			break;
		case R.id.btn_titleLeft_first:
			// Asks the enclosing screen, through a broadcast action, to leave this view.
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_query:
			// 先判断起始时间和截止时间是否都设置了
			if(startTime == null || "".equals(startTime)){
				Util.toastWarning(context, context.getString(R.string.isNullStartTimeYear));
			}else if(endTime == null || "".equals(endTime)){
				Util.toastWarning(context, context.getString(R.string.isNullEndTimeYear));
			}else{
				Thread thread = new Thread(){
					public void run() {
						// Gives the worker thread its own Looper before getList runs the network
						// request off the thread that handles clicks.
						Looper.prepare();
						getList();
						super.run();
					};
				};
				thread.start();
			}
			break;
		}
	}
	

	
	//判断日期是否不晚于当前时间
	private boolean isDateAfter(DatePicker tempView){
	
		// Returns true when the picked day, taken at midnight, is not later than now, so today is
		// accepted and any future day is rejected.
		Calendar currentCalendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(),0,0,0);
		
		if(tempCalendar.after(currentCalendar)){
			return false;
		}
		return true;
	}
	
	//截止日期与起始日期的月份数值之差是否小于3
		private boolean isDateBeyondOneYear(DatePicker startView,DatePicker endView){
			
			// Months are turned into one count so that year boundaries work. A start of month
			// index 10 in one year and an end of month index 0 the next year differ by 2 and pass;
			// a difference of 3 or a negative difference fails.
			int startMonth = startView.getYear() * 12 + startView.getMonth();
			int endMonth = endView.getYear() * 12 + endView.getMonth();
			if(endMonth-startMonth>=0 && endMonth-startMonth<3){
				return true;
			}
			return false;
		}
		
	/**
	 * whichDatePicker 1 handles the start date and 2 the end date; each dialog gets its own
	 * instance from onClick.
	 */
	private class DateSetListener implements DatePickerDialog.OnDateSetListener {
		private int whichDatePicker;

		public DateSetListener(int whichDatePicker) {
			this.whichDatePicker = whichDatePicker;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based. March arrives as 2, is shown as year followed by 3月, and
			// is stored as year followed by 03, so every query month has six digits.
			String mDateTime = year + "年" + (monthOfYear + 1) + "月";
			String time;
			if ((monthOfYear + 1 )<10) {
				time = year + "0" + (monthOfYear + 1);
			} else {
				time = year + "" + (monthOfYear + 1);
			}
			switch (whichDatePicker) {
			case 1:
				// A rejected choice leaves the earlier startTime, startView and label unchanged.
				if(!isDateAfter(view)){//判断选择的是否是当前日期之后的，如果是，则重新设定时间
					Util.toastWarning(context, "设定时间超出当前时间，请重新设定");
				}else{
					startTime = time;
					startView = view;
					tv_startDate.setText(mDateTime);
				}
				
				break;
			case 2:
				if(!isDateAfter(view)){//判断选择的是否是当前日期之后的，如果是，则重新设定时间
					Util.toastWarning(context, "设定时间超出当前时间，请重新设定");
				}else if(startView != null && !isDateBeyondOneYear(startView,view)){
					Util.toastWarning(context, "截止时间比起始时间在月份数值上达到或超出了3个月，请重新设置");
				}else{
					endTime = time;
					tv_endDate.setText(mDateTime);
				}
				break;
			}
		}
	}
}
