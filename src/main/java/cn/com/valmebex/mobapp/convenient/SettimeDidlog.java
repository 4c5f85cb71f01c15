/*
 * Lets the user set how many doses are taken per day and a time for each, inside a title-less
 * dialog. Each dose is a TimeItemView row in contentLinearLayout whose text is filled as HH:mm by
 * a 24-hour TimePickerDialog. The add and subtract buttons change the count text and add or remove
 * rows together. On confirm or back press, the row texts are gathered into times and passed with
 * the count to the abstract dealBackButton; when a caller passes a list, times is that same list,
 * so gathering clears and refills the caller's list.
 */
package cn.com.valmebex.mobapp.convenient;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.valmebex.mobapp.R;

import java.util.ArrayList;
import java.util.Calendar;

/*
 * 設置用藥次數的對話框
 * 可供用戶設置次數，並設置具體的時間
 * 點擊確定後該對話框消失，回調dealBackButton方法，所設次數和具體時間傳給改該方法，具體實現方法時，可以做任意操作
 */
public abstract class SettimeDidlog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private LinearLayout contentLinearLayout;
	private Button addButton;
	private TextView countTextView;
	private Button subtractButton;
	private Button confirmButton;

	/**
	 * An empty list is used when the caller passes null.
	 */
	private ArrayList<String> times = new ArrayList<String>();

	public SettimeDidlog(Context context, ArrayList<String> times2) {
		super(context);
		// 設置對話框沒有標題
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 設置對話框的內容
		setContentView(R.layout.dialog_settime);

		if (times2 != null) {
			times = times2;
		}

		mContext = context;

		contentLinearLayout = (LinearLayout) findViewById(R.id.contentLinearLayout);
		addButton = (Button) findViewById(R.id.addButton);
		countTextView = (TextView) findViewById(R.id.countTextView);
		subtractButton = (Button) findViewById(R.id.subtractButton);
		confirmButton = (Button) findViewById(R.id.confirmButton);

		addButton.setOnClickListener(this);
		subtractButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// Rows are prefilled from the given times; with an empty list, the count text keeps
		// whatever the layout sets.
		if (times.size() > 0) {
			TimeItemView timeItemView;
			for (String time : times) {
				timeItemView = new TimeItemView(mContext);
				timeItemView.timeTextView.setText(time);
				contentLinearLayout.addView(timeItemView);
			}
			countTextView.setText(times.size() + "");
		}
	}

	@Override
	public void onClick(View v) {
		int count;
		switch (v.getId()) {
		case R.id.addButton:
			count = Integer.parseInt(countTextView.getText().toString().trim());
			countTextView.setText(count + 1 + "");
			// The new row shows the layout's default text until a time is picked.
			contentLinearLayout.addView(new TimeItemView(mContext));
			break;
		case R.id.subtractButton:
			count = Integer.parseInt(countTextView.getText().toString().trim());
			// The count never drops below 1, and the last row is the one removed.
			if (count > 1) {
				countTextView.setText(count - 1 + "");
				contentLinearLayout.removeViewAt(contentLinearLayout
						.getChildCount() - 1);
			}
			break;
		case R.id.confirmButton:
			// Dismissing first does not lose data, since the rows and count text are still read
			// below.
			dismiss();
			// 列表中已有的時間都顯示在界面上，重新收集前先清空
			times.clear();
			TimeItemView timeItemView;
			for (int i = 0; i < contentLinearLayout.getChildCount(); i++) {
				View view = contentLinearLayout.getChildAt(i);
				// Only TimeItemView children are collected, so any other child in the container is
				// ignored.
				if (view instanceof TimeItemView) {
					timeItemView = (TimeItemView) view;
					TextView timeTextView = timeItemView.getTimeTextView();
					times.add(timeTextView.getText().toString().trim());
				}
			}
			// The count comes from the text, not from the number of rows collected.
			count = Integer.parseInt(countTextView.getText().toString().trim());
			dealBackButton(count, times);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 返回時同樣重新收集界面上的時間，使次數與時間一致
		times.clear();
		for (int i = 0; i < contentLinearLayout.getChildCount(); i++) {
			View view = contentLinearLayout.getChildAt(i);
			if (view instanceof TimeItemView) {
				times.add(((TimeItemView) view).getTimeTextView().getText()
						.toString().trim());
			}
		}
		int count = Integer.parseInt(countTextView.getText().toString().trim());
		dealBackButton(count, times);
		// The callback runs before the superclass handles the back press and closes the dialog.
		super.onBackPressed();
	}

	/**
	 * 當點擊返回或確定按鈕時，該對話框隱藏 並調用該方法，便於操作
	 * 
	 * @param count
	 * @param times
	 */
	public abstract void dealBackButton(int count, ArrayList<String> times);

	/**
	 * 設置具體的用藥時間
	 * 
	 */
	private class TimeItemView extends RelativeLayout {

		private Context mContext;

		public TextView timeTextView;

		/**
		 * Each row inflates its own layout into itself and keeps the Context to open its time
		 * picker.
		 */
		public TimeItemView(Context context) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.item_settime, this);
			mContext = context;

			timeTextView = (TextView) findViewById(R.id.timeTextView);
			Button setTimeButton = (Button) findViewById(R.id.setTimeButton);
			setTimeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Calendar calendar = Calendar.getInstance();
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							mContext, new TimePickerDialog.OnTimeSetListener() {

								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									// For example, hour 7 and minute 5 become "07:05", the form
									// that the alarm code splits on ":".
									timeTextView
											.setText(String.format("%02d:%02d",
													hourOfDay, minute));
								}
							}, calendar.get(Calendar.HOUR_OF_DAY),
							calendar.get(Calendar.MINUTE), true);
					timePickerDialog.show();

				}
			});
		}

		public TextView getTimeTextView() {
			return timeTextView;
		}

	}

}
