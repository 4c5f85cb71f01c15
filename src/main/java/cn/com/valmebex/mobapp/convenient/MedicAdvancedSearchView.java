/*
 * Builds a drug search condition from two independent choices. One is a catalogue grade picked
 * with three buttons, and the other is a category picked from a single-choice list filled from the
 * diseases_old string array. Tapping a choice again turns it off, and after each change the
 * condition text shows the non-empty parts joined by a slash. Confirming with the title's right
 * button needs that text to be non-empty. It then broadcasts UPDATE_VIEW for the search result
 * view with the two parts joined by a colon. Two tab buttons switch which choice panel is visible.
 */
package cn.com.valmebex.mobapp.convenient;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.util.Util;

/**
 * 高级搜索弹框页面
 * 
 */
public class MedicAdvancedSearchView extends RelativeLayout implements TitleListener, View.OnClickListener {
	// 标题
	private TitleView titleView;
	// 当前上下文
	private Context mContext;
	// 搜索条件字符串
	private String condition;

	/**
	 * 界面控件
	 * 
	 */

	// 输入框
	private TextView conditionTextView;
	// Gridview
	private ListView divisionGridView;
	// 按等级、按部分的按钮
	private Button levelButton, divisionButton, jialeiButton, yileiButton, quanzifeiButton;
	// 一部分的布局
	private LinearLayout levelLinearLayout, divisionLinearLayout;

	// gridviewId筛选
	private String[] diseases;
	// 适配器
	private DivisionAdapter divisionAdapter;
	// 选中的
	private int currentPosition = -1;
	// 当前选中的目录等级，-1为未选中
	private int muluDengji = -1;
	// 当前选中的药品分类，-1为未选中
	private int yaopinFenlei = -1;

	/**
	 * 目录等级字符串
	 */
	private String muluDengjiStr = "";
	/**
	 * 药品分类字符串
	 */
	private String yaopinFenleiStr = "";

	public MedicAdvancedSearchView(Context context) {
		super(context);
		// Same order as every constructor here: inflate in initData, then look up children in
		// initViews, then attach listeners to them.
		initData(context);
		initViews();
		setListener();
	}

	public MedicAdvancedSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
	}

	public MedicAdvancedSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
	}

	private void initData(Context context) {
		// 当前上下文
		mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_medic_advanced_search, this);

		condition = "";

		// 获取科室名字
		diseases = mContext.getResources().getStringArray(R.array.diseases_old);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle("药品搜索");

		titleView.setNextDefaultButtonText("确认");
		titleView.setNextDefaultButtonBackground(R.drawable.edit_button);
		// The right button is shown because next() is this screen's confirm action.
		titleView.setNextDefaultButtonVisible(View.VISIBLE);

		conditionTextView = (TextView) findViewById(R.id.conditionTextView);

		levelButton = (Button) findViewById(R.id.levelButton);
		jialeiButton = (Button) findViewById(R.id.jialeiButton);
		yileiButton = (Button) findViewById(R.id.yileiButton);
		quanzifeiButton = (Button) findViewById(R.id.quanzifeiButton);
		divisionButton = (Button) findViewById(R.id.divisionButton);
		levelLinearLayout = (LinearLayout) findViewById(R.id.levelLinearLayout);
		divisionLinearLayout = (LinearLayout) findViewById(R.id.divisionLinearLayout);
		// 适配器
		divisionGridView = (ListView) findViewById(R.id.divisionGridView);
		divisionAdapter = new DivisionAdapter(mContext);
		// The adapter reads diseases and currentPosition from this view, so it can only be built
		// after initData has loaded the array.
		divisionGridView.setAdapter(divisionAdapter);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		titleView.setTitleListener(this);

		levelButton.setOnClickListener(this);
		divisionButton.setOnClickListener(this);
		jialeiButton.setOnClickListener(this);
		yileiButton.setOnClickListener(this);
		quanzifeiButton.setOnClickListener(this);

		divisionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the selected row again clears it. Example: tapping row 2 sets
				// currentPosition to 2, tapping row 2 again sets -1, and tapping row 5 instead
				// just moves the selection to 5.
				if (currentPosition != position) {
					currentPosition = position;
				} else {
					currentPosition = -1;
				}

				// Redraws every row, so only the row at currentPosition shows a checked box and
				// the list behaves as single choice.
				divisionAdapter.notifyDataSetChanged();

				if (currentPosition == -1) {
					yaopinFenleiStr = "";
				} else {

					// The adapter's rows map one-to-one onto diseases, so the row index is also
					// the array index.
					yaopinFenleiStr = diseases[currentPosition];
				}

				// The slash appears only when both parts are set. Example: grade 乙类 with category
				// X shows 乙类/X, and grade alone shows just 乙类.
				String temp = "";
				if (!TextUtils.isEmpty(muluDengjiStr) && !TextUtils.isEmpty(yaopinFenleiStr)) {
					temp = "/";
				}

				conditionTextView.setText(muluDengjiStr + temp + yaopinFenleiStr);
			}
		});
	}

	/**
	 * 返回键被按时
	 */
	@Override
	public void back(View parentView) {
		// 隐藏虚拟键盘
		Util.dismissInputMethod(mContext);

		// 发消息给MainActivity，告诉它，要返回上一个界面了
		Intent intent = new Intent("BACK_VIEW");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 右上角被点击
	 */
	@Override
	public void next(View parentView) {
		// 隐藏虚拟键盘
		Util.dismissInputMethod(mContext);

		// The check reads the displayed text, so confirming needs at least a grade or a category.
		if (TextUtils.isEmpty(conditionTextView.getText().toString())) {
			Util.showToast(mContext, "内容不能为空");
		} else {
			// 发消息给搜索结果界面，告诉我要加载搜索结果界面
			Intent intent2 = new Intent("UPDATE_VIEW");
			intent2.putExtra("type", "advance");
			// The colon is always present, even when one part is empty. Example: grade 甲类 alone
			// sends 甲类:, and category X alone sends :X.
			intent2.putExtra("medicName", "" + muluDengjiStr+":"+yaopinFenleiStr);
			// 要去的子界面是搜索结果界面
			intent2.putExtra("WHICH_VIEW", "medicSearchResultView");
			mContext.sendBroadcast(intent2);
		}
	}

	/**
	 * 本界面的点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// levelButton and divisionButton act as tabs. The pressed one gets btn_gray_c and the
			// other btn_gray_d. Only the matching panel stays visible, and the other is GONE so it
			// takes no space.
			case R.id.levelButton :
				levelButton.setBackgroundResource(R.drawable.btn_gray_c);
				divisionButton.setBackgroundResource(R.drawable.btn_gray_d);
				levelLinearLayout.setVisibility(View.VISIBLE);
				divisionLinearLayout.setVisibility(View.GONE);
				break;
			case R.id.divisionButton :
				levelButton.setBackgroundResource(R.drawable.btn_gray_d);
				divisionButton.setBackgroundResource(R.drawable.btn_gray_c);
				levelLinearLayout.setVisibility(View.GONE);
				divisionLinearLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.jialeiButton :
				// Each grade button passes its code (1, 2 or 3) and its label, then marks itself
				// as the highlighted one of the three.
				setConditionValues1(1, "甲类");
				setButtonBackground(true, false, false);
				break;
			case R.id.yileiButton :
				setConditionValues1(2, "乙类");
				setButtonBackground(false, true, false);
				break;
			case R.id.quanzifeiButton :
				setConditionValues1(3, "全自费");
				setButtonBackground(false, false, true);
				break;
			default :
				break;
		}
	}

	/**
	 * Keeps the last grade code in muluDengji and the label in muluDengjiStr. The same code as
	 * last time flips the label between set and empty, and a different code always sets its label.
	 * Trace from -1: tap 1 gives 甲类, tap 1 gives empty, tap 1 gives 甲类, tap 2 gives 乙类. The
	 * condition text is then rebuilt with the same slash rule as the category list.
	 */
	private void setConditionValues1(int position, String showStr) {
		// 设置选中字符串，当重复点击后，为空
		if (position == muluDengji) {
			if (TextUtils.isEmpty(muluDengjiStr)) {
				muluDengjiStr = showStr;
			} else {
				muluDengjiStr = "";
			}
		} else {
			muluDengjiStr = showStr;
		}
		muluDengji = position;

		String temp = "";
		if (!TextUtils.isEmpty(muluDengjiStr) && !TextUtils.isEmpty(yaopinFenleiStr)) {
			temp = "/";
		}

		conditionTextView.setText(muluDengjiStr + temp + yaopinFenleiStr);
	}

	/**
	 * Gives each grade button write_button_c when its flag is true and write_button_d otherwise.
	 * The three callers pass exactly one true.
	 */
	private void setButtonBackground(boolean jialei, boolean yilei, boolean quanzifei) {
		if (jialei) {
			jialeiButton.setBackgroundResource(R.drawable.write_button_c);
		} else {
			jialeiButton.setBackgroundResource(R.drawable.write_button_d);
		}
		if (yilei) {
			yileiButton.setBackgroundResource(R.drawable.write_button_c);
		} else {
			yileiButton.setBackgroundResource(R.drawable.write_button_d);
		}
		if (quanzifei) {
			quanzifeiButton.setBackgroundResource(R.drawable.write_button_c);
		} else {
			quanzifeiButton.setBackgroundResource(R.drawable.write_button_d);
		}
	}

	/**
	 * 科室adapter
	 */
	private class DivisionAdapter extends BaseAdapter {
		private Context mContext;

		public DivisionAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// The row count equals the length of diseases, which keeps every position a valid
			// index into the array.
			return diseases.length;
		}

		@Override
		public Object getItem(int position) {
			return diseases[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates each row fresh and checks its box only when the row equals currentPosition,
			// which is how the single selection shows.
			View view = View.inflate(mContext, R.layout.item_doctor_advanced_search, null);
			CheckBox doctor_advance_checkbox = (CheckBox) view.findViewById(R.id.doctor_advance_checkbox);

			if (currentPosition == position) {
				doctor_advance_checkbox.setChecked(true);
			} else {
				doctor_advance_checkbox.setChecked(false);
			}

			System.out.println("diseasesBooleans状态：" + diseases[position]);
			doctor_advance_checkbox.setSelected(true);

			TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
			contentTextView.setText(diseases[position]);

			return view;
		}
	}
}
