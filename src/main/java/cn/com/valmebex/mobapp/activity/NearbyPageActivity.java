/*
 * Android screen that shows the user's current street address and a grid of three nearby place
 * categories. On resume it reads a cached address from the "ravenala" preferences; if none is
 * cached, location() shows a progress dialog and registers locationListener with the shared Baidu
 * map manager. Each fix is saved as integer coordinates and sent to MKSearch for reverse
 * geocoding. MyMKSearchListener then stores the address and city and posts message 1, and the
 * handler shows the result. Handler message codes 1 to 4 drive the dialog, the address label and
 * the warning toasts. Confirming exit through the back-key dialog removes the cached address, so
 * the next visit locates again.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.GridViewAdapterFirstPage;
import cn.com.valmebex.mobapp.map.MapUtil;
import cn.com.valmebex.mobapp.map.MapViewActivity_Nearby;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近 页面
 * 
 */

public class NearbyPageActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * 标题文字
	 */
	private TextView tv_title;

	private TextView tv_page_first;
	private TextView tv_page_nearby;
	private TextView tv_page_personCenter;
	private EditText contentEditText; // 搜索框
	private Button locationButton; // 位置
	private TextView tv_location; // 位置
	private TextView btn_refresh;// 重新定位
	private GridView gridView_nearby;

	private ProgressDialog dialog = null;
	private String locationAddress;// 地址信息（街道）
	private String city;// 城市
	private boolean isLocateSucceed = false;

	/**
	 * Coordinates in degrees multiplied by 1E6 and truncated by the int cast, e.g. 39.9 becomes
	 * 39900000; this is the form GeoPoint takes.
	 */
	private int latitude;
	private int longitude;
	private SharedPreferences preferences;
	private MyApplication myApplication;
	private LocationListener locationListener;
	private MKSearch mMKSearch;
	private List<Integer> nameTextList;
	private List<Integer> drawableList;

	/**
	 * Message codes: 1 shows the new address, 2 opens the progress dialog, 3 reports a failed
	 * reverse geocode, 4 reports no network.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 获取地址信息
				SharedPreferences preferences = getSharedPreferences("ravenala",
						MODE_PRIVATE);
				// Reads the address back from preferences, where onGetAddrResult committed it
				// before posting this message.
				locationAddress = preferences.getString("locationAddress", null);
				tv_location.setText(Util.isNull(locationAddress));

		
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 2:
				// The field is replaced on every locate, so later dismiss calls act on the most
				// recent dialog.
				dialog = new ProgressDialog(NearbyPageActivity.this);
				dialog.setTitle("正在定位……");
				dialog.setMessage("正在定位中，请稍候……");
		
				dialog.show();
				break;
			case 3:
				if (dialog != null) {
					dialog.dismiss();
				}
				Util.toastWarning(NearbyPageActivity.this, "定位失败，请重新定位！");
				break;

			case 4:
				// No dialog was opened for this case, so there is nothing to dismiss.
				Util.toastWarning(NearbyPageActivity.this, "网络连接不可用");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_view_nearby);

		// 标题
		tv_title = (TextView) findViewById(R.id.tv_Title);
		tv_title.setText(R.string.nearby);

		// 最底部的三个菜单按钮控件
		tv_page_first = (TextView) findViewById(R.id.tab_firstPage);
		tv_page_nearby = (TextView) findViewById(R.id.tab_nearby);
		tv_page_nearby.setBackgroundResource(R.drawable.tab_nearby_down);
		tv_page_personCenter = (TextView) findViewById(R.id.tab_personInfo);
		// 设置其点击监听
		tv_page_first.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NearbyPageActivity.this,
						MainActivity.class);
				// The two tab listeners differ only in the value passed to addFlags, 0 here and 2
				// for the personal-centre tab; both then finish this screen.
				intent.addFlags(0);
				startActivity(intent);
				finish();
			}
		});
		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NearbyPageActivity.this,
						MainActivity.class);
				intent.addFlags(2);
				startActivity(intent);
				finish();
			}
		});

		// 搜索框
		contentEditText = (EditText) findViewById(R.id.contentEditText);
		contentEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Intent intent = new Intent(NearbyPageActivity.this,
							NearBySearchActivity.class);
					startActivity(intent);
				}
				// Returning true consumes every touch, so the box never takes focus or opens the
				// keyboard; a finger lift only opens the search screen.
				return true;
			}
		});

		// 位置定位
		locationButton = (Button) findViewById(R.id.locationButton);
		locationButton.setOnClickListener(this);
		tv_location = (TextView) findViewById(R.id.tv_location);

		// 重新定位
		btn_refresh = (TextView) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);

		// GridView
		gridView_nearby = (GridView) findViewById(R.id.gridView_nearby);
		gridView_nearby.setOnItemClickListener(this);

		locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				// 系统回调位置信息
				if (location != null) {
					latitude = (int) (location.getLatitude() * 1E6);
					longitude = (int) (location.getLongitude() * 1E6);
					SharedPreferences preferences = getSharedPreferences(
							"ravenala", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("latitude", latitude);
					editor.putInt("longitude", longitude);
					// city holds the value from the last reverse geocode in this instance, or null
					// before the first one completes.
					editor.putString("city", city);
					editor.commit();
					// The answer arrives asynchronously in MyMKSearchListener.onGetAddrResult.
					mMKSearch.reverseGeocode(new GeoPoint(latitude, longitude));
				}
			}
		};

	}

	/**
	 * onResume 方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Both lists are rebuilt on each resume, and their order must match the positions handled
		// in onItemClick: 0 hospital, 1 drugstore, 2 organization.
		nameTextList = new ArrayList<Integer>();
		drawableList = new ArrayList<Integer>();
		nameTextList.add(R.string.hospital);
		nameTextList.add(R.string.drugstore);
		nameTextList.add(R.string.organization);
		drawableList.add(R.drawable.hospital);
		drawableList.add(R.drawable.drugstore);
		drawableList.add(R.drawable.organization);
		// Cleared so that only a cached address or a fresh fix fills the label.
		tv_location.setText("");
		GridViewAdapterFirstPage mGridViewAdapter = new GridViewAdapterFirstPage(
				NearbyPageActivity.this, drawableList, nameTextList);
		gridView_nearby.setAdapter(mGridViewAdapter);

		myApplication = (MyApplication) getApplication();
		// One BMapManager lives on the application object; it is created and initialised only on
		// the first resume that finds none, then reused.
		if (myApplication.mBMapManager == null) {
			myApplication.mBMapManager = new BMapManager(getApplication());
			myApplication.mBMapManager.init(MapUtil.baiduMapKey,
					new MyApplication.MyGeneralListener());
		}
		myApplication.mBMapManager.start();
		// A new MKSearch is bound to the manager on each resume, so its listener receives the
		// reverse-geocode results requested by locationListener.
		mMKSearch = new MKSearch();
		mMKSearch.setDrivingPolicy(1);
		mMKSearch.init(myApplication.mBMapManager, new MyMKSearchListener());

		// 从sharedPreferences获取地址信息
		preferences = getSharedPreferences("ravenala", MODE_PRIVATE);
		locationAddress = preferences.getString("locationAddress", null);
		// 判断从sharedPreferences中获取的地址信息是否有值
		if (locationAddress == null || "".equals(locationAddress)) {
			location();
		} else {
			tv_location.setText(locationAddress);
		}
		MainActivity.list.add(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		JPushInterface.activityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		JPushInterface.activityStopped(this);
	}

	// 定位信息
	private void location() {
		// 判断网络是否可用，如果网络不可用，不执行定位
		if (!NetWorkUtils.isHaveNetwork(this)) {
			// Without a network only the toast appears; no dialog is shown and no listener is
			// registered.
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);
			MyApplication app = (MyApplication) getApplication();
			// Removing before requesting leaves a single registration when refresh is pressed
			// several times.
			app.mBMapManager.getLocationManager().removeUpdates(locationListener);
			app.mBMapManager.getLocationManager().requestLocationUpdates(
					locationListener);
			app.mBMapManager.start();
		}
	}

	/**
	 * onPause 方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the progress dialog when the screen leaves the foreground; a result that arrives
		// later still posts message 1 or 3.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because myApplication is assigned only in onResume; removing the listener stops
		// further fixes from reaching this instance.
		if (myApplication != null && myApplication.mBMapManager != null) {
			myApplication.mBMapManager.getLocationManager().removeUpdates(
					locationListener);
		}
	}

	/**
	 * 点击 返回 按钮弹出对话框
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of the back key opens the dialog; repeats and key-ups pass
		// straight through.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出确认")
					.setMessage("您确定要退出 " + "智慧社保 " + "吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 清除地址信息，保证下次进入时重新定位
									SharedPreferences preferences = getSharedPreferences(
											"ravenala", MODE_PRIVATE);
									SharedPreferences.Editor editor = preferences
											.edit();
									// With the key gone, the next onResume finds no cached address
									// and calls location().
									editor.remove("locationAddress");
									editor.commit();
									MainActivity.exitAllActivity();// 退出
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			builder.create().show();
		}

		return super.dispatchKeyEvent(event);
	}

	// 自定义监听器类
	private class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		/**
		 * 根据经纬度检索出的地址
		 */
		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// Any nonzero error code is reported as a location failure through message 3.
			if (error != 0) {
				handler.sendEmptyMessage(3);
			} else {
				int type = res.type;
				// 反向地理编码结果
				if (res.type == 1) {
					isLocateSucceed = true;
					locationAddress = res.strAddr;
					city = res.addressComponents.city;

					SharedPreferences preferences = getSharedPreferences(
							"ravenala", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// 城市名中含有 唐山 的统一记为 唐山
					if(!TextUtils.isEmpty(city)&&city.contains("唐山")){
						city="唐山";
					}
					// The same city value is written under both keys.
					editor.putString("locationCity", city);
					editor.putString("city", city);
					editor.putString("locationAddress", locationAddress);
					editor.commit();

					// Posted only after commit, so case 1 reads the address just stored.
					handler.sendEmptyMessage(1);
				}
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res,
				int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {
		}

	}

	/**
	 * 重新定位、修改位置
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 重新定位
		case R.id.btn_refresh:
			// Starts a new locate whether or not an address is already cached.
			location();
			break;
		// 修改位置
		case R.id.locationButton:
			System.out.println("city:" + city);
			Intent intent = new Intent(this, NearBySearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击GridView 中item 监听
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gridView_nearby:
			Intent intent = new Intent(this, MapViewActivity_Nearby.class);
			// Positions 0 to 2 set the title extra from the same strings as the grid labels; any
			// other position starts the map screen without a title.
			switch (position) {
			case 0:
				intent.putExtra("title", getString(R.string.hospital));
				break;
			case 1:
				intent.putExtra("title", getString(R.string.drugstore));
				break;
			case 2:
				intent.putExtra("title", getString(R.string.organization));
				break;

			default:
				break;
			}

			startActivity(intent);
			// This screen is closed after the map screen starts, so the map screen does not return
			// to it.
			finish();
			break;

		}
	}
}
