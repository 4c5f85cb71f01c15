/*
 * Lets the user create, view, edit or delete one medication reminder, saving it through
 * ReminderDao and its times of day through ReminderTimeDao. setReminderId switches the view from
 * adding to viewing a stored record, and next() first unlocks editing, then saves. After a save
 * succeeds, one AlarmManager alarm is scheduled for each entry in mTimes, for the reminder's start
 * date and that time of day. Navigation happens by broadcasting "UPDATE_VIEW" or "BACK_VIEW"
 * intents through the context, not by calling other views directly.
 */
package cn.com.valmebex.mobapp.convenient;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.AlarmReceiver;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.model.ReminderTimeModel;
import cn.com.valmebex.mobapp.dao.ReminderDao;
import cn.com.valmebex.mobapp.dao.ReminderTimeDao;
import cn.com.valmebex.mobapp.model.ReminderModel;
import cn.com.valmebex.mobapp.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/*
 * 添加用藥提醒視圖
 */
public class NewAddRemindView extends RelativeLayout implements TitleListener,
		View.OnClickListener {

	private Context mContext;
	private TitleView titleView;
	private EditText remindNameEditText;
	private TextView addMedicTextView;
	private Button setDayButton;
	private Button countButton;
	private Button startTimeButton;
	private TextView sumTextView;
	private TextView dayTextView;
	private TextView countTextView;
	private TextView startTimeTextView;
	private CheckBox reminderCheckBox;
	private Button deleteReminderButton;

	private ReminderDao reminderDao;
	private ReminderTimeDao reminderTimeDao;

	/**
	 * Null while adding a new reminder. It is set only by setReminderId, and next() uses it to
	 * choose between inserting and updating.
	 */
	private ReminderModel reminderModelDB;
	/**
	 * Time-of-day strings such as "8:30", split on ":" when alarms are scheduled. Each entry
	 * becomes one ReminderTimeModel row and one alarm, and its index is part of the alarm's
	 * request code.
	 */
	private ArrayList<String> mTimes;
	/**
	 * Both stay at 1 until a dialog changes them or setReminderId loads them from a stored record.
	 */
	private int day = 1;
	private int timeCount = 1;

	/**
	 * Each constructor keeps this order: the layout is inflated before initViews looks up
	 * children, and listeners are attached only after the views are found.
	 */
	public NewAddRemindView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
	}

	public NewAddRemindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
	}

	public NewAddRemindView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
	}

	private void initData(Context context) {
		this.mContext = context;
		reminderDao = new ReminderDao(context);
		reminderTimeDao = new ReminderTimeDao(context);

		mTimes = new ArrayList<String>();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children to this layout, so findViewById
		// in initViews can find them.
		inflater.inflate(R.layout.view_new_addremind, this);
	}

	/**
	 * 設置addMedicTextView的text
	 * 
	 * @param text
	 */
	public void setAddMedicTextView(String text) {
		// Used to fill in the medicine name after the view opened by the "UPDATE_VIEW" broadcast
		// returns.
		this.addMedicTextView.setText(text);
	}

	private void initViews() {
		this.titleView = (TitleView) findViewById(R.id.titleView);
		this.titleView.setTitle(R.string.new_add_reminder);
		this.titleView.setNextDefaultButtonText("确认");
		// 設置標題右下按鈕的長、寬
		LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(
				(int) mContext.getResources().getDimension(
						R.dimen.titleButtonWidth),
				(int) mContext.getResources().getDimension(
						R.dimen.titleButtonHeight));
		this.titleView.nextDefaultButton.setLayoutParams(linear);
		this.titleView.nextDefaultButton
				.setBackgroundResource(R.drawable.edit_button);

		this.remindNameEditText = (EditText) findViewById(R.id.remindNameEditText);
		this.addMedicTextView = (TextView) findViewById(R.id.addMedicTextView);
		this.setDayButton = (Button) findViewById(R.id.setDayButton);
		this.countButton = (Button) findViewById(R.id.countButton);
		this.startTimeButton = (Button) findViewById(R.id.startTimeButton);
		this.sumTextView = (TextView) findViewById(R.id.sumTextView);
		this.dayTextView = (TextView) findViewById(R.id.dayTextView);
		this.countTextView = (TextView) findViewById(R.id.countTextView);
		this.startTimeTextView = (TextView) findViewById(R.id.startTimeTextView);
		this.reminderCheckBox = (CheckBox) findViewById(R.id.reminderCheckBox);
		this.deleteReminderButton = (Button) findViewById(R.id.deleteReminderButton);

		// Today's date in the same "yyyy-MM-dd" pattern that startAlarm and startRepeatAlarm later
		// parse. Any other text in this field makes those parses throw.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		startTimeTextView.setText(format.format(new Date(System
				.currentTimeMillis())));
	}

	private void setListener() {
		this.titleView.setTitleListener(this);
		this.addMedicTextView.setOnClickListener(this);
		this.setDayButton.setOnClickListener(this);
		this.countButton.setOnClickListener(this);
		this.startTimeButton.setOnClickListener(this);
		this.deleteReminderButton.setOnClickListener(this);
	}

	/**
	 * 設置當前的用藥提醒的Id (即進入該視圖時的Id)
	 * 
	 * @param remiderId
	 */
	public void setReminderId(int remiderId) {
		// If no record has this id, nothing below runs and the view stays in add mode.
		reminderModelDB = reminderDao.findReminderById(remiderId + "");
		if (reminderModelDB != null) {
			titleView.setTitle(R.string.new_add_reminder_edit);
			titleView.setNextDefaultButtonText("编辑");
			remindNameEditText.setText(reminderModelDB.getName());
			addMedicTextView.setText(reminderModelDB.getMedicine());
			dayTextView.setText(reminderModelDB.getDays() + "天");
			countTextView.setText(reminderModelDB.getCounts() + "次");
			day = reminderModelDB.getDays();
			timeCount = reminderModelDB.getCounts();
			reminderCheckBox.setChecked(reminderModelDB.isEnable());
			startTimeTextView.setText(reminderModelDB.getStartTime());
			// 進入 該視圖 為查看狀態
			setEditable(false);
			// 查找該用藥提醒的所有時間
			List<ReminderTimeModel> reminderTimeModelS = reminderTimeDao
					.findAllReminderTimeModelsByReminderId(remiderId + "");
			// Adds to mTimes without clearing it, so calling this twice repeats the stored times.
			for (ReminderTimeModel reminderTimeModel : reminderTimeModelS) {
				mTimes.add(reminderTimeModel.hourAndMinute);
			}

		}
	}

	/**
	 * 設置所有Eidt View是否可編輯
	 * 
	 * @param isEdieable
	 */
	private void setEditable(boolean isEdieable) {
		remindNameEditText.setEnabled(isEdieable);
		addMedicTextView.setEnabled(isEdieable);
		setDayButton.setEnabled(isEdieable);
		countButton.setEnabled(isEdieable);
		startTimeButton.setEnabled(isEdieable);
		reminderCheckBox.setEnabled(isEdieable);
	}

	@Override
	public void onClick(View v) {
		Intent nextIntent;
		switch (v.getId()) {
		case R.id.addMedicTextView:
			// Asks the receiver of "UPDATE_VIEW" to show addMedicView. The chosen medicine comes
			// back through setAddMedicTextView.
			nextIntent = new Intent("UPDATE_VIEW");
			nextIntent.putExtra("WHICH_VIEW", "addMedicView");
			mContext.sendBroadcast(nextIntent);
			break;
		case R.id.setDayButton:
			SetDayDialog setDayDialog = new SetDayDialog(mContext) {
				@Override
				public void dealSelectedItem(int position) {
					// The dialog position starts at 0, so position 0 means 1 day and position 6
					// means 7 days.
					dayTextView.setText((position + 1) + "天");
					day = position + 1;
					showSumTextView(day, timeCount);
				}
			};
			setDayDialog.show();
			break;
		case R.id.countButton:
			SettimeDidlog settimeDidlog = new SettimeDidlog(mContext, mTimes) {

				@Override
				public void dealBackButton(int count, ArrayList<String> times) {
					// The list from the dialog replaces mTimes, and the count arrives as a
					// separate value.
					mTimes = times;
					for (String time : mTimes) {
						System.out.println("time:" + time);
					}
					countTextView.setText(count + "次");
					timeCount = count;
					showSumTextView(day, timeCount);
				}
			};
			settimeDidlog.show();
			break;
		case R.id.startTimeButton:

			Calendar calendar = Calendar.getInstance();
			DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// A date in 2013 or earlier only shows a toast, and the previous start
							// date stays.
							if (year <= 2013) {
								Toast.makeText(mContext, "设置的时间小于当前时间",
										Toast.LENGTH_SHORT).show();
							} else {
								// monthOfYear starts at 0, so March 5, 2014 arrives as (2014, 2,
								// 5) and becomes "2014-03-05".
								String dataString = String.format(
										"%d-%02d-%02d", year, (monthOfYear + 1),
										dayOfMonth);
								startTimeTextView.setText(dataString);
							}
						}
					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;

		case R.id.deleteReminderButton:
			// Requires reminderModelDB to be loaded. The button is made visible only in next(),
			// after a loaded record is switched to edit mode.
			boolean isSuccess = reminderDao.deleteReminderModel(reminderModelDB
					.getId().toString());
			if (isSuccess) {
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				Intent backIntent = new Intent("BACK_VIEW");
				backIntent.putExtra("isNeedRefresh", true);
				mContext.sendBroadcast(backIntent);
			} else {
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * sumTextView的顯示
	 * 
	 * @param day
	 * @param timeCount
	 */
	private void showSumTextView(int day, int timeCount) {
		sumTextView.setText("每" + day + "天" + timeCount + "次");
	}

	// ----------------------- 以下是實現TitleListener接口的方法
	// --------------------------------

	@Override
	public void back(View v) {
		// Unlike a save or a delete, this sends no "isNeedRefresh" extra.
		mContext.sendBroadcast(new Intent("BACK_VIEW"));
	}

	@Override
	public void next(View v) {
		/*
		 * 如果點擊右下按鈕時，按鈕上的text為‘編輯’則表明進入該視圖狀態為查看態
		 * ，則 點擊編輯後，狀態整理為編輯態，且點擊右下按鈕顯示為‘確認’
		 */
		if ("编辑".equals(titleView.getNextDefaultButtonText())) {
			titleView.setNextDefaultButtonText("确认");
			deleteReminderButton.setVisibility(View.VISIBLE);
			setEditable(true);
		} else {
			long rowId;
			boolean isSuccess;
			String resultMsg;
			String name = remindNameEditText.getText().toString().trim();
			String medicine = addMedicTextView.getText().toString().trim();
			Integer days = day;
			Integer counts = timeCount;
			String startTime = startTimeTextView.getText().toString().trim();
			boolean enable = reminderCheckBox.isChecked();
			// Insert path: the new reminder row's id links each time row to this reminder.
			if (reminderModelDB == null) {// 添加
				ReminderModel reminderModel = new ReminderModel(0, name,
						medicine, days, counts, startTime, enable);
				rowId = reminderDao.addReminderRecord(reminderModel);
				for (String time : mTimes) {
					ReminderTimeModel remiderTimeModel = new ReminderTimeModel(
							"", time, rowId + "");
					reminderTimeDao.addRemiderTimeModel(remiderTimeModel);
				}
				// Success depends only on the returned row id, where -1 means the insert failed.
				isSuccess = rowId == -1 ? false : true;
				resultMsg = "添加";

			} else {// 更新
				// Update path: the stored id is reused for the time rows and for the alarm request
				// codes.
				rowId = reminderModelDB.getId().intValue();
				ReminderModel reminderModel = new ReminderModel(
						reminderModelDB.getId(), name, medicine, days, counts,
						startTime, enable);

				isSuccess = reminderDao.updateReminderModel(reminderModel);
				// 用編輯後的時間替換該提醒原有的時間
				for (ReminderTimeModel oldTime : reminderTimeDao.findAllReminderTimeModelsByReminderId(rowId + "")) {
					reminderTimeDao.deleteReminderTimeModel(oldTime.id);
				}
				for (String time : mTimes) {
					reminderTimeDao.addRemiderTimeModel(new ReminderTimeModel("", time, rowId + ""));
				}
				resultMsg = "更新";
			}
			if (isSuccess) {
				Toast.makeText(mContext, resultMsg + "成功", Toast.LENGTH_SHORT)
						.show();
				Intent backIntent = new Intent("BACK_VIEW");
				backIntent.putExtra("isNeedRefresh", true);
				mContext.sendBroadcast(backIntent);
				// Alarms are scheduled only after a successful save, one for each entry in mTimes.
				// Reusing the same request codes on a later save replaces those alarms.
				for (String time : mTimes) {

					// A reminder that spans more than one day repeats every days-day interval. A
					// one-day reminder fires once.
					if (days > 1) {
						startRepeatAlarm(startTime, time, days, rowId, name);
					} else {
						startAlarm(startTime, time, rowId, name);
					}
				}
				System.out.println("插入的值" + rowId);
			} else {
				Toast.makeText(mContext, resultMsg + "不成功", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 当days==1时，启动一个闹钟
	 * 
	 * @param startTime
	 * @param time
	 * @param rowId
	 * @param name
	 */
	private void startAlarm(String startTime, String time, long rowId,
			String name) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// A start date that doesn't parse, or a time part that isn't a number, is caught below
			// and shown as a failure toast.
			Date settingTime = sdf.parse(startTime);
			String[] data = time.split(":");
			// A time that doesn't split into exactly two parts on ":" is skipped without any alarm
			// or message.
			if (data.length == 2) {
				int mHour = Integer.parseInt(data[0].trim());
				int mMinute = Integer.parseInt(data[1].trim());

				// 设置广播intent以及其附带参数
				Intent intent = new Intent(mContext, AlarmReceiver.class);
				intent.putExtra("reminderId", rowId);
				intent.putExtra("name", name);
				// 设置一个PendingIntent 对象
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						mContext, (int) rowId * 100 + mTimes.indexOf(time), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(settingTime.getTime());
				// The parsed midnight instant keeps its value, and the hour and minute below are
				// then applied as wall-clock time in GMT+8 on the date that instant falls on in
				// that zone.
				cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				cal.set(Calendar.HOUR_OF_DAY, mHour);
				cal.set(Calendar.MINUTE, mMinute);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				// 设置一个闹钟，参数分别为: 闹钟类型，希望闹钟响起的时间(long类型) ，所有通过PendingIntent
				// 封装的intent动作

				AlarmManager alarmManager = (AlarmManager) mContext
						.getSystemService(Context.ALARM_SERVICE);
				// RTC_WAKEUP takes a wall-clock time and wakes the device for this single alarm.
				alarmManager.set(AlarmManager.RTC_WAKEUP,
						cal.getTimeInMillis(), pendingIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToast(mContext, "设置闹铃失败! ");
		}
	}

	/**
	 * 根据用药天数设置重复提醒，主要是设置重复间隔
	 * 
	 * @param startTime
	 * @param time
	 * @param days
	 * @param rowId
	 * @param name
	 */
	private void startRepeatAlarm(String startTime, String time, int days,
			long rowId, String name) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date settingTime = sdf.parse(startTime);
			// 设置闹钟第一次启动的时刻
			String[] data = time.split(":");
			if (data.length == 2) {
				int mHour = Integer.parseInt(data[0].trim());
				int mMinute = Integer.parseInt(data[1].trim());
				// 设置广播intent以及其附带参数
				Intent intent = new Intent(mContext, AlarmReceiver.class);
				intent.putExtra("reminderId", rowId);
				intent.putExtra("name", name);
				// 设置一个PendingIntent 对象

				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						mContext, (int) rowId * 100 + mTimes.indexOf(time), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// 设置第一次执行的延迟时间
				long controlTime = SystemClock.elapsedRealtime(); // 获取开机到现在的毫秒数（手机睡眠(sleep)的时间也包括在内）
				long dis;
				// 获取系统当前时间
				long systemTime = System.currentTimeMillis();
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(settingTime.getTime());
				cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				cal.set(Calendar.HOUR_OF_DAY, mHour);
				cal.set(Calendar.MINUTE, mMinute);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				// 查出当前系统时间与设置时间之差
				dis = cal.getTimeInMillis() - systemTime;
				// 因为当前系统启动到现在的时间 + 距离设置时间的时间= 距离启动时间的时间
				long elapsedTime = controlTime + dis;
				// 设置一个闹钟，参数分别为: 闹钟类型，希望闹钟响起的时间(long类型) ，所有通过PendingIntent
				// 封装的intent动作

				AlarmManager am = (AlarmManager) mContext
						.getSystemService(Context.ALARM_SERVICE);
				// The interval is days × 24 hours, so days = 2 repeats every 172,800,000 ms.
				am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						elapsedTime, 24 * 60 * 60 * 1000 * days, pendingIntent);

			}
		} catch (Exception e) {
			// Failures here are only printed. Unlike startAlarm, no toast is shown.
			e.printStackTrace();
		}
	}

}
