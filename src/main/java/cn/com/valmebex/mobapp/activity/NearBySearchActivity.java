/*
 * Nearby search screen that looks up hospitals, drugstores or social-security offices by name in
 * the saved city and shows the results as a list or as map markers. A tap on a category tab sets
 * the shared type field, which LoadDataAsyncTask reads on its background thread to pick one of
 * three query methods. The task's result refills the shared list, which feeds a new MyListAdapter.
 * The title-bar switch, or a tap on a row, clears the map overlays and places markers with popups
 * through poiSearch. A popup's button opens LineActivity with the target's micro-degree
 * coordinates.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.map.LineActivity;
import cn.com.valmebex.mobapp.map.MapUtil;
import cn.com.valmebex.mobapp.map.OverItemT;
import cn.com.valmebex.mobapp.model.HospitalDrugstoreModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近Activity
 */
public class NearBySearchActivity extends MapActivity implements OnClickListener {
	/**
	 * Set to this activity in initData and used wherever an Activity or Context is needed,
	 * including inside the inner classes.
	 */
	private Activity mActivity;
	
	private Button btn_back;
	private Button btn_switch;
	private EditText searchContentTextView;
	private Button searchButton;
	private TextView dingdianYiyuanTextView;
	private TextView dingdianYaodianTextView;
	private TextView shebaoJigouTextView;
	private TextView noDataTextView;
	private ListView resultListView;

	/** POI搜索展示标注数量控制 */
	private int [] ids_icon_mark = {R.drawable.icon_mark, R.drawable.icon_mark, R.drawable.icon_mark, R.drawable.icon_mark , R.drawable.icon_mark, R.drawable.icon_mark};
	/** POI搜索中当前结果列表出去的对象 */
	private HospitalDrugstoreModel currentModel = null;

	/** 搜索类型: 1:医院   2:药店   3:社保机构  */
	private int type = 1;
	/**
	 * Result list shared by the async task, the adapter and the map switch; onPostExecute clears
	 * and refills this same object on each search.
	 */
	private List<HospitalDrugstoreModel> list; 

	private MapView mapView;
	private MapController mapController;
	private SharedPreferences preferences;
	private String city;
	/**
	 * Micro-degree integers read from preferences in initData, with MapUtil defaults when nothing
	 * is saved.
	 */
	private int latitude;
	private int longitude;
	
	private MyLocationOverlay myLocationOverlay = null;
	private MyApplication myApplication;
	
	private View mPopView = null;
	/**
	 * True while the map is visible and the list is hidden; toggled by the right title button and
	 * forced to true when a row is tapped.
	 */
	private boolean isShowMap = false;
	
	private OverItemT overitem = null;          // 百度地图覆盖物
	/**
	 * A public static field, so it lives for the whole process rather than for one activity
	 * instance.
	 */
	public static OverItemT selectedOveritem = null;
	private String title = ""; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: setData sets the search hint, so the views must already be looked up,
		// and initMap must run before either view switch can reach mapView.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_nearby_search);
		initData();
		initViews();
		setListener();
		setData();
		initMap();
	}

	/**
	 * Reads the city and the fallback coordinates from the "ravenala" preferences file; the city
	 * is later URL-encoded into every query.
	 */
	private void initData() {
		mActivity = this;
		list = new ArrayList<HospitalDrugstoreModel>();
		preferences = getSharedPreferences("ravenala", Context.MODE_PRIVATE);
		city = preferences.getString("city", MapUtil.CITY);
		latitude = preferences.getInt("latitude", MapUtil.LATITUDE);
		longitude = preferences.getInt("longitude", MapUtil.LONGITUDE);
	}

	/**
	 * Configures the shared title bar for this screen: the left button is shown for back, the
	 * bottom view is hidden, and the right button becomes the map/list switch.
	 */
	private void initViews() {
		btn_back = (Button) this.findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		this.findViewById(R.id.bottomView).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_Title)).setText("附近");
		btn_switch = (Button) this.findViewById(R.id.btn_titleRight_first);
		btn_switch.setBackgroundResource(R.drawable.btn_nearby_mappage);
		btn_switch.setText("地图");
		btn_switch.setVisibility(View.VISIBLE);
		
		searchContentTextView = (EditText) findViewById(R.id.searchContentTextView);
		searchContentTextView.setHint("请输入定点医院的名称");
		searchButton = (Button) findViewById(R.id.searchButton);
		dingdianYiyuanTextView = (TextView) findViewById(R.id.dingdianYiyuanTextView);
		dingdianYaodianTextView = (TextView) findViewById(R.id.dingdianYaodianTextView);
		shebaoJigouTextView = (TextView) findViewById(R.id.shebaoJigouTextView);
		noDataTextView = (TextView) findViewById(R.id.noDataTextView);
		resultListView = (ListView) findViewById(R.id.resultListView);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_switch.setOnClickListener(this);
		
		dingdianYiyuanTextView.setOnClickListener(this);
		dingdianYaodianTextView.setOnClickListener(this);
		shebaoJigouTextView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	/**
	 * Selects the hospital tab first, which sets type to 1 and its hint, then overwrites title on
	 * the next line.
	 */
	private void setData() {
		setBackGround(true, false ,false);
		title = "定点药店";
	}

	/**
	 * The BMapManager is created and initialised only once and kept on the application object, so
	 * later screens reuse it; start() and initMapActivity run on every creation, before the
	 * MapView is configured.
	 */
	private void initMap() {
		myApplication = (MyApplication) getApplication();
		if (myApplication.mBMapManager == null) {
			myApplication.mBMapManager = new BMapManager(getApplication());
			myApplication.mBMapManager.init(MapUtil.baiduMapKey, new MyApplication.MyGeneralListener());
		}
		myApplication.mBMapManager.start();
		initMapActivity(myApplication.mBMapManager);

		mapView = (MapView)findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true);
		mapController = mapView.getController();
		mapController.setZoom(14);

		// The location overlay is kept apart from the result markers so removeItemizedOverlay can
		// add it back after clearing.
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(myLocationOverlay);
	}
	
	/**
	 * Checks input before network state: an empty or whitespace-only keyword only shows a toast,
	 * and no task is started when there is no network.
	 */
	private void getDataFromNet() {
		String keywords = searchContentTextView.getText().toString().trim();
		if(TextUtils.isEmpty(keywords)) {
			Util.showToast(mActivity, "关键字不能为空");
			return;
		}
		if(NetWorkUtils.isHaveNetwork(mActivity)) {
			new LoadDataAsyncTask(this, keywords).execute();
		} else {
			Util.showToast(mActivity, "请检查网络");
		}
	}

	/**
	 * Runs one of the three query methods off the main thread and swaps the list contents in
	 * onPostExecute.
	 */
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, ArrayList<HospitalDrugstoreModel>> {
		private String keywords;
		public LoadDataAsyncTask(Activity activity, String keywords) {
			super(activity);
			this.keywords = keywords;
		}
		@Override
		protected ArrayList<HospitalDrugstoreModel> doInBackground(Void... params) {
			ArrayList<HospitalDrugstoreModel> items = null;
			switch (type) {
			case 1:
				//医院
				items = getListHospital(keywords);
				break;
			case 2:
				//药店
				items = getListDrugStore(keywords);
				break;
			case 3:
				//社保机构
				items = getListOrganization(keywords);
				break;

			default:
				break;
			}
			return items;
		}
		
		@Override
		protected void onPostExecute(ArrayList<HospitalDrugstoreModel> result) {
			// A null result, which the query methods return for an empty array or any JSON error,
			// shows the no-data text and leaves the list empty.
			super.onPostExecute(result);
			list.clear();
			if(result != null && result.size() > 0) {
				list.addAll(result);
				noDataTextView.setVisibility(View.GONE);
			} else {
				noDataTextView.setVisibility(View.VISIBLE);
			}
			resultListView.setAdapter(new MyListAdapter(mActivity, list));
		}
	}

	/**
	 * Sends a GET with the city and keyword URL-encoded and the other filter parameters left
	 * empty, then maps each object in the "ddyljg" array to a model. With org.json, a missing key
	 * or a response that is not a JSON object throws JSONException, and so does any entry lacking
	 * one of the six fields. That discards the whole page, so the method returns null rather than
	 * a partial list.
	 */
	private ArrayList<HospitalDrugstoreModel> getListHospital(String keywords) {
		ArrayList<HospitalDrugstoreModel> items = new ArrayList<HospitalDrugstoreModel>();
		String url = "http://203.0.113.10:8888/MAServer/getddyljg.jsp?sss=" + UrlConnnection.encodingHanzi(city) + "&ssxzq=&yymc=" + UrlConnnection.encodingHanzi(keywords) + "&jgdj=&yl=&sfgsdd=&sfsydd=&topage=" + UrlConnnection.VERIFIER;
		UrlConnnection mUrlConnnection = new UrlConnnection(mActivity, url, "get");
		String responce = mUrlConnnection.connection();
		System.out.println("url:" + url);
		System.out.println("responce:" + responce);
		JSONArray array;
		try {
			JSONObject jsonObject = new JSONObject(Util.isNull(responce));
			array = jsonObject.getJSONArray("ddyljg");
			if(array == null || array.length() == 0) {
				items = null;
			} else {
				for (int i = 0; i < array.length(); i++) {
					HospitalDrugstoreModel model = new HospitalDrugstoreModel();
					JSONObject object = array.getJSONObject(i);
					model.setName(Util.isNull(object.getString("yymc")));            //名称
					model.setArea(Util.isNull(object.getString("ssxzq")));           //区域
					model.setGrade(Util.isNull(object.getString("jgdj")));           //等级
					model.setAddress(Util.isNull(object.getString("dz")));           //地址
					model.setLongitude(Util.isNull(object.getString("longitude")));  //经纬度
					model.setLatitude(Util.isNull(object.getString("latitude")));
					items.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}
	
	/**
	 * Same flow as getListHospital against the drugstore endpoint, reading the "ddlsyd" array and
	 * the "ydmc" name key; no grade is read, and an exception returns null without printing a
	 * trace.
	 */
	private ArrayList<HospitalDrugstoreModel> getListDrugStore(String keywords) {
		ArrayList<HospitalDrugstoreModel> items = new ArrayList<HospitalDrugstoreModel>();
		String url = "http://203.0.113.10:8888/MAServer/getddlsyd.jsp?sss=" + UrlConnnection.encodingHanzi(city) + "&ssxzq=&ydmc=" + UrlConnnection.encodingHanzi(keywords) + "&topage=" + UrlConnnection.VERIFIER;
		UrlConnnection mUrlConnnection = new UrlConnnection(mActivity, url, "get");
		String responce = mUrlConnnection.connection();
		System.out.println("url:" + url);
		System.out.println("responce:" + responce);
		JSONArray array;
		try {
			JSONObject jsonObject = new JSONObject(Util.isNull(responce));
			array = jsonObject.getJSONArray("ddlsyd");
			if(array == null || array.length() == 0) {
				items =  null;
			} else {
				for (int i = 0; i < array.length(); i++) {
					HospitalDrugstoreModel model = new HospitalDrugstoreModel();
					JSONObject object = array.getJSONObject(i);
					model.setName(Util.isNull(object.getString("ydmc")));            //名称
					model.setArea(Util.isNull(object.getString("ssxzq")));           //区域
					model.setAddress(Util.isNull(object.getString("dz")));           //地址
					model.setLongitude(Util.isNull(object.getString("longitude")));  //经纬度
					model.setLatitude(Util.isNull(object.getString("latitude")));
					items.add(model);
				}
			}
		} catch (JSONException e) {
			items =  null;
		}
		return items;
	}
	
	/**
	 * Same flow for social-security offices, reading the "bsjg" array and "mc" names; only this
	 * query fills the telephone from "contact", which the map popup later passes on as phoneNum.
	 */
	private ArrayList<HospitalDrugstoreModel> getListOrganization(String keywords) {
		ArrayList<HospitalDrugstoreModel> items = new ArrayList<HospitalDrugstoreModel>();
		String url = "http://203.0.113.10:8888/MAServer/getbsjg.jsp?sss=" + UrlConnnection.encodingHanzi(city) + "&ssxzq=&mc=" + UrlConnnection.encodingHanzi(keywords) + "&topage=" + UrlConnnection.VERIFIER;
		UrlConnnection mUrlConnnection = new UrlConnnection(mActivity, url, "get");
		String responce = mUrlConnnection.connection();
		System.out.println("url:" + url);
		System.out.println("responce:" + responce);
		JSONArray array;
		try {
			JSONObject jsonObject = new JSONObject(Util.isNull(responce));
			array = jsonObject.getJSONArray("bsjg");
			if(array == null || array.length() == 0) {
				items = null;
			} else {
				for (int i = 0; i < array.length(); i++) {
					HospitalDrugstoreModel model = new HospitalDrugstoreModel();
					JSONObject object = array.getJSONObject(i);
					model.setName(Util.isNull(object.getString("mc")));              //名称
					model.setArea(Util.isNull(object.getString("ssxzq")));           //区域
					model.setAddress(Util.isNull(object.getString("dz")));           //地址
					model.setTelePhone(Util.isNull(object.getString("contact")));       //电话号码
					model.setLongitude(Util.isNull(object.getString("longitude")));  //经纬度
					model.setAddress(Util.isNull(object.getString("dz")));
					model.setLatitude(Util.isNull(object.getString("latitude")));
					items.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			finish();
			break;
		case R.id.btn_titleRight_first:
			// Entering map mode redraws markers for every current result; leaving it clears
			// currentModel but keeps the map overlays until the next redraw.
			isShowMap = isShowMap ? false : true;
			if(isShowMap) {
				btn_switch.setBackgroundResource(R.drawable.btn_nearby_listpage);
				btn_switch.setText("列表");
				resultListView.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);
				removeItemizedOverlay();
				poiSearch(list);
			} else {
				btn_switch.setBackgroundResource(R.drawable.btn_nearby_mappage);
				btn_switch.setText("地图");
				currentModel = null; 
				resultListView.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
			}
			break;
		case R.id.searchButton:
			// The keyboard is dismissed before the search; getDataFromNet may still stop on an
			// empty keyword or no network.
			Util.dismissInputMethod(this);
			getDataFromNet();
			break;
		case R.id.dingdianYiyuanTextView:
			// Switching tabs changes only the query type and hint; the shown results stay until
			// the next search.
			setBackGround(true, false, false);
			break;
		case R.id.dingdianYaodianTextView:
			setBackGround(false, true, false);
			break;
		case R.id.shebaoJigouTextView:
			setBackGround(false, false, true);
			break;
		}
	}

	/**
	 * Callers pass exactly one true flag. If several were true the last one would win for type and
	 * title, while each tab is still styled on its own flag.
	 */
	private void setBackGround(boolean isYiyuan, boolean isYaodian, boolean isJigou) {
		if(isYiyuan) {
			type = 1;
			title = "定点医院";
			searchContentTextView.setHint("请输入定点医院的名称");
		}
		if(isYaodian) {
			type = 2;
			title = "定点药店";
			searchContentTextView.setHint("请输入定点药店的名称");
		}
		if(isJigou) {
			type = 3;
			title = "社保机构";
			searchContentTextView.setHint("请输入社保办事机构的名称");
		}
		setBackground(isYiyuan, dingdianYiyuanTextView);
		setBackground(isYaodian, dingdianYaodianTextView);
		setBackground(isJigou, shebaoJigouTextView);
	}

	/**
	 * The active tab is disabled so it cannot be tapped again and gets the lighter color; the
	 * other tabs are enabled with the darker one.
	 */
	private void setBackground(boolean isEnable, TextView textView) {
		if (isEnable) {
			textView.setEnabled(false);
			textView.setBackgroundColor(Color.parseColor("#afc2de"));
		} else {
			textView.setEnabled(true);
			textView.setBackgroundColor(Color.parseColor("#8c8eab"));
		}
	}

	/** POI搜索 **/
	private void poiSearch(List<HospitalDrugstoreModel> searchInfo){
		// Zoom 18 replaces the 14 set in initMap, so a redraw always shows a close street view.
		mapController.setZoom(18);
		for (int i = 0; i < searchInfo.size(); i++) {
			final HospitalDrugstoreModel model = searchInfo.get(i);
			Drawable mark = null;
			// The first five results use their own slot in ids_icon_mark and every later one
			// shares slot 5; for example the eighth result, i = 7, uses ids_icon_mark[5].
			if (i < 5) {
				mark = getResources().getDrawable(ids_icon_mark[i]);	
			} else {
				mark = getResources().getDrawable(ids_icon_mark[5]);
			}
			// 用给定的经纬度构造GeoPoint，单位是微度 (度 * 1E6)
			final int targetLatitude;
			final int targetLongitude;
			try {
				// Degrees become micro-degrees, e.g. "39.9" gives about 39900000. An entry whose
				// coordinates do not parse as a number is skipped and gets no marker or popup.
				targetLatitude = (int) (Float.parseFloat(model.getLatitude()) * 1E6);
				targetLongitude = (int) (Float.parseFloat(model.getLongitude()) * 1E6);
			} catch (NumberFormatException e) {
				continue;
			}
			mark.setBounds(0, 0, mark.getIntrinsicWidth(), mark.getIntrinsicHeight());
			// A fresh popup view is inflated for each marker, so mPopView ends up holding only the
			// last one.
			mPopView = getLayoutInflater().inflate(R.layout.popview, null);
			String name = model.getName();
			// Names over 20 characters are cut to 20 plus an ellipsis; a 25-character name shows
			// as 21 characters. Unlike the address, the name is not checked for null first.
			if(name.length() > 20) {
				name = name.substring(0, 20) + "…";
			}
			((TextView) mPopView.findViewById(R.id.tv_name)).setText(name);
			String address = model.getAddress();
			if(!TextUtils.isEmpty(address)) {
				if(address.length() > 20) {
					address = address.substring(0, 20) + "…";
				} 
			} else {
				address = "";
			}
			((TextView) mPopView.findViewById(R.id.tv_address)).setText(address + "");
			((TextView) mPopView.findViewById(R.id.btn_wannaGo)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 在此处理弹出框点击事件
					Intent intent = new Intent(NearBySearchActivity.this, LineActivity.class);
					Bundle bundle = new Bundle();
					// LineActivity receives the target in micro-degrees plus name, address and
					// phone; the coordinates are final locals captured per entry, so each popup
					// routes to its own point.
					bundle.putInt("endLatitudeE6", targetLatitude);
					bundle.putInt("endLongitudeE6", targetLongitude);
					bundle.putString("targetAddress", model.getAddress());
					bundle.putString("targetName", model.getName());
					bundle.putString("phoneNum", model.getTelePhone());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// 创建MapView.LayoutParams - 布局参数
			MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, 
					MapView.LayoutParams.WRAP_CONTENT,    // 控件宽,继承自ViewGroup.LayoutParams  
					null,                       // 使控件固定在地图上的一个geo地理位置,可应用于自定义气泡flyt
					51);                        // 左上对齐
			// The popup is added to the map hidden and handed to the OverItemT along with the
			// marker and its point.
			mapView.addView(mPopView, params);
			mPopView.setVisibility(View.GONE);
			overitem = new OverItemT(mark, new GeoPoint(targetLatitude, targetLongitude), mapView, mPopView);
			mapView.getOverlays().add(overitem);           
			// Only index 0 centers the map, so if the first entry's coordinates fail to parse the
			// map does not move.
			if (i == 0)
				mapView.getController().animateTo(new GeoPoint(targetLatitude, targetLongitude));
		}
	}

	/** 清除覆盖物 **/
	private void removeItemizedOverlay(){
		// Clears every overlay, including the location overlay, then adds that one back so the
		// user's position survives each redraw.
		if (mapView.getOverlays() != null) {
			mapView.getOverlays().clear();
			mapView.getOverlays().add(myLocationOverlay);
			mapView.invalidate();
		}
	}


	//定义ListView适配器
	private class MyListAdapter extends BaseAdapter {
		private List<HospitalDrugstoreModel> list;
		private Context context;
		private LayoutInflater inflater;

		public MyListAdapter(Context context, List<HospitalDrugstoreModel> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows instead of failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Reuses a recycled row through the ViewHolder kept in its tag, so the child lookups
			// run only when a row is first inflated.
			inflater = LayoutInflater.from(context);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cell_listview_map_search_list, null);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				viewHolder.btn_map = (Button) convertView.findViewById(R.id.btn_map);
				viewHolder.btn_call = (Button) convertView.findViewById(R.id.btn_call);
				viewHolder.layout_WannaGo = (LinearLayout) convertView.findViewById(R.id.layout_WannaGo);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(Util.isNull(list.get(position).getName()));
			viewHolder.tv_address.setText(Util.isNull(list.get(position).getAddress()));
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tapped row switches to map mode and draws a marker for that one entry
					// only, after clearing the overlays of any earlier redraw.
					currentModel = list.get(position); 
					isShowMap = true;
					if(isShowMap) {
						btn_switch.setBackgroundResource(R.drawable.btn_nearby_listpage);
						btn_switch.setText("列表");
						resultListView.setVisibility(View.GONE);
						mapView.setVisibility(View.VISIBLE);
						List<HospitalDrugstoreModel> info = new ArrayList<HospitalDrugstoreModel>();
						info.add(currentModel);
						removeItemizedOverlay();
						poiSearch(info);
					} 
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row's child views so getView skips repeated lookups on recycled rows.
	 */
	private class ViewHolder {
		TextView tv_name;
		TextView tv_address;
		Button btn_map;
		Button btn_call;
		LinearLayout layout_WannaGo;
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
