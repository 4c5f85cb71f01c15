/*
 * Lists stored medication reminders in a grid and leads to the screen for adding or editing one.
 * The constructors inflate the layout and create a ReminderDao, set up the title bar with an add
 * button, attach the grid click listener, and load the data last, because setReminderAdapter needs
 * both the DAO and the views. Item clicks and the title's next button both broadcast UPDATE_VIEW
 * for newAddRemindView, and only the item click adds the reminder's id.
 */
package cn.com.valmebex.mobapp.convenient;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.dao.ReminderDao;
import cn.com.valmebex.mobapp.model.ReminderModel;

import java.util.List;

public class MedicationRemindersView extends RelativeLayout implements TitleListener{
	private Context mContext;
	private TitleView titleView;
	private ReminderDao reminderDao;
	/**
	 * Replaced on each setReminderAdapter call and read by ReminderAdapter by position.
	 */
	private List<ReminderModel> reminderModels;
	private NoScrollGridView remindersGridView;
	private RelativeLayout noRecordeRelativelayout;
	private RelativeLayout hasRecordeRelativeLayout;
	public MedicationRemindersView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
		setData();
	}

	public MedicationRemindersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
		setData();
	}

	public MedicationRemindersView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
		setData();
	}
	
	private void initData(Context context) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_medication_reminders, this);
		reminderDao = new ReminderDao(mContext);
	}
	
	private void initViews() {
		titleView = (TitleView)findViewById(R.id.titleView);
		noRecordeRelativelayout = (RelativeLayout)findViewById(R.id.noRecordeRelativelayout);
		hasRecordeRelativeLayout = (RelativeLayout)findViewById(R.id.hasRecordeRelativeLayout);
		titleView.setTitle(R.string.medication_reminder);
		// The next button is shown and relabelled as an add button, so next starts a new reminder
		// without an id.
		titleView.setNextDefaultButtonVisible(VISIBLE);
		titleView.setNextDefaultButtonResource(R.drawable.add);
		titleView.setNextDefaultButtonText("添加");
		titleView.setTitleListener(this);
		
		remindersGridView = (NoScrollGridView) findViewById(R.id.remindersGridView);
	}
	
	private void setData() {
		setReminderAdapter();
	}
	
	private void setListener() {
		remindersGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition goes through ReminderAdapter.getItem, so this is the entry of
				// reminderModels at the same position.
				ReminderModel reminderModel = (ReminderModel) remindersGridView.getItemAtPosition(position);
				Intent nextIntent = new Intent("UPDATE_VIEW");
				nextIntent.putExtra("WHICH_VIEW",
						"newAddRemindView");
				// The id extra tells the target view which stored reminder was picked; next sends
				// the same view name without it.
				nextIntent.putExtra("id", reminderModel.getId());
				mContext.sendBroadcast(nextIntent);
			}
		});
	}
	
	/**
	 * Being public, it can be called again to reload from the DAO after a change. With zero
	 * reminders the empty layout is shown and the grid's adapter is left as it was; otherwise a
	 * new adapter is attached. The DAO must return a list, not null.
	 */
	public void setReminderAdapter() {
		reminderModels = reminderDao.findAllMedicineModels();
		if (reminderModels.size() > 0) {
			hasRecordeRelativeLayout.setVisibility(View.VISIBLE);
			noRecordeRelativelayout.setVisibility(View.GONE);
			remindersGridView.setAdapter(new ReminderAdapter(mContext));
		} else {
			hasRecordeRelativeLayout.setVisibility(View.GONE);
			noRecordeRelativelayout.setVisibility(View.VISIBLE);
		}
	}
	
	private class ReminderAdapter extends BaseAdapter{
        private Context context;
        public ReminderAdapter(Context context){
            this.context=context;
           }
        @Override
        public int getCount() {
         return reminderModels.size();      
        }
        @Override
       public Object getItem(int position) {
         return reminderModels.get(position);
         }
         @Override
         public long getItemId(int position) {
        return position;
      }

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
	     ReminderModel reminderModel = reminderModels.get(position);

	     // Each call inflates a new item_reminder row and fills its three text fields, with the
	     // count shown in the time field.
	     View view = View.inflate(context, R.layout.item_reminder, null);
	      //找出这个item的控件，将数据填充
	     TextView reminderNameTextView = (TextView) view.findViewById(R.id.reminderNameTextView);
	     TextView medicNameTextView = (TextView)view.findViewById(R.id.medicNameTextView);
	     TextView timeTextView = (TextView) view.findViewById(R.id.timeTextView);
	      
	     reminderNameTextView.setText(reminderModel.getName() + "");
	     medicNameTextView.setText(reminderModel.getMedicine() + "");
	     timeTextView.setText(reminderModel.getCounts() + "");
	     return view;
        }

	}

	@Override
	public void back(View titleView) {
		Intent backIntent = new Intent("BACK_VIEW");
		mContext.sendBroadcast(backIntent);
	}

	@Override
	public void next(View titleView) {
		Intent nextIntent = new Intent("UPDATE_VIEW");
		nextIntent.putExtra("WHICH_VIEW", "newAddRemindView");
		mContext.sendBroadcast(nextIntent);
	}
}
