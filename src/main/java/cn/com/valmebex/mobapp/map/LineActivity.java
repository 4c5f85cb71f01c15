/*
 * Shows travel options from the user's stored location to a destination passed in the launching
 * intent, using the Baidu map SDK for transit, then driving, then walking plans. onResume builds
 * the start and end plan nodes and, once per activity, schedules initLine. Each search callback
 * stores up to two plans in list fields and posts a message to handler, whose cases start the next
 * search and finally render every list. Work after each search runs on the main thread through
 * handler, and any failed stage posts 3, which ends the chain with the no-data view.
 */
package cn.com.valmebex.mobapp.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity.MyApplication;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKRoutePlan;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKStep;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路线规划页
 */
public class LineActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so every instance shares it; onResume reloads it from preferences, and each search
	 * uses it as both the start and end city.
	 */
	private static String city = "";
	/**
	 * Coordinates are in E6 units (degrees times one million), as GeoPoint expects; the start pair
	 * comes from preferences and the end pair from intent extras.
	 */
	private int startLatitudeE6;
	private int startLongitudeE6;
	private int endLatitudeE6;
	private int endLongitudeE6;

	private TextView tv_endPoint;
	private TextView tv_noData;
	/**
	 * 显示各个方案的组件
	 */
	private TextView tv_title;
	private Button btn_back;
	private TextView tv_page_nearby;
	private TextView tv_page_first;
	private TextView tv_page_personCenter;
	private LinearLayout layout_line_bus;
	private TextView tv_busLine_project1;
	private ListView listView_busLine_project1;
	private TextView tv_busLine_project2;
	private ListView listView_busLine_project2;
	private TextView tv_driving_project1;
	private ListView listView_driving_project1;
	private TextView tv_driving_project2;
	private ListView listView_driving_project2;
	private TextView tv_walking_project1;
	private ListView listView_walking_project1;
	private TextView tv_walking_project2;
	private ListView listView_walking_project2;

	/**
	 * Each list holds the display rows of one plan: bus rows have "route" and "distance" keys,
	 * driving and walking rows only "route". A list stays null until its search callback runs,
	 * which is why handler case 2 checks for null.
	 */
	private List<Map<String, String>> listBusLine1 = null;
	private List<Map<String, String>> listBusLine2 = null;
	private List<Map<String, String>> listDriving1 = null;
	private List<Map<String, String>> listDriving2 = null;
	private List<Map<String, String>> listWalking1 = null;
	private List<Map<String, String>> listWalking2 = null;

	private String transferBusRoute = "";
	private String drivingDistance = "";
	private String walkingDistance = "";
	private ScrollView layout_line;
	/**
	 * Created by handler case 1 and dismissed by case 2 or 3 at the end of the search chain.
	 */
	private ProgressDialog dialog = null;
	private String phoneNum;
	private MyApplication app;

	private MKRoute route = null;

	private MKPlanNode startMKPlanNode;
	private MKPlanNode endMKPlanNode;
	private MKSearch mMKSearch = null;
	private String targetAddress;
	private String targetName;
	/**
	 * Set before the delayed search so later onResume calls, such as returning from another
	 * screen, do not repeat the queries; initLine clears it when there is no network so the next
	 * resume tries again.
	 */
	private boolean lineSearched = false;

	public LineActivity() {

	}

	/**
	 * onResume replaces both nodes with new ones built from preferences and extras, so values
	 * passed here do not reach any search.
	 */
	public LineActivity(MKPlanNode startMKPlanNode, MKPlanNode endMKPlanNode) {
		this.startMKPlanNode = startMKPlanNode;
		this.endMKPlanNode = endMKPlanNode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must come after requestWindowFeature, since Android rejects window features requested
		// once content is set.
		setContentView(R.layout.activity_layout_line);

		// 标签
		tv_page_first = (TextView) findViewById(R.id.tab_firstPage);
		tv_page_nearby = (TextView) findViewById(R.id.tab_nearby);
		// Marks the nearby tab as the current page.
		tv_page_nearby.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_personCenter = (TextView) findViewById(R.id.tab_personInfo);

		// 给标签增加点击事件
		tv_page_first.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tab reopens MainActivity with a flag value and finishes this screen so it
				// is not left on the back stack.
				Intent intent = new Intent(LineActivity.this, MainActivity.class);
				intent.addFlags(0); // 首页
				startActivity(intent);
				// 启动新的活动页面后，把当前活动页面销毁
				finish();
			}
		});

		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LineActivity.this, MainActivity.class);
				intent.addFlags(2); // 个人中心
				startActivity(intent);
				// 启动新的活动页面后，把当前活动页面销毁
				finish();
			}
		});

		// 标题栏
		tv_title = (TextView) findViewById(R.id.tv_Title);
		btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		tv_title.setText("路线");

		// 默认左侧按钮可用
		btn_back.setVisibility(View.VISIBLE);

		tv_endPoint = (TextView) findViewById(R.id.tv_endPoint);
		tv_noData = (TextView) findViewById(R.id.tv_noData);
		layout_line = (ScrollView) findViewById(R.id.layout_line);
		layout_line_bus = (LinearLayout) findViewById(R.id.layout_line_bus);
		listView_busLine_project1 = (ListView) findViewById(R.id.listView_busLine_project1);
		listView_busLine_project2 = (ListView) findViewById(R.id.listView_busLine_project2);
		listView_driving_project1 = (ListView) findViewById(R.id.listView_driving_project1);
		listView_driving_project2 = (ListView) findViewById(R.id.listView_driving_project2);
		listView_walking_project1 = (ListView) findViewById(R.id.listView_walking_project1);
		listView_walking_project2 = (ListView) findViewById(R.id.listView_walking_project2);

		tv_busLine_project1 = (TextView) findViewById(R.id.tv_busLine_project1);
		tv_busLine_project2 = (TextView) findViewById(R.id.tv_busLine_project2);
		tv_driving_project1 = (TextView) findViewById(R.id.tv_driving_project1);
		tv_driving_project2 = (TextView) findViewById(R.id.tv_driving_project2);
		tv_walking_project1 = (TextView) findViewById(R.id.tv_walking_project1);
		tv_walking_project2 = (TextView) findViewById(R.id.tv_walking_project2);
	}

	@Override
	protected void onResume() {
		super.onResume();

		app = (MyApplication) this.getApplication();
		// The BMapManager lives on the application object so all screens share one; it is created
		// and initialized only the first time but started on every resume.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplication());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(MapUtil.baiduMapKey, new MyApplication.MyGeneralListener());
		}
		app.mBMapManager.start();

		SharedPreferences preferences = getSharedPreferences("ravenala", Context.MODE_PRIVATE); // 私有数据
		// Falls back to the MapUtil defaults when no location has been stored yet.
		city = preferences.getString("locationCity", MapUtil.CITY);
		// 本地已经存储的经纬度
		startLatitudeE6 = preferences.getInt("latitude", MapUtil.LATITUDE);
		startLongitudeE6 = preferences.getInt("longitude", MapUtil.LONGITUDE);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		endLatitudeE6 = bundle.getInt("endLatitudeE6");
		endLongitudeE6 = bundle.getInt("endLongitudeE6");
		targetAddress = bundle.getString("targetAddress");
		targetName = bundle.getString("targetName");
		tv_endPoint.setText(targetName);
		phoneNum = bundle.getString("phoneNum");

		startMKPlanNode = new MKPlanNode();
		endMKPlanNode = new MKPlanNode();

		/**
		 * 起点经纬度转换
		 */
		startMKPlanNode.pt = new GeoPoint(startLatitudeE6, startLongitudeE6);
		/**
		 * 终点经纬度转换
		 */
		endMKPlanNode.pt = new GeoPoint(endLatitudeE6, endLongitudeE6);

		/**
		 * 初始化查询组件
		 */
		mMKSearch = new MKSearch();
		// A new MKSearch and listener are made on every resume; results reach this activity's
		// fields through the inner listener class.
		mMKSearch.init(app.mBMapManager, new MyMKSearchListener());

		if (!lineSearched) {
			lineSearched = true;
			Handler maRefreshHandler = new Handler();
			// The first query runs 500 ms after resume, on the main thread, because this Handler
			// is created there.
			maRefreshHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					/**
					 * 请求百度地图
					 */
					initLine();
				}
			}, 500);
		}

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

	/**
	 * Handler对象
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				dialog = new ProgressDialog(LineActivity.this);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 2:
				tv_noData.setVisibility(View.GONE);
				layout_line.setVisibility(View.VISIBLE);

				// Bus plans are drawn as plain TextViews appended to layout_line_bus under a plan
				// header, one per row as "route-distance", for example a walk row reading the stop
				// name followed by "-120米".
				if (listBusLine1 != null && listBusLine1.size() > 0) {
					TextView tv = new TextView(LineActivity.this);
					tv.setText("方案1:");
					layout_line_bus.addView(tv);
					for (Map<String, String> map1 : listBusLine1) {
						TextView textViewBus = new TextView(LineActivity.this);
						textViewBus.setText(map1.get("route") + "-" + map1.get("distance"));
						layout_line_bus.addView(textViewBus);
					}
				}

				if (listBusLine2 != null && listBusLine2.size() > 0) {
					TextView tv = new TextView(LineActivity.this);
					tv.setText("方案2:");
					layout_line_bus.addView(tv);
					for (Map<String, String> map2 : listBusLine2) {
						TextView textViewBus = new TextView(LineActivity.this);
						textViewBus.setText(map2.get("route") + "-" + map2.get("distance"));
						layout_line_bus.addView(textViewBus);
					}
				}

				if (listDriving1 != null && listDriving1.size() > 0) {
					MyListAdapter myListAdapter = new MyListAdapter(LineActivity.this, listDriving1);
					listView_driving_project1.setAdapter(myListAdapter);
				}
				// Only the second plan's title is made visible, and only when a second plan
				// exists.
				if (listDriving2 != null && listDriving2.size() > 0) {
					tv_driving_project2.setVisibility(View.VISIBLE);
					MyListAdapter myListAdapter = new MyListAdapter(LineActivity.this, listDriving2);
					listView_driving_project2.setAdapter(myListAdapter);
				}

				if (listWalking1 != null && listWalking1.size() > 0) {
					MyListAdapter myListAdapter = new MyListAdapter(LineActivity.this, listWalking1);
					listView_walking_project1.setAdapter(myListAdapter);
				}
				if (listWalking2 != null && listWalking2.size() > 0) {
					tv_walking_project2.setVisibility(View.VISIBLE);
					MyListAdapter myListAdapter = new MyListAdapter(LineActivity.this, listWalking2);
					listView_walking_project2.setAdapter(myListAdapter);
				}
				// Reached only after the walking search, so transit, driving and walking results
				// are all in place by now.
				dialog.dismiss();
				break;
			case 3:
				tv_noData.setVisibility(View.VISIBLE);
				layout_line.setVisibility(View.GONE);
				dialog.dismiss();
				break;
			case 4:
				// 驾车策略
				mMKSearch.setDrivingPolicy(0);
				mMKSearch.drivingSearch(city, startMKPlanNode, city, endMKPlanNode);
				break;
			case 5:
				/**
				 * 请求百度地图
				 */
				mMKSearch.walkingSearch(city, startMKPlanNode, city, endMKPlanNode);
				break;
			case 6:
				Util.toastWarning(LineActivity.this, "网络连接不可用");
				break;
			default:
				break;
			}
		}
	};

	private void initLine() {

		// With no network no dialog is shown and no search starts, so the chain never begins.
		if (!NetWorkUtils.isHaveNetwork(LineActivity.this)) {
			lineSearched = false;
			handler.sendEmptyMessage(6);
		} else {
			// The progress dialog opens before the first search and stays up through all three
			// stages.
			handler.sendEmptyMessage(1);
			/**
			 * 请求百度地图
			 */
			mMKSearch.setTransitPolicy(3);
			mMKSearch.transitSearch(city, startMKPlanNode, endMKPlanNode);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:
			finish();
			break;
		}
	}

	/**
	 * 百度查询监听事件实现
	 */
	private class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
			Log.d("---", "步行线路查询");
			/**
			 * 获取步行线路规划结果
			 */
			if (iError == 0) {
				int iNumPlan;
				if (result.getNumPlan() > 2) {
					iNumPlan = 2;
				} else {
					iNumPlan = result.getNumPlan();
				}
				listWalking1 = new ArrayList<Map<String, String>>();
				listWalking2 = new ArrayList<Map<String, String>>();
				for (int i = 0; i < iNumPlan; i++) {
					MKRoutePlan plan = result.getPlan(i);
					/**
					 * 获取方案的总路程
					 */
					int distance = plan.getDistance();
					// Overwritten for each plan, so it ends holding the formatted distance of the
					// last plan read.
					walkingDistance = MapUtil.parseMeterToKilometer(distance);

					/**
					 * 获取方案中的某一线路
					 */
					for (int j = 0; j < plan.getNumRoutes(); j++) {
						MKRoute route = plan.getRoute(j);
						for (int k = 0; k < route.getNumSteps(); k++) {
							MKStep step = route.getStep(k);
							Map<String, String> itemMap = new HashMap<String, String>();
							itemMap.put("route", step.getContent());
							if (i == 0) {
								listWalking1.add(itemMap);
							} else if (i == 1) {
								listWalking2.add(itemMap);
							}
						}
					}
				}
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(3);
			}
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
			int iNumPlan = 2;
			Log.d("---", "公交线路查询");
			/**
			 * 获取乘车线路规划结果
			 */
			if (iError == 0) {
				if (result.getNumPlan() <= 2) {
					iNumPlan = result.getNumPlan();
				}
				listBusLine1 = new ArrayList<Map<String, String>>();
				listBusLine2 = new ArrayList<Map<String, String>>();
				for (int i = 0; i < iNumPlan; i++) {
					MKTransitRoutePlan plan = result.getPlan(i);
					int iNumRoute = plan.getNumRoute();
					for (int j = 0; j < iNumRoute; j++) {
						Map<String, String> mapBusLine = new HashMap<String, String>();
						Map<String, String> mapWalking = new HashMap<String, String>();
						/**
						 * 获取换乘方案中的某一换乘路线
						 */
						MKRoute route = plan.getRoute(j);
						/**
						 * 获取换乘方案中的某一条公交线路
						 */
						MKLine mkline = null;
						// Only routes before the last one have a matching bus line, so mkline
						// stays null for the final route.
						if (j < iNumRoute - 1) {
							mkline = plan.getLine(j);
							if (plan != null && !"".equals(plan)) {
								transferBusRoute += "-->" + mkline.getTitle();
							} else {
								transferBusRoute = mkline.getTitle();
							}
						}

						// The last route is the walk to the destination; break ends the inner
						// loop, which is at its final index anyway.
						if (j == iNumRoute - 1) {
							if (route.getDistance() != 0) {
								mapWalking.put("route", "步行到" + targetAddress);
								mapWalking.put("distance", route.getDistance() + "米");
								switch (i) {
								case 0:
									listBusLine1.add(mapWalking);
									break;
								case 1:
									listBusLine2.add(mapWalking);
									break;
								}
							}
							break;
						}

						// mkline is set here, because the final route has already left the loop
						// above.
						if (route.getDistance() > 0) {
							mapWalking.put("route", "步行到" + mkline.getGetOnStop().name);
							mapWalking.put("distance", route.getDistance() + "米");
						}

						mapBusLine.put("route", "乘坐" + mkline.getTitle() + "，在" + mkline.getGetOffStop().name + "下车");
						mapBusLine.put("distance", mkline.getNumViaStops() + "站");
						// The walking row is added before the bus row so each list reads in travel
						// order.
						if (!mapWalking.isEmpty()) {
							switch (i) {
							case 0:
								// 添加到集合中
								listBusLine1.add(mapWalking);
								break;
							case 1:
								// 添加到集合中
								listBusLine2.add(mapWalking);
								break;
							}
						}
						if (!mapBusLine.isEmpty()) {
							switch (i) {
							case 0:
								// 添加到集合中
								listBusLine1.add(mapBusLine);
								break;
							case 1:
								// 添加到集合中
								listBusLine2.add(mapBusLine);
								break;
							}
						}
					}
				}
				handler.sendEmptyMessage(4);
			} else {
				handler.sendEmptyMessage(3);
				Log.d("-----", "公交查询出错！");
			}
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			Log.d("--------", "onGetSuggestionResult");
		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {
			Log.d("--------", "onGetRGCShareUrlResult");
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			Log.d("--------", "onGetPoiResult");
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
			Log.d("--------", "onGetPoiDetailSearchResult");
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
			int iNumPlan = 2;
			Log.d("---", "驾车线路查询");
			/**
			 * 获取驾车路线规划结果
			 */
			if (iError == 0) {
				if (result.getNumPlan() <= 2) {
					iNumPlan = result.getNumPlan();
				}
				listDriving1 = new ArrayList<Map<String, String>>();
				listDriving2 = new ArrayList<Map<String, String>>();
				for (int i = 0; i < iNumPlan; i++) {
					MKRoutePlan plan = result.getPlan(i);
					/**
					 * 获取方案的总路程
					 */
					int distance = plan.getDistance();
					drivingDistance = MapUtil.parseMeterToKilometer(distance);

					/**
					 * 获取方案中的某一线路
					 */
					for (int j = 0; j < plan.getNumRoutes(); j++) {
						MKRoute route = plan.getRoute(j);
						for (int k = 0; k < route.getNumSteps(); k++) {
							MKStep step = route.getStep(k);
							Map<String, String> itemMap = new HashMap<String, String>();
							itemMap.put("route", step.getContent());

							if (i == 0) {
								listDriving1.add(itemMap);
							} else if (i == 1) {
								listDriving2.add(itemMap);
							}

						}
					}
				}
				handler.sendEmptyMessage(5);
			} else {
				handler.sendEmptyMessage(3);
			}

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			Log.d("--------", "onGetBusDetailResult");
		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			Log.d("--------", "onGetAddrResult");
		}
	}
}
