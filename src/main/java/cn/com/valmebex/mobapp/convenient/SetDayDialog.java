/*
 * Shows a title-less dialog with a seven-cell grid for choosing a number of days, with one cell
 * checked at a time, and reports the choice when the confirm button is pressed. Tapping a cell
 * stores its position in selectedPosition and refreshes the adapter, which redraws every cell and
 * checks only the matching one. The confirm button passes that zero-based position to the abstract
 * dealSelectedItem and closes the dialog, so callers add one to get the number of days.
 */
package cn.com.valmebex.mobapp.convenient;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

/*
 * 設置服藥天數的對話框
 * 該對話框用到了GridView,以單選方式顯示了1至7天
 * 用戶選中後，點擊確定，對話框消失，並回調dealSelectedItem()方法，選中的天數傳給該方法，在具體實現該方法時，可以做相應的處理
 */
public abstract class SetDayDialog extends Dialog {
	private Context mContext;
	private GridView setdayGridView;
	private Button setdayButton;
	private SetDayAdapter setDayAdapter;
	// 選中的Item的position,用於記錄和 復現
	private int selectedPosition = 0;

	/**
	 * requestWindowFeature has to come before setContentView, and the views must be found before
	 * the adapter and listeners are attached.
	 */
	public SetDayDialog(Context context) {
		super(context);
		// 設置對話框沒有標題
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 設置對話框的內容
		setContentView(R.layout.dialog_setday);
		mContext = context;
		initViews();
		initData();
		setListener();
	}

	private void initViews() {
		setdayGridView = (GridView) findViewById(R.id.setdayGridView);
		setdayButton = (Button) findViewById(R.id.setdayButton);
	}

	private void initData() {
		setDayAdapter = new SetDayAdapter();
		setdayGridView.setAdapter(setDayAdapter);
	}

	private void setListener() {
		// 設置GridView項點擊監聽器，點擊的時候改變對應項CheckBox選中狀態即可
		setdayGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> vp, View v, int position,
					long id) {
				selectedPosition = position;
				// 更新在gridview上的顯示
				setDayAdapter.notifyDataSetChanged();
			}
		});

		// 點擊“確定”時，調用抽象方法dealSelectedItem()，由具體的回調類完成要完成的
		// 任務
		setdayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so the subclass can still read the dialog's
				// state.
				dealSelectedItem(selectedPosition);
				dismiss();
			}
		});

	}

	/**
	 * 用戶在該對話框選中日期後，具體應該怎麼做，交給實現該方法的類完成
	 * 
	 * @param position
	 */
	public abstract void dealSelectedItem(int position);

	/*
	 * 適配GridView視圖的適配器
	 */
	private class SetDayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A fixed count of seven gives positions 0 to 6, labelled 1天 to 7天.
			return 7;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup vp) {
			// A fresh row is inflated on every call instead of reusing the recycled view, so each
			// CheckBox starts unchecked and only the selected position is checked.
			View convertView = View.inflate(mContext, R.layout.item_setday,
					null);
			CheckBox setdayCheckbox = (CheckBox) convertView
					.findViewById(R.id.setdayCheckbox);
			// 如果當前的position與已選中的項的position相同，則將該項的CheckBox設置為選中狀態
			if (selectedPosition == position) {
				setdayCheckbox.setChecked(true);
			}
			TextView setdayTextView = (TextView) convertView
					.findViewById(R.id.setdayTextView);
			setdayTextView.setText(position + 1 + "天");
			return convertView;
		}
	}
}
