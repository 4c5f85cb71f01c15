/*
 * Shows two icon grids on the shortcut page: apps the user has already added, read from
 * T_ApplictionDao, and installed non-system apps from a fixed package list that are not yet added.
 * Loading runs on the main thread. onResume shows a progress dialog and posts initData after 500
 * ms, and initData then sends a message that attaches the adapters and dismisses the dialog. Grid
 * positions map back to AppInfo lists built in the same order, so a tap opens
 * ApplicationBriefIntroductionActivity with that app and a flag saying whether to add or remove
 * it. The title and tab buttons switch to other activities.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.GridViewAdapterShortcutThird;
import cn.com.valmebex.mobapp.dao.T_ApplictionDao;
import cn.com.valmebex.mobapp.model.AppInfo;
import cn.com.valmebex.mobapp.util.ApplicationUtil;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

/**
 *  最后一个导航页面的初始页。即添加到快捷的说明文字以及至少有一个应用程序被用户添加到快捷的浏览页面。
 * 当用户无任何应用程序添加到快捷的时候，介绍如何添加到快捷；如果已经有应用程序被用户添加到
 * 快捷的，则显示出该应用程序图标列表以供点击。
 *
 */
public class AddApplicationShortcutActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView gridView_addedApplication,gridView_canAdd;
	/**
	 * Name and icon lists are parallel: index i in each describes the same app, and both lists are
	 * handed to the grid adapters.
	 */
	private List<String> nameTextList_added,nameTextList_canAdd;
	private List<Drawable> drawableList_added,drawableList_canAdd;
	private GridViewAdapterShortcutThird gridViewAdapter_added,gridViewAdapter_canAdd;
	private TextView tv_willDisplay,tv_title,tv_page_first,tv_page_nearby,tv_page_personCenter;
	private ProgressDialog dialog = null;
	private ApplicationUtil mApplicationUtil = null;
	private Button btn_back,btn_moreApplication;
	private T_ApplictionDao mT_ApplictionDao;
	/**
	 * listAllAddedAppInfo and listAllCanaddAppInfo hold the AppInfo for each grid cell at the same
	 * index as the name and icon lists, and onItemClick relies on that to map a position back to
	 * an app.
	 */
	private List<AppInfo> listAllAppInfo = null,listAllCanaddAppInfo=null,listAllAddedAppInfo=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_view_add_application);

		tv_willDisplay = (TextView)findViewById(R.id.tv_willDisplay);

		tv_title = (TextView)findViewById(R.id.tv_Title);
		tv_title.setText(R.string.addApplicationShortcut);
		btn_back = (Button)findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(Button.VISIBLE);
		//更多应用按钮
		btn_moreApplication=(Button) findViewById(R.id.btn_titleRight_first);
		btn_moreApplication.setOnClickListener(this);
		// Fixes the button at 80 pixels wide, with its height taken from its content.
		btn_moreApplication.setLayoutParams(new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.WRAP_CONTENT));
		btn_moreApplication.setBackgroundResource(R.drawable.btn_more_application);
		btn_moreApplication.setVisibility(Button.VISIBLE);
		btn_moreApplication.setOnClickListener(this);
		
		tv_page_first = (TextView)findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_nearby = (TextView)findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView)findViewById(R.id.tab_personInfo);
		
		tv_page_nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddApplicationShortcutActivity.this,NearbyPageActivity.class);
				startActivity(intent);
				finish();
			}
		});
		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddApplicationShortcutActivity.this,MainActivity.class);
				intent.addFlags(2);
				startActivity(intent);
				finish();
			}
		});

		gridView_addedApplication = (GridView)findViewById(R.id.gridView_addedApplication);
		gridView_canAdd = (GridView)findViewById(R.id.gridView_canAdd);
		gridView_addedApplication.setOnItemClickListener(this);
		gridView_canAdd.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Message 1 is queued before the delayed initData, so the dialog exists by the time
		// message 2 from initData dismisses it.
		handler.sendEmptyMessage(1);//发送handler消息
		// This Handler is created on the main thread, so initData runs there after 500 ms; message
		// 1 is handled and the dialog shown before the blocking load starts.
		new Handler().postDelayed(new Runnable(){    
			public void run() {    
				//execute the task  
				initData();
			}    
		}, 500);

		//将自身类加到该成员内，方便finish处理
		MainActivity.list.add(AddApplicationShortcutActivity.this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		JPushInterface.activityStarted(AddApplicationShortcutActivity.this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		JPushInterface.activityStopped(AddApplicationShortcutActivity.this);
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		/***下面代码为添加应用图标到快捷的部分*/
		//初始化
		mApplicationUtil = new ApplicationUtil(AddApplicationShortcutActivity.this);
		mT_ApplictionDao=new T_ApplictionDao(AddApplicationShortcutActivity.this);
		nameTextList_added = new ArrayList<String>();
		drawableList_added = new ArrayList<Drawable>();
		
		//得到所有已添加的应用程序列表信息
		listAllAddedAppInfo=new ArrayList<AppInfo>();
		// Replaces the empty list created above with the DAO result; the check below also covers a
		// null result.
		listAllAddedAppInfo=mT_ApplictionDao.getAll();
		
		// With no added apps, the hint text replaces the added grid; the adapter is still built
		// from the empty lists.
		if (listAllAddedAppInfo != null && listAllAddedAppInfo.size() != 0) {

			tv_willDisplay.setVisibility(TextView.GONE);
			gridView_addedApplication.setVisibility(GridView.VISIBLE);
			
			for(AppInfo appInfo : listAllAddedAppInfo) {
				nameTextList_added.add(appInfo.getAppName());
				// Icons for added apps are looked up by package name rather than taken from the
				// stored AppInfo.
				drawableList_added.add(mApplicationUtil.getAppIcon(appInfo.getPackageName()));
			}
		} else {
			tv_willDisplay.setVisibility(TextView.VISIBLE);
			gridView_addedApplication.setVisibility(GridView.GONE);
		}

		gridViewAdapter_added = new GridViewAdapterShortcutThird(AddApplicationShortcutActivity.this, drawableList_added,nameTextList_added);

/**********用于显示可添加到快捷的应用程序图标**********************/
		nameTextList_canAdd = new ArrayList<String>();
		drawableList_canAdd = new ArrayList<Drawable>();
		listAllCanaddAppInfo=new ArrayList<AppInfo>();
		listAllAppInfo=new ArrayList<AppInfo>();
		listAllAppInfo=mApplicationUtil.getNotSystemAppList();
		if (listAllAppInfo != null && listAllAppInfo.size() > 0) {
			// An app becomes a candidate only if it passes both tests: it is not already added,
			// and its package name is in the fixed list below. For example, an installed
			// com.tencent.mm already in the DAO list is skipped by continue outer, while one not
			// yet added goes through addAppInfo.
			outer:
			for (AppInfo appInfo : listAllAppInfo) {
				String packageName = appInfo.getPackageName();

				//已添加到快捷的应用不再列为可添加
				for(AppInfo mAppInfo : listAllAddedAppInfo) {
					if(packageName.equals(mAppInfo.getPackageName())) {
						continue outer;
					}
				}
				// Packages outside this chain are never offered, even if they are installed.
				if ("com.sina.weibo".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("com.tencent.WBlog".equals(packageName)) {
					addAppInfo(appInfo);

				} else if ("com.tencent.mm".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("com.ganji.android".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("com.wuba".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("com.dianping.v1".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("com.mt.mtxx.mtxx".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("com.netease.newsreader.activity".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("com.ifeng.news2".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("cn.kuwo.player".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("com.moji.mjweather".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("sina.mobile.tianqitong".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("com.nuomi".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("ctrip.android.view".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("com.Qunar".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("vStudio.Android.Camera360".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("cn.com.fetion".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("tv.pps.mobile".equals(packageName)) {
					addAppInfo(appInfo);
				} else if ("com.job.android".equals(packageName)) {
					addAppInfo(appInfo);
				}

			}
		}

		gridViewAdapter_canAdd = new GridViewAdapterShortcutThird(AddApplicationShortcutActivity.this, drawableList_canAdd,nameTextList_canAdd);
		// Handled after this method returns; case 2 then attaches both adapters and closes the
		// dialog.
		handler.sendEmptyMessage(2);//发送handler消息
	}
	/**
	 * Appends to all three can-add lists together, keeping their indexes aligned for the grid and
	 * for onItemClick.
	 */
	private void addAppInfo(AppInfo appInfo) {
		nameTextList_canAdd.add(appInfo.getAppName());
		// Unlike added apps, the icon here comes straight from the AppInfo that
		// getNotSystemAppList returned.
		drawableList_canAdd.add(appInfo.getAppIcon());
		listAllCanaddAppInfo.add(appInfo);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:/**第一个导航页面，即我的首页的返回键的响应处理*/
			Intent intent_changeTab = new Intent(AddApplicationShortcutActivity.this,MainActivity.class);
			intent_changeTab.addFlags(0);
			startActivity(intent_changeTab);
			finish(); 
			break;
		case R.id.btn_titleRight_first:/**第一个导航页面，即我的首页的更多应用的响应处理*/

			// Unlike the back button, this leaves the current activity open underneath.
			Intent intent = new Intent(AddApplicationShortcutActivity.this, MoreApplicaitonActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Both grids share this listener; the parent's id tells which list the position indexes.
		int parentID = parent.getId();
		Intent intent = null;
		Bundle bundle= null;
		intent = new Intent(AddApplicationShortcutActivity.this,ApplicationBriefIntroductionActivity.class);
		bundle = new Bundle();

		if(parentID == R.id.gridView_addedApplication) {//已添加到快捷的应用程序GridView
			bundle.putBoolean("boolAddOrRemove", false);//添加单个应用时为true,删除单个应用时为false
			// Drawable does not implement Serializable, so the icon is cleared before the AppInfo
			// goes into the Bundle, and the detail page reloads it by package name. The grid keeps
			// showing its own icon reference from drawableList_added.
			listAllAddedAppInfo.get(position).setAppIcon(null);
			bundle.putSerializable("appInfo", listAllAddedAppInfo.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else if(parentID == R.id.gridView_canAdd) {//可添加到快捷的应用程序GridView
			bundle.putBoolean("boolAddOrRemove", true);//添加单个应用时为true
			// Same icon clearing as above, for the can-add list.
			listAllCanaddAppInfo.get(position).setAppIcon(null);
			bundle.putSerializable("appInfo", listAllCanaddAppInfo.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}


	/**
	 * Runs on the main thread and drives the loading UI: 1 shows a new progress dialog, 2 shows
	 * the loaded grids and closes the dialog, and 3 only closes it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				dialog = new ProgressDialog(AddApplicationShortcutActivity.this);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(getString(R.string.loadingMessage));
				dialog.show();
				break;

			case 2:
				gridView_addedApplication.setAdapter(gridViewAdapter_added);
				gridView_canAdd.setAdapter(gridViewAdapter_canAdd);
				gridViewAdapter_added.notifyDataSetChanged();
				gridViewAdapter_canAdd.notifyDataSetChanged();
				// Dismisses the dialog created by the most recent message 1.
				dialog.dismiss();
				break;
			case 3:
				dialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
}
