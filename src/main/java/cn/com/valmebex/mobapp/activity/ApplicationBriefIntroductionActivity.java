/*
 * Detail page for one app chosen on the shortcut page: it shows the app's icon, name and a
 * built-in description, and offers one button that either adds the app to the shortcut table or
 * removes it. onResume reads the AppInfo and the add/remove flag from the starting intent's extras
 * and sets the button's colour and label. onClick then writes to T_ApplictionDao and finishes. Tab
 * clicks here send an UPDATE_VIEW broadcast naming the target view instead of starting an
 * activity.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.dao.T_ApplictionDao;
import cn.com.valmebex.mobapp.model.AppInfo;
import cn.com.valmebex.mobapp.util.ApplicationUtil;
import cn.jpush.android.api.JPushInterface;

/**
 *  应用程序信息及操作页面。
 *  为用户提供应用程序信息显示及简单操作，一般进入此页面有两种情况：
 *  1、在添加到快捷页面单击某个已经添加到快捷的应用程序；
 *  2、在添加到快捷页面单击某个尚未添加到快捷的应用程序
 *
 */
public class ApplicationBriefIntroductionActivity extends Activity implements View.OnClickListener {

	private TextView tv_title,tv_page_first,tv_page_nearby,tv_page_personCenter,tv_appName,tv_briefIntroduction;
	private Button btn_back;
	/**
	 * Built fresh for each add click; it holds only appName and packageName for the insert.
	 */
	private ContentValues values;
	private AppInfo appInfo;
	private ImageView imageView_appIcon;
	/**
	 * Set in onResume from the intent, so it is in place before any click reaches onClick; true
	 * means add, false means remove.
	 */
	private boolean boolAddOrRemove;
	private Button  btn_addOrRemoveShortcut;
	
	private T_ApplictionDao mT_ApplictionDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.activity_layout_app_brief_introduction);
		
		tv_title = (TextView)findViewById(R.id.tv_Title);
		tv_title.setText(R.string.appBriefIntroduction);
		btn_back = (Button)findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(Button.VISIBLE);
		
		tv_page_first = (TextView)findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_nearby = (TextView)findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView)findViewById(R.id.tab_personInfo);
		
		tv_page_nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only broadcasts the view name, and this activity stays open; the page changes
				// only if a receiver registered for UPDATE_VIEW acts on it.
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
				sendBroadcast(intent_changeTab);
			}
		});
		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
				sendBroadcast(intent_changeTab);
			}
		});
		
		imageView_appIcon = (ImageView)findViewById(R.id.imageView_appIcon);
		tv_appName = (TextView)findViewById(R.id.tv_appName);
		tv_briefIntroduction = (TextView)findViewById(R.id.tv_briefIntroduction);
		btn_addOrRemoveShortcut = (Button)findViewById(R.id.btn_addOrRemoveShortcut);
		btn_addOrRemoveShortcut.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent = getIntent();
		// The starting intent must carry extras with both keys, because getExtras returns null for
		// an intent without extras and the next line would then fail. Reading them in onResume
		// applies the same state again each time the page returns to the foreground.
		Bundle bundle = intent.getExtras();
		boolAddOrRemove = bundle.getBoolean("boolAddOrRemove");
		if (boolAddOrRemove) {//添加单个应用时
			btn_addOrRemoveShortcut.setBackgroundColor(getResources().getColor(R.color.green));
			btn_addOrRemoveShortcut.setText(R.string.addShortcut);
		} else {//删除单个应用时
			btn_addOrRemoveShortcut.setBackgroundColor(getResources().getColor(R.color.red));
			btn_addOrRemoveShortcut.setText(R.string.removeShortcut);
		}
		appInfo = (AppInfo)bundle.getSerializable("appInfo");
		ApplicationUtil appUtil = new ApplicationUtil(ApplicationBriefIntroductionActivity.this);
		// The sender cleared the icon before serializing, so it is looked up again by package
		// name.
		Drawable icon = appUtil.getAppIcon(appInfo.getPackageName());
		imageView_appIcon.setBackgroundDrawable(icon);
		tv_appName.setText(appInfo.getAppName());
		String packageName=appInfo.getPackageName();
		
		// Only these package names have a description string; for any other package the
		// description view keeps its layout text.
		if ("com.sina.weibo".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.xinlangweibo);
		} else if ("com.tencent.WBlog".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.tengxunweibo);
		} else if ("com.tencent.mm".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.weixin);
		} else if ("com.ganji.android".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.ganjiwang);
		} else if ("com.wuba".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.wubatongcheng);
		} else if ("com.dianping.v1".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.dazhongdianping);
		} else if ("com.mt.mtxx.mtxx".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.meituxiuxiu);
		} else if ("com.netease.newsreader.activity".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.wangyixinwen);
		} else if ("com.ifeng.news2".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.fenghuangxinwen);
		} else if ("cn.kuwo.player".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.kuwoyinyue);
		} else if ("com.moji.mjweather".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.mojitianqi);
		} else if ("sina.mobile.tianqitong".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.tianqitong);
		} else if ("com.nuomi".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.nuomi);
		} else if ("ctrip.android.view".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.xiecheng);
		} else if ("com.Qunar".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.quna);
		} else if ("vStudio.Android.Camera360".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.xiangji360);
		} else if ("cn.com.fetion".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.feixin);
		} else if ("tv.pps.mobile".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.ppsyingyin);
		} else if ("com.job.android".equals(packageName)) {
			tv_briefIntroduction.setText(R.string.qianchengwuyou);
		}

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		JPushInterface.activityStarted(ApplicationBriefIntroductionActivity.this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		JPushInterface.activityStopped(ApplicationBriefIntroductionActivity.this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.btn_addOrRemoveShortcut:
			values = new ContentValues();
			// After the insert or delete, finish returns to the previous screen. When that screen
			// is AddApplicationShortcutActivity, its onResume rebuilds both grids from the DAO, so
			// the app shows up in the other grid.
			mT_ApplictionDao = new T_ApplictionDao(ApplicationBriefIntroductionActivity.this);
			if (boolAddOrRemove) {
				values.put("appName", appInfo.getAppName());
				values.put("packageName", appInfo.getPackageName());
				mT_ApplictionDao.insertRecord(values);
			} else {
				// Removal matches on package name alone.
				mT_ApplictionDao.deleteRecord(appInfo.getPackageName());
			}
			finish();
			break;

		case R.id.btn_titleLeft_first:/**第一个导航页面，即我的首页的返回键的响应处理*/
			finish();
			break;
			
		default:
			break;
		}
	}

}
