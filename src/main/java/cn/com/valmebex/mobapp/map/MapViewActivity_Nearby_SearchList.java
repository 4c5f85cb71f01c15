/*
 * Lists nearby hospitals, drugstores or social-security offices and lets the user narrow them by
 * distance or keyword. The list first comes in the launching intent. Later lists come from
 * background threads that call the server and fill the shared list field, then post codes 1 to 4
 * to the main-thread handler. The handler shows progress, renders the list, or reports no data or
 * no network. A location listener and map search listener keep the city and coordinates current.
 * Rows open the map page or the dialer, and the title button swaps to the map view with the same
 * list.
 */
package cn.com.valmebex.mobapp.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity.MyApplication;
import cn.com.valmebex.mobapp.model.HospitalDrugstoreModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mobstat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which kind of place is shown is chosen only by the title string from the intent, and nearly
 * every branch below compares against it.
 */
public class MapViewActivity_Nearby_SearchList extends Activity implements OnClickListener{
	private TextView tv_distance,distanceTextView,tv_title,tv_noData,tv_page_first,tv_page_nearby,
	tv_page_personCenter,tv_500meter,tv_1km,tv_2km,tv_allTown;
	private Button btn_switch,btn_back,btn_search;
	private String title,keywords,city;
	private List<HospitalDrugstoreModel> list;
	private ListView listView;
	private MyListAdapter myListAdapter;
	private LinearLayout layout_distance,downLinearLayout;
	private RelativeLayout layout_500meter,layout_1km,layout_2km,layout_allTown;
	private View view_partline;
	private EditText et_keywords;
	/**
	 * Search radius in metres: 500, 1000 or 2000, 10000000 for the whole city, or 0 when no
	 * distance is selected.
	 */
	private int radius;//精确搜索中精确的条件
	private ProgressDialog dialog=null;
	private MyApplication myApplication;//地图应用管理者
	private MKSearch mMKSearch;//地图搜索
	private LocationListener locationListener;//地图定位监听者
	/**
	 * Coordinates are kept as integer microdegrees, so 39.9 degrees is held as 39900000; the
	 * distance query divides by 1e6 to send decimal degrees.
	 */
	private	int latitude;//纬度
	private int longitude;//经度
	
    /**
     * Static so the map activity can read the row the user tapped without it being put in the
     * intent.
     */
    public static HospitalDrugstoreModel model=null;
    private UrlConnnection mUrlConnnection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_view_map_nearby_list);
		
		findViewById(R.id.bottomView).setVisibility(View.GONE);
		
		distanceTextView=(TextView) findViewById(R.id.distanceTextView);
		listView=(ListView)findViewById(R.id.listView);
		tv_distance=(TextView) findViewById(R.id.tv_distance);
		tv_distance.setOnClickListener(this);
		et_keywords=(EditText) findViewById(R.id.et_keywords);//搜索类容
		btn_search=(Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		tv_title=(TextView) findViewById(R.id.tv_Title);
		btn_switch=(Button) findViewById(R.id.btn_titleRight_first);//切换页面按钮
		btn_switch.setBackgroundResource(R.drawable.btn_nearby_mappage);;
		btn_switch.setText("地图");
		btn_switch.setOnClickListener(this);
		tv_noData=(TextView) findViewById(R.id.tv_noData);
		//距离
		layout_distance=(LinearLayout)findViewById(R.id.layout_distance);
		layout_500meter=(RelativeLayout) findViewById(R.id.layout_500meter);//500米
		layout_1km=(RelativeLayout) findViewById(R.id.layout_1km);//1公里
		layout_2km=(RelativeLayout) findViewById(R.id.layout_2km);//2公里
		layout_allTown=(RelativeLayout)findViewById(R.id.layout_allTown);//全城
		tv_500meter=(TextView) findViewById(R.id.tv_500meter);//500米
		tv_1km=(TextView) findViewById(R.id.tv_1km);//1公里
		tv_2km=(TextView) findViewById(R.id.tv_2km);//2公里
		tv_allTown=(TextView)findViewById(R.id.tv_allTown);//全城
		layout_500meter.setOnClickListener(this);
		layout_1km.setOnClickListener(this);
		layout_2km.setOnClickListener(this);
		layout_allTown.setOnClickListener(this);
		btn_back =(Button) findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		downLinearLayout=(LinearLayout) findViewById(R.id.downLinearLayout);
		downLinearLayout.setOnClickListener(this);
		//获取当前城市，经纬度
		SharedPreferences preferences=getSharedPreferences("ravenala", MODE_PRIVATE);
		city = preferences.getString("city", MapUtil.CITY);//城市
		latitude = preferences.getInt("latitude",MapUtil.LATITUDE);//纬度
		longitude = preferences.getInt("longitude",MapUtil.LONGITUDE);//经度
		btn_switch.setVisibility(View.VISIBLE);
		view_partline = findViewById(R.id.view_partline);
		
		//底部菜单
		tv_page_first=(TextView) findViewById(R.id.tab_firstPage);
		tv_page_nearby=(TextView) findViewById(R.id.tab_nearby);
		tv_page_nearby.setBackgroundResource(R.drawable.tab_nearby_down);
		tv_page_personCenter=(TextView) findViewById(R.id.tab_personInfo);
		// Both bottom tabs reopen MainActivity with a different flag value and finish this screen,
		// so it does not stay on the back stack.
		tv_page_first.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MapViewActivity_Nearby_SearchList.this, MainActivity.class);
				intent.addFlags(0);
				startActivity(intent);
				finish();
			}
		});
		tv_page_personCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MapViewActivity_Nearby_SearchList.this, MainActivity.class);
				intent.addFlags(2);
				startActivity(intent);
				finish();
			}
		});
		
		// The map manager is shared through the Application and is created and initialised only
		// once; later activities reuse it and just start it again.
		myApplication = (MyApplication) getApplication();
	    if (myApplication.mBMapManager == null) {
		myApplication.mBMapManager = new BMapManager(getApplication());
		myApplication.mBMapManager.init(MapUtil.baiduMapKey,new MyApplication.MyGeneralListener());
	    }
	    myApplication.mBMapManager.start();
	    // The listener uses mMKSearch, which is assigned a few lines later; this works because the
	    // listener is only registered in onResume, after onCreate has finished.
	    locationListener=new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if(location != null){
					latitude = (int) (location.getLatitude()*1e6);
					longitude = (int) (location.getLongitude()*1e6);
					mMKSearch.reverseGeocode(new GeoPoint(latitude,longitude));
				}
			}
		};
		// The search object is bound to MyMKSearchListener, so reverse-geocode and POI results
		// arrive in that inner class.
		mMKSearch=new MKSearch();
		mMKSearch.setDrivingPolicy(1);
		mMKSearch.init(myApplication.mBMapManager,new MyMKSearchListener());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Title, keywords, radius and list are read again from the intent on every resume, so
		// returning to this screen restores the state it was launched with.
		Intent intent = getIntent();
		title = intent.getStringExtra("title");//判断医院、药店、社保机构
		keywords = intent.getStringExtra("keywords");//搜索关键字
		et_keywords.setText(keywords);
		
		tv_title.setText(title);//页面标题
		if(getString(R.string.hospital).equals(title)){
			et_keywords.setHint("搜索：请输入医院名称");//搜索词
		}else if(getString(R.string.drugstore).equals(title)){
			et_keywords.setHint("搜索：请输入药店名称");
		}else if(getString(R.string.organization).equals(title)){
			et_keywords.setHint("搜索：请输入社保机构名称");
		}
		
	    keywords = intent.getStringExtra("keywords");
	    radius = intent.getIntExtra("radius", 0);
		
	    // Highlights the distance option the caller used; any other radius, 0 included, leaves all
	    // options unhighlighted.
	    switch (radius) {
		case 500:
			tv_distance.setText("500m");
			tv_500meter.setBackgroundResource(R.drawable.distance_checked);
			break;
		case 1000:
			tv_distance.setText("1km");
			tv_1km.setBackgroundResource(R.drawable.distance_checked);
			break;
		case 2000:
			tv_distance.setText("2km");
			tv_2km.setBackgroundResource(R.drawable.distance_checked);
			break;
		case 10000000:
			tv_distance.setText("全城");
			tv_allTown.setBackgroundResource(R.drawable.distance_checked);
			break;

		default:
			break;
		}
	    // The list arrives as a serialized extra; when it is missing or empty, the distance label
	    // and highlights are reset so no filter looks active.
	    list = (List<HospitalDrugstoreModel>) intent.getExtras().getSerializable("list");
		if(list!=null&&list.size()>0){
			myListAdapter = new MyListAdapter(MapViewActivity_Nearby_SearchList.this, list);
			listView.setAdapter(myListAdapter);
			listView.setVisibility(View.VISIBLE);
		}else{
			tv_distance.setText("距离");
			tv_500meter.setBackgroundResource(R.drawable.distance_unchecked);
			tv_1km.setBackgroundResource(R.drawable.distance_unchecked);
			tv_2km.setBackgroundResource(R.drawable.distance_unchecked);
			tv_allTown.setBackgroundResource(R.drawable.distance_unchecked);
		}
		MyApplication app = (MyApplication)getApplication();
	    // Location updates are requested here and removed in onPause, so the listener only runs
	    // while the screen is in the foreground.
	    app.mBMapManager.getLocationManager().requestLocationUpdates(locationListener);
	    app.mBMapManager.start();
	    // Registers this activity in MainActivity's static list on every resume.
	    MainActivity.list.add(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApplication app = (MyApplication)getApplication();
		app.mBMapManager.getLocationManager().removeUpdates(locationListener);
	}

	@Override
	protected void onStart() {
	super.onStart();
	// JPush is told about start and stop in the matching lifecycle callbacks.
	JPushInterface.activityStarted(this);
	    }
	@Override
	protected void onStop() {
		super.onStop();
		JPushInterface.activityStopped(this);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the distance option panel; the blank-area handler further down does the same
		// using isShown.
		case R.id.tv_distance://距离：500m、1km、2km、全城
			int status = layout_distance.getVisibility();
			if(status == View.VISIBLE){
				layout_distance.setVisibility(View.GONE);
			}else{
				layout_distance.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_titleLeft_first://返回
			// Back runs the map-switch branch first, which opens the map page with the current
			// title, keywords and list, and then finishes this activity.
			btn_switch.performClick();
			finish();
			break;
		case R.id.btn_titleRight_first://切换到地图页面显示
			StatService.onEvent(MapViewActivity_Nearby_SearchList.this, "31", "eventLabel", 1);
			Intent intent = new Intent(this, MapViewActivity_Nearby.class);
			intent.putExtra("title", title);
			intent.putExtra("keywords", keywords);
			Bundle bundle = new Bundle();
			// The list must be Serializable to go into the bundle; lists built in this class are
			// ArrayLists.
			bundle.putSerializable("list", (Serializable) list);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_search://搜索按钮
			// Whitespace-only input trims to an empty string and gets the warning instead of a
			// search.
			keywords=et_keywords.getEditableText().toString().trim();
			if(keywords!=null&&!"".equals(keywords)){
				if("定点医院".equals(title)){//医院
					StatService.onEvent(MapViewActivity_Nearby_SearchList.this, "26", "eventLabel", 1);
				}
				if("定点药店".equals(title)){//药店
					StatService.onEvent(MapViewActivity_Nearby_SearchList.this, "28", "eventLabel", 1);
				}
				if("社保机构".equals(title)){//社保机构
					StatService.onEvent(MapViewActivity_Nearby_SearchList.this, "30", "eventLabel", 1);
				}
				//隐藏软件盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(btn_search.getWindowToken(), 0);
				// A keyword search ignores distance, so the panel is closed, radius returns to 0
				// and all options are shown unchecked.
				layout_distance.setVisibility(View.GONE);
				tv_distance.setText("距离");
				radius = 0;
				tv_500meter.setBackgroundResource(R.drawable.distance_unchecked);
				tv_1km.setBackgroundResource(R.drawable.distance_unchecked);
				tv_2km.setBackgroundResource(R.drawable.distance_unchecked);
				tv_allTown.setBackgroundResource(R.drawable.distance_unchecked);
				view_partline.setVisibility(View.GONE);
				// Network calls run off the main thread; results reach the UI only through the
				// handler, which was built on the main thread.
				Thread thread0=new Thread(){
					@Override
					public void run() {
						// Gives the worker thread a Looper so code run on it that needs one can
						// work; the UI is still updated only through the handler.
						Looper.prepare();
						// Each title matches at most one branch; a title other than these three
						// starts no search.
						if("定点医院".equals(title)){//按关键字查询医院
							getListHospital(keywords);
						}
						if("定点药店".equals(title)){//按关键字查询药店
							getListDrugStore(keywords);
						}
						if("社保机构".equals(title)){//按关键字查询社保机构
							getListOrganization(keywords);
						}
						super.run();
					}
				};
				thread0.start();
			}else{
				Util.toastWarning(this, "搜索关键字不可以为空");
			}
			break;
		// The four distance branches differ only in label, highlighted option and radius; each
		// logs an analytics event chosen by title and then starts the same radius query on a new
		// thread.
		case R.id.layout_500meter://500m
			if("定点医院".equals(title)){//医院
				StatService.onEvent(this, "25", "eventLabel", 1);
			}
			if("定点药店".equals(title)){//药店
				StatService.onEvent(this, "27", "eventLabel", 1);
			}
			if("社保机构".equals(title)){//社保机构
				StatService.onEvent(this, "29", "eventLabel", 1);
			}
			distanceTextView.setText("500m");
			setDistanceState(true, false, false , false);
			layout_distance.setVisibility(View.GONE);
			radius = 500;
			Thread thread500=new Thread(){
				public void run() {
					Looper.prepare();
					initCircumHospital();
					super.run();
				}
			};
			thread500.start();
			break;
		case R.id.layout_1km://1km
			if("定点医院".equals(title)){//医院
				StatService.onEvent(this, "25", "eventLabel", 1);
			}
			if("定点药店".equals(title)){//药店
				StatService.onEvent(this, "27", "eventLabel", 1);
			}
			if("社保机构".equals(title)){//社保机构
				StatService.onEvent(this, "29", "eventLabel", 1);
			}
			distanceTextView.setText("1km");
			setDistanceState(false, true, false , false);
			layout_distance.setVisibility(View.GONE);
			radius = 1000;
			Thread thread1=new Thread(){
				public void run() {
					Looper.prepare();
					initCircumHospital();
					super.run();
				}
			};
			thread1.start();
			break;
		case R.id.layout_2km://2km
			if("定点医院".equals(title)){//医院
				StatService.onEvent(this, "25", "eventLabel", 1);
			}
			if("定点药店".equals(title)){//药店
				StatService.onEvent(this, "27", "eventLabel", 1);
			}
			if("社保机构".equals(title)){//社保机构
				StatService.onEvent(this, "29", "eventLabel", 1);
			}
			distanceTextView.setText("2km");
			setDistanceState(false, false, true , false);
			layout_distance.setVisibility(View.GONE);
			radius = 2000;
			Thread thread2=new Thread(){
				public void run() {
					Looper.prepare();
					initCircumHospital();
					super.run();
				}
			};
			thread2.start();
			break;
		case R.id.layout_allTown://全城
			if("定点医院".equals(title)){//医院
				StatService.onEvent(this, "25", "eventLabel", 1);
			}
			if("定点药店".equals(title)){//药店
				StatService.onEvent(this, "27", "eventLabel", 1);
			}
			if("社保机构".equals(title)){//社保机构
				StatService.onEvent(this, "29", "eventLabel", 1);
			}
			distanceTextView.setText("全城");
			setDistanceState(false, false, false , true);
			layout_distance.setVisibility(View.GONE);
			// The whole-city option uses a radius large enough that the server distance filter
			// keeps every place in the city.
			radius = 10000000;
			Thread threadAll=new Thread(){
				public void run() {
					Looper.prepare();
					initCircumHospital();
					super.run();
				}
			};
			threadAll.start();
			break;
		case R.id.downLinearLayout://点击空白处，切换距离选项的显示
			if(layout_distance.isShown()){
				layout_distance.setVisibility(View.GONE);
			}else{
				layout_distance.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}
	
	//切换距离，修改选中的距离背景
	private void setDistanceState(boolean radius1,boolean radius2 ,boolean radius3 ,boolean radius4) {
		if(radius1){
			tv_500meter.setBackgroundResource(R.drawable.distance_checked);
		}else{
			tv_500meter.setBackgroundResource(R.drawable.distance_unchecked);
		}
		if(radius2){
			tv_1km.setBackgroundResource(R.drawable.distance_checked);
		}else{
			tv_1km.setBackgroundResource(R.drawable.distance_unchecked);
		}
		if(radius3){
			tv_2km.setBackgroundResource(R.drawable.distance_checked);
		}else{
			tv_2km.setBackgroundResource(R.drawable.distance_unchecked);
		}
		if(radius4){
			tv_allTown.setBackgroundResource(R.drawable.distance_checked);
		}else{
			tv_allTown.setBackgroundResource(R.drawable.distance_unchecked);
		}
	}
	/*按距离查询周边的数据列表*/
	private void initCircumHospital() {
		if(!NetWorkUtils.isHaveNetwork(this)){
			// Without a network only code 4 is sent, so no progress dialog is opened.
			handler.sendEmptyMessage(4);
		}else{
			handler.sendEmptyMessage(1);
			// The server type code is 2 for hospitals, 1 for drugstores and 3 for offices; a title
			// matching none of these sends an empty type.
			String type="";
		    if(getString(R.string.hospital).equals(title)){//医院
		    	type="2";
		    }else if(getString(R.string.drugstore).equals(title)){//药店
		    	type="1";
		    }else if(getString(R.string.organization).equals(title)){//社保机构
		    	type="3";
		    }
		    // A null or empty city, for example after reverse geocoding failed, falls back to the
		    // default city.
		    if(city==null||"".equals(city)){
		    	city=MapUtil.CITY;
		    }
		    // With radius 1000 and latitude 39900000 the query carries distance=1000 and
		    // latitude=39.9; the city is URL-encoded because it may contain Chinese characters.
		    String url = "http://203.0.113.10:8888/MAServer/get_earth_distance.jsp?city=" + UrlConnnection.encodingHanzi(city)
					+ "&type="+type+"&distance="+radius+"&longitude=" +(double)longitude/(double)1e6
					+"&latitude="+(double)latitude/(double)1e6  + UrlConnnection.VERIFIER;
			mUrlConnnection = new UrlConnnection(this, url, "get");
			String responce = mUrlConnnection.connection();
			if(responce!=null&&!"".equals(responce)){
				try {
					JSONObject jsonObject = new JSONObject(responce);
					JSONArray jsonArray = jsonObject.getJSONArray("datas");
					// An empty datas array is reported as no result and leaves the previous list
					// untouched.
					if(jsonArray.length()==0){
						handler.sendEmptyMessage(3);
						return;
					}
					// The list field is replaced before parsing, so the handler renders whatever
					// this loop has added when code 2 arrives.
					list=new ArrayList<HospitalDrugstoreModel>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each row is a positional array, not an object. Fields are read in order:
						// distance, area, name, grade (hospitals only), address, telephone
						// (offices only), longitude, latitude. A hospital or office row has seven
						// columns and a drugstore row six, and index advances past the optional
						// ones.
						JSONArray array=jsonArray.getJSONArray(i);
						HospitalDrugstoreModel model=new HospitalDrugstoreModel();
						int index=0;
						model.setDistance(Util.isNull(array.getString(index++)));
						model.setArea(Util.isNull(array.getString(index++)));
						model.setName(Util.isNull(array.getString(index++)));
						if("定点医院".equals(title)){
							model.setGrade(Util.isNull(array.getString(index++)));
						}
						model.setAddress(Util.isNull(array.getString(index++)));
						if("社保机构".equals(title)){
							model.setTelePhone(Util.isNull(array.getString(index++)));
						}
						model.setLongitude(Util.isNull(array.getString(index++)));
						model.setLatitude(Util.isNull(array.getString(index++)));
						list.add(model);
					}
				} catch (JSONException e) {
					// A parse error stops the loop but still sends code 2, so any rows parsed
					// before it are shown.
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);
			}else{
				handler.sendEmptyMessage(3);
			}
		}
	}

	
	/**
	 * Binds the given model list to rows showing name and address, with a map button, a call
	 * button and a tappable blank area.
	 */
	private class MyListAdapter extends BaseAdapter{
		private LayoutInflater inflater;// 布局加载类
		private Context context;
		private List<HospitalDrugstoreModel> list;
		
		public MyListAdapter(Context context,List<HospitalDrugstoreModel> list){
			this.context=context;
			this.list=list;
		}
		@Override
		public int getCount() {
			// A null list is treated as empty so the ListView shows no rows instead of failing.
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
			// Rows are recycled through the ViewHolder stored in the view tag; listeners are
			// attached again on every call so they capture the current position, not the one the
			// recycled view first showed.
			inflater = LayoutInflater.from(context);
			final ViewHolder viewHolder;					    
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cell_listview_map_search_list, null);	
				
				viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);//医院名称
				viewHolder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);//地址
			    viewHolder.btn_map = (Button)convertView.findViewById(R.id.btn_map);//名称：地图
			    viewHolder.btn_call = (Button)convertView.findViewById(R.id.btn_call);//电话
			    viewHolder.layout_WannaGo = (LinearLayout) convertView.findViewById(R.id.layout_WannaGo);//要去地图外面的空白处
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			viewHolder.tv_name.setText(Util.isNull(list.get(position).getName()));
			viewHolder.tv_address.setText(Util.isNull(list.get(position).getAddress()));
			
			//我要去医院
			viewHolder.btn_map.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The map button and the blank area behave the same: they store the chosen row
					// in the static model and open the map page with the list-to-map flag.
					MapViewActivity_Nearby_SearchList.model=list.get(position);//获取点击所在位置的目的地
					Intent intent=new Intent(MapViewActivity_Nearby_SearchList.this, MapViewActivity_Nearby.class);
					intent.putExtra("title", title);//判断医院、药店、社保机构
					intent.addFlags(101);//从列表界面跳到地图界面
					startActivity(intent);
				}
			});

			//我要去医院外面的空白处
			viewHolder.layout_WannaGo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MapViewActivity_Nearby_SearchList.model=list.get(position);//获取点击所在位置的目的地
					Intent intent=new Intent(MapViewActivity_Nearby_SearchList.this, MapViewActivity_Nearby.class);
					intent.putExtra("title", title);//判断医院、药店、社保机构
					intent.addFlags(101);//从列表界面跳到地图界面
					startActivity(intent);
				}
			});

			//电话
			viewHolder.btn_call.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only office searches and map POI results fill the telephone, so hospital and
					// drugstore rows from the server usually get the empty-number warning.
					String phoneNum=list.get(position).getTelePhone();
					if(phoneNum==null||"".equals(phoneNum)){
						Util.toastWarning(MapViewActivity_Nearby_SearchList.this,getString(R.string.IsNullTelePhone));//提示号码为空
					}else{
						// ACTION_DIAL opens the dialer with the number filled in; the user still
						// places the call.
						Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNum));
						startActivity(intent);
					}
				}
			});	
			
			return convertView;
		}
	}
	
	/**
	 * Caches one row's child views so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView tv_name, tv_address;
		Button btn_map, btn_call;
		LinearLayout layout_WannaGo;
	}
	
	//<---------------------------根据关键字进行模糊搜索----------------------------->
	/**通过关键字模糊搜索当前城市的定点医院*/
	private void getListHospital(String keywords){
		if(!NetWorkUtils.isHaveNetwork(this)){
			handler.sendEmptyMessage(4);
		}else{
			handler.sendEmptyMessage(1);
			list=new ArrayList<HospitalDrugstoreModel>();
			SharedPreferences preference=getSharedPreferences("ravenala", MODE_PRIVATE);
			// This city value overwrites the field, so a later distance query also uses it.
			city=preference.getString("locationCity", MapUtil.CITY);
			final String url="http://203.0.113.10:8888/MAServer/getddyljg.jsp?sss="+city+"&ssxzq=&yymc="+UrlConnnection.encodingHanzi(keywords)+"&jgdj=&yl=&sfgsdd=&sfsydd=&topage="+UrlConnnection.VERIFIER;
			UrlConnnection mUrlConnnection=new UrlConnnection(this, url, "get");
			String responce=mUrlConnnection.connection();
			System.out.println("url:"+url);
			System.out.println("responce:"+responce);
			// Only a null response counts as failure here. An empty ddyljg array still sends code
			// 2, which shows the no-data text without the toast that code 3 adds.
			if(responce==null){
				handler.sendEmptyMessage(3);
				return;
			}
			try {
				JSONObject jsonObject=new JSONObject(responce);
				JSONArray jsonArray=jsonObject.getJSONArray("ddyljg");
				for (int i=0;i<jsonArray.length();i++) {
					HospitalDrugstoreModel model=new HospitalDrugstoreModel();
					jsonObject=jsonArray.getJSONObject(i);
					model.setName(Util.isNull(jsonObject.getString("yymc")));
					model.setArea(Util.isNull(jsonObject.getString("ssxzq")));
					model.setGrade(Util.isNull(jsonObject.getString("jgdj")));
					model.setLongitude(Util.isNull(jsonObject.getString("longitude")));
					model.setLatitude(Util.isNull(jsonObject.getString("latitude")));
					list.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	}
	/**通过关键字模糊搜索当前城市的药店*/
	private void getListDrugStore(String keywords){
		if(!NetWorkUtils.isHaveNetwork(this)){
			handler.sendEmptyMessage(4);
		}else{
			handler.sendEmptyMessage(1);
			list=new ArrayList<HospitalDrugstoreModel>();
			SharedPreferences preference = getSharedPreferences("ravenala", MODE_PRIVATE);
			city=preference.getString("locationCity", MapUtil.CITY);
			final String url="http://203.0.113.10:8888/MAServer/getddlsyd.jsp?sss="+city+"&ssxzq=&ydmc="+UrlConnnection.encodingHanzi(keywords)+"&topage="+UrlConnnection.VERIFIER;
			UrlConnnection mUrlConnnection=new UrlConnnection(this, url, "get");
			String responce=mUrlConnnection.connection();
			System.out.println("url:"+url);
			System.out.println("responce:"+responce);
			if(responce!=null&&!"error".equals(responce)){//有结果
				try {
					JSONObject jsonObject=new JSONObject(responce);
					JSONArray jsonArray=jsonObject.getJSONArray("ddlsyd");
					if(jsonArray==null||jsonArray.length()==0){
						handler.sendEmptyMessage(3);
						return;
					}
					for (int i=0;i<jsonArray.length();i++) {
						HospitalDrugstoreModel model=new HospitalDrugstoreModel();
						jsonObject=jsonArray.getJSONObject(i);
						model.setName(Util.isNull(jsonObject.getString("ydmc")));
						model.setArea(Util.isNull(jsonObject.getString("ssxzq")));
						model.setLongitude(Util.isNull(jsonObject.getString("longitude")));
						model.setLatitude(Util.isNull(jsonObject.getString("latitude")));
						list.add(model);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
					return;
				}
				handler.sendEmptyMessage(2);
			}else{//无结果
				handler.sendEmptyMessage(3);
			}
		}
	}
	/**通过关键字模糊搜索当前城市的社保机构*/
	private void getListOrganization(String keywords){
		if(!NetWorkUtils.isHaveNetwork(this)){
			handler.sendEmptyMessage(4);
		}else{
			handler.sendEmptyMessage(1);
			list=new ArrayList<HospitalDrugstoreModel>();
			SharedPreferences preference=getSharedPreferences("ravenala", MODE_PRIVATE);
			city=preference.getString("locationCity", MapUtil.CITY);
			final String url="http://203.0.113.10:8888/MAServer/getbsjg.jsp?sss="+UrlConnnection.encodingHanzi(city)+"&ssxzq=&mc="+UrlConnnection.encodingHanzi(keywords)+"&topage="+UrlConnnection.VERIFIER;
			UrlConnnection mUrlConnnection=new UrlConnnection(this, url, "get");
			String responce=mUrlConnnection.connection();
			System.out.println("url:"+url);
			System.out.println("responce:"+responce);
			if(responce!=null&&!"error".equals(responce)){//有结果
				try {
					JSONObject jsonObject=new JSONObject(responce);
					JSONArray jsonArray=jsonObject.getJSONArray("bsjg");
					if(jsonArray==null||jsonArray.length()==0){
						handler.sendEmptyMessage(3);
						return;
					}
					for (int i=0;i<jsonArray.length();i++) {
						HospitalDrugstoreModel model=new HospitalDrugstoreModel();
						jsonObject=jsonArray.getJSONObject(i);
						model.setName(Util.isNull(jsonObject.getString("mc")));
						model.setArea(Util.isNull(jsonObject.getString("ssxzq")));
						model.setAddress(Util.isNull(jsonObject.getString("dz")));
						model.setTelePhone(Util.isNull(jsonObject.getString("contact")));
						model.setLongitude(Util.isNull(jsonObject.getString("longitude")));
						model.setLatitude(Util.isNull(jsonObject.getString("latitude")));
						list.add(model);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);
			}else{
				handler.sendEmptyMessage(3);
			}
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so it binds to the main Looper
	 * and every UI change from the worker threads goes through it.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 opens a new progress dialog for each query; codes 2 and 3 dismiss the current
			// one.
			case 1:
				dialog=new ProgressDialog(MapViewActivity_Nearby_SearchList.this);
				dialog.setTitle("正在查询");
				dialog.setMessage("正在查询指定条件的"+title+"……");
				dialog.show();
				break;
			case 2:
				// Code 2 builds a new adapter over the shared list; an empty list shows the
				// no-data view without a toast.
				if(list!=null&&list.size()!=0){
					tv_noData.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					myListAdapter=new MyListAdapter(MapViewActivity_Nearby_SearchList.this, list);
					listView.setAdapter(myListAdapter);
					myListAdapter.notifyDataSetChanged();
				}else{
					tv_noData.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				if(dialog!=null){
					dialog.dismiss();
				}
				break;
			case 3:
				if(dialog!=null){
					dialog.dismiss();
				}
				tv_noData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				Util.toastWarning(MapViewActivity_Nearby_SearchList.this, "没有查询到指定条件的"+title);
				break;
			// Code 4 is only sent before any dialog is opened, so there is nothing to dismiss.
			case 4:
				Util.toastWarning(MapViewActivity_Nearby_SearchList.this, "网络连接不可用");
				break;
			}
		}
	};
	
	/**
	 * Receives map search results; only reverse geocoding and POI search are used, and the other
	 * callbacks do nothing.
	 */
	private class MyMKSearchListener implements MKSearchListener{

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// Only a successful result of type 1 carries address components. It updates the city
			// used by the distance query; coordinates were already stored by the location
			// listener.
			if(error==0){
				int type=res.type;
				if(res.type==1){
					MKGeocoderAddressComponent component=res.addressComponents;
					city=component.city;
				}
			}
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
		}

		/**
		 * Turns map POI results into list models, converting microdegree points back to decimal
		 * strings. When there are no POIs but other cities have matches, it lists those cities in
		 * a toast.
		 */
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			if(error!=0||res==null){
				Toast.makeText(MapViewActivity_Nearby_SearchList.this,"抱歉，未找到结果", Toast.LENGTH_LONG).show();
				return;
			}

			//搜索poi
			if(res.getCurrentNumPois()>0){
				list=new ArrayList<HospitalDrugstoreModel>();
				for(int i=0;i<res.getCurrentNumPois();i++){
					MKPoiInfo mMKPoiInfo=res.getPoi(i);
					HospitalDrugstoreModel model=new HospitalDrugstoreModel();
					model.setName(mMKPoiInfo.name);
					model.setAddress(mMKPoiInfo.address);
					model.setCityName(mMKPoiInfo.city);
					// For example, a latitude of 39900000 microdegrees is stored as "39.9".
					model.setLatitude(mMKPoiInfo.pt.getLatitudeE6()/1e6+"");
					model.setLongitude(mMKPoiInfo.pt.getLongitudeE6()/1e6+"");
					model.setTelePhone(mMKPoiInfo.phoneNum);
					list.add(model);
				}
				handler.sendEmptyMessage(2);
				return;
			}else if(res.getCityListNum()>0){
				// With matches in cities A and B the toast reads 在A,B,未找到结果, trailing comma
				// included.
				String strInfo="在";
				for(int i=0;i<res.getCityListNum();i++){
					strInfo+=res.getCityListInfo(i).city;
					strInfo+=",";
				}
				strInfo+="未找到结果";
				Toast.makeText(MapViewActivity_Nearby_SearchList.this, strInfo, Toast.LENGTH_LONG).show();
				return;
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetRGCShareUrlResult(String url, int error) {
		}
		
	}
}
