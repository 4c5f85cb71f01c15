/*
 * Shows one selected hospital or drugstore on a map as a marker with a pop-up bubble. The bubble's
 * button passes the user's position and the target to LineActivity for route planning. onCreate
 * builds the title and tab bars, the shared map manager, the my-location overlay and the search
 * module. onResume turns on location, reads the target from
 * HospitalDrugStoreListViewMedicalInsurance.intentModel and runs poiSearch on the UI thread, and
 * onPause undoes the location work and stops the manager. The location listener keeps latitude and
 * longitude in microdegrees, and the handler's message 1 reports a missing network.
 */
package cn.com.valmebex.mobapp.map;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity.MyApplication;
import cn.com.valmebex.mobapp.medical_insurance.HospitalDrugStoreListViewMedicalInsurance;
import cn.com.valmebex.mobapp.model.HospitalDrugstoreModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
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
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mobstat.StatService;

/**
 * <p>
 * ClassName: MapViewActivity
 * </p>
 * <p>
 * Description: 在地图上显示所选的医院或药店
 * </p>
 * 
 */
public class MapViewActivity extends MapActivity implements OnClickListener {

	private Button btn_back;
	private TextView tv_title;
	/**
	 * Overlay that holds the target marker; poiSearch and onGetPoiResult each assign a new one.
	 */
	private OverItemT overitem=null;
	/**
	 * Target read in onResume; later steps take its name, address, city, phone and coordinates
	 * from it.
	 */
	private HospitalDrugstoreModel intentModel=null;

	private MKPoiResult mRes = null;
	private MyApplication myApplication;
	private MapView mapView;
	private MyLocationOverlay myLocationOverlay = null;
	private LocationListener locationListener;

	private GeoPoint pt;
	private MKSearch mMKSearch;
	/**
	 * Current position in microdegrees (degrees × 1E6), written by the location listener; stays 0
	 * until a fix arrives.
	 */
	private int latitude;
	private int longitude;
	/**
	 * Target position in microdegrees, parsed from intentModel's coordinate strings.
	 */
	private int targetLatitude;
	private int targetLongitude;

	private TextView tv_page_first;
	private TextView tv_page_nearby;
	private TextView tv_page_personCenter;

	private String city;
	private String targetAddress;
	private String targetName;// 终点名

	private MKPlanNode startMKPlanNode;
	private MKPlanNode endMKPlanNode;

	/**
	 * Bubble view attached to the map; it is static, so all instances of this activity share it,
	 * and each poiSearch inflates a new one.
	 */
	private static View mPopView = null;

	/**
	 * Marker icons; only the first entry is used in this class.
	 */
	private int[] ids_icon_mark = { R.drawable.icon_marka, R.drawable.icon_markb,
			R.drawable.icon_markc, R.drawable.icon_markd, R.drawable.icon_marke,
			R.drawable.icon_mark };
	
	/**
	 * Wires the title and tab bars, creates the application-wide BMapManager if it is absent, and
	 * prepares the map, location overlay, listener and search module that onResume uses.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.layout_view_map);

		tv_title = (TextView) findViewById(R.id.tv_Title);
		btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.map);

		tv_page_first = (TextView) findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_nearby = (TextView) findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) findViewById(R.id.tab_personInfo);

		// Each tab click closes this screen and broadcasts UPDATE_VIEW, with WHICH_VIEW naming the
		// tab to show, for a receiver to switch tabs.
		tv_page_nearby.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
				sendBroadcast(intent_changeTab);
			}
		});
		tv_page_personCenter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
				sendBroadcast(intent_changeTab);

			}
		});
		myApplication = (MyApplication) getApplication();
		// The manager is kept on the application object, so it is created and initialised only
		// once per process.
		if (myApplication.mBMapManager == null) {
			myApplication.mBMapManager = new BMapManager(getApplication());
			// 初始化并加入通用的监听事件，这里是网络状态变化监听
			myApplication.mBMapManager.init(MapUtil.baiduMapKey,
					new MyApplication.MyGeneralListener());
		}
		myApplication.mBMapManager.start();
		// 初始化mapActivity
		super.initMapActivity(myApplication.mBMapManager);

		mapView = (MapView) findViewById(R.id.myMapView);
		// 设置地图支持缩放
		mapView.setBuiltInZoomControls(true);
		// Keeps overlays drawn while the zoom animation runs.
		mapView.setDrawOverlayWhenZooming(true);
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(myLocationOverlay);
		// Stores each non-null fix in microdegrees; for example, 31.5 becomes 31500000. The values
		// are only read when a bubble's button is clicked.
		locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					latitude = (int) (location.getLatitude() * 1E6);
					longitude = (int) (location.getLongitude() * 1E6);
				}
			}
		};

		// 初始化搜索模块，注册搜索事件监听
		mMKSearch = new MKSearch();
		mMKSearch.setDrivingPolicy(1);
		// Search results arrive in MyMKSearchListener.
		mMKSearch.init(myApplication.mBMapManager, new MyMKSearchListener());
	}

	/**
	 * Turns on location and compass, requests a fix, places the target marker, and adds this
	 * activity to MainActivity.list on every resume.
	 */
	@Override
	protected void onResume() {

		myLocationOverlay.enableMyLocation();

		myLocationOverlay.enableCompass();
		location();
		// The target comes from a static field rather than the Intent, so that field must be set
		// before this screen resumes.
		intentModel = HospitalDrugStoreListViewMedicalInsurance.intentModel;
		targetAddress = intentModel.getAddress();
		
		// The worker thread does no map work itself; it only queues poiSearch onto the main
		// thread, so the marker is added after onResume returns.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				// 添加覆盖物和气泡是界面操作，须在主线程执行
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						poiSearch();
					}
				});
				super.run();
			}
		};

		thread.start();
		super.onResume();
		MainActivity.list.add(this);
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the activityStopped call in onStop.
		JPushInterface.activityStarted(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		JPushInterface.activityStopped(this);
	}
	
	/**
	 * <p>
	 * Title: location
	 * </p>
	 * <p>
	 * Description: 请求定位，无网络时提示
	 * </p>
	 */
	private void location() {
		// With no network, only a warning is shown through the handler; no updates are requested,
		// so latitude and longitude keep their earlier values.
		if (!NetWorkUtils.isHaveNetwork(this)) {
			handler.sendEmptyMessage(1);
		} else {
			MyApplication app = (MyApplication) this.getApplication();
			// Updates keep arriving until onPause removes this listener.
			app.mBMapManager.getLocationManager().requestLocationUpdates(
					locationListener);
			// onPause stops the manager, so it is started again here on each resume.
			app.mBMapManager.start();
		}
		
	}

	/**
	 * Returns without adding anything when either coordinate string is empty; a non-numeric string
	 * makes parseDouble throw.
	 */
	private void poiSearch() {

		if (TextUtils.isEmpty(intentModel.getLatitude()) || TextUtils.isEmpty(intentModel.getLongitude()))
			return;
		// Example: a latitude of "30.25" becomes 30250000.
		targetLatitude = (int) (Double.parseDouble(intentModel.getLatitude())*1E6);
		targetLongitude = (int) (Double.parseDouble(intentModel.getLongitude())*1E6);
		// 为搜索到的该医院添加一个自定义覆盖物
		Drawable marker = getResources().getDrawable(ids_icon_mark[0]);
		// A Drawable's bounds start empty, so without this the marker would be drawn at zero size.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());
		mPopView = getLayoutInflater().inflate(R.layout.popview, null);
		String name = intentModel.getName();
		// Names over 20 characters are cut to their first 20 followed by an ellipsis; the address
		// below is shortened the same way.
		if (name.length()>20) {
			name=name.substring(0, 20)+"…";
		}
		((TextView) mPopView.findViewById(R.id.tv_name))
				.setText(name);
		String address = intentModel.getAddress();
		if (address.length()>20) {
			address=address.substring(0, 20)+"…";
		}
		((TextView) mPopView.findViewById(R.id.tv_address))
				.setText(address);
		((TextView) mPopView.findViewById(R.id.btn_wannaGo))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Records a statistics event before leaving.
						StatService.onEvent(MapViewActivity.this, "62", "pass", 1);
						Intent intent = new Intent(MapViewActivity.this,
								LineActivity.class);
						// The start is the last location fix (0 if none has arrived) and the end
						// is the target, both in microdegrees; city, address, name and phone are
						// passed to the route screen too.
						Bundle bundle = new Bundle();
						bundle.putInt("startLatitudeE6", latitude);
						bundle.putInt("startLongitudeE6", longitude);
						bundle.putInt("endLatitudeE6", targetLatitude);
						bundle.putInt("endLongitudeE6", targetLongitude);
						bundle.putString("city", intentModel.getCityName());
						bundle.putString("targetAddress", intentModel.getAddress());
						bundle.putString("targetName", intentModel.getName());
						bundle.putString("phoneNum", intentModel
								.getTelePhone());
						intent.putExtras(bundle);
						startActivity(intent);
						// The map screen closes once the route screen has started.
						finish();
					}
				});
			// 创建 弹出泡泡图
			mapView.addView(mPopView, new MapView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
					Gravity.LEFT | Gravity.TOP));
			// The bubble starts hidden and is handed to OverItemT together with the marker and the
			// target point.
			mPopView.setVisibility(View.GONE);
			overitem = new OverItemT(marker, new GeoPoint(targetLatitude, targetLongitude),
					mapView, mPopView);
			mapView.getOverlays().add(overitem);
			mapView.getController().animateTo(new GeoPoint(targetLatitude, targetLongitude));
	}

	/**
	 * Tells the map framework that this screen shows no route.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Handles mMKSearch results; only the address and POI callbacks change state, and the rest are
	 * empty or only log.
	 */
	private class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// Any nonzero error code leaves all state untouched.
			if (error == 0) {
				// 将地图移动至该点
				mapView.getController().animateTo(res.geoPt);
				if (res.type == 0) {

					// 地理编码：通过地址检索坐标点
					targetLatitude = (int) (res.geoPt.getLatitudeE6() / 1e6);
					targetLongitude = (int) (res.geoPt.getLongitudeE6() / 1e6);

					// 创建公交路线检索所需的终点
					endMKPlanNode.pt = res.geoPt;
					endMKPlanNode.name = targetAddress;
				}
				if (res.type == 1) {

					// 反地理编码：通过坐标点检索详细地址及周边poi

					// 获取城市名
					MKGeocoderAddressComponent kk = res.addressComponents;

					city = kk.city;
					city ="北京市";
					// 创建公交路线检索所需的起点
					startMKPlanNode = new MKPlanNode();
					startMKPlanNode.pt = res.geoPt;
					startMKPlanNode.name = res.strAddr;
					String strSliceInfo = res.strAddr + "-" + res.strBusiness
							+ "-" + res.poiList;
				}
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}

		/**
		 * On success, builds the bubble and marker the way poiSearch does, except that the name is
		 * not shortened and no address is set. An error or a null result shows a not-found toast
		 * instead.
		 */
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			if (error == 0&&res!=null) {
				// 为搜索到的该医院添加一个自定义覆盖物
				Drawable marker = getResources().getDrawable(ids_icon_mark[0]);
				marker.setBounds(0, 0, marker.getIntrinsicWidth(),
						marker.getIntrinsicHeight());
				mPopView = getLayoutInflater().inflate(R.layout.popview, null);
				((TextView) mPopView.findViewById(R.id.tv_name))
						.setText(intentModel.getName());
				((TextView) mPopView.findViewById(R.id.btn_wannaGo))
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(MapViewActivity.this,
										LineActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("startLatitudeE6", latitude);
								bundle.putInt("startLongitudeE6", longitude);
								bundle.putString("endLatitudeE6", intentModel
										.getLatitude());
								bundle.putString("endLongitudeE6", intentModel
										.getLongitude());
								bundle.putString("city", intentModel
										.getCityName());
								bundle.putString("targetAddress",
										intentModel.getAddress());
								bundle.putString("targetName",
										intentModel.getName());
								bundle.putString("phoneNum", intentModel
										.getTelePhone());
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}
						});
					// 创建 弹出泡泡图
					mapView.addView(mPopView, new MapView.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
							Gravity.LEFT | Gravity.TOP));
					mPopView.setVisibility(View.GONE);
				targetLatitude = (int) (Double.parseDouble(intentModel.getLatitude())
						*1E6);
				targetLongitude = (int) (Double.parseDouble(intentModel.getLongitude())
						*1E6);
				overitem = new OverItemT(marker, new GeoPoint(targetLatitude, targetLongitude),
						mapView, mPopView);
				mapView.getOverlays().add(overitem);
				mapView.getController().animateTo(new GeoPoint(targetLatitude, targetLongitude));
			}else {
				Toast.makeText(MapViewActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			}
			

		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int error) {
			// Only logs; no route is drawn.
			Log.d("------", "公交");
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			Log.d("------", "步行");
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		}
	}

	/**
	 * Reverses onResume by removing the listener, turning off the overlay's location and compass,
	 * and stopping the shared manager before the superclass pause.
	 */
	@Override
	protected void onPause() {
		MyApplication app = (MyApplication) this.getApplication();
		app.mBMapManager.getLocationManager().removeUpdates(locationListener);
		myLocationOverlay.disableMyLocation();
		myLocationOverlay.disableCompass();
		app.mBMapManager.stop();
		super.onPause();
	}
	
	/**
	 * Created on the main thread during construction, so message 1 from location() shows its
	 * warning on the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Util.toastWarning(MapViewActivity.this, "网络连接不可用");
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Handles only the title bar's back button, which closes the screen; the tab views have their
	 * own listeners.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:
			finish();
			break;

		default:
			break;
		}
	}
}
