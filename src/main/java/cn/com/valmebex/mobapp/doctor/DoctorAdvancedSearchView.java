/*
 * Builds the advanced doctor search screen as a RelativeLayout inflated from its own layout. Three
 * tab buttons switch which panel is visible: doctor title, division or city. Choosing an item in a
 * panel sets or clears one of three strings (position, division, city), and setShowValue joins
 * them into the condition text. The title bar's next button starts DoctorSearchResultActivity with
 * "position:division" and the city as extras. Every constructor calls initData, initViews,
 * setListener and initSortCitiesList in that order, because the layout must be inflated before
 * views are looked up, and listeners need those views.
 */
package cn.com.valmebex.mobapp.doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.TitleView;
import cn.com.valmebex.mobapp.doctor.activity.DoctorAdvancedSearchActivity;
import cn.com.valmebex.mobapp.doctor.activity.DoctorSearchResultActivity;
import cn.com.valmebex.mobapp.util.Util;
import cn.com.valmebex.mobapp.view.CharacterParser;
import cn.com.valmebex.mobapp.view.PinyinComparator;
import cn.com.valmebex.mobapp.view.SideBar;
import cn.com.valmebex.mobapp.view.SortAdapter;
import cn.com.valmebex.mobapp.view.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 医生高级搜索的页面
 * 
 */
public class DoctorAdvancedSearchView extends RelativeLayout implements
		TitleListener, View.OnClickListener {
	// 标题栏控件
	private TitleView titleView;// 标题
	private TextView conditionTextView;// 条件显示
	private Button doctorTitleButton;// 医师职位按钮
	private Button divisionButton;// 科别按钮
	private Button cityButton;// 所在地按钮
	private LinearLayout doctorTitleLinearLayout;// 医师职位的容器
	private LinearLayout divisionLinearLayout;// 科别的容器
	private LinearLayout cityLinearLayout;// 所在地的容器
	// 医师职位对应的控件
	private Button yishiButton;// 医师按钮
	private Button zhuzhiyishiButton;// 主治医师按钮
	private Button fuzhurenyishiButton;// 副主任医师按钮
	private Button zhurenyishiButton;// 主任医师按钮

	// 科别对应的控件
	private ListView divisionGridView;
	private KebieAdapter kebieAdapter;
	private ListView cityListView;

	private String[] kemus;// 科目数组
	/**
	 * -1 means no division is selected; otherwise it is an index into kemus.
	 */
	private int currentPosition = -1;// 科别选择的索引
	private Context mContext;

	// 侧边栏列表
	private List<SortModel> SourceDateList;// 排序后的数据源
	private CharacterParser characterParser;// 汉字转换成拼音
	private PinyinComparator pinyinComparator;// 根据拼音排序的类
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter cityAdapter;// 排序后的适配器
	private SortModel currentCityModel; // 当前城市
	// 排序后的光标记录
	private int cityPosition = -1;
	// 医师职位对应的数字
	private int doctorPostion = -1;
	// 科别的数字
	private int doctorKebie = -1;
	// 显示的值
	private String doctorPositionStr = "";// 医师的职位
	private String doctorCityStr = "";// 城市
	private String doctorKebieStr = "";// 科别
	private String condition;

	public DoctorAdvancedSearchView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
		this.initSortCitiesList();
	}

	public DoctorAdvancedSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
		this.initSortCitiesList();
	}

	public DoctorAdvancedSearchView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
		this.initSortCitiesList();
	}

	private void initData(Context context) {
		
		// The context must be a DoctorAdvancedSearchActivity, because back casts it to finish the
		// screen.
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the layout's children directly, so the
		// findViewById calls in initViews can find them.
		inflater.inflate(R.layout.view_doctor_advanced_search, this);
		this.kemus = mContext.getResources().getStringArray(R.array.kemus);
	}

	private void initViews() {
		this.titleView = (TitleView) this.findViewById(R.id.titleView);
		titleView.setTitle(R.string.search_doctor);
		titleView.setNextDefaultButtonText(R.string.sure_doctor);
		titleView.nextDefaultButton.setBackgroundResource(R.drawable.edit_button);
		this.conditionTextView = (TextView) this
				.findViewById(R.id.conditionTextView);
		this.doctorTitleButton = (Button) this
				.findViewById(R.id.doctorTitleButton);
		this.divisionButton = (Button) this.findViewById(R.id.divisionButton);
		this.cityButton = (Button) this.findViewById(R.id.cityButton);

		this.doctorTitleLinearLayout = (LinearLayout) this
				.findViewById(R.id.doctorTitleLinearLayout);
		this.divisionLinearLayout = (LinearLayout) this
				.findViewById(R.id.divisionLinearLayout);
		this.cityLinearLayout = (LinearLayout) this
				.findViewById(R.id.cityLinearLayout);

		this.yishiButton = (Button) this.findViewById(R.id.yishiButton);
		this.zhuzhiyishiButton = (Button) this
				.findViewById(R.id.zhuzhiyishiButton);
		this.fuzhurenyishiButton = (Button) this
				.findViewById(R.id.fuzhurenyishiButton);
		this.zhurenyishiButton = (Button) this
				.findViewById(R.id.zhurenyishiButton);
		this.divisionGridView = (ListView) this
				.findViewById(R.id.divisionGridView);
		this.cityListView = (ListView) this.findViewById(R.id.cityListView);
		kebieAdapter = new KebieAdapter();
		divisionGridView.setAdapter(kebieAdapter);
	}

	private void setListener() {
		titleView.setTitleListener(this);
		divisionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the selected row again clears the choice. Tapping row 2 sets
				// currentPosition to 2, and tapping row 2 again sets it to -1.
				if (currentPosition != position) {
					currentPosition = position;
				} else {
					currentPosition = -1;
				}
				// Redraws the rows so getView checks only the checkbox at currentPosition.
				kebieAdapter.notifyDataSetChanged();
				if (currentPosition == -1) {
					doctorKebieStr = "";
				} else {
					doctorKebieStr = kemus[currentPosition];
				}
				setShowValue();
			}

		});
		this.doctorTitleButton.setOnClickListener(this);
		this.cityButton.setOnClickListener(this);
		this.divisionButton.setOnClickListener(this);
		this.yishiButton.setOnClickListener(this);// 医师点击事件
		this.zhuzhiyishiButton.setOnClickListener(this);// 主治医师的点击事件
		this.fuzhurenyishiButton.setOnClickListener(this);
		this.zhurenyishiButton.setOnClickListener(this);
	}

	@Override
	public void back(View parentView) {
		((DoctorAdvancedSearchActivity) mContext).finish();
	}

	@Override
	public void next(View parentView) {
		// The checked text includes the city, so a city-only choice passes this check and sends
		// ":" as the search content.
		String searchCotent = this.conditionTextView.getText().toString().trim();
		if (TextUtils.isEmpty(searchCotent)) {
			Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			Util.dismissInputMethod(mContext);
			Intent nextIntent = new Intent(mContext,
					DoctorSearchResultActivity.class);
			// Joins the title and division with a colon. Choosing only "医师" sends "医师:", and
			// choosing only a division D sends ":D".
			nextIntent.putExtra("searchCotent", doctorPositionStr + ":"
					+ doctorKebieStr);
			nextIntent.putExtra("searchType", "advance");
			// The extra is always a non-null string.
			nextIntent.putExtra("doctorCity",
					doctorCityStr == null ? "" : doctorCityStr);
			mContext.startActivity(nextIntent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The chosen tab gets the lighter #ececec background and the other two get #d2d2d2, and
		// only its panel stays visible.
		case R.id.doctorTitleButton:
			doctorTitleButton.setBackgroundColor(Color.parseColor("#ececec"));
			divisionButton.setBackgroundColor(Color.parseColor("#d2d2d2"));
			cityButton.setBackgroundColor(Color.parseColor("#d2d2d2"));

			doctorTitleLinearLayout.setVisibility(View.VISIBLE);
			divisionLinearLayout.setVisibility(View.GONE);
			cityLinearLayout.setVisibility(View.GONE);
			break;
		case R.id.divisionButton:
			doctorTitleButton.setBackgroundColor(Color.parseColor("#d2d2d2"));
			divisionButton.setBackgroundColor(Color.parseColor("#ececec"));
			cityButton.setBackgroundColor(Color.parseColor("#d2d2d2"));

			doctorTitleLinearLayout.setVisibility(View.GONE);
			divisionLinearLayout.setVisibility(View.VISIBLE);
			cityLinearLayout.setVisibility(View.GONE);
			break;
		case R.id.cityButton:
			doctorTitleButton.setBackgroundColor(Color.parseColor("#d2d2d2"));
			divisionButton.setBackgroundColor(Color.parseColor("#d2d2d2"));
			cityButton.setBackgroundColor(Color.parseColor("#ececec"));

			doctorTitleLinearLayout.setVisibility(View.GONE);
			divisionLinearLayout.setVisibility(View.GONE);
			cityLinearLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.yishiButton:// 选择医师
			setConditionValues1(1, "医师");
			setButtonBackground(true, false, false, false);
			break;
		case R.id.zhuzhiyishiButton:// 选择主治医师
			setConditionValues1(2, "主治医师");
			setButtonBackground(false, true, false, false);
			break;
		case R.id.fuzhurenyishiButton:// 选择副主任医师
			setConditionValues1(3, "副主任医师");
			setButtonBackground(false, false, true, false);
			break;
		case R.id.zhurenyishiButton:
			setConditionValues1(4, "主任医师");
			setButtonBackground(false, false, false, true);
			break;
		// Broadcasts an "UPDATE_VIEW" intent naming "doctorSearchResultView" for whatever receiver
		// handles that action.
		case R.id.doctorSearchButton:// 点击搜索成后
			Intent nextIntent = new Intent("UPDATE_VIEW");
			nextIntent.putExtra("WHICH_VIEW", "doctorSearchResultView");
			mContext.sendBroadcast(nextIntent);

			break;
		}
	}

	/**
	 * Each flag picks write_button_c for a highlighted button or write_button_d for a plain one,
	 * so exactly the button passed true is highlighted.
	 */
	private void setButtonBackground(boolean yishi, boolean zhuzhiyishi,
			boolean fuzhuren, boolean zhuren) {

		if (yishi) {
			this.yishiButton.setBackgroundResource(R.drawable.write_button_c);
		} else {
			this.yishiButton.setBackgroundResource(R.drawable.write_button_d);
		}
		if (zhuzhiyishi) {
			this.zhuzhiyishiButton
					.setBackgroundResource(R.drawable.write_button_c);
		} else {
			this.zhuzhiyishiButton
					.setBackgroundResource(R.drawable.write_button_d);
		}
		if (fuzhuren) {
			this.fuzhurenyishiButton
					.setBackgroundResource(R.drawable.write_button_c);
		} else {
			this.fuzhurenyishiButton
					.setBackgroundResource(R.drawable.write_button_d);
		}
		if (zhuren) {
			this.zhurenyishiButton
					.setBackgroundResource(R.drawable.write_button_c);
		} else {
			this.zhurenyishiButton
					.setBackgroundResource(R.drawable.write_button_d);
		}
	}

	/**
	 * 设置医师职位，因为点击时，需要切换成反选效果
	 * 
	 * @param position
	 *            对应的是索引
	 * @param showStr
	 *            对应的是显示文字
	 */
	private void setConditionValues1(int position, String showStr) {
		// Toggle trace: pressing 2 when doctorPostion is -1 sets "主治医师". Pressing 2 again finds
		// the same position with a non-empty string and clears it. A third press restores "主治医师".
		// Pressing a different button always replaces the string.
		if (position == doctorPostion) {
			if (TextUtils.isEmpty(doctorPositionStr)) {
				doctorPositionStr = showStr;
			} else {
				doctorPositionStr = "";
			}
		} else {
			doctorPositionStr = showStr;
		}
		doctorPostion = position;
		setShowValue();
	}

	// 设置显示的效果
	private void setShowValue() {
		// A slash goes between title and division only when both are set.
		String local = "";
		if (!TextUtils.isEmpty(doctorPositionStr)
				&& !TextUtils.isEmpty(doctorKebieStr)) {
			local = "/";
		}
		String cityLocal = "";
		// A slash goes before the city only when the city is set and at least one of title or
		// division is set. With title P, no division and city C the text is "P/C", and with only C
		// it is "C".
		if ((!TextUtils.isEmpty(doctorPositionStr) || !TextUtils
				.isEmpty(doctorKebieStr)) && !TextUtils.isEmpty(doctorCityStr)) {
			cityLocal = "/";
		}
		conditionTextView.setText(doctorPositionStr + local + doctorKebieStr
				+ cityLocal + doctorCityStr);
	}

	/**
	 * 初始化城市的侧边栏
	 */
	private void initSortCitiesList() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = cityAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					cityListView.setSelection(position);
				}
			}
		});

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 再次点击同一城市则取消选择
				if (cityPosition != position) {
					cityPosition = position;
				} else {
					cityPosition = -1;
				}
				cityAdapter.notifyDataSetChanged();
				if (cityPosition == -1) {
					doctorCityStr = "";
				} else {
					// The size check guards the lookup, so an out-of-range index leaves the
					// previous city string in place.
					if (SourceDateList != null
							&& SourceDateList.size() > cityPosition) {
						doctorCityStr = SourceDateList.get(cityPosition)
								.getName();
					}
				}
				setShowValue();
				// Passes the selection index so the adapter can mark the chosen row.
				cityAdapter.updateListView(SourceDateList, cityPosition);
			}
		});
		// Hot cities are appended before sorting, so every position the adapter and click handler
		// use refers to the sorted list.
		SourceDateList = filledData(getResources().getStringArray(
				R.array.short_cities));
		this.filledHotCities();
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		cityAdapter = new SortAdapter(mContext, SourceDateList);
		cityListView.setAdapter(cityAdapter);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// Files each city under the uppercase first letter of its pinyin. A city whose pinyin
			// starts with "s" goes under "S", and anything outside A to Z goes under "#". An empty
			// pinyin string would make substring throw.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	// 补上定位和热点城市
	private void filledHotCities() {
		// currentCityModel keeps a reference to the first of two "北京" entries, so the list shows
		// that city twice, each filed under "#".
		currentCityModel = new SortModel("北京", "#");
		SourceDateList.add(currentCityModel);
		SourceDateList.add(new SortModel("北京", "#"));
		SourceDateList.add(new SortModel("上海", "#"));
		SourceDateList.add(new SortModel("广州", "#"));
		SourceDateList.add(new SortModel("深圳", "#"));
	}

	/**
	 * 科别对应的配置器
	 */
	private class KebieAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return kemus.length;
		}

		@Override
		public Object getItem(int position) {
			return kemus[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView, so each row's checkbox
			// reflects the current selection.
			View view = View.inflate(mContext,
					R.layout.item_doctor_advanced_search, null);
			CheckBox checkbox = (CheckBox) view
					.findViewById(R.id.doctor_advance_checkbox);
			if (currentPosition == position) {
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);
			}
			checkbox.setSelected(true);
			TextView contentTextView = (TextView) view
					.findViewById(R.id.contentTextView);
			contentTextView.setText(kemus[position]);
			return view;
		}

	}
}
