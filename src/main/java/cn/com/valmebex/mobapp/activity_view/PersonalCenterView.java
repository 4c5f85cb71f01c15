/*
 * Builds the personal-center tab page: onCreate inflates the layout, hooks the buttons to this
 * object's onClick and calls setDatas to fill in the profile. When the chosen query city is 唐山,
 * the profile comes from the local account table. Otherwise initData runs on a new thread: it
 * reads login details from the "ravenala" preferences, fetches name, phone and insurance status
 * over HTTPS, and posts numbered messages to handler, which changes views on the thread that built
 * this object. Phone binding is a state machine kept in flag_bind and driven by clicks on
 * btn_bind_or_unbind, with timer and timeHandler counting down before a code can be requested
 * again; page switches are requested by broadcasting UPDATE_VIEW with a WHICH_VIEW extra.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.tangshan.QueryCityActivity;
import cn.com.valmebex.mobapp.dao.T_AccountDao;
import cn.com.valmebex.mobapp.model.AccountModel;
import cn.com.valmebex.mobapp.util.DeviceInfoTool;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.TimeTool;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import com.baidu.mobstat.StatService;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;


/**
 * 个人中心View
 * 
 */
public class PersonalCenterView extends View implements View.OnClickListener{
	/**
	 * Root inflated by onCreate; every view field below is looked up through it, so onCreate must
	 * run before any handler message or click touches a view.
	 */
	private View mPersonalCenterView;
	private Context context;
	private LayoutInflater inflater;
	
	//===================Tab页面资源===================
	private TextView tv_page_first;
	private TextView tv_page_nearby;
	private TextView tv_page_personCenter;
	
	//===================个人基本信息资源===================
	private T_AccountDao mT_AccountDao;
	private View view_notLogin;
	private LinearLayout btn_notLogin;
	private TextView tv_title;   // 通用标题
	private Button btn_setting;  //通用设置
	private TextView tv_userName;
	private TextView tv_idNum;
	private TextView tv_socialSecurityStatus;
	private TextView tv_socialSecurityCity;
	private TextView tv_phoneNum;
	private TextView btn_bind_or_unbind;
	private EditText et_phoneNum;
	private View bottomView;
	
	//===================取得个人信息===================
	private UrlConnnection mUrlConnnection;
	private SharedPreferences preferences;
	private DeviceInfoTool mDeviceInfoTool;
	private String userID;
	private String userName;
	private String phoneNumber;
	private String newPhoneNum;   //发送验证码用的新手机号码
	private String socialSecurityStatus;
	private String cityName;
	private String userIDCardNum;
	private String ip;
	private String port;
	private String verificationCode;
	private Timer timer;
	private String responseMessage;
	/**
	 * Transitions: a click moves 0 to 1, handler message 6 moves 1 to 2, a successful bind moves 2
	 * to 3, a successful unbind moves 3 to 0, and message 2 sets 0 or 3 from the fetched phone; a
	 * btn_timer click forces 1.
	 */
	private int flag_bind = 0;  // 0：未绑定；1：输入手机号；2：输入验证码；3：已绑定；
	
	//===================绑定手机号===================
	private UrlConnnection urlConnection = null;
	private ProgressDialog dialog = null;
	
	//===================个人账户管理===================
	private Button btn_accountManager;
	
	//===================我的收藏===================
	private Button btn_myCollection;
	/**
	 * Seconds left before a new code may be requested; the timer thread lowers it after each tick,
	 * and both setTimer and timeHandler reset it to 120.
	 */
	private int times = 120;
	
	/**
	 * Message codes: 1 show progress dialog, 2 render fetched profile, 3 show not-logged-in UI, 4
	 * show logged-in UI, 5 bind failure, 6 code sent, 7 no network. The no-argument Handler binds
	 * to the constructing thread's Looper, which lets worker threads reach the views through it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 开始加载数据
			case 1:
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			// 显示数据
			case 2:
				tv_userName.setText(Util.isNull(userName));
				// dealWithIDCardNum returns an empty string unless the number has 15 or 18
				// characters.
				tv_idNum.setText(dealWithIDCardNum(Util.isNull(userIDCardNum)));
				tv_socialSecurityStatus.setText(Util.isNull(socialSecurityStatus));
				tv_socialSecurityCity.setText(Util.isNull(cityName));
				
				// A fetched phone means the account is already bound, so the masked number and the
				// unbind label are shown and the state becomes 3.
				if(phoneNumber!=null&&!"".equals(phoneNumber)){
					et_phoneNum.setText(dealWithPhoneNum(phoneNumber));
					btn_bind_or_unbind.setText(R.string.unbindPhone);
					flag_bind = 3;
				}else{
					btn_bind_or_unbind.setText(R.string.bindPhone);
					flag_bind = 0;
				}
				// initData always posts message 1, which creates the dialog, before message 2, and
				// the handler processes them in order.
				dialog.dismiss();
				break;
			// 没有登录
			case 3:
				// Message 3 can arrive without a prior message 1 (no stored ip or port), hence the
				// null check.
				if(dialog != null){dialog.dismiss();}
				view_notLogin.setVisibility(View.VISIBLE);
				btn_bind_or_unbind.setVisibility(View.INVISIBLE);
				break;
			// 已登录
			case 4:
				view_notLogin.setVisibility(View.GONE);
				btn_bind_or_unbind.setVisibility(View.VISIBLE);
				break;
			// 绑定失败
			case 5:
				// Clearing newPhoneNum makes the next click in state 1 read the number from the
				// edit field again; flag_bind stays 1.
				newPhoneNum = null;
				Util.toastWarning(context, getResources().getString(R.string.fail_bindPhoneNum));
				break;
			// 获取验证码成功
			case 6:
				tv_phoneNum.setText(R.string.inputCode);
				btn_bind_or_unbind.setText(R.string.complete);
				// The same EditText now takes the verification code, which state 2 reads back.
				et_phoneNum.setText("");
				flag_bind = 2;
				break;
			// 网络不可用
			case 7:
				Util.toastWarning(context, "网络连接不可用");
				break;
			default:
				break;
			}
		};
	};
	
	//===================验证码计时器===================
	private Button btn_timer;
	/**
	 * Each what==1 tick shows the current times; once it reaches 0 the timer is cancelled, times
	 * goes back to 120 and btn_timer becomes clickable again.
	 */
	private Handler timeHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				btn_timer.setText(new StringBuilder(String.valueOf(times)).append("秒后再次获取验证码").toString());
				if(times == 0 ){
					timer.cancel();
					times = 120;
					btn_timer.setText("再次获取验证码");
					btn_timer.setBackgroundColor(Color.parseColor("#2eb0bd"));
					btn_timer.setClickable(true);
				}
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Only stores the context and creates helpers; no view exists until onCreate is called.
	 */
	public PersonalCenterView(Context context) {
		super(context);
		this.context = context;
		
		mT_AccountDao = new T_AccountDao(context);
		mDeviceInfoTool = new DeviceInfoTool(context);
		
	}

	/*
	 * 计时器
	 */
	public void setTimer(){
		// Cancelling any earlier timer leaves a single task decrementing times.
		if(timer != null){
			timer.cancel();
		}
		times = 120;
		timer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				timeHandler.sendMessage(message);
				times -- ;
			}
		};
		// The first tick comes after 1000 ms and then every 1000 ms on the Timer's own thread, so
		// the button text is changed through timeHandler.
		timer.schedule(mTimerTask, 1000, 1000);
	}

	/*
	 * 外部调用的主方法
	 */
	public View onCreate() {
		// Entry point for the host: returns the fully wired page and starts loading its data.
		inflater = LayoutInflater.from(context);
		mPersonalCenterView = inflater.inflate(R.layout.layout_view_personal_center, null);
		
		// =========================判断是不是第一次进入=======================
		if (Util.isFirstEnter(context, Util.isFirstEnterPersonalCenterView)) {
			// The first-visit overlay stays until tapped, then the stored flag is set to false so
			// it is not shown again.
			final View firstEnterFirstPage = mPersonalCenterView.findViewById(R.id.firstEnterFirstPage);
			firstEnterFirstPage.setVisibility(View.VISIBLE);
			firstEnterFirstPage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					firstEnterFirstPage.setVisibility(View.GONE);
					Util.setFirstEnter(context,
							Util.isFirstEnterPersonalCenterView, false);
				}
			});
		}
		
		// =========================基本信息=======================
		tv_title = (TextView) mPersonalCenterView.findViewById(R.id.tv_Title);
		tv_title.setText(R.string.personalCenter);
		bottomView = mPersonalCenterView.findViewById(R.id.bottomView);
		bottomView.setVisibility(View.GONE);
		
		//未登录的UI
		view_notLogin = mPersonalCenterView.findViewById(R.id.view_notLogin);
		
		tv_userName = (TextView) mPersonalCenterView.findViewById(R.id.tv_userName);
		tv_idNum = (TextView) mPersonalCenterView.findViewById(R.id.tv_idNum);
		tv_socialSecurityStatus = (TextView) mPersonalCenterView.findViewById(R.id.tv_socialSecurityStatus);
		tv_socialSecurityCity = (TextView) mPersonalCenterView.findViewById(R.id.tv_socialSecurityCity);
		tv_phoneNum = (TextView) mPersonalCenterView.findViewById(R.id.tv_phoneNum);
		et_phoneNum = (EditText) mPersonalCenterView.findViewById(R.id.et_phoneNum);
		

		// =========================设置=======================
		btn_setting = (Button) mPersonalCenterView.findViewById(R.id.btn_titleRight_first);
		btn_setting.setBackgroundResource(R.drawable.btn_setting);
		btn_setting.setText(R.string.setting);
		btn_setting.setVisibility(View.VISIBLE);
		
		// =========================功能区域=======================
		btn_accountManager = (Button) mPersonalCenterView.findViewById(R.id.tv_accountManager);
		btn_myCollection = (Button) mPersonalCenterView.findViewById(R.id.tv_myCollection);
		
		btn_bind_or_unbind = (TextView) mPersonalCenterView.findViewById(R.id.btn_bind_or_unbind);
		btn_notLogin = (LinearLayout) mPersonalCenterView.findViewById(R.id.btn_notLogin);
		
		btn_timer = (Button) mPersonalCenterView.findViewById(R.id.btn_timer);
		
		// 视窗监听器
		btn_timer.setOnClickListener(this);
		// These six views all go to onClick below, which dispatches on the view id.
		btn_setting.setOnClickListener(this);
		btn_accountManager.setOnClickListener(this);
		btn_myCollection.setOnClickListener(this);
		btn_bind_or_unbind.setOnClickListener(this);
		btn_notLogin.setOnClickListener(this);
		
		installTabPageResource();
		// Runs last because it writes into the views looked up above.
		setDatas();
		
		mPersonalCenterView.setTag("PersonalCenterView");
		return mPersonalCenterView;
	}
	
	public void setDatas(){
		/*当前切换城市为唐山时，显示本地保存的登录用户数据*/
		String queryCityName=Util.getQueryCity(context);
		if(!TextUtils.isEmpty(queryCityName) && "唐山".equals(queryCityName)){ 
			// A fresh local DAO is used here; the field of the same name serves the bind and
			// unbind paths.
			T_AccountDao mT_AccountDao = new T_AccountDao(getContext());
			List<AccountModel> listAccount = mT_AccountDao.getLoginedAccountInfo();
			if(listAccount != null && listAccount.size()>0){
				// Only the first logged-in account row is shown.
				AccountModel mAccountModel = listAccount.get(0);
				tv_userName.setText(Util.formatName(mAccountModel.getUserName()));
				tv_idNum.setText(Util.formatFirstAndEnd(mAccountModel.getUserIDCardNumber()));
				if("0".equals(Util.isNull(mAccountModel.getSocialSecurityStatus()))){
					tv_socialSecurityStatus.setText("参保缴费");
				}else{
					tv_socialSecurityStatus.setText("参保缴费");
				}
				tv_socialSecurityCity.setText("唐山");
				// Message 4 shows the logged-in UI on the handler's thread.
				handler.sendEmptyMessage(4);
			}else{
				// With no local account the not-logged-in UI is set directly; the bind button is
				// GONE here, not INVISIBLE as in message 3.
				view_notLogin.setVisibility(View.VISIBLE);
				btn_bind_or_unbind.setVisibility(View.GONE);
			}
		}
		else{//其他情况从服务器获取个人信息
		// The network fetch runs off the calling thread; Looper.prepare gives the worker thread a
		// Looper, which Android requires before Looper-bound objects are made on it.
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				initData();
			}
		});
		thread.start();
		}
	}

	//Tab页面资源
	private void installTabPageResource(){
		// The personal tab gets its pressed drawable; the other two tabs ask the host, through
		// broadcasts, to switch pages.
		tv_page_first=(TextView)mPersonalCenterView.findViewById(R.id.tab_firstPage);
		tv_page_nearby=(TextView)mPersonalCenterView.findViewById(R.id.tab_nearby);
		tv_page_personCenter=(TextView)mPersonalCenterView.findViewById(R.id.tab_personInfo);
		tv_page_personCenter.setBackgroundResource(R.drawable.tab_personalcenter_down);
		
		//Tab页面监听
		tv_page_first.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_changeTab=new Intent("UPDATE_VIEW");
		    	intent_changeTab.putExtra("WHICH_VIEW", "firstPageView");
		    	context.sendBroadcast(intent_changeTab);
			}
		});
		
		tv_page_nearby.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_changeTab=new Intent("UPDATE_VIEW");
		    	intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
		    	context.sendBroadcast(intent_changeTab);
			}
		});
	}
	
	
	/*
	 * 刷新数据
	 */
	private void initData(){
		// Runs on the worker thread and touches views only through handler messages. Missing
		// network posts 7; missing ip or port posts 3; otherwise 1 opens the dialog before the
		// login-age check and the fetch.
		if(!NetWorkUtils.isHaveNetwork(context)){
			handler.sendEmptyMessage(7);
			return;
		}
		preferences = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);
		// 取得登陆用户个人信息界面需要的数据
		userIDCardNum = preferences.getString("userIDCardNum", null);
		cityName = preferences.getString("cityName", null);
		ip = preferences.getString("ip", null);
		port = preferences.getString("port", null);
		// Without stored server address and port the user counts as not logged in.
		if(TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)){
			handler.sendEmptyMessage(3);
			return ;
		}
		handler.sendEmptyMessage(1);
		
		// 判断登陆状态是否过期
		String loginTime = preferences.getString("loginTime", "");
		long lastLogTime = TimeTool.formatTimeToMillisecond(loginTime).getTime();
		long currentTime = TimeTool.formatTimeToMillisecond(TimeTool.formatCurrentTimeToString()).getTime();
		// The returned map must hold the "day" key as a Long, or the cast below fails.
		Map<?, ?> result = TimeTool.calculatingTimeDifference(lastLogTime, currentTime);
		long day = (Long) result.get("day");
		// Example: a login 5 or more whole days old is expired; 4 days still passes.
		if(day >= 5){
			SharedPreferences.Editor editor = preferences.edit();
			// clear() wipes every key in "ravenala", including ip, port and userID, so the next
			// load shows the not-logged-in UI.
			editor.clear();
			editor.commit();
			Util.toastWarning(context, "登录状态已失效，请重新登录！");
			Intent intent_PersonalLoginView = new Intent("UPDATE_VIEW");
			intent_PersonalLoginView.putExtra("WHICH_VIEW", "personalLoginView");
			context.sendBroadcast(intent_PersonalLoginView);
			handler.sendEmptyMessage(3);
		}else{
			userID = preferences.getString("userID", null);
			if(userID == null){
				handler.sendEmptyMessage(3);
				return;
			}else{
				handler.sendEmptyMessage(4);
			}
			// The stored userID is sent as the sid parameter to the stored host and port.
			String url_getPersonalInfo = new StringBuilder("https://").append(ip+":").append(port+"/MAServer/getPersonInfo.jsp?sid=").append(userID).append("&verifier=YOUR_VERIFIER").toString();
			mUrlConnnection = new UrlConnnection(context, url_getPersonalInfo, "get");
			String responce =  mUrlConnnection.connection();
			if (responce == null || "".equals(responce)) {
				Util.toastWarning(context, getResources().getString(R.string.fail_loginIn));
				handler.sendEmptyMessage(3);
				// An empty or null response also wipes the stored login, forcing a new login.
				preferences.edit().clear().commit();
			} else {
				// 返回格式：用户名:手机号:参保状态
				Pattern pattern = Pattern.compile(":");
				// A limit of -1 keeps trailing empty fields, so "name::1" splits into ["name", "",
				// "1"] with an empty phone. The response needs at least two colons, or strs[1] or
				// strs[2] is out of range.
				String[] strs = pattern.split(responce, -1);
				userName = Util.isNull(strs[0]);
				phoneNumber = Util.isNull(strs[1]);   		
				socialSecurityStatus = Util.isNull(strs[2]);
				handler.sendEmptyMessage(2);
			}
		}
	}
	
	/*
	 * 处理获取到的手机号码
	 */
	private String dealWithPhoneNum(String oldPhoneNum){
		// Keeps the first 3 and everything from index 8 on: "13812345678" becomes "138*****678".
		// Input shorter than 8 characters throws StringIndexOutOfBoundsException.
		String newphoneNumber;
		String topThree = oldPhoneNum.substring(0, 3);
		String lastThree = oldPhoneNum.substring(8, oldPhoneNum.length());
		newphoneNumber=new StringBuilder(String.valueOf(topThree)).append("*****").append(lastThree).toString();
		return newphoneNumber;
	}
	
	/*
	 * 处理获取到的身份证号码
	 */
	private String dealWithIDCardNum(String oldIDCardNum){
		// Keeps the first 6 characters and the last one, with stars between so the length is kept.
		// An 18-character "110101199001011234" becomes "110101***********4"; a 15-character number
		// gets 8 stars.
		String newphoneNumber = "";
		if(oldIDCardNum.length() ==15){
			String topThree = oldIDCardNum.substring(0, 6);
			String lastThree = oldIDCardNum.substring(14, oldIDCardNum.length());
			newphoneNumber=new StringBuilder(String.valueOf(topThree)).append("********").append(lastThree).toString();
		}else if(oldIDCardNum.length() == 18){
			String topThree = oldIDCardNum.substring(0, 6);
			String lastThree = oldIDCardNum.substring(17, oldIDCardNum.length());
			newphoneNumber=new StringBuilder(String.valueOf(topThree)).append("***********").append(lastThree).toString();
		}
		return newphoneNumber;
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		
		// 设置
		case R.id.btn_titleRight_first:
			intent = new Intent("UPDATE_VIEW");
			intent.putExtra("WHICH_VIEW", "settingView");
			context.sendBroadcast(intent);
			break;
			
		// 登陆
		case R.id.btn_notLogin:
			// A user who is not logged in is sent to QueryCityActivity; a logged-in user's host is
			// asked, through a broadcast, to show the login page.
			if(!Util.isLogin(context)){
				Intent intent_PersonalLoginView = new Intent(getContext(), QueryCityActivity.class);
				getContext().startActivity(intent_PersonalLoginView);
			}else{
				Intent intent_PersonalLoginView = new Intent("UPDATE_VIEW");
				intent_PersonalLoginView.putExtra("WHICH_VIEW", "personalLoginView");
				context.sendBroadcast(intent_PersonalLoginView);
			}
			break;
		
		// 绑定手机号/解绑手机号
		case R.id.btn_bind_or_unbind:
			// Each click advances the binding flow according to flag_bind.
			switch (flag_bind) {
			// 单击绑定的时候，出现这种状态
			case 0:
				// Records an analytics event through Baidu StatService.
				StatService.onEvent(context, "33", "eventLabel", 1);
				btn_bind_or_unbind.setText(R.string.sendCode);
				newPhoneNum = null;
				et_phoneNum.setText("");
				// The field becomes editable so a new number can be typed.
				et_phoneNum.setEnabled(true);
				flag_bind = 1;
				break;

			// 表示在上一步输入手机号码，单击以后，手机号码处于可编辑状态；	单击后表示取得验证码
			case 1:
				if(!NetWorkUtils.isHaveNetwork(context)){
					handler.sendEmptyMessage(7);
					return;
				}
				// A number kept from an earlier attempt (for example a resend through btn_timer)
				// is reused; otherwise it is read from the field and also saved to phoneNumber,
				// which the bind request in state 2 sends.
				if(newPhoneNum== null || "".equals(newPhoneNum)){
					phoneNumber = et_phoneNum.getEditableText().toString().trim();
					newPhoneNum = phoneNumber;
				}
				if (newPhoneNum == null || "".equals(newPhoneNum)) {
					Util.toastWarning(context, context.getString(R.string.IsNull_phoneNumber));
				} 
				else {
					// Needs the login data loaded by initData; if any is null nothing happens and
					// the state stays 1.
					if(userID != null && ip != null && port != null){
						// The countdown starts before the request, so it runs even if sending
						// fails.
						setTimer();
						btn_timer.setVisibility(View.VISIBLE);
						btn_timer.setBackgroundResource(R.drawable.background_timer_gray);
						btn_timer.setClickable(false);
	
						String sendCodeUri = new StringBuilder("https://").append(ip + ":").append(port + "/MAServer/send_phone_code.jsp?ssid=").append(userID).append("&mobile=").append(newPhoneNum).append(UrlConnnection.VERIFIER).toString();
						urlConnection = new UrlConnnection(context, sendCodeUri, "get");
						// The send-code request runs on its own thread. "ERROR" posts 5 and keeps
						// state 1; any other result, null included, posts 6 and moves to state 2.
						Thread threadd = new Thread() {
							public void run() {
								responseMessage = urlConnection.connection();
								if ("ERROR".equals(responseMessage)) {
									handler.sendEmptyMessage(5);
								}else {
									handler.sendEmptyMessage(6);
									super.run();
								}
							};
						};
						threadd.start();
					}
				}
				break;
				
			// 表示单击第二次绑定时候出现的
			case 2: 
				if(!NetWorkUtils.isHaveNetwork(context)){
					handler.sendEmptyMessage(7);
					return;
				}
				// Reads the code from the same field that message 6 cleared.
				verificationCode = et_phoneNum.getEditableText().toString().trim();
				if (verificationCode == null || "".equals(verificationCode)) {
					Util.toastWarning(context, getResources().getString(R.string.IsNull_verificationCode));
				} else {
					// The resend button is hidden once a code is submitted.
					btn_timer.setVisibility(View.GONE);
					String deviceID = mDeviceInfoTool.getDeviceID();
					String bindUri = new StringBuilder("https://").append(ip + ":").append(port + "/MAServer/bound_phone_by_code.jsp?ssid=").append(userID).append("&phone=").append(phoneNumber).append("&deviceid=").append(deviceID).append("&phohetype=ANDROID").append("&code=").append(verificationCode).append("&verifier=YOUR_VERIFIER").toString();
					urlConnection = new UrlConnnection(context, bindUri, "get");
					// This request runs on the thread delivering the click and returns only when
					// the connection finishes.
					responseMessage = urlConnection.connection();
					// Only "ERROR" counts as failure, which leaves state 2 so the code can be
					// retried; any other response is taken as success.
					if ("ERROR".equals(responseMessage)) {
						Util.toastWarning(context, getResources().getString(R.string.fail_bindPhoneNum));
					} else {
						ContentValues values_Insert = new ContentValues();
						values_Insert.put("phoneNumber", phoneNumber);
						// Copies the bound number into the local account row keyed by userID.
						mT_AccountDao.update(userID, values_Insert);

						tv_phoneNum.setText(R.string.phoneNumber);
						et_phoneNum.setText(dealWithPhoneNum(phoneNumber));
						btn_bind_or_unbind.setText(R.string.unbindPhone);
						et_phoneNum.setEnabled(false);
						flag_bind = 3;
					}
				}
				break;
			
			// 表示单击以后出现的场景，表示单击了解绑手机号码按钮
			case 3: 
				if(!NetWorkUtils.isHaveNetwork(context)){
					handler.sendEmptyMessage(7);
					return;
				}
				// State 3 needs phoneNumber, set by message 2 or by a successful bind.
				if (phoneNumber == null || "".equals(phoneNumber)) {
					Util.toastWarning(context, getResources().getString(R.string.IsNull_phoneNumber));
				} else {
					StatService.onEvent(context, "34", "eventLabel", 1);
					String unbindUri = new StringBuilder("https://").append(ip + ":").append(port + "/MAServer/unbound_phone.jsp?ssid=").append(userID).append("&phone=").append(phoneNumber).append(UrlConnnection.VERIFIER).toString();
					urlConnection = new UrlConnnection(context, unbindUri, "get");
					responseMessage = urlConnection.connection();
					// Here only an exact "OK" counts as success, unlike the bind path.
					if ("OK".equals(responseMessage)) {
						ContentValues values_Delete = new ContentValues();
						// An empty string, not null, is written to the local row.
						values_Delete.put("phoneNumber", "");
						mT_AccountDao.update(userID, values_Delete);

						tv_phoneNum.setText(R.string.phoneNumber);
						et_phoneNum.setText("");
						et_phoneNum.setEnabled(false);
						btn_bind_or_unbind.setText(R.string.bindPhone);
						Util.toastWarning(context, "解绑成功");
						flag_bind = 0;
					} else {
						Util.toastWarning(context, getResources().getString(R.string.fail_unbind));
					}
				}
				break;

			default:
				break;
			}

			break;
		case R.id.btn_timer://再次获取验证码
			// Forcing state 1 and replaying the click runs the same send-code path, reusing
			// newPhoneNum and restarting the countdown.
			flag_bind = 1;
			btn_bind_or_unbind.performClick(); //模拟成一个点击事件;
			break;

		// 个人账户管理
		case R.id.tv_accountManager:
			StatService.onEvent(context, "35", "eventLabel", 1);
			if(!Util.isLogin(context)){
				Intent intent_PersonalLoginView = new Intent(getContext(), QueryCityActivity.class);
				getContext().startActivity(intent_PersonalLoginView);
			}else{
				Intent intent_AccountManager = new Intent("UPDATE_VIEW");
				intent_AccountManager.putExtra("WHICH_VIEW", "accountManagerView");
				context.sendBroadcast(intent_AccountManager);
			}
			break;
		
		// 我的收藏
		case R.id.tv_myCollection:
			// userID is read again because the 唐山 path never loads it.
			preferences = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);
			userID = preferences.getString("userID", null);
			if(userID == null){
				// Message 3 shows the login prompt before the warning.
				handler.sendEmptyMessage(3);
				Util.toastWarning(context, "请先登录");
				return;
			}
			StatService.onEvent(context, "36", "eventLabel", 1);
			Intent intent_collectionView = new Intent("UPDATE_VIEW");
			intent_collectionView.putExtra("WHICH_VIEW", "myCollectionView");
			context.sendBroadcast(intent_collectionView);
			break;
		default:
			break;
		}
	}

}
