/*
 * Shows a pinyin-sorted list of cities with a letter side bar, plus a search box that filters a
 * separate city array in the background, and saves the chosen city to SharedPreferences before
 * closing. onCreate runs initViews, setListeners and setDatas in that order; the listeners use
 * adapters and arrays that setDatas fills afterwards, which works because no user event is
 * dispatched before onCreate returns. Typing or pressing Enter starts a SearchDataTask whose
 * result replaces the search list's adapter, and tapping an item in either list stores its name
 * under "searchCity".
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.SearchCitiesAdatper;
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
 * 城市列表
 */
public class CitiesActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	private Button backButton;
	private EditText searchContentKeyEditText;
	private RelativeLayout contentCityRela;
	private ListView firstCityListView;
	private SideBar firstSidrbar;
	private Context mContext;
	private CharacterParser characterParser;// 汉字转拼音工具类
	private PinyinComparator pinyinComparator;// A-Z拼音比较器
	private SortAdapter cityAdapter;// 所有城市列表的适配器
	private List<SortModel> sortModels;// 所有城市列表数据集合
	private String[] cities; // 所有城市列表，从资源数组中获取
	private String inputKey; // 搜索的输入内容
	private ListView searchResultCitiesListViews;
	/**
	 * Holds the first hot-city entry created by filledHotCities.
	 */
	private SortModel currentCityModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_cities);
		mContext = this;
		initViews();
		setListeners();
		setDatas();

	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.backButton);
		searchContentKeyEditText = (EditText) findViewById(R.id.searchContentKeyEditText);
		contentCityRela = (RelativeLayout) findViewById(R.id.contentCityRela);
		firstCityListView = (ListView) findViewById(R.id.firstCityListView);
		firstSidrbar = (SideBar) findViewById(R.id.firstSidrbar);
		searchResultCitiesListViews = (ListView) findViewById(R.id.searchResultCitiesListViews);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		searchContentKeyEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				inputKey = s.toString().trim();
				// An empty or all-space query clears the search adapter and hides the search list;
				// any other text starts a new search on each edit.
				if (inputKey.length() == 0) {
					searchResultCitiesListViews
							.setAdapter(new SearchCitiesAdatper(mContext, null));
					searchResultCitiesListViews.setVisibility(View.GONE);
				} else {
					searchResultCitiesListViews.setVisibility(View.VISIBLE);
					new SearchDataTask(inputKey).execute();
				}

			}
		});

		searchContentKeyEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean hideSoftKeyboard = false;
				// inputKey stays null until the first text change, so this check also covers Enter
				// pressed before anything was typed.
				if (!TextUtils.isEmpty(inputKey) && inputKey.length() > 0) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						// 搜索输入的关键字
						searchResultCitiesListViews.setVisibility(View.VISIBLE);
						new SearchDataTask(inputKey).execute();
						// 隐藏输入法
						Util.dismissInputMethod(mContext);
						hideSoftKeyboard = true;
					}
				}
				// Returning true consumes the Enter key event; every other key returns false, so
				// the EditText still handles it.
				return hideSoftKeyboard;
			}
		});

		// 设置右侧触摸监听
		firstSidrbar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = cityAdapter
								.getPositionForSection(s.charAt(0));
						// A -1 result means no city carries that letter, and the list keeps its
						// current scroll position.
						if (position != -1) {
							firstCityListView.setSelection(position);
						}

					}
				});

		firstCityListView.setOnItemClickListener(this);
		searchResultCitiesListViews.setOnItemClickListener(this);
	}

	private void setDatas() {
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		cities = getResources().getStringArray(R.array.cities);
		// The sorted list is built from R.array.short_cities while search matches against
		// R.array.cities, so the two lists can hold different names.
		sortModels = filledData(getResources().getStringArray(
				R.array.short_cities));

		// Must run after filledData, which creates sortModels; these entries all carry "#" as
		// their sort letter and are sorted along with the rest.
		filledHotCities();

		// 排序根据a-z
		Collections.sort(sortModels, pinyinComparator);
		cityAdapter = new SortAdapter(mContext, sortModels);
		firstCityListView.setAdapter(cityAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the value is stored
		// before the screen closes.
		SharedPreferences settings = getSharedPreferences("ravenala", 0);
		// Items from the full list are SortModel objects and items from the search list are plain
		// Strings, so the parent's id decides which cast is applied.
		switch (parent.getId()) {
		case R.id.firstCityListView:
			// 所有城市列表中的点击事件
			SortModel sortModel = (SortModel) parent.getItemAtPosition(position);
			settings.edit().putString("searchCity", sortModel.getName())
					.commit();
			break;
		case R.id.searchResultCitiesListViews:
			// 搜索城市列表中的点击事件
			String cityStr = (String) parent.getItemAtPosition(position);
			settings.edit().putString("searchCity", cityStr).commit();
			break;

		default:
			break;
		}
		// Runs for every click, including the default case, so any item tap closes the screen.
		onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Appends five entries that all use "#" as their sort letter; the first is also kept in
	 * currentCityModel.
	 */
	private void filledHotCities() {
		// 先添加热门城市
		currentCityModel = new SortModel("北京", "#");
		sortModels.add(currentCityModel);

		sortModels.add(new SortModel("北京", "#"));
		sortModels.add(new SortModel("上海", "#"));
		sortModels.add(new SortModel("广州", "#"));
		sortModels.add(new SortModel("深圳", "#"));
	}

	/**
	 * 搜索
	 */
	private class SearchDataTask extends AsyncTask<Void, Integer, String> {
		/**
		 * Filled on the worker thread and read in onPostExecute on the UI thread; each task owns
		 * its own list.
		 */
		private List<String> searchCities;
		private String keyValue;

		public SearchDataTask(String keyValue) {
			this.keyValue = keyValue;
		}

		@Override
		protected String doInBackground(Void... params) {
			searchCities = new ArrayList<String>();
			// Plain case-sensitive substring match over every entry of cities; for example, a key
			// of 州 matches every name that contains that character.
			for (int index = 0; index <= cities.length - 1; index++) {
				if (cities[index].contains(keyValue)) {
					searchCities.add(cities[index]);
				}
			}
			// The return value is unused; the matches travel through searchCities.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			searchResultCitiesListViews.setAdapter(new SearchCitiesAdatper(
					mContext, searchCities));
		}
	}

	/**
	 * 把城市名称转换成带拼音首字母的排序数据
	 * 
	 * @param date 城市名称
	 * @return 排序数据列表
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// Takes the first pinyin character and uppercases it: a pinyin starting with "b" gives
			// "B", while one starting with a digit or symbol fails the [A-Z] test below and gets
			// "#".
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

}
