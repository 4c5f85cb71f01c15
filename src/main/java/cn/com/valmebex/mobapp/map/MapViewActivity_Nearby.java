/*
 * Shows nearby hospitals, drugstores or social-security offices as markers on a Baidu map, with a
 * distance filter, a keyword search and a switch to a list view. Location fixes are stored in
 * shared preferences as microdegree integers and reverse-geocoded into a city. The fetch methods
 * read those stored values back to build their server queries. Fetches run on short worker threads
 * that fill the shared list field and post numbered messages to the handler. The handler then
 * shows or hides the progress dialog and calls poiSearch on the UI thread to plot the list as
 * OverItemT overlays.
 */
package cn.com.valmebex.mobapp.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity.MyApplication;
import cn.com.valmebex.mobapp.activity.NearbyPageActivity;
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
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mobstat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves every view registered with this, switching on the view id; the two tab
 * views and the pop-up buttons use their own anonymous listeners instead.
 */
public class MapViewActivity_Nearby extends MapActivity implements View.OnClickListener{
	private MapController mapController;
	private Button btn_back, btn_search, btn_switch;
	/**
	 * Static, so it is shared by every instance of the activity; each onCreate reassigns it to the
	 * newly inflated map view.
	 */
	private static MapView mapView;
	private LinearLayout downLinearLayout,layout_distance;
	private RelativeLayout layout_500meter, layout_1km, layout_2km, layout_allTown;
	private TextView distanceTextView,tv_page_first,tv_page_nearby,tv_page_personCenter,
	tv_title,tv_distance, tv_500meter, tv_1km, tv_2km, tv_allTown;
	//底部搜索栏
	private EditText et_keywords;
	
	/**
	 * Six entries: indexes 0 to 4 go to the first five plotted places and index 5 to every later
	 * one, e.g. the eighth place (i = 7) uses index 5. All six currently hold the same drawable.
	 */
	private int[] ids_icon_mark = new int[] { R.drawable.icon_mark, R.drawable.icon_mark,
			R.drawable.icon_mark, R.drawable.icon_mark,R.drawable.icon_mark,R.drawable.icon_mark};// 模拟的原点列表
	
	/**
	 * Holds only the most recently created overlay; the full set is tracked in
	 * listItemizedOverlay.
	 */
	private OverItemT overitem = null;
	/**
	 * Records the place overlays so a keyword search can take them off the map again. It is
	 * created lazily by poiSearch and addItemizedOverlay, and replaced with a fresh list in
	 * onGetPoiResult.
	 */
	private List<OverItemT> listItemizedOverlay = null;
	/**
	 * Overwritten for every marker, so after plotting it points only at the last pop-up; each
	 * OverItemT receives its own view when it is built.
	 */
	private static View mPopView=null;
	private ProgressDialog dialog=null;
	private String city, title,keywords,targetName,targetAddress;//城市,医院，搜索关键字,搜索的目的地名称
	private MyApplication myApplication;
	private List<HospitalDrugstoreModel> list;
	private UrlConnnection mUrlConnnection;
	private LocationListener locationListener;
	/**
	 * Coordinates are degrees times 1E6, as GeoPoint expects. radius is the query distance in
	 * metres: 500, 1000 or 2000 for the filter options, 10000000 for the all-town option, and 0
	 * after a keyword search resets the filter.
	 */
	private int latitude, longitude,radius=0;//纬度，经度
	private MKPlanNode endMKPlanNode;//终点
	private boolean isAcrossTown=false;//是否跨城市,fasle不跨
	private MyLocationOverlay myLocationOverlay = null;
	/**
	 * Set to true by the first successful geocode callback and never reset.
	 */
	private boolean isFirstLocation = false;//是否定位
	private MKSearch mMKSearch;//地图搜索实现类 
	/**
	 * When true, the title back button only finishes this activity instead of opening the nearby
	 * page.
	 */
	private boolean isFromSearch;//是否从搜索结果页返回
	
	/**
	 * Built in a field initializer, so it is bound to the main looper and handleMessage runs on
	 * the UI thread. Worker threads post codes here: 1 opens the progress dialog, 2 plots the
	 * list, 3 reports no results, 4 reports no network, and 5 replays a tap on the 500 m option.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 开始加载弹出进度条
				// A new dialog is created for every code 1 and replaces the field, so later
				// dismiss calls reach only the latest one.
				dialog=new ProgressDialog(MapViewActivity_Nearby.this);
				dialog.setTitle("正在查询");
				dialog.setMessage("正在查询指定条件的"+title+"……");
				dialog.show();
				break;
			case 2:// 标记地图
				// Code 2 is sent after parsing even when nothing was parsed, so an empty or null
				// list becomes a warning instead of a plot.
				if(list==null||list.size()==0){
					if(dialog!=null)
					dialog.dismiss();
					Util.toastWarning(MapViewActivity_Nearby.this, "没有查询到指定条件的"+title);
				}else{
					poiSearch(list);
					if(dialog!=null)
					dialog.dismiss();
				}
				break;
			case 3:// 关闭加载进度条
				if(dialog!=null)
				dialog.dismiss();
				Util.toastWarning(MapViewActivity_Nearby.this, "没有查询到指定条件的"+title);
				break;
			case 4:// 网络无连接,无法定位,请为机器联网\设置_无线网络设置
				Util.toastWarning(MapViewActivity_Nearby.this, "网络连接不可用");
				break;
			case 5:// 还原到初始化状态
				// Replays the whole 500 m path a user tap would take: overlays cleared, radius set
				// to 500, zoom 14 and a fetch thread started.
				layout_500meter.performClick();
				break;
			default:
				break;
			}
		}
	};
	
	/**当前view的操作**/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_view_map_nearby);
		// Only the bar is hidden; the search views are still wired up because onResume can click
		// btn_search itself for the search-result title.
		findViewById(R.id.bottomView).setVisibility(View.GONE);//隐藏搜索框

		//底部搜索框
		tv_distance=(TextView) findViewById(R.id.tv_distance);
		tv_distance.setOnClickListener(this);
		et_keywords=(EditText) findViewById(R.id.et_keywords);
		btn_search=(Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_Title);
		btn_switch = (Button) findViewById(R.id.btn_titleRight_first);
		btn_switch.setBackgroundResource(R.drawable.btn_nearby_listpage_selector);
		// The right title button is reused as the switch to the list view.
		btn_switch.setText("列表");
		btn_switch.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		
		//距离
		distanceTextView=(TextView) findViewById(R.id.distanceTextView);
		layout_distance=(LinearLayout) findViewById(R.id.layout_distance);
		layout_500meter=(RelativeLayout) findViewById(R.id.layout_500meter);
		layout_1km=(RelativeLayout) findViewById(R.id.layout_1km);
		layout_2km=(RelativeLayout) findViewById(R.id.layout_2km);
		layout_allTown=(RelativeLayout) findViewById(R.id.layout_allTown);
		downLinearLayout=(LinearLayout) findViewById(R.id.downLinearLayout);
		tv_500meter=(TextView) findViewById(R.id.tv_500meter);
		tv_1km=(TextView) findViewById(R.id.tv_1km);
		tv_2km=(TextView) findViewById(R.id.tv_2km);
		tv_allTown=(TextView) findViewById(R.id.tv_allTown);
		downLinearLayout.setOnClickListener(this);
		layout_500meter.setOnClickListener(this);
		layout_1km.setOnClickListener(this);
		layout_2km.setOnClickListener(this);
		layout_allTown.setOnClickListener(this);
		
		btn_switch.setVisibility(View.VISIBLE);

		tv_page_first = (TextView) findViewById(R.id.tab_firstPage);
		tv_page_nearby = (TextView) findViewById(R.id.tab_nearby);
		tv_page_nearby.setBackgroundResource(R.drawable.tab_nearby_down);
		tv_page_personCenter = (TextView) findViewById(R.id.tab_personInfo);
		// Both tab listeners open MainActivity and finish this one; they differ only in the value
		// added to the intent flags, 0 here and 2 for the personal tab.
		tv_page_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapViewActivity_Nearby.this, MainActivity.class);
				intent.addFlags(0);
				startActivity(intent);
				finish();
			}
		});
		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapViewActivity_Nearby.this, MainActivity.class);
				intent.addFlags(2);
				startActivity(intent);
				finish();
			}
		});

		myApplication = (MyApplication) getApplication();
		// The map manager lives on the application object, so it is created and initialised with
		// the key only once and later activities reuse it. Every onCreate still starts it and
		// binds this activity to it.
		if (myApplication.mBMapManager == null) {
			myApplication.mBMapManager = new BMapManager(getApplication());
			myApplication.mBMapManager.init(MapUtil.baiduMapKey, new MyApplication.MyGeneralListener());

		}
		myApplication.mBMapManager.start();
		super.initMapActivity(myApplication.mBMapManager);
		mapView = (MapView) findViewById(R.id.myMapView);
		//显示内置的缩放控件   
		mapView.setBuiltInZoomControls(true);
		// Keeps overlays drawn while a zoom is running, so markers do not vanish during the
		// animation.
		mapView.setDrawOverlayWhenZooming(true);
		mapController = mapView.getController(); 
		
		//定位
		myLocationOverlay = new MyLocationOverlay(this, mapView);  
		// The location overlay is the first overlay; removeItemizedOverlay adds it back after each
		// clear, so it survives every filter change.
		mapView.getOverlays().add(myLocationOverlay);

		// Each fix is converted to microdegrees, e.g. latitude 39.5 becomes 39500000. It is then
		// reverse-geocoded so onGetAddrResult can store the city. The coordinates are also saved
		// for the fetch methods, which read them back from preferences rather than from these
		// fields.
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					latitude = (int) (location.getLatitude() * 1E6);
					longitude = (int) (location.getLongitude() * 1E6);
					// mMKSearch is assigned further down in onCreate, but fixes arrive only after
					// location() is called in onResume, so it is set by then.
					mMKSearch.reverseGeocode(new GeoPoint(latitude, longitude));
					//存储数据
					SharedPreferences preferences = getSharedPreferences("ravenala", Context.MODE_PRIVATE);
					Editor editor = preferences.edit();
					editor.putInt("latitude", latitude);
					editor.putInt("longitude", longitude);
					editor.commit();
				}
			}
		};

		// The geocode results of this search object are delivered to MyMKSearchListener; it must
		// be initialised with the same manager the map uses.
		mMKSearch = new MKSearch();
		mMKSearch.setDrivingPolicy(1);
		mMKSearch.init(myApplication.mBMapManager, new MyMKSearchListener());

	}

	/**
	 *当前view的操作,onCreate()之后,生命周期调用
	 **/
	@Override
	protected void onResume() {
		super.onResume();
		myLocationOverlay.enableMyLocation();  
		myLocationOverlay.enableCompass();  
		// Adds this activity to the static list held by MainActivity each time it resumes.
		MainActivity.list.add(this);
		// Location updates arrive asynchronously, so the values read just below come from earlier
		// stored fixes or the MapUtil defaults, not from the fix requested here.
		location();
		SharedPreferences preferences = getSharedPreferences("ravenala", Context.MODE_PRIVATE);
		// Reads the key "city", while the fetch methods read "locationCity", the key written by
		// the reverse-geocode callback.
		city = preferences.getString("city", MapUtil.CITY);
		latitude = preferences.getInt("latitude", MapUtil.LATITUDE);
		longitude = preferences.getInt("longitude", MapUtil.LONGITUDE);
		mapView.getController().animateTo(new GeoPoint(latitude, longitude));
		
		Intent inte=getIntent();
		Bundle bundle=inte.getExtras();
		title=inte.getStringExtra("title");
		tv_title.setText(title);
		// The bundle comes from getExtras, so the caller is expected to supply extras.
		list=(List<HospitalDrugstoreModel>) bundle.getSerializable("list");
		
		// Three cases. Flag value 101 plots only the single model kept in
		// MapViewActivity_Nearby_SearchList. A non-empty passed list is plotted as is. Otherwise,
		// unless the title is the search-result string, the 500 m default query is started.
		if(101==inte.getFlags()){//表示在搜索结果页点击
			HospitalDrugstoreModel model=MapViewActivity_Nearby_SearchList.model;
			if(model!=null){
				List<HospitalDrugstoreModel> listIntent=new ArrayList<HospitalDrugstoreModel>();
				listIntent.add(model);
				poiSearch(listIntent);
			}
		}else if(list!=null&&list.size()>0){
			poiSearch(list);
		}else if(!getString(R.string.nearby_result).equals(title)){//传递直径500的范围
			System.out.println("直径500m的范围也要跑路了************");
			// The thread only sets radius and posts code 5; the network fetch runs on the separate
			// thread started by the replayed 500 m tap.
			Thread threadInit=new Thread(){
				public void run() {
					radius=500;
					handler.sendEmptyMessage(5);
			  		super.run();
			  	  };
			};
			threadInit.start();
		}
		
		// Kept so the list-view switch can pass the keywords on.
		keywords=inte.getStringExtra("keywords");
		if(getString(R.string.hospital).equals(title))
			et_keywords.setHint("搜索：请输入医院名称");
		else if(getString(R.string.drugstore).equals(title))
			et_keywords.setHint("搜索：请输入药店名称");
		else if(getString(R.string.organization).equals(title))
			et_keywords.setHint("搜索：请输入社保机构名称");
		else if(getString(R.string.nearby_result).equals(title)){
			System.out.println("搜索结果************************");
			et_keywords.setText(keywords);
			btn_search.performClick();
		}
		
		// Overwrites radius with the caller's value. The switch only highlights the matching
		// option and sets the label; any other value, such as 0, leaves both as they were.
		radius=inte.getIntExtra("radius", 0);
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
	}


	@Override
	protected void onStart() {
		super.onStart();
		JPushInterface.activityStarted(this);// 统计时长
	}
	@Override
	protected void onStop() {
		super.onStop();
		JPushInterface.activityStopped(this);// 统计时长
	}
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the first key-down of Back, so repeats and the key-up do nothing extra; the
        // event is still handed to super after finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {// Back键
        	Intent inte=new Intent(MapViewActivity_Nearby.this,NearbyPageActivity.class);
    		startActivity(inte);
    		finish();
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**定位**/
    private void location(){
    	// Without a network only code 4 is posted. Otherwise the listener is registered and the
    	// manager started; onPause removes the listener and stops the manager again.
    	if(!NetWorkUtils.isHaveNetwork(MapViewActivity_Nearby.this)){//无网络
    	   			handler.sendEmptyMessage(4);
    	    	}else{
    	    		MyApplication app = (MyApplication)getApplication();
    	    		app.mBMapManager.getLocationManager().requestLocationUpdates(locationListener);
    				//---------------注册监听函数-------------------
    	    		app.mBMapManager.start();
    	    	}
    }
    
    /**初始化周边医院/药店/机构信息**/
	private void initCircumHospital(){
    	// Runs on a worker thread. It posts code 1 first to show the dialog, then ends with code 2
    	// or 3.
    	if(!NetWorkUtils.isHaveNetwork(MapViewActivity_Nearby.this)){//无网络
   			handler.sendEmptyMessage(4);
    	}else{
    		handler.sendEmptyMessage(1);
    		// Maps the title to the server's place-type value: hospital 2, drugstore 1,
    		// organization 3. Any other title sends an empty type.
    		String typeString = "";
    		if(getString(R.string.hospital).equals(title)){
    			typeString = "2";//地点类型：医院为2
    		}else if(getString(R.string.drugstore).equals(title)){
    			typeString = "1";
    		}else if(getString(R.string.organization).equals(title)){
    			typeString = "3";
    		}
    			
    		SharedPreferences preferences = getSharedPreferences("ravenala", Context.MODE_PRIVATE);
    		city = preferences.getString("locationCity", MapUtil.CITY);//从定位城市获取
    		
    		latitude = preferences.getInt("latitude", MapUtil.LATITUDE);
    		longitude = preferences.getInt("longitude", MapUtil.LONGITUDE);
    		// Distance is the radius in metres, and the stored microdegrees go back to degrees,
    		// e.g. 39500000 / 1E6 gives 39.5.
    		String url="http://203.0.113.1:8888/MAServer/get_earth_distance.jsp?city="+UrlConnnection.encodingHanzi(city)+"&type="+typeString
    		+"&distance="+radius+"&longitude="+longitude/1E6+"&latitude="+latitude/1E6+UrlConnnection.VERIFIER;
    		mUrlConnnection = new UrlConnnection(this,url,"get");
    		String responce = mUrlConnnection.connection();
    		System.out.println("url"+url);
	    	  // A null or empty response is reported with code 3 and no parsing.
	    	  if(responce!=null&&!"".equals(responce)){
	    		  System.out.println("resonpse:"+responce);
	    		  try {
					JSONObject jsonObject=new JSONObject(responce);
					JSONArray jsonArray=jsonObject.getJSONArray("datas");
					 // On an empty "datas" array the method returns after code 3, and list keeps
					 // whatever it held before.
					 if(jsonArray==null||jsonArray.length()==0){
	    				  handler.sendEmptyMessage(3);
	    			   		return;
	    			   	  }
					 list=new ArrayList<HospitalDrugstoreModel>();
					for(int i=0;i<jsonArray.length();i++){
						// Each row is a positional array read with a running index j. The order is
						// distance, area, name, then grade for the hospital title only, address,
						// then phone for the organization title only, longitude, latitude. For the
						// hospital title that gives indexes 0, 1, 2, 3, 4, 5 and 6.
						JSONArray array=jsonArray.getJSONArray(i);
						HospitalDrugstoreModel model=new HospitalDrugstoreModel();
						int j=0;
							model.setDistance(Util.isNull(array.getString(j++)));
							model.setArea(Util.isNull(array.getString(j++)));
							model.setName(Util.isNull(array.getString(j++)));
							if("定点医院".equals(title)){
								model.setGrade(Util.isNull(array.getString(j++)));
							}
							model.setAddress(Util.isNull(array.getString(j++)));
							if("社保机构".equals(title)){
								model.setTelePhone(Util.isNull(array.getString(j++)));
							}
							model.setLongitude(Util.isNull(array.getString(j++)));
							model.setLatitude(Util.isNull(array.getString(j++)));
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

    /**清除遗留的覆盖物**/
    private void removeItemizedOverlay(){
    	// clear() removes every overlay including the location one, hence it is added back before
    	// the redraw.
    	if (mapView.getOverlays() != null) {
			mapView.getOverlays().clear();
			mapView.getOverlays().add(myLocationOverlay);
			mapView.invalidate();
		}
    }
    


		/**
		 * Runs on the UI thread, either from handler code 2 or directly from onResume; the
		 * parameter shadows the list field.
		 */
		private void poiSearch(List<HospitalDrugstoreModel> list) {
			for(int i=0;i<list.size();i++){
				HospitalDrugstoreModel model=list.get(i);
				Drawable marker = null;
				if (i<5) {
					marker = getResources().getDrawable(ids_icon_mark[i]);
				} else {
					marker = getResources().getDrawable(ids_icon_mark[5]);
				}
				// Rows without coordinates are skipped, but they still use up an index. If the
				// first row is skipped, the i == 0 check below never fires and the map is not
				// centred.
				if(TextUtils.isEmpty(model.getLatitude())||TextUtils.isEmpty(model.getLongitude()))
					continue;
				// Degrees become microdegrees, e.g. "39.5" gives 39500000. A value that is not a
				// number throws NumberFormatException, which is not caught here.
				final int targetLatitude=(int) (Float.parseFloat(model.getLatitude())*1E6);
				final int targetLongitude=(int) (Float.parseFloat(model.getLongitude())*1E6);
				marker.setBounds(0, 0, marker.getIntrinsicWidth(),
						marker.getIntrinsicHeight());
				// Each marker gets its own inflated pop-up, captured by its OverItemT.
				mPopView=getLayoutInflater().inflate(R.layout.popview, null);
				//名字
				String name=model.getName();
				// Names longer than 20 characters are cut, e.g. a 25-character name shows its
				// first 20 characters plus an ellipsis.
				if(name.length()>20)
					name=name.substring(0, 20)+"…";
				((TextView)mPopView.findViewById(R.id.tv_name)).setText(name);
				//地址
				String address=model.getAddress();
				// A null or empty address is shown as blank text.
				if(!TextUtils.isEmpty(address)){
					if(address.length()>20)
						address=address.substring(0, 20)+"…";
				}else
					address="";	
				((TextView)mPopView.findViewById(R.id.tv_address)).setText(address+"");
				
				((TextView)mPopView.findViewById(R.id.btn_wannaGo)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The button logs an analytics event, then opens LineActivity with this
						// row's destination in microdegrees, its address, name and phone.
						StatService.onEvent(MapViewActivity_Nearby.this, "63", "eventLabel", 1);
					
						Intent intent = new Intent(MapViewActivity_Nearby.this, LineActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("endLatitudeE6",targetLatitude);
						bundle.putInt("endLongitudeE6", targetLongitude);
						bundle.putString("targetAddress", model.getAddress());//传入目的地名称
						bundle.putString("targetName", model.getName());
						bundle.putString("phoneNum", model.getTelePhone());
						intent.putExtras(bundle);//传入参数
						startActivity(intent);
					}
				});
				// The pop-up is added to the map as a hidden child view and handed to OverItemT
				// with its marker and point.
				mapView.addView(mPopView,new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
				mPopView.setVisibility(View.GONE);
				overitem = new OverItemT(marker, new GeoPoint(targetLatitude,targetLongitude),
						mapView, mPopView);
				mapView.getOverlays().add(overitem);
				if(listItemizedOverlay==null)
					listItemizedOverlay=new ArrayList<OverItemT>();
				listItemizedOverlay.add(overitem);
				// Only the first row centres the map.
				if(i==0)
					mapView.getController().animateTo(new GeoPoint(targetLatitude, targetLongitude));
			}
			// Also dismisses the dialog when poiSearch is called straight from onResume, where no
			// handler message is involved.
			if(dialog!=null)
			dialog.dismiss();
		
	}
	

	/**地图生命周期**/
	@Override
	protected void onPause() {
		// Undoes onResume in reverse: location updates are removed, the overlay stops tracking,
		// and the shared manager is stopped before super.onPause.
		MyApplication app = (MyApplication)this.getApplication();
		app.mBMapManager.getLocationManager().removeUpdates(locationListener);
		myLocationOverlay.disableMyLocation();  
		myLocationOverlay.disableCompass(); 
		app.mBMapManager.stop();
		
		super.onPause();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_distance:
			// The distance label toggles the option panel between visible and gone.
			int status = layout_distance.getVisibility();
			if(status==View.VISIBLE){
				layout_distance.setVisibility(View.GONE);
			}
			else
				layout_distance.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_titleLeft_first:
			if(isFromSearch)
				finish();
			else{
				Intent inte=new Intent(MapViewActivity_Nearby.this,NearbyPageActivity.class);
				startActivity(inte);
				finish();
			}
			break;
		case R.id.btn_titleRight_first:// 切换至列表视图
			
			StatService.onEvent(this, "31", "eventLabel", 1);
			
			// Opens the list view without finishing this one, passing title, keywords, radius and
			// the current list. The list is cast to Serializable; the fetch methods fill it with
			// an ArrayList.
			Intent intent = new Intent(this, MapViewActivity_Nearby_SearchList.class);
			intent.putExtra("title", title);
			intent.putExtra("keywords", keywords);
			
			intent.putExtra("radius", radius);//传递直径
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", (Serializable) list);
			intent.putExtras(bundle);
			startActivity(intent);
			
			break;
		case R.id.btn_search:
			// Hides the keyboard and resets the distance filter, with no option checked and radius
			// 0, before a keyword search.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(btn_search.getWindowToken(), 0);
			layout_distance.setVisibility(View.GONE);
			tv_distance.setText("距离");
			radius=0;
			tv_500meter.setBackgroundResource(R.drawable.distance_unchecked);
			tv_1km.setBackgroundResource(R.drawable.distance_unchecked);
			tv_2km.setBackgroundResource(R.drawable.distance_unchecked);
			tv_allTown.setBackgroundResource(R.drawable.distance_unchecked);
			keywords=et_keywords.getEditableText().toString().trim();
			
			// A trimmed empty keyword only shows a warning; no overlays are removed and nothing is
			// fetched.
			if(keywords==null||"".equals(keywords)){
				Util.toastWarning(MapViewActivity_Nearby.this, "搜索关键字不可以为空");
			}else{
				
			// Logs a different analytics event per title, matched against the literal title
			// strings.
			if("定点医院".equals(title))
				StatService.onEvent(this, "26", "eventLabel", 1);
			if("定点药店".equals(title))
				StatService.onEvent(this, "28", "eventLabel", 1);
			if("社保机构".equals(title))
				StatService.onEvent(this, "30", "eventLabel", 1);
				
			// Removes only the overlays recorded in listItemizedOverlay, so the location overlay
			// stays.
			if(listItemizedOverlay!=null)
			for(OverItemT overItemT:listItemizedOverlay)
				mapView.getOverlays().remove(overItemT);
			
			// Looper.prepare gives the worker a looper, but loop() is never called, so the thread
			// ends once the fetch returns. The search-result title uses the organization fetch,
			// and any other title fetches nothing.
			new Thread(){
	  			public void run() {
	  				Looper.prepare();
	  				if("定点医院".equals(title))
	  					getListHospital(keywords);
	  				if("定点药店".equals(title))
	  					getListDrugStore(keywords);
	  				if("社保机构".equals(title))
	  					getListOrganization(keywords);
	  				if("搜索结果".equals(title))
	  					getListOrganization(keywords);
	  				
	  				super.run();
	  			};
	  		}.start();
			}
			
			
			break;
			
		case R.id.layout_500meter:
			// Every distance option follows the same steps: clear overlays, log an event per
			// title, mark the option, hide the panel, set radius, zoom and fetch. Only this 500 m
			// case also updates tv_distance.
			removeItemizedOverlay();
			if("定点医院".equals(title))
				StatService.onEvent(this, "25", "eventLabel", 1);
			if("定点药店".equals(title))
				StatService.onEvent(this, "27", "eventLabel", 1);
			if("社保机构".equals(title))
				StatService.onEvent(this, "29", "eventLabel", 1);
			tv_distance.setText("500m");
			distanceTextView.setText("500m");
			setDistanceState(true, false, false, false);
			layout_distance.setVisibility(View.GONE);
			radius=500;
			// The zoom is level 14 for every radius, including all-town.
			mapController.setZoom(14);//使地图缩放到14级
			
			// initCircumHospital does network work, so it runs off the UI thread and reports back
			// through the handler.
			Thread thread500=new Thread(){
	  			public void run() {
	  				Looper.prepare();
	  			
	  				initCircumHospital();
	  				
	  				super.run();
	  			};
	  		};
	  		thread500.start();
			break;
		case R.id.layout_1km:
			removeItemizedOverlay();
			if("定点医院".equals(title))
				StatService.onEvent(this, "25", "eventLabel", 1);
			if("定点药店".equals(title))
				StatService.onEvent(this, "27", "eventLabel", 1);
			if("社保机构".equals(title))
				StatService.onEvent(this, "29", "eventLabel", 1);
			distanceTextView.setText("1km");
			setDistanceState(false, true, false, false);
			layout_distance.setVisibility(View.GONE);
			radius=1000;
			mapController.setZoom(14);
			
			Thread thread1=new Thread(){
	  			public void run() {
	  				Looper.prepare();
	  				
	  				initCircumHospital();
	  				
	  				super.run();
	  			};
	  		};
	  		thread1.start();
			break;
		case R.id.layout_2km:
			removeItemizedOverlay();
			if("定点医院".equals(title))
				StatService.onEvent(this, "25", "eventLabel", 1);
			if("定点药店".equals(title))
				StatService.onEvent(this, "27", "eventLabel", 1);
			if("社保机构".equals(title))
				StatService.onEvent(this, "29", "eventLabel", 1);
			distanceTextView.setText("2km");
			setDistanceState(false, false, true, false);
			layout_distance.setVisibility(View.GONE);
			radius=2000;
			mapController.setZoom(14);
			
			Thread thread2=new Thread(){
	  			public void run() {
	  				Looper.prepare();
	  				
	  				initCircumHospital();
	  				
	  				super.run();
	  			};
	  		};
	  		thread2.start();
			break;
		case R.id.layout_allTown:
			removeItemizedOverlay();
			if("定点医院".equals(title))
				StatService.onEvent(this, "25", "eventLabel", 1);
			if("定点药店".equals(title))
				StatService.onEvent(this, "27", "eventLabel", 1);
			if("社保机构".equals(title))
				StatService.onEvent(this, "29", "eventLabel", 1);
			distanceTextView.setText("全城");
			setDistanceState(false, false, false, true);
			layout_distance.setVisibility(View.GONE);
			// The all-town option sends 10000000 as the query distance.
			radius=10000000;
			mapController.setZoom(14);
			new Thread(){
	  			public void run() {
	  				Looper.prepare();
	  				initCircumHospital();
	  				super.run();
	  			};
	  		}.start();
			break;
		case R.id.downLinearLayout:
			// Same toggle as the distance label, but decided by isShown.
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
	
	/**
	 * Each flag picks the checked or unchecked background for one option in the order 500 m, 1 km,
	 * 2 km, all-town; every caller passes exactly one true.
	 */
	private void setDistanceState(boolean b1,boolean b2,boolean b3,boolean b4){
		if(b1)
			tv_500meter.setBackgroundResource(R.drawable.distance_checked);
		else
			tv_500meter.setBackgroundResource(R.drawable.distance_unchecked);
		if(b2)
			tv_1km.setBackgroundResource(R.drawable.distance_checked);
		else
			tv_1km.setBackgroundResource(R.drawable.distance_unchecked);
		if(b3)
			tv_2km.setBackgroundResource(R.drawable.distance_checked);
		else
			tv_2km.setBackgroundResource(R.drawable.distance_unchecked);
		if(b4)
			tv_allTown.setBackgroundResource(R.drawable.distance_checked);
		else
			tv_allTown.setBackgroundResource(R.drawable.distance_unchecked);
	}
	
	/**获取周边定点医院信息**/
	private void getListHospital(String keywords){
    	if(!NetWorkUtils.isHaveNetwork(MapViewActivity_Nearby.this)){//无网络
   			handler.sendEmptyMessage(4);
    	}else{
    		handler.sendEmptyMessage(1);
    		// list is replaced before the request. After a failed or empty response it stays an
    		// empty list, and the list-view switch then passes that empty list on.
    		list=new ArrayList<HospitalDrugstoreModel>();
    			SharedPreferences preference = getSharedPreferences("ravenala", Context.MODE_PRIVATE);
				city = preference.getString("locationCity", MapUtil.CITY);//从定位城市获取
    			// Queries by the encoded stored city and keywords; the other filter parameters are
    			// sent empty.
    			String url="http://203.0.113.1:8888/MAServer/getddyljg.jsp?sss="+UrlConnnection.encodingHanzi(city)+"&ssxzq=&yymc="+UrlConnnection.encodingHanzi(keywords)+
    			"&jgdj=&yl=&sfgsdd=&sfsydd=&topage="+UrlConnnection.VERIFIER;
    			UrlConnnection mUrlConnnection = new UrlConnnection(this,url,"get");
    			String responce=mUrlConnnection.connection();
    			  if(responce!=null&&!"".equals(responce)){
    				  try {
						JSONObject jsonObject=new JSONObject(responce);
						JSONArray jsonArray=jsonObject.getJSONArray("ddyljg");
						// Rows are JSON objects read by key, unlike the positional arrays in
						// initCircumHospital; an empty array ends with code 3.
						if(jsonArray==null||jsonArray.length()==0){
		    				  handler.sendEmptyMessage(3);
		    			   return;
		    			   }
							   
						for(int i=0;i<jsonArray.length();i++){
							HospitalDrugstoreModel model=new HospitalDrugstoreModel();
							JSONObject j=jsonArray.getJSONObject(i);
							model.setName(Util.isNull(j.getString("yymc")));
							model.setArea(Util.isNull(j.getString("ssxzq")));
							model.setAddress(Util.isNull(j.getString("dz")));
							model.setGrade(Util.isNull(j.getString("jgdj")));//机构等级
							model.setLongitude(Util.isNull(j.getString("longitude")));
							model.setLatitude(Util.isNull(j.getString("latitude")));
							
							list.add(model);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Code 2 is sent even after a JSONException, plotting whatever rows were added
					// before it.
					handler.sendEmptyMessage(2);
    			  }else{
    				  handler.sendEmptyMessage(3);
    			  }
    	}
	}
	
	/**获取周边定点药店信息**/
	private void getListDrugStore(String keywords){
    	if(!NetWorkUtils.isHaveNetwork(MapViewActivity_Nearby.this)){//无网络
   			handler.sendEmptyMessage(4);
    	}else{
    		handler.sendEmptyMessage(1);
    		
    		list=new ArrayList<HospitalDrugstoreModel>();
    			SharedPreferences preference = getSharedPreferences("ravenala", Context.MODE_PRIVATE);
				city = preference.getString("locationCity", MapUtil.CITY);//从定位城市获取
    			String url="http://203.0.113.1:8888/MAServer/getddlsyd.jsp?sss="+UrlConnnection.encodingHanzi(city)+"&ssxzq=&ydmc="+UrlConnnection.encodingHanzi(keywords)+
    			"&topage="+UrlConnnection.VERIFIER;
    			UrlConnnection mUrlConnnection = new UrlConnnection(this,url,"get");
    			String responce=mUrlConnnection.connection();
    			 
    			  // Only null or the literal "error" are rejected here. An empty string reaches
    			  // the JSON parser, throws a caught JSONException and then sends code 2 with an
    			  // empty list, which the handler turns into the no-result warning.
    			  if(responce!=null&&!"error".equals(responce)){
    				  try {
    					  JSONObject jsonObject=new JSONObject(responce);
    					  JSONArray jsonArray=jsonObject.getJSONArray("ddlsyd");
    					  if(jsonArray==null||jsonArray.length()==0){
    		    				  handler.sendEmptyMessage(3);
    		    			   return;
    		    			   }
    					   
    					  for(int i=0;i<jsonArray.length();i++){
    						  HospitalDrugstoreModel model=new HospitalDrugstoreModel();
    						  JSONObject j=jsonArray.getJSONObject(i);
    						  model.setName(Util.isNull(j.getString("ydmc")));
    						  model.setArea(Util.isNull(j.getString("ssxzq")));
    						  model.setAddress(Util.isNull(j.getString("dz")));
    						  model.setLongitude(Util.isNull(j.getString("longitude")));
    						  model.setLatitude(Util.isNull(j.getString("latitude")));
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
	
	/**获取社保机构信息**/
	private void getListOrganization(String keywords){
    	if(!NetWorkUtils.isHaveNetwork(MapViewActivity_Nearby.this)){//无网络
   			handler.sendEmptyMessage(4);
    	}else{
    		handler.sendEmptyMessage(1);
    		
    		list=new ArrayList<HospitalDrugstoreModel>();
    			SharedPreferences preference = getSharedPreferences("ravenala", Context.MODE_PRIVATE);
				city = preference.getString("locationCity", MapUtil.CITY);//从定位城市获取
				
				// The stored city is replaced by MapUtil.CITY, so this query always uses the
				// default city.
				city=MapUtil.CITY;
    			String url="http://203.0.113.1:8888/MAServer/getbsjg.jsp?sss="+UrlConnnection.encodingHanzi(city)+"&ssxzq=&mc="+UrlConnnection.encodingHanzi(keywords)
    			+"&topage="+UrlConnnection.VERIFIER;
    			UrlConnnection mUrlConnnection = new UrlConnnection(this,url,"get");
    			String responce=mUrlConnnection.connection();
    			 
    			  if(responce!=null&&!"error".equals(responce)){
    				  try {
    					  JSONObject jsonObject=new JSONObject(responce);
    					  JSONArray jsonArray=jsonObject.getJSONArray("bsjg");
    					  if(jsonArray==null||jsonArray.length()==0){
    		    				  handler.sendEmptyMessage(3);
    		    			   return;
    		    			   }
    					  
    					  for(int i=0;i<jsonArray.length();i++){
    						  HospitalDrugstoreModel model=new HospitalDrugstoreModel();
    						  JSONObject j=jsonArray.getJSONObject(i);
    						  model.setName(Util.isNull(j.getString("mc")));
    						  model.setArea(Util.isNull(j.getString("ssxzq")));
    						  model.setAddress(Util.isNull(j.getString("dz")));
    						  // The phone number comes from the "contact" key, and LineActivity
    						  // later receives it as phoneNum.
    						  model.setTelePhone(Util.isNull(j.getString("contact")));
    						  model.setLongitude(Util.isNull(j.getString("longitude")));
    						  model.setLatitude(Util.isNull(j.getString("latitude")));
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
	
	/**地图搜索结果回调**/
	private class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			
		}


		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
			
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			
		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// Any non-zero error code is ignored without a message.
			if (error == 0) {
				if (!isFirstLocation) {
					isFirstLocation = true;
				}
				// For a forward geocode, type 0, the point and targetAddress are copied into
				// endMKPlanNode.
				if (res.type == 0) {//地址解析，要获取终点名称 
					endMKPlanNode.pt = res.geoPt;//终点geo
					endMKPlanNode.name=targetAddress;
				}
				// For a reverse geocode, type 1, the city is saved under "locationCity" for the
				// fetch methods. A city name containing the checked substring is cut down to that
				// substring. An empty city is still written.
				if (res.type == 1) {//反地址
					MKGeocoderAddressComponent k = res.addressComponents;
					city = k.city;
					//将city存储
					SharedPreferences preferences = getSharedPreferences("ravenala", Context.MODE_PRIVATE);
					Editor editor = preferences.edit();
					if(!TextUtils.isEmpty(city)){
						if(city.contains("唐山"))
							city="唐山";
					}
					editor.putString("locationCity", city);
					editor.commit();
				}
			}
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			if (error == 0 && res != null) {
				// 将地图移到第一个POI中心点
				if (res.getCurrentNumPois() > 0) {
					// 将poi结果显示到地图上----------图片
					List<MKPoiInfo> list = res.getAllPoi();
					
					// A fresh list replaces the old one, so overlays plotted earlier are no longer
					// tracked for removal by a keyword search.
					listItemizedOverlay=new ArrayList<OverItemT>();
					for(int i=0;i<list.size();i++){
						addItemizedOverlay(list.get(i),i);
					}
				} else if (res.getCityListNum() > 0) {
					// Builds the message from the suggested cities, e.g. cities A and B give
					// "在A,B,未找到结果".
					String strInfo = "在";
					for (int i = 0; i < res.getCityListNum(); i++) {
						strInfo += res.getCityListInfo(i).city;
						strInfo += ",";
					}
					strInfo += "未找到结果";
					Toast.makeText(MapViewActivity_Nearby.this, strInfo, Toast.LENGTH_LONG)
							.show();
					return;
				}
			} else {
				Toast.makeText(MapViewActivity_Nearby.this, "抱歉，未找到结果", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		}

	}
	
	/**添加标注物**/
	private void addItemizedOverlay(MKPoiInfo poiInfo,int i){
		
		// Plots one POI result the same way poiSearch plots a server row, but without truncating
		// the name, without an address and without skipping on missing coordinates.
		Drawable marker = null;
		if (i<5) {
			marker = getResources().getDrawable(ids_icon_mark[i]);
		} else {
			marker = getResources().getDrawable(ids_icon_mark[5]);
		}
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());// 设置马克图片
		mPopView=getLayoutInflater().inflate(R.layout.popview, null);

		((TextView)mPopView.findViewById(R.id.tv_name)).setText(poiInfo.name);
		((TextView)mPopView.findViewById(R.id.btn_wannaGo)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapViewActivity_Nearby.this, LineActivity.class);
				Bundle bundle = new Bundle();
				// The destination comes from the POI point already in microdegrees; targetAddress
				// receives the POI name, while targetName comes from the field.
				bundle.putInt("endLatitudeE6",poiInfo.pt.getLatitudeE6());
				bundle.putInt("endLongitudeE6", poiInfo.pt.getLongitudeE6());
				bundle.putString("targetAddress", poiInfo.name);//传入目的地名称
				bundle.putString("targetName", targetName);
				bundle.putString("phoneNum", poiInfo.phoneNum);
				intent.putExtras(bundle);//传入参数
				startActivity(intent);
			}
		});
		mapView.addView(mPopView,new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
		mPopView.setVisibility(View.GONE);
		overitem = new OverItemT(marker, poiInfo.pt,
				mapView, mPopView);
		mapView.getOverlays().add(overitem);
		if(listItemizedOverlay==null)
			listItemizedOverlay=new ArrayList<OverItemT>();
		listItemizedOverlay.add(overitem);
		// Only the first POI centres the map.
		if(i==0)
			mapView.getController().animateTo(poiInfo.pt);
	}

}
