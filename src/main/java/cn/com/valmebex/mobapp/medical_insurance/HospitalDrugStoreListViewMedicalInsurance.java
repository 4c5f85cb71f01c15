/*
 * Builds the insurance hospital or pharmacy lookup screen as a plain View that a host gets from
 * onCreate, which must run before any click or handler message because it creates the list and
 * binds every widget. Area and grade choices come from two fixed string arrays shown in a grid,
 * and the search and submit buttons pass area, grade and keywords to a results activity, while tab
 * and back presses go out as broadcasts. Scrolling the list to its end starts a worker thread that
 * fetches the next page, appends the parsed rows to the shared list and posts numbered messages to
 * the handler, which shows or dismisses a progress dialog and rebinds the adapter. startPage,
 * isLoadSuccess and isLoading together decide whether another page is requested.
 */
package cn.com.valmebex.mobapp.medical_insurance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.HospitalActivity;
import cn.com.valmebex.mobapp.activity.HospitalAndDrugStoreResultActivity;
import cn.com.valmebex.mobapp.adapter.GridViewAdapterWithoutImageHospitalArea;
import cn.com.valmebex.mobapp.model.HospitalDrugstoreModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定点医院或药店页面
 * 
 */
public class HospitalDrugStoreListViewMedicalInsurance implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Grid entries for the grade filter; onItemClick copies the tapped entry into grade by its
	 * index, so order here is the order shown.
	 */
	private static String[] array_grade = new String[] { "一级", "相当一级", "二级",
			"相当二级", "三级", "相当三级", "未定级" };
	/**
	 * Grid entries for the area filter; index 3 is 天河区, so tapping the fourth cell sets area to
	 * that text.
	 */
	private static String[] array_area = new String[] { "越秀区", "荔湾区", "海珠区",
			"天河区", "白云区", "黄浦区", "番禺区", "花都区", "萝岗区", "南沙区", "增城市",
			"从化市" };
	/**
	 * Static, so the row chosen by a "go there" tap outlives this instance; it is written just
	 * before the mapView broadcast is sent.
	 */
	public static HospitalDrugstoreModel intentModel = null;
	/**
	 * Index of the highlighted area cell, or -1 when none; drugStoreBT does nothing while it is
	 * -1.
	 */
	private int selectedPosition = -1;
	/**
	 * True once a page came back with fewer than pageSize rows, which stops further
	 * scroll-triggered loads.
	 */
	private boolean isLoadSuccess;
	/**
	 * Set on the UI thread before a worker starts and cleared by that worker, so a second
	 * idle-at-bottom scroll cannot request the same page twice.
	 */
	private volatile boolean isLoading;// 是否正在加载下一页
	private Context context;
	private Button btn_area, btn_grade, btn_back, btn_submit;
	private LayoutInflater inflater;
	private LinearLayout advanceLL;
	private Button drugStoreBT;
	private View view;
	private TextView tv_title, tv_page_first, tv_page_nearby,
			tv_page_personCenter, hintTV;
	private ListView listView;
	private EditText et_keywords;
	private TextView btn_serach;
	private GridView gridView;
	private GridViewAdapterWithoutImageHospitalArea mGridViewAdapterWithoutImage;
	private String ctype, title, whichSelected = "area", keywords = "",
			area = "", grade = "";
	private List<HospitalDrugstoreModel> list = null;
	private MyListAdapter listAdapter;
	private ProgressDialog dialog;
	/**
	 * Next page number sent as topage; it only grows, by one per full page.
	 */
	private int startPage = 0;// 已加载的页数
	/**
	 * A response of exactly this many rows is taken to mean more pages may follow.
	 */
	private final int pageSize = 20;// 表示每次返回的数据条数

	public HospitalDrugStoreListViewMedicalInsurance(Context context,
			String title, String ctype) {
		this.context = context;
		this.title = title;
		this.ctype = ctype;
	}

	/**
	 * Inflates the layout, wires listeners and returns the root view; the grade button only gets a
	 * listener for the hospital list type, so grade can stay empty for pharmacies.
	 */
	public View onCreate() {
		list = new ArrayList<HospitalDrugstoreModel>();

		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_hospital_list_medical_insurance,
				null);

		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		tv_title.setText(title);
		btn_back.setVisibility(View.VISIBLE);

		gridView = (GridView) view.findViewById(R.id.gridView);
		drugStoreBT = (Button) view.findViewById(R.id.drugStoreBT);
		drugStoreBT.setOnClickListener(this);
		gridView.setOnItemClickListener(this);

		tv_page_first = (TextView) view.findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);

		tv_page_nearby = (TextView) view.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) view.findViewById(R.id.tab_personInfo);

		tv_page_nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
				context.sendBroadcast(intent_changeTab);
			}
		});

		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
				context.sendBroadcast(intent_changeTab);
			}
		});
		
		hintTV = (TextView) view.findViewById(R.id.hintTV);
		advanceLL = (LinearLayout) view.findViewById(R.id.advanceLL);
		advanceLL.setOnClickListener(this);
		
		listView = (ListView) view.findViewById(R.id.listView);
		
		et_keywords = (EditText) view.findViewById(R.id.et_keywords);
		
		btn_serach = (TextView) view.findViewById(R.id.btn_serach);
		btn_serach.setOnClickListener(this);
		
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		btn_area = (Button) view.findViewById(R.id.btn_area);
		btn_area.setOnClickListener(this);

		btn_grade = (Button) view.findViewById(R.id.btn_grade);

		if ("hospitalList".equals(ctype)) {
			hintTV.setText("（区域、等级）");
			btn_grade.setVisibility(View.VISIBLE);
			btn_grade.setOnClickListener(this);
			et_keywords.setHint("请输入医院名称关键字");
		} else {
			hintTV.setText("（区域）");
			btn_grade.setVisibility(View.GONE);
			if ("pharmacyList".equals(ctype)) {
				et_keywords.setHint("请输入药店名称关键字");
			}
		}
		
		// Loads the next page only when scrolling stops with the last row visible, no short page
		// has been seen yet, and no load is running.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !isLoadSuccess && !isLoading) {
						isLoading = true;
						getMoreData(startPage);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		return view;
	}

	/**
	 * Runs on a worker thread: fetches one hospital page, appends it to this.list and updates the
	 * paging flags. It posts message 2 before the request and message 1 after it, so the dialog
	 * shown by 2 exists when 1 dismisses it; without a network only message 4 is sent.
	 */
	private void getList(String area, String grade, String keywords, int page) {
		if(!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);
			ArrayList<HospitalDrugstoreModel> list = new ArrayList<HospitalDrugstoreModel>();
			SharedPreferences preference = context.getSharedPreferences("ravenala",
					Context.MODE_PRIVATE);
			String ip = preference.getString("ip", "");
			String port = preference.getString("port", "");
			String cityName = preference.getString("cityName", "");
			String area_ = UrlConnnection.encodingHanzi(area);
			String grade_ = UrlConnnection.encodingHanzi(grade);
			// Area and grade go through encodingHanzi, while keywords is appended as given;
			// getMoreData always passes an empty keyword.
			String url = "https://" + ip + ":" + port + "/MAServer/getddyljg.jsp?sss="
					+ cityName + "&ssxzq=" + area_ + "&yymc=" + keywords + "&jgdj="
					+ grade_ + "&yl=&sfgsdd=&sfsydd=&topage=" + page
					+ UrlConnnection.VERIFIER;
			UrlConnnection mUrlConnnection = new UrlConnnection(context, url, "get");
			String responce = mUrlConnnection.connection();

			try {
				// A JSON failure skips both the append and the flag update, leaving startPage and
				// isLoadSuccess as they were, but message 1 is still sent below.
				JSONObject topObject = new JSONObject(Util.isNull(responce));
				JSONArray jsonArray = topObject.getJSONArray("ddyljg");
				for (int i = 0; i < jsonArray.length(); i++) {
					HospitalDrugstoreModel model = new HospitalDrugstoreModel();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					model.setName(Util.isNull(jsonObject.getString("yymc")));
					model.setAddress(Util.isNull(jsonObject.getString("dz")));
					model.setArea(Util.isNull(jsonObject.getString("ssxzq")));
					model.setGrade(Util.isNull(jsonObject.getString("jgdj")));
					model
							.setLongitude(Util.isNull(jsonObject.getString("longitude")));
					model.setLatitude(Util.isNull(jsonObject.getString("latitude")));
					list.add(model);
				}
				
				// 每次获取20条记录
				this.list.addAll(list);
				// Example: 20 rows move startPage from 0 to 1 so the next scroll asks for
				// topage=1; 7 rows set isLoadSuccess and end paging.
				if (list.size() == pageSize) {
					startPage++;
					isLoadSuccess = false;
				} else {
					isLoadSuccess = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Same flow as getList but for pharmacies: a different endpoint and array key, no grade
	 * filter, and the name is read from the pharmacy field.
	 */
	private void getListDrugStore(String area, String keywords, int page) {
		if(!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);
			ArrayList<HospitalDrugstoreModel> list = new ArrayList<HospitalDrugstoreModel>();
			SharedPreferences preference = context.getSharedPreferences("ravenala",
					Context.MODE_PRIVATE);
			String ip = preference.getString("ip", "");
			String port = preference.getString("port", "");
			String cityName = preference.getString("cityName", "");
			
			String area_ = UrlConnnection.encodingHanzi(area);
			String url = "https://" + ip + ":" + port + "/MAServer/getddlsyd.jsp?sss="
					+ cityName + "&ssxzq=" + area_ + "&ydmc="+ keywords + "&topage=" + page
					+ UrlConnnection.VERIFIER;
			UrlConnnection mUrlConnnection = new UrlConnnection(context, url, "get");
			String responce = mUrlConnnection.connection();
			try {
				JSONObject topObject = new JSONObject(Util.isNull(responce));
				JSONArray jsonArray = topObject.getJSONArray("ddlsyd");
				for (int i = 0; i < jsonArray.length(); i++) {
					HospitalDrugstoreModel model = new HospitalDrugstoreModel();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					model.setName(Util.isNull(jsonObject.getString("ydmc")));
					model.setAddress(Util.isNull(jsonObject.getString("dz")));
					model.setArea(Util.isNull(jsonObject.getString("ssxzq")));
					model
							.setLongitude(Util.isNull(jsonObject.getString("longitude")));
					model.setLatitude(Util.isNull(jsonObject.getString("latitude")));
					list.add(model); 
				}
				
				// 每次获取20条记录
				this.list.addAll(list);
				if (list.size() == pageSize) {
					startPage++;
					isLoadSuccess = false;
				} else {
					isLoadSuccess = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Dispatches every button in the view by id; back sends BACK_VIEW, and the other cases open
	 * result screens or swap the grid contents.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_serach:
			// The grid collapses before the empty-keyword check, so an empty search still hides
			// it.
			gridView.setVisibility(View.GONE);
			drugStoreBT.setVisibility(View.GONE);
			keywords = et_keywords.getEditableText().toString().trim();
			if(TextUtils.isEmpty(keywords)) {
				Util.toastWarning(context, context.getString(R.string.IsNull_keywords));
				return;
			}
			
			Intent resultIntent = new Intent(context, HospitalAndDrugStoreResultActivity.class);
			boolean isHosptical = "hospitalList".equals(ctype) ? true : false;
			resultIntent.putExtra("isHosptical", isHosptical);
			resultIntent.putExtra("area", area);
			resultIntent.putExtra("grade", grade);
			resultIntent.putExtra("keywords", keywords); 
			context.startActivity(resultIntent);
			break;
		case R.id.btn_submit:
			// The hospital screen is recognised by its title text, not by ctype, and opens
			// HospitalActivity without checking area or grade.
			if ("定点医院".equals(title)) { // 医院定点查询
				Intent intent = new Intent(context, HospitalActivity.class);
				context.startActivity(intent);
			} else if ("".equals(area) && "".equals(grade)) {
				Util.toastWarning(context, "请选择区域或者等级");
				return;
			} else {
				Util.dismissInputMethod(context);
				Intent resultIntent_2 = new Intent(
						context, HospitalAndDrugStoreResultActivity.class);
				resultIntent_2.putExtra("area", area);
				resultIntent_2.putExtra("grade", grade);
				resultIntent_2.putExtra("keywords", ""); 
				context.startActivity(resultIntent_2);
			}
			break;
		case R.id.btn_area:
			// The area and grade buttons share one grid: each builds a new adapter from its own
			// array and records in whichSelected which field the next tap fills.
			whichSelected = "area";
			btn_area.setBackgroundColor(Color.parseColor("#d7d7d7"));
			btn_grade.setBackgroundColor(Color.parseColor("#ececec"));
			mGridViewAdapterWithoutImage = new GridViewAdapterWithoutImageHospitalArea(
					context, array_area);
			gridView.setAdapter(mGridViewAdapterWithoutImage);
			gridView.setVisibility(View.VISIBLE);
			mGridViewAdapterWithoutImage.notifyDataSetChanged();
			break;
		case R.id.btn_grade:
			whichSelected = "grade";
			btn_area.setBackgroundColor(Color.parseColor("#ececec"));
			btn_grade.setBackgroundColor(Color.parseColor("#d7d7d7"));
			mGridViewAdapterWithoutImage = new GridViewAdapterWithoutImageHospitalArea(
					context, array_grade);
			gridView.setAdapter(mGridViewAdapterWithoutImage);
			gridView.setVisibility(View.VISIBLE);
			mGridViewAdapterWithoutImage.notifyDataSetChanged();
			break;
		case R.id.advanceLL:
			// For pharmacies this toggles the area grid and its confirm button together; for
			// hospitals it opens HospitalActivity instead.
			if (!"hospitalList".equals(ctype)) {
				if(gridView.getVisibility() == View.VISIBLE) {
					gridView.setVisibility(View.GONE);
					drugStoreBT.setVisibility(View.GONE);
				} else {
					mGridViewAdapterWithoutImage = new GridViewAdapterWithoutImageHospitalArea(
							context, array_area);
					gridView.setAdapter(mGridViewAdapterWithoutImage);
					gridView.setVisibility(View.VISIBLE);
					drugStoreBT.setVisibility(View.VISIBLE);
					mGridViewAdapterWithoutImage.notifyDataSetChanged();
				}
			} else {
				Intent intent = new Intent(context, HospitalActivity.class);
				context.startActivity(intent);
			}
			break;
		case R.id.drugStoreBT:
			// Requires a highlighted area cell; tapping the same cell twice resets
			// selectedPosition to -1, so this then does nothing even though area keeps its text.
			if(selectedPosition != -1) {
				Util.dismissInputMethod(context);
				if (selectedPosition != -1) {
					Intent result = new Intent(context, HospitalAndDrugStoreResultActivity.class);
					result.putExtra("isHosptical", false);
					result.putExtra("area", area);
					result.putExtra("grade", grade);
					result.putExtra("keywords", ""); 
					context.startActivity(result);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fills area or grade from the tapped index, following whichSelected, which stays "area"
	 * unless the grade button was pressed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("area".equals(whichSelected)) {
			area = array_area[position];
			btn_area.setText(array_area[position]);
			// Only area taps toggle the highlight: tapping cell 3 sets selectedPosition to 3,
			// tapping it again clears it to -1.
			if(mGridViewAdapterWithoutImage != null) {
				if(position == selectedPosition) {
					selectedPosition = -1;
				} else {
					selectedPosition = position;
				}
				
				mGridViewAdapterWithoutImage.setSelection(selectedPosition);
			}
		} else if ("grade".equals(whichSelected)) {
			grade = array_grade[position];
			btn_grade.setText(array_grade[position]);
		}
	}

	// 加载更多数据
	private void getMoreData(final int page) {
		// Runs the page request off the UI thread, picking the endpoint by title, and clears
		// isLoading only after the request and parsing finish.
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Gives the worker thread its own Looper, which Android requires on any thread
				// that creates a Handler.
				Looper.prepare();
				if("定点医院".equals(title)) {
					getList(area, grade, "", page);
				} else {
					getListDrugStore(area, "", page);
				}
				super.run();
				isLoading = false;
			}
		};
		thread.start();
	}

	/**
	 * Binds rows from the same list object the loaders append to, not a copy, so a new adapter
	 * built after each load sees every page.
	 */
	private class MyListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<HospitalDrugstoreModel> list;
		private HospitalDrugstoreModel model;

		public MyListAdapter(Context context, List<HospitalDrugstoreModel> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty instead of throwing.
			return (list == null) ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through ViewHolder tags; the click listeners are set again on every
		 * bind so a recycled row acts on its current position, not its old one.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.cell_listview_hospital_drugstore,
						null);

				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_WannaGo = (TextView) convertView
						.findViewById(R.id.tv_WannaGo);
				viewHolder.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				viewHolder.layout_call = (LinearLayout) convertView
						.findViewById(R.id.layout_call);
				viewHolder.layout_WannaGo = (LinearLayout) convertView
						.findViewById(R.id.layout_WannaGo);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			model = list.get(position);
			viewHolder.tv_name.setText(Util.isNull(model.getName()));
			viewHolder.tv_address.setText(Util.isNull(model.getAddress()));

			// The name text and the surrounding layout both publish the row through intentModel
			// and then ask the host to switch to the map view.
			viewHolder.tv_WannaGo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intentModel = (HospitalDrugstoreModel) list.get(position);

					Intent intent_changeTab = new Intent("UPDATE_VIEW");
					intent_changeTab.putExtra("WHICH_VIEW", "mapView");
					context.sendBroadcast(intent_changeTab);
				}
			});

			viewHolder.layout_WannaGo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intentModel = (HospitalDrugstoreModel) list.get(position);

					Intent intent_changeTab = new Intent("UPDATE_VIEW");
					intent_changeTab.putExtra("WHICH_VIEW", "mapView");
					context.sendBroadcast(intent_changeTab);
				}
			});

			viewHolder.layout_call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HospitalDrugstoreModel rowModel = list.get(position);
					// Dials only when the row has a non-empty phone number; otherwise a warning
					// toast is shown.
					if ((rowModel.getTelePhone() != null)
							&& !"".equals(rowModel.getTelePhone())) {
						Intent intent = new Intent("android.intent.action.DIAL",
								Uri.parse("tel:" + rowModel.getTelePhone()));
						context.startActivity(intent);
					} else {
						Util.toastWarning(context, context.getString(R.string.IsNullTelePhone));
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_name, tv_WannaGo, tv_address;
			LinearLayout layout_call, layout_WannaGo;
		}
	}

	/**
	 * Created with the no-argument constructor, so messages run on the Looper of the thread that
	 * built this object; message 1 refreshes the list, 2 shows the dialog, 3 clicks submit and 4
	 * reports no network.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A fresh adapter is bound after every load, which redraws the list from its top.
				listAdapter = new MyListAdapter(context, list);
				listView.setAdapter(listAdapter);
				if(startPage > 0) {
					// Scrolls back to where the latest full page begins: after the second full
					// page startPage is 2, so row 20 is selected.
					listView.setSelection((startPage - 1) * pageSize);
				}
				// Assumes message 2 already created the dialog; both are sent in that order from
				// the same loader call.
				dialog.dismiss();
				break;

			case 2:
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;

			case 3:
				btn_submit.performClick();
				break;
			case 4:
				Util.toastWarning(context, "网络连接不可用");
				break;
			default:
				break;
			}
		}
	};
}
