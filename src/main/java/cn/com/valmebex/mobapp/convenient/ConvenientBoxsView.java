/*
 * Grid of convenience modules in which each cell shows an icon and a name and opens the matching
 * screen. drawableIds and the convenientBoxs string array are parallel by index, and the icon id
 * held by each cell is what the click handler maps to a screen name sent in an UPDATE_VIEW
 * broadcast. The title's right button is hidden and back sends BACK_VIEW.
 */
package cn.com.valmebex.mobapp.convenient;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;

/**
 * 放药篮子地方
 * 
 */
public class ConvenientBoxsView extends RelativeLayout implements
		View.OnClickListener, TitleListener {

	private Context mContext;
	private TitleView titleView;
	private GridView contentGridView;

	// 图标
	private int[] drawableIds = { R.drawable.suit_medicine,
			R.drawable.family_medicine, R.drawable.medication_reminders,
			R.drawable.bar_code_scanning, R.drawable.health_protecting_food };

	// 名称
	private String[] convenientBoxs = null;

	/**
	 * With only a Context constructor this view cannot be inflated from XML; it is created in
	 * code.
	 */
	public ConvenientBoxsView(Context context) {
		super(context);
		//加载数据
		initData(context);
		//初始化视图
		initViews();
		//设置监听
		setListener();
		//数据加载
		loadData();
	}

	// 加载数据
	private void initData(Context context) {
		mContext = context;

		// Names are read before the grid is filled; the array must hold at least as many entries
		// as drawableIds has icons (five), or getView fails past the last name.
		convenientBoxs = mContext.getResources().getStringArray(
				R.array.convenientBoxs);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_convenience_medicine, this);
	}

	// 初始化视图
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		// The grid screen has no right-hand action, so that button is removed from the layout.
		titleView.setNextDefaultButtonVisible(View.GONE);

		contentGridView = (GridView) findViewById(R.id.contentGridView);//网格方式
	}

	// 设置监听器
	private void setListener() {

		titleView.setTitleListener(this);

		contentGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 进入相应模块
						int drawableId = (Integer) contentGridView
								.getItemAtPosition(position);
						Intent startNextView = new Intent("UPDATE_VIEW");
						String nextViewString = null;
						// Matching by icon id rather than position keeps the mapping right if the
						// icon order changes, as long as the names move with them; tapping the
						// fourth cell yields bar_code_scanning and sends barcodeScanView.
						if (drawableId == R.drawable.suit_medicine) {
							nextViewString = "suitMedicineView";
						} else if (drawableId == R.drawable.family_medicine) {
							nextViewString = "familyMedicineView";
						} else if (drawableId == R.drawable.medication_reminders) {
							nextViewString = "medicationRemindersView";
						} else if (drawableId == R.drawable.bar_code_scanning) {
							nextViewString = "barcodeScanView";
						} else if (drawableId == R.drawable.health_protecting_food) {
							nextViewString = "healthProtectingFoodView";
						}
						// An icon not listed above leaves the name null and sends nothing.
						if (nextViewString != null) {
							startNextView.putExtra("WHICH_VIEW",
									nextViewString);
							mContext.sendBroadcast(startNextView);
						}
					}
				});

	}

	// 设置数据
	private void loadData() {

		// The adapter reads drawableIds and convenientBoxs, both set by initData before this runs.
		contentGridView.setAdapter(new ConvenientBoxsAdapter());

	}

	/**
	 * Nothing in this class registers this view as a click listener, so this handler has no source
	 * here.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void back(View parentView) {

		Intent intent_back_view = new Intent("BACK_VIEW");
		mContext.sendBroadcast(intent_back_view);
	}

	@Override
	public void next(View parentView) {

	}

	private class ConvenientBoxsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return drawableIds.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed icon id, which the click handler unboxes to pick the screen.
			return drawableIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell on each call without reusing convertView.
			View view = View.inflate(mContext, R.layout.item_convenience, null);
			TextView imageTextView = (TextView) view
					.findViewById(R.id.imageTextView);// 背景图片
			TextView contentTextView = (TextView) view
					.findViewById(R.id.contentTextView);// 文字说明

			// The icon is drawn as the TextView's background, and the name comes from the same
			// index in convenientBoxs.
			imageTextView.setBackgroundResource(drawableIds[position]);
			contentTextView.setText(convenientBoxs[position]);

			return view;
		}

	}
}
