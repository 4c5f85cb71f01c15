/*
 * Builds the drug-directory search screen. onCreate inflates the layout and wires the buttons, the
 * tab bar and the result list to this object's listeners, so it must run before any other method.
 * A search sends either a trimmed keyword or a chosen grade and/or category, each passed through
 * UrlConnnection.encodingHanzi, to getDrugList on a fresh worker thread. getDrugList fetches the
 * server's JSON, parses it into listDrugInfoModel and reports progress as numbered messages to
 * handler, which shows or dismisses the progress dialog and installs a new MyAdapter. Tapping a
 * row broadcasts the chosen DrugInfoModel, and all screen changes go through "UPDATE_VIEW" and
 * "BACK_VIEW" broadcasts.
 */
package cn.com.valmebex.mobapp.medical_insurance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.DrugInfoModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen shown to the user is the layout inflated in onCreate, not this View itself; this
 * object acts as the listener for that layout's buttons and list.
 */
public class DrugDirectoryView extends View implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 
	 * 药品目录查询主页面
	 * 
	 * */

	// 上下文
	private Context context;

	// 获取新主界面视图
	private LayoutInflater inflater;

	// 主界面顶部提示文字
	private TextView tv_title;

	// 自定义标题栏返回按钮
	private Button btn_back;

	// 扫码按钮和搜索按钮
	private Button btn_barScan, btn_serach;

	// 目录等级、药品分类选择按钮及完成按钮
	private Button btn_dictionaryGrade, btn_drugCategory, btn_submit;

	// 主页面View
	private View view;

	// 切换页面时所需要的跳转Intent
	private Intent intent_changeTab;

	// 本页面要用到的按钮切换
	private TextView tv_page_first, tv_page_personCenter, tv_page_nearby;

	// 页面主要控件部件
	private LinearLayout layout_dictionaryGrade, layout_drugCategory;

	// 获取查询关键字主体
	private EditText et_keywords;

	// 获取用户输入的keywords
	private String keywords;

	// 目录等级及相关功能
	private TextView tv_classA, tv_classB, tv_allExpense;

	// 药品分类及相关功能
	private TextView tv_nervousCentralis, tv_respiratoryDisease, tv_womenDrug,
			tv_cerebralVessels, tv_urinarySystem, tv_clearingAwayHeat,
			tv_gastrointestinalDisease, tv_antipyretic, tv_others;

	// 所选目录等级
	private String dictionaryGrade = "";

	// 所选药品分类
	private String drugCategory = "";

	// 进度条控件
	private ProgressDialog dialog;

	// listview
	private ListView listView_drugList;

	// 注入药品实体model
	private DrugInfoModel mDrugInfoModel;

	// 存放药品实体model的list
	private List<DrugInfoModel> listDrugInfoModel;

	/**
	 * Only stores the context; every widget field stays null until onCreate runs.
	 */
	public DrugDirectoryView(Context context) {

		super(context);
		// 获取上下文
		this.context = context;

	}

	// 获取药品目录页面控件
	public View onCreate() {

		inflater = LayoutInflater.from(context);

		// Inflated with no parent, so the caller decides where the returned view is attached.
		view = inflater.inflate(R.layout.layout_view_drugdirectory, null);

		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		tv_title.setText(R.string.drugDirectory);
		btn_back.setVisibility(View.VISIBLE);

		btn_barScan = (Button) view.findViewById(R.id.btn_titleRight_first);
		btn_barScan.setOnClickListener(this);
		btn_barScan.setVisibility(View.VISIBLE);
		btn_barScan.setBackgroundResource(R.drawable.btn_barscan);
		btn_barScan.setText(R.string.barcode_scan);

		/**
		 * 获得TextView 并为其赋值背景图片 对TextView 监听事件
		 * */

		tv_page_first = (TextView) view.findViewById(R.id.tab_firstPage);
		// Marks the first tab as the selected one; it gets no click listener here, so tapping it
		// does nothing on this screen.
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);

		tv_page_nearby = (TextView) view.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) view
				.findViewById(R.id.tab_personInfo);

		// Tab switches go through a broadcast that carries the target view's name in "WHICH_VIEW";
		// whichever receiver handles "UPDATE_VIEW" performs the switch.
		tv_page_nearby.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
				context.sendBroadcast(intent_changeTab);

			}
		});

		tv_page_personCenter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
				context.sendBroadcast(intent_changeTab);

			}
		});

		/**
		 * 获取主页面控件（目录等级和药品分类 layout）
		 * */

		layout_dictionaryGrade = (LinearLayout) view
				.findViewById(R.id.layout_dictionaryGrade);

		layout_drugCategory = (LinearLayout) view
				.findViewById(R.id.layout_drugCategory);

		/**
		 * 获取查询关键字输入框
		 * */

		et_keywords = (EditText) view.findViewById(R.id.et_keywords);

		/**
		 * 获取用户选择目录等级按钮
		 * */

		btn_dictionaryGrade = (Button) view
				.findViewById(R.id.btn_dictionaryGrade);
		btn_dictionaryGrade.setOnClickListener(this);

		/**
		 * 获取用户选择药品分类按钮
		 * */

		btn_drugCategory = (Button) view.findViewById(R.id.btn_drugCategory);
		btn_drugCategory.setOnClickListener(this);

		/**
		 * 获取 完成 按钮 和 搜索 按钮
		 * */

		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		btn_serach = (Button) view.findViewById(R.id.btn_serach);
		btn_serach.setOnClickListener(this);

		/**
		 * 获取目录等级控件
		 * */

		tv_classA = (TextView) view.findViewById(R.id.tv_classA);
		tv_classA.setOnClickListener(this);

		tv_classB = (TextView) view.findViewById(R.id.tv_classB);
		tv_classB.setOnClickListener(this);

		tv_allExpense = (TextView) view.findViewById(R.id.tv_allExpense);
		tv_allExpense.setOnClickListener(this);

		/**
		 * 获取药品分类控件
		 * */

		tv_nervousCentralis = (TextView) view
				.findViewById(R.id.tv_nervousCentralis);
		tv_nervousCentralis.setOnClickListener(this);

		tv_respiratoryDisease = (TextView) view
				.findViewById(R.id.tv_respiratoryDisease);
		tv_respiratoryDisease.setOnClickListener(this);

		tv_womenDrug = (TextView) view.findViewById(R.id.tv_womenDrug);
		tv_womenDrug.setOnClickListener(this);

		tv_cerebralVessels = (TextView) view
				.findViewById(R.id.tv_cerebralVessels);
		tv_cerebralVessels.setOnClickListener(this);

		tv_urinarySystem = (TextView) view.findViewById(R.id.tv_urinarySystem);
		tv_urinarySystem.setOnClickListener(this);

		tv_clearingAwayHeat = (TextView) view
				.findViewById(R.id.tv_clearingAwayHeat);
		tv_clearingAwayHeat.setOnClickListener(this);

		tv_gastrointestinalDisease = (TextView) view
				.findViewById(R.id.tv_gastrointestinalDisease);
		tv_gastrointestinalDisease.setOnClickListener(this);

		tv_antipyretic = (TextView) view.findViewById(R.id.tv_antipyretic);
		tv_antipyretic.setOnClickListener(this);

		tv_others = (TextView) view.findViewById(R.id.tv_others);
		tv_others.setOnClickListener(this);

		/**
		 * 输出结果 listview控件
		 * */

		listView_drugList = (ListView) view.findViewById(R.id.listView_drugList);
		// Row taps go to onItemClick, which reads listDrugInfoModel at the same position.
		listView_drugList.setOnItemClickListener(this);

		return view;
	}

	/**
	 * 
	 * 从服务器获取药品列表
	 * 
	 * @param dictionaryGrade_ 目录等级
	 * @param drugCategory_ 药品分类
	 * @param keywords 关键字
	 * @param page 页数
	 * 
	 * */

	private void getDrugList(String dictionaryGrade_, String drugCategory_,
			String keywords, int page) {

		// If this check fails, message 4 only shows a warning toast; no request is made and no
		// dialog appears.
		if (!NetWorkUtils.isHaveNetwork(context)) {

			handler.sendEmptyMessage(4);

		} else {

			// Message 1 makes the handler show the progress dialog; the parse below then ends with
			// message 2 on success or 3 on a JSONException, and both of these dismiss it.
			handler.sendEmptyMessage(1);

			/**
			 * 接口参数: barcode, name, ngrade, nclass, topage
			 * 
			 * 当只进行关键字查询时，只传name关键字，ngrade目录等级与nclass药品分类传空
			 * 
			 * 当进行目录等级与药品分类查询时，name传空
			 * 
			 * barcode传空
			 * 
			 * */

			/**
			 * 拼接url
			 * */

			SharedPreferences preference = context.getSharedPreferences(
					"ravenala", Context.MODE_PRIVATE);

			// Server address and port come from the "ravenala" preferences; if nothing is stored,
			// both default to empty strings.
			String ip = preference.getString("ip", "");
			String port = preference.getString("port", "");

			// For a keyword search the call is getDrugList("", "", keywords, 0), so name carries
			// the encoded keyword, ngrade and nclass carry Util.isNull of empty strings, and
			// topage is 0. A category search does the reverse and sends an empty name. barcode is
			// always sent empty.
			String url = "https://" + ip + ":" + port
					+ "/MAServer/getnrdl.jsp?barcode=&name=" + keywords
					+ "&ngrade=" + Util.isNull(dictionaryGrade_) + "&nclass="
					+ Util.isNull(drugCategory_) + "&topage="
					+ String.valueOf(page) + UrlConnnection.VERIFIER;

			UrlConnnection mUrlConnnection = new UrlConnnection(context, url,
					"get");

			// connection() returns the response text, so the request blocks the calling thread;
			// this is why getDrugList is only called from worker threads in onClick.
			String responce = mUrlConnnection.connection();

			try {
				// The response must be an object whose "nrdls" array holds one inner array per
				// drug; a missing key or malformed text throws JSONException and ends in the
				// catch.
				JSONObject jsonObject = new JSONObject(Util.isNull(responce));
				JSONArray nrdlArray = jsonObject.getJSONArray("nrdls");

				// A fresh list replaces the previous results, so each search shows only its own
				// rows; an empty "nrdls" array gives an empty list and an empty ListView.
				listDrugInfoModel = new ArrayList<DrugInfoModel>();

				for (int i = 0; i < nrdlArray.length(); i++) {

					// Columns are positional: 0 is the category, 1 the name, 2 the grade, 3 the
					// form, 4 and 5 the two directory fields, and 6 the remark. For example,
					// ["c","n","g","f","i","b","r"] becomes a model named "n" in category "c". A
					// row with fewer than seven entries throws JSONException, and the whole result
					// is discarded.
					JSONArray drugArray = nrdlArray.getJSONArray(i);

					mDrugInfoModel = new DrugInfoModel();

					mDrugInfoModel.setDrugName(Util.isNull(drugArray
							.getString(1)));

					mDrugInfoModel.setDrugCategory(Util.isNull(drugArray
							.getString(0)));

					mDrugInfoModel.setGrade(Util.isNull(drugArray.getString(2)));

					mDrugInfoModel.setFormOfDrug(Util.isNull(drugArray
							.getString(3)));

					mDrugInfoModel.setIndustryAndCommerceDirectory(Util
							.isNull(drugArray.getString(4)));

					mDrugInfoModel.setBearDirectory(Util.isNull(drugArray
							.getString(5)));

					mDrugInfoModel.setRemark(Util
							.isNull(drugArray.getString(6)));

					listDrugInfoModel.add(mDrugInfoModel);

				}

			} catch (JSONException e) {
				e.printStackTrace();
				// With the list null, case 3 installs an adapter whose getCount returns 0, so
				// earlier results disappear from the screen.
				listDrugInfoModel = null;
				handler.sendEmptyMessage(3);
				return;
			}

			// Sent only after every row has been parsed, so the handler never receives a
			// half-filled list from this call.
			handler.sendEmptyMessage(2);
		}
	}

	// 创建实例
	private Handler handler = new Handler() {

		// The Handler was created while this view was being constructed and uses that thread's
		// Looper, so all widget changes happen here; the worker thread only posts message numbers.
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;

			switch (what) {
			// A new dialog is created for each request, and the dialog field keeps only the newest
			// one, which cases 2 and 3 then dismiss.
			case 1:

				// 创建进度条
				dialog = new ProgressDialog(context);
				// 设置进度条标题
				dialog.setTitle(R.string.loadingTitle);

				// 设置进度条提示信息
				dialog.setMessage(context.getString(R.string.loadingMessage));

				// 显示进度条
				dialog.show();
				break;

			case 2:

				if (dialog != null) {
					dialog.dismiss();
				}

				// A new adapter over the freshly parsed list replaces whatever results were shown
				// before.
				MyAdapter adapter = new MyAdapter(context, listDrugInfoModel);
				listView_drugList.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				break;

			case 3:

				if (dialog != null) {
					dialog.dismiss();
				}

				// listDrugInfoModel is null at this point, so this adapter reports 0 rows and
				// clears earlier results before the failure toast.
				listView_drugList.setAdapter(new MyAdapter(context,
						listDrugInfoModel));
				Util.toastWarning(context, context.getString(R.string.fail_getData));

				break;

			case 4:

				// Reached only when the network check at the start of getDrugList fails; nothing
				// else changes.
				Util.toastWarning(context, "网络连接不可用");

				break;
			default:
				break;

			}

		}

	};

	/**
	 * 
	 * 用户输出结果自定义内部类
	 * 
	 * */

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private Context context;

		private List<DrugInfoModel> listDrugInfoModel;

		public MyAdapter(Context context, List<DrugInfoModel> listDrugInfoModel) {

			this.context = context;

			this.listDrugInfoModel = listDrugInfoModel;

		}

		// 获取药品条目个数

		@Override
		public int getCount() {

			// A null list, as left after a parse failure, counts as zero rows instead of throwing.
			return listDrugInfoModel == null ? 0 : listDrugInfoModel.size();
		}

		@Override
		public Object getItem(int position) {

			return listDrugInfoModel.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			// A recycled row reuses the widgets cached in its tag; only a new row inflates the
			// layout and looks them up.
			if (convertView == null) {

				viewHolder = new ViewHolder();

				/**
				 * 
				 * 获取ListView的条目布局
				 * 
				 * */

				inflater = LayoutInflater.from(context);

				convertView = inflater.inflate(
						R.layout.cell_listview_drugdictionary, null);

				viewHolder.tv_drugName = (TextView) convertView
						.findViewById(R.id.tv_drugName);

				viewHolder.tv_drugCategory = (TextView) convertView
						.findViewById(R.id.tv_drugCategory);

				convertView.setTag(viewHolder);

			} else {

				viewHolder = (ViewHolder) convertView.getTag();

			}

			// Each row shows only the name and category; the remaining fields travel with the
			// model when the row is tapped.
			viewHolder.tv_drugName.setText(Util.isNull(listDrugInfoModel.get(
					position).getDrugName()));

			viewHolder.tv_drugCategory.setText(Util
					.isNull(listDrugInfoModel.get(position).getDrugCategory()));

			return convertView;
		}

		/**
		 * 创建ViewHolder用于缓存条目控件
		 * 
		 * */

		class ViewHolder {
			TextView tv_drugName;
			TextView tv_drugCategory;

		}

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// Every wired widget reports to this one method, so the view id alone decides the action.
		switch (id) {
		case R.id.btn_titleLeft_first:

			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;

		case R.id.btn_titleRight_first:

			// Analytics event ids "1", "2" and "3" are sent for the barcode scan, the keyword
			// search and the grade/category search respectively.
			StatService.onEvent(context, "1", "eventLabel", 1);

			intent_changeTab = new Intent("UPDATE_VIEW");
			intent_changeTab.putExtra("WHICH_VIEW", "barcodeScanView");
			context.sendBroadcast(intent_changeTab);
			break;

		case R.id.btn_serach:

			// Leading and trailing spaces are removed, so input made only of spaces counts as
			// empty and triggers the warning.
			keywords = et_keywords.getEditableText().toString().trim();

			if (keywords == null || "".equals(keywords)) {

				Util.toastWarning(context, context
						.getString(R.string.IsNull_keywords));

			} else {

				StatService.onEvent(context, "2", "eventLabel", 1);
				// 定义输入法管理器对象
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				// 隐藏软键盘
				imm.hideSoftInputFromWindow(btn_serach.getWindowToken(), 0);

				// The keyword is stored encoded in the field because the worker thread reads
				// keywords after this method has returned.
				keywords = UrlConnnection.encodingHanzi(keywords);

				// The request runs off the UI thread, and results come back only through handler
				// messages; each tap starts its own thread.
				Thread thread = new Thread() {

					public void run() {

						// A new thread has no Looper of its own, so one is prepared before
						// getDrugList runs.
						Looper.prepare();

						/**
						 * 调用获取药品列表的方法 用于获取查询结果
						 * */

						getDrugList("", "", keywords, 0);

						super.run();
					}

				};
				
				thread.start();

			}
			break;

		// The grade and category panels behave like tabs: opening one hides the other and swaps
		// the pressed background between the two buttons.
		case R.id.btn_dictionaryGrade:

			// 设置按钮背景为按下时的背景
			btn_dictionaryGrade.setBackgroundResource(R.drawable.btn_green_down);
			btn_drugCategory.setBackgroundResource(R.drawable.btn_green);

			// 显示目录等级部分view
			layout_dictionaryGrade.setVisibility(View.VISIBLE);
			layout_drugCategory.setVisibility(View.GONE);

			break;

		case R.id.btn_drugCategory:

			// 设置按钮背景为按下时的背景
			btn_drugCategory.setBackgroundResource(R.drawable.btn_green_down);
			btn_dictionaryGrade.setBackgroundResource(R.drawable.btn_green);

			// 显示药品分类view
			layout_dictionaryGrade.setVisibility(View.GONE);
			layout_drugCategory.setVisibility(View.VISIBLE);

			break;

		case R.id.btn_submit:

			/**
			 * 判断目录等级和药品分类是否选择
			 * */

			if ("".equals(dictionaryGrade) && "".equals(drugCategory)) {

				Util.toastWarning(context, "目录等级和药品分类请至少选择一项");

			} else {

				StatService.onEvent(context, "3", "eventLabel", 1);

				// 隐藏这两部分layout
				layout_dictionaryGrade.setVisibility(View.GONE);
				layout_drugCategory.setVisibility(View.GONE);

				// 恢复按钮背景
				btn_dictionaryGrade.setBackgroundResource(R.drawable.btn_green);
				btn_drugCategory.setBackgroundResource(R.drawable.btn_green);

				Thread submitThread = new Thread() {

					public void run() {

						Looper.prepare();

						/**
						 * 调用获取药品列表的方法 用于获取查询结果
						 * */

						getDrugList(dictionaryGrade, drugCategory, "", 0);

						super.run();

					}

				};
				
				submitThread.start();

			}

			break;

		case R.id.tv_classA:

			// 甲类
			dictionaryGrade = UrlConnnection.encodingHanzi("甲类");

			btn_dictionaryGrade.setText("甲类");

			break;

		case R.id.tv_classB:

			// 乙类
			dictionaryGrade = UrlConnnection.encodingHanzi("乙类");

			btn_dictionaryGrade.setText("乙类");

			break;

		case R.id.tv_allExpense:

			// 全自费
			dictionaryGrade = UrlConnnection.encodingHanzi("全自费");

			btn_dictionaryGrade.setText("全自费");

			break;

		case R.id.tv_nervousCentralis:

			// 中枢神经
			drugCategory = UrlConnnection.encodingHanzi("中枢神经");

			btn_drugCategory.setText("中枢神经");

			break;

		case R.id.tv_respiratoryDisease:

			// 呼吸系统
			drugCategory = UrlConnnection.encodingHanzi("呼吸系统");

			btn_drugCategory.setText("呼吸系统");

			break;

		case R.id.tv_womenDrug:

			// 妇女用药
			drugCategory = UrlConnnection.encodingHanzi("妇女用药");

			btn_drugCategory.setText("妇女用药");

			break;

		case R.id.tv_cerebralVessels:

			// 心脑血管
			drugCategory = UrlConnnection.encodingHanzi("心脑血管");

			btn_drugCategory.setText("心脑血管");

			break;

		case R.id.tv_urinarySystem:

			// 泌尿系统
			drugCategory = UrlConnnection.encodingHanzi("泌尿系统");

			btn_drugCategory.setText("泌尿系统");

			break;

		case R.id.tv_clearingAwayHeat:

			// 清热解毒
			drugCategory = UrlConnnection.encodingHanzi("清热解毒");

			btn_drugCategory.setText("清热解毒");

			break;

		case R.id.tv_gastrointestinalDisease:

			// 胃肠疾病
			drugCategory = UrlConnnection.encodingHanzi("胃肠疾病");

			btn_drugCategory.setText("胃肠疾病");

			break;

		case R.id.tv_antipyretic:

			// 解热镇痛
			drugCategory = UrlConnnection.encodingHanzi("解热镇痛");

			btn_drugCategory.setText("解热镇痛");

			break;

		case R.id.tv_others:

			// 其他
			drugCategory = UrlConnnection.encodingHanzi("其他");

			btn_drugCategory.setText("其他");

			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Opens the detail view by broadcast, passing the tapped drug as a Serializable extra
		// under "model"; position indexes listDrugInfoModel, the list the current adapter was
		// built from.
		intent_changeTab = new Intent("UPDATE_VIEW");
		intent_changeTab.putExtra("WHICH_VIEW", "drugInfoView");

		Bundle bundle = new Bundle();

		DrugInfoModel model = listDrugInfoModel.get(position);
		bundle.putSerializable("model", model);

		intent_changeTab.putExtras(bundle);
		context.sendBroadcast(intent_changeTab);

	}

}
