/*
 * Builds the settings screen and handles its actions: the push-notification switch, the rows that
 * open other screens, an app-market rating row and a manual check for a new version. onCreate must
 * be called first, because it inflates the layout, wires the listeners and creates the
 * SharedPreferences editor that the push switch writes to. Clicks go through onClick, which either
 * broadcasts an intent for MainActivity to switch screens or runs the version check directly. All
 * feedback to the user is shown as toasts.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.model.AppInfo;
import cn.com.valmebex.mobapp.util.ApplicationUtil;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @ClassName: SettingView.java
 * @Description:  设置界面
 *
 */
public class SettingView extends View implements View.OnClickListener{
	private LayoutInflater inflater;
	private Context context;
	private View mSettingView;
	private RadioGroup radioGroup_push;
	private RadioButton rb_on_push,rb_off_push;
	private CheckBox jpushCheckBox;
	private TextView tv_Title;
	private Button btn_back,btn_complete;
	private LinearLayout tv_suggest,tv_setting_evaluate,tv_setting_update,tv_setting_help,tv_setting_about,tv_setting_exceptions;
	/**
	 * Both are set in onCreate before the push checkbox is initialised, so the checkbox listener
	 * always finds a usable editor.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	// 新版本代码
	private int newVerCode;
	// 当前版本代码
	private int currentVerCode;
	// 下载地址
	private String apkUrl;
	/**
	 * Message 1 is the only code handled, and it is sent by checkNewVersion when no network is
	 * available; other codes are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:{
				Util.toastWarning(context, "网络连接不可用");
				}
				break;
			}
		};
	};

	public SettingView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns the inflated root view for the caller to display; SettingView itself is not placed
	 * on screen.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		mSettingView = inflater.inflate(R.layout.layout_view_setting, null);

		radioGroup_push = (RadioGroup) mSettingView.findViewById(R.id.radioGroup_push);
		rb_on_push = (RadioButton) mSettingView.findViewById(R.id.rb_on_push);
		rb_off_push = (RadioButton) mSettingView.findViewById(R.id.rb_off_push);
		jpushCheckBox = (CheckBox) mSettingView.findViewById(R.id.jpushCheckBox);
		// Keeps JPush and the stored "pushStatus" flag in step, so the saved value always matches
		// the last state the user chose.
		jpushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					JPushInterface.resumePush(context);
					editor.putBoolean("pushStatus", true);
					editor.commit();
				}else {
					JPushInterface.stopPush(context);
					editor.putBoolean("pushStatus", false);
					editor.commit();
				}	
			}
		});
		tv_suggest = (LinearLayout) mSettingView.findViewById(R.id.tv_setting_suggest);
		tv_setting_evaluate = (LinearLayout) mSettingView.findViewById(R.id.tv_setting_evaluate);
		tv_setting_evaluate.setOnClickListener(this);
		tv_setting_update = (LinearLayout) mSettingView.findViewById(R.id.tv_setting_update);
		tv_setting_update.setOnClickListener(this);
		tv_setting_help = (LinearLayout) mSettingView.findViewById(R.id.tv_setting_help);
		tv_setting_help.setOnClickListener(this);
		tv_setting_about = (LinearLayout) mSettingView.findViewById(R.id.tv_setting_about);
		tv_setting_about.setOnClickListener(this);
		tv_setting_exceptions = (LinearLayout) mSettingView.findViewById(R.id.tv_setting_exceptions);
		tv_setting_exceptions.setOnClickListener(this);

		tv_Title = (TextView) mSettingView.findViewById(R.id.tv_Title);
		tv_Title.setText(R.string.setting);

		btn_back = (Button) mSettingView.findViewById(R.id.btn_titleLeft_first);
		btn_complete = (Button) mSettingView.findViewById(R.id.btn_titleRight_first);
		// The complete button is hidden a few lines below, so these size and style settings only
		// take effect if its visibility is changed.
		btn_complete.setLayoutParams(new LinearLayout.LayoutParams(70, 50));
		btn_complete.setTextSize(10);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		btn_complete.setVisibility(View.GONE);
		btn_complete.setBackgroundResource(R.drawable.btn_background_green_selector);
		btn_complete.setText(R.string.complete);
		btn_complete.setOnClickListener(this);
		tv_suggest.setOnClickListener(this);

		// "pushStatus" is stored in the private "ravenala" preferences file, and a missing value
		// defaults to true, so push starts out enabled.
		preferences = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);
		editor = preferences.edit();
		boolean pushStatus = preferences.getBoolean("pushStatus", true);
		
		if (pushStatus) {
			// setChecked calls the listener above when it changes the box's state, which also
			// stops or resumes JPush and rewrites the flag; this is why editor has to exist first.
			jpushCheckBox.setChecked(true);
		}else {
			jpushCheckBox.setChecked(false);
		}
		boolean cunzai = cunZaiShichangKehuduan();
		if (cunzai) {
			tv_setting_evaluate.setVisibility(View.VISIBLE);
		}else {
			tv_setting_evaluate.setVisibility(View.GONE);
		}
		return mSettingView;
	}
	/**
	* 判断市场客户端是否存在,本程序是支持国内主流的应用市场，如果有其中的任一个，就显示“评价本应用”的操作，反之，则不予显示
	* @Title: cunZaiShichangKehuduan
	* @return boolean
	*/
	private boolean cunZaiShichangKehuduan() {
		// Scans only the non-system apps and stops at the first package name on the list below. If
		// the list is empty or nothing matches, it returns false.
		ApplicationUtil applicationUtil = new ApplicationUtil(context);
		List<AppInfo> listApp = applicationUtil.getNotSystemAppList();
		for (AppInfo app : listApp) {
			//获取包名称
			String packageName = Util.isNull(app.getPackageName());
			//如果在应用列表中，找到“360手机助手”、“豌豆荚”、“91助手”、“安卓市场”、“木蚂蚁市场”、“安智市场”、“应用汇”、“乐商店”、“机锋市场”中的任何一个，说明有应用市场客户端
			if ("com.qihoo.appstore".equals(packageName)||
			  "com.wandoujia.phoenix2".equals(packageName)||
			  "com.dragon.android.pandaspace".equals(packageName)||
			  "com.hiapk.marketpho".equals(packageName)||
			  "com.mumayi.market.ui".equals(packageName)||
			  "cn.goapk.market".equals(packageName)||
			  "com.yingyonghui.market".equals(packageName)||
			  "com.lenovo.leos.appstore".equals(packageName)||
			  "com.crossmo.mobile.appstore".equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查新版本是否上线
	 */
	private void checkNewVersion() {
		// Without a network the check stops here and only the warning is posted through the
		// handler.
		if(!NetWorkUtils.isHaveNetwork(context)){
			handler.sendEmptyMessage(1);
		}else {
			String url = "http://203.0.113.10:8080/mobs/device_config.jsp";
			UrlConnnection urlConnection = new UrlConnnection(context, url, "get");
			// The request runs on the calling thread; a null or empty response counts as a
			// failure.
			String responce = urlConnection.connection();
			if (responce == null || "".equals(responce)) {
				Util.toastWarning(context, "获取新版本信息失败");
			} else {
				String result;
				try {
					// The body is expected as Base64 text that decodes to a JSON array, and
					// malformed Base64 ends the check with the failure toast.
					result = new String(Base64.decode(responce, Base64.DEFAULT));
				} catch (IllegalArgumentException e) {
					Util.toastWarning(context, "获取新版本信息失败");
					return;
				}
				try {
					JSONArray jsonArray = new JSONArray(result);
					// Only the first element of the array is read, and an empty array counts as a
					// failure.
					if (jsonArray != null && jsonArray.length() != 0) {
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						// verCode arrives as a string, for example "12". A non-numeric value
						// raises NumberFormatException, which ends in the failure toast.
						newVerCode = Integer.parseInt(jsonObject.getString("verCode"));
						apkUrl = jsonObject.getString("apkUrl");
						currentVerCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
						// The comparison is by integer version code. For example, 12 from the
						// server against an installed 10 reports an update, while 10 against 10
						// reports none. apkUrl is stored but not used in this class.
						if (newVerCode > currentVerCode) {
							Util.toastWarning(context, "有新版本，请下载更新");
						} else {
							Util.toastWarning(context, "没有新版本");
						}
					} else {
						Util.toastWarning(context, "获取新版本信息失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					Util.toastWarning(context, "获取新版本信息失败");
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			// Both title buttons send the same "BACK_VIEW" broadcast, leaving navigation to
			// whichever receiver handles it.
			case R.id.btn_titleLeft_first:
			case R.id.btn_titleRight_first:{
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			}
			break;
			case R.id.tv_setting_evaluate:{
				// The link uses this app's own package id, so the market app opens this app's
				// listing.
				String packetName = context.getPackageName();
				Uri uri = Uri.parse("market://details?id="+packetName);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
			break;
			case R.id.tv_setting_suggest:{
			// Screen changes are requested by broadcast: MainActivity.UPDATE_VIEW carries the
			// target screen's name in the WHICH_VIEW extra, and the receiver does the switch.
			Intent intent_suggest = new Intent(MainActivity.UPDATE_VIEW);
			intent_suggest.putExtra(MainActivity.WHICH_VIEW, "suggestionFeedbackView");
			context.sendBroadcast(intent_suggest);
			}
			break;
			case R.id.tv_setting_update:{
			// The version check runs synchronously inside the click handler.
			checkNewVersion();
			}
			break;
			case R.id.tv_setting_help : {
				Intent intent_help = new Intent(MainActivity.UPDATE_VIEW);
				intent_help.putExtra(MainActivity.WHICH_VIEW, "helpView");
				context.sendBroadcast(intent_help);
			}
			break;
			case R.id.tv_setting_about : {
				Intent intent_about= new Intent(MainActivity.UPDATE_VIEW);
				intent_about.putExtra(MainActivity.WHICH_VIEW, "aboutView");
				context.sendBroadcast(intent_about);
			}
			break;
			case R.id.tv_setting_exceptions : {
				Intent intent_exceptions= new Intent(MainActivity.UPDATE_VIEW);
				intent_exceptions.putExtra(MainActivity.WHICH_VIEW, "exceptionsView");
				context.sendBroadcast(intent_exceptions);
			}
			break;
			default:
			break;
		}
	}
}
