/*
 * Advanced search screen where the user picks one salary band and one work place, then starts
 * TalentMarketAdvanceSearchResultActivity. Six salary buttons act as a radio group whose current
 * choice can be clicked off again. The place comes either from a Guangzhou checkbox or from a
 * pinyin-sorted city list with a letter side bar. Both pickers write shared string fields, and
 * each change redraws the summary text as "salary/place". Two tabs swap which picker is visible.
 * The query button needs a non-empty summary and turns the salary label into a numeric range for
 * the result screen.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.Util;
import cn.com.valmebex.mobapp.view.CharacterParser;
import cn.com.valmebex.mobapp.view.PinyinComparator;
import cn.com.valmebex.mobapp.view.SideBar;
import cn.com.valmebex.mobapp.view.SortAdapter;
import cn.com.valmebex.mobapp.view.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalentMarketAdvanceSearchActivity extends Activity implements View.OnClickListener {

	private Button btn_titleLeft_first, btn_titleRight_first;
	private TextView tv_Title, layout_jobTitle;
	private TextView tv_byJobName, tv_byCompanyName;
	private ScrollView xinzibiaozhunScrollView;
	private RelativeLayout gongzuodidianRelativeLayout;
	private Button buxianRadioButton, mianyiRadioButton, sanKBaoxianRadioButton, sandaowuRadioButton, wudaobaRadioButton, baKRadioButton;
	private ListView cityListView;
	private Button guanzhouCheckbox;

	/**
	 * -1 in any of these int fields means nothing is selected. The strings hold the labels shown
	 * in the summary; "" means no value.
	 */
	private int cityPosition = -1;
	private int doctorPostion = -1;
	private int doctorKebie = -1;
	private String xinziStr = "";
	private String gongzuoDidianStr = "";

	private SideBar sideBar;
	private SortAdapter cityAdapter;
	private List<SortModel> SourceDateList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SortModel currentCityModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_view_talent_market_advance_search);

		this.initViews();
		this.setListener();
		this.initSortCitiesList();
	}

	private void initViews() {
		btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);

		btn_titleRight_first = (Button) findViewById(R.id.btn_titleRight_first);
		btn_titleRight_first.setBackgroundResource(R.drawable.edit_button);
		// The right title button gets a fixed width from titleButtonWidth and a wrapping height
		// before it is labelled as the query button.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.titleButtonWidth),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btn_titleRight_first.setLayoutParams(lp);

		tv_Title = (TextView) findViewById(R.id.tv_Title);
		tv_Title.setText("高级筛选");

		btn_titleRight_first.setVisibility(View.VISIBLE);
		btn_titleRight_first.setText("查询");

		layout_jobTitle = (TextView) findViewById(R.id.layout_jobTitle);

		tv_byJobName = (TextView) findViewById(R.id.tv_byJobName);
		tv_byCompanyName = (TextView) findViewById(R.id.tv_byCompanyName);

		xinzibiaozhunScrollView = (ScrollView) findViewById(R.id.xinzibiaozhunScrollView);
		gongzuodidianRelativeLayout = (RelativeLayout) findViewById(R.id.gongzuodidianRelativeLayout);

		buxianRadioButton = (Button) findViewById(R.id.buxianRadioButton);
		mianyiRadioButton = (Button) findViewById(R.id.mianyiRadioButton);
		sanKBaoxianRadioButton = (Button) findViewById(R.id.sanKBaoxianRadioButton);
		sandaowuRadioButton = (Button) findViewById(R.id.sandaowuRadioButton);
		wudaobaRadioButton = (Button) findViewById(R.id.wudaobaRadioButton);
		baKRadioButton = (Button) findViewById(R.id.baKRadioButton);

		cityListView = (ListView) findViewById(R.id.cityListView);

		guanzhouCheckbox = (Button) findViewById(R.id.guanzhouCheckbox);

	}

	private void setListener() {
		btn_titleLeft_first.setOnClickListener(this);
		btn_titleRight_first.setOnClickListener(this);
		tv_byJobName.setOnClickListener(this);
		tv_byCompanyName.setOnClickListener(this);
		buxianRadioButton.setOnClickListener(this);
		mianyiRadioButton.setOnClickListener(this);
		sanKBaoxianRadioButton.setOnClickListener(this);
		sandaowuRadioButton.setOnClickListener(this);
		wudaobaRadioButton.setOnClickListener(this);
		baKRadioButton.setOnClickListener(this);
		guanzhouCheckbox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			this.onBackPressed();
			break;
		case R.id.btn_titleRight_first:
			// The summary holds the salary and place labels, so a query needs at least one of them
			// picked.
			if (TextUtils.isEmpty(layout_jobTitle.getText().toString().trim())) {
				Util.showToast(TalentMarketAdvanceSearchActivity.this, "内容不能为空");
				return;
			}

			Intent intent = new Intent(TalentMarketAdvanceSearchActivity.this, TalentMarketAdvanceSearchResultActivity.class);
			// The label becomes the form sent to the result screen. "3K-5K" gives "3000-5000",
			// "3K以下" gives "3000" and "8K以上" gives "8000". "不限", "面议" and no choice all send "".
			String xinshuiStr = "";
			if ("3K以下".equals(xinziStr))
				xinshuiStr = "3000";
			else if ("3K-5K".equals(xinziStr))
				xinshuiStr = "3000-5000";
			else if ("5K-8K".equals(xinziStr))
				xinshuiStr = "5000-8000";
			else if ("8K以上".equals(xinziStr))
				xinshuiStr = "8000";
			intent.putExtra("xinzi", xinshuiStr);
			// The place is sent as its shown label, either "广州市" or a city name from the list.
			intent.putExtra("gongzuoDidian", gongzuoDidianStr);
			startActivity(intent);
			break;
		// The two tabs swap drawables so the active tab gets the _d background, and they switch
		// between the salary picker and the place picker.
		case R.id.tv_byJobName:
			tv_byJobName.setBackgroundResource(R.drawable.talent_market_search_d);
			tv_byCompanyName.setBackgroundResource(R.drawable.talent_market_search_c);

			xinzibiaozhunScrollView.setVisibility(View.VISIBLE);
			gongzuodidianRelativeLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_byCompanyName:
			tv_byJobName.setBackgroundResource(R.drawable.talent_market_search_c);
			tv_byCompanyName.setBackgroundResource(R.drawable.talent_market_search_d);

			xinzibiaozhunScrollView.setVisibility(View.GONE);
			gongzuodidianRelativeLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.buxianRadioButton:
			setConditionValues(1, "不限");
			setButtonBackground(true, false, false, false, false, false);
			break;
		case R.id.mianyiRadioButton:
			setConditionValues(2, "面议");
			setButtonBackground(false, true, false, false, false, false);
			break;
		case R.id.sanKBaoxianRadioButton:
			setConditionValues(3, "3K以下");
			setButtonBackground(false, false, true, false, false, false);
			break;
		case R.id.sandaowuRadioButton:
			setConditionValues(4, "3K-5K");
			setButtonBackground(false, false, false, true, false, false);
			break;
		case R.id.wudaobaRadioButton:
			setConditionValues(5, "5K-8K");
			setButtonBackground(false, false, false, false, true, false);
			break;
		case R.id.baKRadioButton:
			setConditionValues(6, "8K以上");
			setButtonBackground(false, false, false, false, false, true);
			break;
		case R.id.guanzhouCheckbox:
			setWorkPlace(1);
			break;
		}
	}

	// Clicking the already selected option again toggles the salary value off and on
	private void setConditionValues(int position, String showStr) {
		// Example: with 3K-5K (position 4) selected, a second click on it clears xinziStr and a
		// third restores "3K-5K". Picking 5K-8K (position 5) instead always replaces the value.
		if (position == doctorPostion) {
			if (TextUtils.isEmpty(xinziStr))
				xinziStr = showStr;
			else
				xinziStr = "";
		} else
			xinziStr = showStr;

		// The position is stored even when the value was cleared, so the next click on the same
		// button is again treated as a repeat.
		doctorPostion = position;

		setShowValue();
	}

	private void setShowValue() {
		String local = "";
		// The slash goes in only when both parts are present: "3K-5K/广州市", "3K-5K" or "广州市".
		if (!TextUtils.isEmpty(xinziStr) && !TextUtils.isEmpty(gongzuoDidianStr))
			local = "/";

		layout_jobTitle.setText(xinziStr + local + gongzuoDidianStr);
	}

	private void setWorkPlace(int position) {
		// A click on the selected place deselects it. The checkbox and the city list both write
		// gongzuoDidianStr, so the last change wins, and neither resets the other's selection.
		if (doctorKebie != position)
			doctorKebie = position;
		else
			doctorKebie = -1;

		if (doctorKebie == -1) {
			guanzhouCheckbox.setBackgroundResource(R.drawable.talent_market_search_checkbox_d);
			gongzuoDidianStr = "";
		} else {
			// When selected, the checkbox gets the _c drawable, the same one setButtonBackground
			// uses for a selected salary button.
			gongzuoDidianStr = "广州市";
			guanzhouCheckbox.setBackgroundResource(R.drawable.talent_market_search_checkbox_c);
		}

		// Same joining rule as setShowValue.
		String local = "";
		if (!TextUtils.isEmpty(xinziStr) && !TextUtils.isEmpty(gongzuoDidianStr))
			local = "/";

		layout_jobTitle.setText(xinziStr + local + gongzuoDidianStr);
	}

	private void setButtonBackground(boolean buxian, boolean mianyi, boolean sanK, boolean sanDaoWu, boolean wuK, boolean baK) {
		if (buxian)
			buxianRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_c);
		else
			buxianRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_d);

		if (mianyi)
			mianyiRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_c);
		else
			mianyiRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_d);

		if (sanK)
			sanKBaoxianRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_c);
		else
			sanKBaoxianRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_d);

		if (sanDaoWu)
			sandaowuRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_c);
		else
			sandaowuRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_d);

		if (wuK)
			wudaobaRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_c);
		else
			wudaobaRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_d);

		if (baK)
			baKRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_c);
		else
			baKRadioButton.setBackgroundResource(R.drawable.talent_market_search_checkbox_d);
	}

	/**
	 * The listeners are attached before the adapter exists. They only use cityAdapter on touch or
	 * click, which happens after this method has assigned it.
	 */
	private void initSortCitiesList() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The side bar gives a letter string, and its first char is looked up as a
				// section. -1 means no city is filed under that letter, so the list stays where it
				// is.
				int position = cityAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					cityListView.setSelection(position);
				}
			}
		});

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click on the already selected row deselects it. The index refers to the sorted
				// SourceDateList, the same list the adapter shows.
				if (cityPosition != position)
					cityPosition = position;
				else
					cityPosition = -1;
				cityAdapter.notifyDataSetChanged();

				if (cityPosition == -1) {
					gongzuoDidianStr = "";
				} else if (SourceDateList != null && SourceDateList.size() > cityPosition) {
					gongzuoDidianStr = SourceDateList.get(cityPosition).getName();
				}

				setShowValue();

				// The selected index goes to the adapter together with the list, or -1 after a
				// deselect.
				cityAdapter.updateListView(SourceDateList, cityPosition);
			}
		});

		// Order matters: names are parsed, the extra cities are appended, then the whole list is
		// sorted once before the adapter is built over it.
		SourceDateList = filledData(getResources().getStringArray(R.array.talentmarket_cities));
		filledHotCities();
		Collections.sort(SourceDateList, pinyinComparator);
		cityAdapter = new SortAdapter(this, SourceDateList);
		cityListView.setAdapter(cityAdapter);
	}

	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			String pinyin = characterParser.getSelling(date[i]);
			// The first pinyin character, upper-cased, becomes the section letter. A name whose
			// pinyin starts with "g" files under "G", and anything outside A-Z files under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * The appended entries are all tagged "#", the same section letter filledData gives names that
	 * do not start with a Latin letter.
	 */
	private void filledHotCities() {
		currentCityModel = new SortModel("北京", "#");
		SourceDateList.add(currentCityModel);
		SourceDateList.add(new SortModel("北京", "#"));
		SourceDateList.add(new SortModel("上海", "#"));
		SourceDateList.add(new SortModel("广州", "#"));
		SourceDateList.add(new SortModel("深圳", "#"));
	}

}
