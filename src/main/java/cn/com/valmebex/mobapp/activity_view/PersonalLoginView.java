/*
 * Builds a personal social-insurance login screen as a View-based controller: onCreate inflates a
 * layout, wires clicks and loads a one-entry insured-city list on a background thread. Submitting
 * validates the ID number and password, then takes one of two paths. When the stored query city is
 * "唐山", a Base64 "||"-joined parameter string is posted through an async task. Otherwise a raw
 * thread MD5-hashes the password, asks the selected city's server for a user ID, then fetches
 * "name:phone:status" details. Both paths save the account through T_AccountDao and report to one
 * Handler, which owns the progress dialog, error toasts and success navigation by message code.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.component.CustomGridView;
import cn.com.valmebex.mobapp.dao.T_AccountDao;
import cn.com.valmebex.mobapp.model.SocialSecurityCityModel;
import cn.com.valmebex.mobapp.model.tangshan.LoginInfo;
import cn.com.valmebex.mobapp.model.tangshan.parsejson.TangShanParseJsonUtil;
import cn.com.valmebex.mobapp.util.MD5Encryption;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.ProgressDialogUtil;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.TimeTool;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Nothing is drawn by this View itself: onCreate returns a separately inflated layout, and this
 * object serves as click listener and state holder for it.
 */
public class PersonalLoginView extends View implements View.OnClickListener{
	
	private EditText et_idNum;
	private EditText et_password;	
	private Button btn_submit;
	private Button btn_back;
	private Button firstLoginBT;
	private LinearLayout btn_pw_prompt;
	/**
	 * Filled by initData on a worker thread; its order matches listCityName, so grid positions
	 * index both lists.
	 */
	private List<SocialSecurityCityModel> cityList;
	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * Null until initData runs with network; submit refuses to continue while null, and a grid tap
	 * replaces it.
	 */
	private SocialSecurityCityModel selectedCity;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private T_AccountDao mT_AccountDao;
	private MD5Encryption mMD5Encryption;
	/**
	 * idnumber and password are set by submit on the click thread and then read by the login
	 * worker thread and saveLoginInfo.
	 */
	private String idnumber;
	private String password;
	private String userName;
	private String phoneNumber;
	private String socialSecurityStatus;
	private TextView tv_page_first;
	private TextView tv_page_nearby;
	private TextView tv_page_personCenter;
	/**
	 * Handler message codes sent when the server answers with a matching error text; they must not
	 * clash with the plain codes 1 to 6 used in handleMessage.
	 */
	protected static final int IDCARD_FORMAT_ERROR = 115;
	protected static final int PASSWORD_ERROR = 110;

	/**
	 * Replaced by a new dialog on every message 3, so each dismissal path only closes the latest
	 * one.
	 */
	private ProgressDialog dialog = null;
	private UrlConnnection mUrlConnection = null;
	private Context context;
	/**
	 * Name of the view or activity that opened this screen; handleMessage case 2 and the back
	 * button branch on it.
	 */
	private String from;

	private LayoutInflater inflater;
	
	private TextView tv_title;
	
	private TextView tv_city;
	private TextView tv_pw_prompt;
	
	private List<String> listCityName;
	
	private RelativeLayout layout_city;
	private CustomGridView gridView_city;
	
	/**
	 * Root of the inflated layout; every findViewById goes through it rather than through this
	 * View.
	 */
	private View mPersonLoginView;
	private Button mimaShuomingButton;
	
	/**
	 * Only the DAO is made here; onCreate must run before any click or handler message, since
	 * every widget field stays null until then.
	 */
	public PersonalLoginView(Context context) {
		super(context);
		this.context = context;
		mT_AccountDao = new T_AccountDao(context);
	}
	
	/**
	 * Order matters: widgets are looked up and listeners attached before the city thread starts,
	 * because that thread's messages touch tv_city and gridView_city.
	 */
	public View onCreate(String from) {
		inflater = LayoutInflater.from(context);
		mPersonLoginView = inflater.inflate(R.layout.layout_view_personal_login, null);
		
		this.from = from;
		
		tv_title = (TextView) mPersonLoginView.findViewById(R.id.tv_Title);
		tv_city = (TextView) mPersonLoginView.findViewById(R.id.tv_city);
		tv_pw_prompt = (TextView) mPersonLoginView.findViewById(R.id.tv_pw_prompt);
		
		tv_title.setText(R.string.personalLogin);

		et_idNum = (EditText)mPersonLoginView.findViewById(R.id.et_idNum);
		et_password = (EditText)mPersonLoginView.findViewById(R.id.et_password);
		mimaShuomingButton=(Button)mPersonLoginView.findViewById(R.id.mimaShuomingButton);
		btn_submit = (Button)mPersonLoginView.findViewById(R.id.btn_submit);
		firstLoginBT=(Button)mPersonLoginView.findViewById(R.id.firstLoginBT);
		btn_pw_prompt = (LinearLayout) mPersonLoginView.findViewById(R.id.btn_pw_prompt);
		layout_city = (RelativeLayout) mPersonLoginView.findViewById(R.id.layout_city);
		
		btn_back =(Button)mPersonLoginView.findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		//绑定点击事件
		btn_back.setOnClickListener(this);
		btn_pw_prompt.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		firstLoginBT.setOnClickListener(this);
		mimaShuomingButton.setOnClickListener(this);
		layout_city.setOnClickListener(this);
		
		gridView_city = (CustomGridView) mPersonLoginView.findViewById(R.id.gridView_city);
		
		// position indexes cityList directly because the adapter is built from listCityName in the
		// same order.
		gridView_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedCity = cityList.get(position);
				tv_city.setText(selectedCity.getCityName());
				gridView_city.setVisibility(View.GONE);
			}
		});
		// Highlights the personal-centre tab and wires the other two tabs.
		installTabPageResource();
		//在后台线程中加载参保城市列表
		Thread thread = new Thread() {
			public void run() {
				Looper.prepare();
				initData();
				// Thread.run with no Runnable does nothing, so this call adds no work.
				super.run();
			};
		};
		thread.start();
		
		return mPersonLoginView;
	}
	
	/**
	 * 设置TabPage资源
	 */
	private void installTabPageResource() {
		tv_page_first = (TextView) mPersonLoginView.findViewById(R.id.tab_firstPage);
		tv_page_nearby = (TextView) mPersonLoginView.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) mPersonLoginView.findViewById(R.id.tab_personInfo);
		tv_page_personCenter.setBackgroundResource(R.drawable.tab_personalcenter_down);
		
		// Tab switching is done by broadcasting "UPDATE_VIEW" with a WHICH_VIEW extra naming the
		// target view; a receiver elsewhere performs the switch.
		tv_page_first.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "firstPageView");
				context.sendBroadcast(intent_changeTab);
			}
		});

		tv_page_nearby.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
				context.sendBroadcast(intent_changeTab);
			}
		});
	}

	/**
	 * 初始化参保城市列表
	 */
	private void initData() {
		// Message 3 is queued before message 1, so the progress dialog is shown before the list
		// handler dismisses it; without network only the toast of message 6 appears and the lists
		// stay null.
		if (NetWorkUtils.isHaveNetwork(context)){
			handler.sendEmptyMessage(3);
			//城市列表
			listCityName = new ArrayList<String>();
			cityList = new ArrayList<SocialSecurityCityModel>();
			
			SocialSecurityCityModel model = new SocialSecurityCityModel();
			model.setCityName("广东-广州");
			model.setCityIP("203.0.113.10");
			model.setCityPort("8899");
			cityList.add(model);
			// The first entry becomes the default, so a user who never opens the grid still
			// submits with a city.
			selectedCity = cityList.get(0);
			//填充城市名称列表
			for (int i = 0; i < cityList.size(); i++) {
				SocialSecurityCityModel cityItem = cityList.get(i);
				listCityName.add(cityItem.getCityName());
			}
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(6);
		}
	}
	/**
	 * 用户提交
	 */
	private void submit() {
		// 判断网络
		if (!NetWorkUtils.isHaveNetwork(context)) {
			// No validation runs without network; message 6 only toasts.
			handler.sendEmptyMessage(6);
		} else {
			// 身份证数据验证
			idnumber = et_idNum.getText().toString().trim();
			if (idnumber == null || "".equals(idnumber)) {
				// An empty field stops here, since everything after lies in the else branch.
				Util.toastWarning(context,
						getResources().getString(R.string.IsNull_IDNumber));
			} else {
				// Only a length of 15 or 18 passes; for example a 17-character entry toasts and
				// returns. The characters themselves are not checked here.
				if (15 == idnumber.length() || 18 == idnumber.length()) {
				} else {
					Util.toastWarning(context, getResources().getString(
							R.string.NotFitLength_IDNumber));
					return;
				}

				// Happens when initData has not finished or found no network.
				if (selectedCity == null) {
					Util.toastWarning(context, "参保城市为空");
					return;
				}

				// 判断身份证是否已经登陆
				preferences = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);
				// The card number saved to "ravenala" by a successful login on the other path;
				// entering the same number again clears both fields instead of logging in twice.
				String userIDCardNum = preferences.getString("userIDCardNum", null);
				if (idnumber.equals(userIDCardNum)) {
					Util.toastWarning(context,
							getResources().getString(R.string.isLogined));
					et_idNum.setText("");
					et_password.setText("");
					return;
				}

				// 登陆密码验证
				password = et_password.getText().toString().trim();
				if (password == null || "".equals(password)) {
					Util.toastWarning(context,
							getResources().getString(R.string.IsNull_password));
					return;
				}
				
				// The "唐山" path: for ID X and password p the string becomes "801||X||31||p", which
				// getDataFromServer encodes and posts; the return keeps the other path from also
				// running.
				if (!TextUtils.isEmpty(Util.getQueryCity(getContext())) && "唐山".equals(Util.getQueryCity(getContext()))) {
					if (!NetWorkUtils.isHaveNetwork(context)) {
						handler.sendEmptyMessage(6);
					} else {
						// This dialog is the one LoadDataAsyncTask.onPostExecute dismisses through
						// the shared field.
						handler.sendEmptyMessage(3);
						StringBuffer sb = new StringBuffer();
						sb.append("801").append("||").append(idnumber)
								.append("||").append("31").append("||").append(password);
						getDataFromServer(sb.toString());

					}
					return;
				}

				//请求登陆
				new Thread(new Runnable() {

					@Override
					public void run() {
						Looper.prepare();
						if (!NetWorkUtils.isHaveNetwork(context)) {
							handler.sendEmptyMessage(6);
						} else {
							handler.sendEmptyMessage(3);
							// 用户登陆的请求URL
							
							String resultPassword = MD5Encryption.md5Encode(password);
							String url_Submit = "https://" + selectedCity.getCityIP()
									+ ":" + selectedCity.getCityPort() +
									"/MAServer/registerr.jsp?n="
									+ resultPassword + "&c=" + idnumber
									+ "&m=&verifier=YOUR_VERIFIER";
							// Only the part before '?' is logged, leaving the hash and ID number
							// out of the log output.
							Log.d("----", url_Submit.substring(0, url_Submit.indexOf('?')));
							System.out.println("url_Submit--" + url_Submit.substring(0, url_Submit.indexOf('?')));
							mUrlConnection = new UrlConnnection(context, url_Submit, "get");
							// The response text is taken as the user ID unless it is empty or an
							// "error:" message.
							String userID = mUrlConnection.connection();

							// 获取用户身份识别码
							System.out.println("userID" + (TextUtils.isEmpty(userID) ? "" : "received"));
							// Error texts are compared exactly, so any other wording containing
							// "error:" falls to the generic failure (message 4) along with an
							// empty reply.
							if (TextUtils.isEmpty(userID)) {
								
								handler.sendEmptyMessage(4);
								StatService.onEvent(context, "39", "eventLabel", 1);
							} else if ("error:用户名不存在！".equals(userID)) {
								handler.sendEmptyMessage(NO_ACCOUNT);
							} else if ("error:数据校验不通过！原因：登录身份证格式不对！".equals(userID)) {
								handler.sendEmptyMessage(IDCARD_FORMAT_ERROR);
							} else if ("error:登录账户有问题！原因：该用户在网办校验不通过！".equals(userID)) {
								handler.sendEmptyMessage(NO_PASSED);
							} else if ("error:登录密码错误！".equals(userID)) {
								handler.sendEmptyMessage(PASSWORD_ERROR);
							} else if (userID != null && userID.contains("error:")) {
								handler.sendEmptyMessage(4);
								StatService.onEvent(context, "39", "eventLabel", 1);
							} else {
								StatService.onEvent(context, "38", "eventLabel", 1);
								
								// The push alias is set to the user ID; status 0 sends message 5,
								// which handleMessage lets fall to its default branch.
								JPushInterface.setAlias(context, userID, new TagAliasCallback(){
									@Override
									public void gotResult(int status,
											String arg1, Set<String> arg2) {
										switch (status) {
										case 0:
											handler.sendEmptyMessage(5);
											break;

										default:
											break;
										}
									}
									
								});
								
								// 获取个人信息 用以显示和存储
								String url_getPersonalInfo = "https://"
										+ selectedCity.getCityIP() + ":"
										+ selectedCity.getCityPort()
										+ "/MAServer" + "/getPersonInfo"
										+ ".jsp?sid=" + userID
										+ "&verifier=YOUR_VERIFIER";
								Log.i("url_getPersonalInfo", ""+url_getPersonalInfo.substring(0, url_getPersonalInfo.indexOf('?')));
								System.out.println("url_getPersonalInfo--" + url_getPersonalInfo.substring(0, url_getPersonalInfo.indexOf('?')));
								mUrlConnection = new UrlConnnection(context,
										url_getPersonalInfo,"get");
								String responce = mUrlConnection.connection();

								// Needs at least three ':'-separated fields; limit -1 keeps
								// trailing empty fields, so "A:000:" splits to "A", "000" and "",
								// passes, and the "000" phone becomes "". Fields past the third
								// are ignored.
								if (responce != null && !"".equals(responce) && Pattern.compile(":").split(responce, -1).length >= 3) {
									//返回的数据通过“：”分割 依次为 用户姓名：手机号码：社保状态
									Pattern pattern = Pattern.compile(":");
									String[] strs = pattern.split(responce, -1);
									userName = Util.isNull(strs[0]);
									phoneNumber = Util.isNull(strs[1]);
									if ("000".equals(phoneNumber))
										phoneNumber = "";
									socialSecurityStatus = Util.isNull(strs[2]);

									// Called before the new row is inserted with preferedAccount
									// 1.
									mT_AccountDao.changePreferedAccount();
									String cityName = selectedCity.getCityName();
									String split = "[-]";
									// Keeps the part after '-', e.g. "广东-广州" becomes "广州"; the
									// city name must therefore contain a '-'.
									cityName = cityName.split(split)[1];

									ContentValues values = new ContentValues();
									values.put("userIDCode", userID);
									values.put("userName", userName);
									values.put("userIDCardNum",
											idnumber);
									values.put("socialSecurityStatus",
											socialSecurityStatus);
									values.put("lastSelectedCity",
											selectedCity.getCityName());
									values.put("phoneNumber",
											phoneNumber);
									values.put("userIDCardNum",
											idnumber);
									values.put("password",
											resultPassword);
									String loginTime = TimeTool.formatCurrentTimeToString();
									values.put("loginTime", loginTime);
									values.put("preferedAccount", 1);
									values.put("cityIP",
											selectedCity.getCityIP());
									values.put("cityPort",
											selectedCity.getCityPort());
									values.put("cityName", cityName);

									mT_AccountDao.insertOrUpdate(values);

									// userIDCardNum written here is what the already-logged-in
									// check in submit reads on the next attempt.
									preferences = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);
									editor = preferences.edit();
									editor.putString("ip", selectedCity.getCityIP());
									editor.putString("port", selectedCity.getCityPort());
									editor.putString("userID", userID);
									editor.putString("userIDCardNum", idnumber);
									editor.putString("cityName", cityName);
									editor.putString("userName", userName);
									editor.putString("loginTime", TimeTool.formatCurrentTimeToString());
									editor.commit();

									handler.sendEmptyMessage(2);											
								} else {
									// Posted to the handler because this code runs on the worker
									// thread and the dialog and toast belong to the handler's
									// thread.
									handler.post(new Runnable() {
										@Override
										public void run() {
											if (dialog != null) {
												dialog.dismiss();
											}
											Util.toastWarning(context,
													getResources().getString(R.string.fail_loginIn));
										}
									});
									preferences.edit().clear();
								}
							}
						}
					}
				}).start();
			}
		}
	}

	/**
	 * NO_PASSED and NO_ACCOUNT are handler codes for the "not verified" and "no such user" server
	 * errors.
	 */
	private static final int NO_PASSED = 105;



	private static final int NO_ACCOUNT = 100;

	private static String salt = "NEMO.VALMEBEX.MOBAPP";
	
	/**
	 * Created with the constructing thread's looper, so handleMessage runs there whichever thread
	 * sends. Codes: 1 city list ready, 2 login success, 3 show progress, 4 generic failure, 6 no
	 * network, and 100/105/110/115 for specific server errors. Every case but 3 and 6 dismisses
	 * the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Guards against initData having produced no names; the grid is left without an
				// adapter.
				if (listCityName == null || listCityName.size() == 0) {
					if (dialog != null) {
						dialog.dismiss();
					}
					
					Util.toastWarning(context, "没有查询到参保城市列表");
					return;
				}
				tv_city.setText(selectedCity.getCityName());
				MyGridViewAdapter adapter = new MyGridViewAdapter(listCityName, context);
				gridView_city.setAdapter(adapter);
				
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
				
			case 2:
				Util.toastWarning(context, getResources().getString(R.string.succeed_check));
				// From the two insurance views, a simulated back click sends BACK_VIEW and the
				// method returns. From GuangzhouPersonLoginActivity, the activities are finished
				// but execution falls through to the personal-centre broadcast, as it does for any
				// other caller.
				if ("socialInsuranceView".equals(from)) {
					if (dialog != null) {
						dialog.dismiss();
					}
					btn_back.performClick();
					return;
				}else if ("medicalInsuranceView".equals(from)) {
					if (dialog != null) {
						dialog.dismiss();
					}
					btn_back.performClick();
					return;
				}else if ("GuangzhouPersonLoginActivity".equals(from)) {
					if (dialog != null) {
						dialog.dismiss();
					}
					((Activity)context).finish();
					if (Util.queryCityActivity != null) {
						Util.queryCityActivity.finish();
					}
				}

				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
				context.sendBroadcast(intent_changeTab);
				
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 3:
				// A new dialog each time; an earlier one still showing is no longer referenced by
				// the field.
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 4:
				
				if (dialog != null) {
					dialog.dismiss();
				}
				Util.toastWarning(context,
						"验证失败，请检查身份证或社保密码是否有误。");
				break;
			case NO_ACCOUNT:
				if (dialog != null) {
					dialog.dismiss();
				}
				Util.toastWarning(context,
						"对不起，您输入的账户不存在");
				break;
			case NO_PASSED:
				if (dialog != null) {
					dialog.dismiss();
				}
				Util.toastWarning(context,
						"请登录广州市人社局网上服务大厅：http://gzlss.hrssgz.gov.cn/Index.shtml”进行身份注册校验，校验通过后即可在客户端上使用");
				break;
			case PASSWORD_ERROR:
				if (dialog != null) {
					dialog.dismiss();
				}
				Util.toastWarning(context,
						"对不起，您的密码输入有误，请重新输入");
				break;
			case IDCARD_FORMAT_ERROR:
				if (dialog != null) {
					dialog.dismiss();
				}
				Util.toastWarning(context,
						"对不起，您输入的身份证格式不正确，请重新输入");
				break;
			// Leaves any dialog untouched, since message 6 is sent before a dialog is created.
			case 6:
				Util.toastWarning(context, "网络连接不可用");
				return;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// The back button finishes the hosting activity when opened from
		// GuangzhouPersonLoginActivity; otherwise it broadcasts "BACK_VIEW" for a receiver to
		// handle.
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			//判断当前是否是从查询城市界面打开的
			if ("GuangzhouPersonLoginActivity".equals(from)) {
				((Activity)context).finish();
				break;
			}
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.mimaShuomingButton:
			// Shows the password explanation in a full-width popup below the button, shifted 40
			// pixels right, with a transparent background (colour 0) and focus so it takes input.
			View popupView = LayoutInflater.from(context).inflate(R.layout.prompt, null);
			 //创建并显示popWindow 
			final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);               
			popup.setBackgroundDrawable(new ColorDrawable(0));       
			popup.setFocusable(true); 
			popup.update();
			popup.showAsDropDown(mimaShuomingButton,40, 0);
			break;
			
		case R.id.btn_pw_prompt:
			// Swaps the prompt button for the prompt text; nothing here swaps them back.
			btn_pw_prompt.setVisibility(View.INVISIBLE);
			tv_pw_prompt.setVisibility(View.VISIBLE);
			break;
			
		case R.id.layout_city:
			// The grid opens only after initData has produced at least one city name.
			if (listCityName == null || listCityName.size() == 0) {
				Util.toastWarning(context, "没有查询到参保城市列表");
				return;
			}
			gridView_city.setVisibility(View.VISIBLE);
			break;
			
		case R.id.firstLoginBT:
			//首次登陆 跳转到安全验证页
			Intent nextIntent = new Intent("UPDATE_VIEW");
			nextIntent.putExtra("WHICH_VIEW", "safetyVerificationView");
			context.sendBroadcast(nextIntent);
			break;
		default:
			break;
		}
	}
	/**
	 * 从服务器获取数据
	 */
	private void getDataFromServer(String paraString) {

		// The parameter string is encoded with the platform default charset and NO_WRAP, so the
		// Base64 value has no line breaks, and is sent as the single field "parambase64ed".
		// getContext must be an Activity for the cast.
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		
		String encodeToString = Base64.encodeToString(paraString.getBytes(), Base64.NO_WRAP);
		requestParams.add(new BasicNameValuePair("parambase64ed", encodeToString));
		new LoadDataAsyncTask((Activity) getContext(), requestParams).execute();
	}
	/**
	 * 处理流返回的数据
	 * @param result
	 */
	private void dealResult(String result) {
		// The reply is Base64; a malformed reply throws IllegalArgumentException and only toasts.
		String decodeResult;
		try {
			decodeResult = new String(Base64.decode(result, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			Util.showToast(getContext(), "当前没有任何数据");
			return;
		}
		System.out.println("decodeResult:" + decodeResult);

		ArrayList<LoginInfo> parseLoginInfo = TangShanParseJsonUtil.parseLoginInfo(decodeResult);
		
		// A null or empty parse result is reported as a bad account; only the first entry is used.
		if(parseLoginInfo == null || parseLoginInfo.size() <= 0){
			Util.showToast(getContext(), "该账号有误");
			return;
		}
		LoginInfo loginInfo = parseLoginInfo.get(0);
		// ISVALID "0" is shown as a wrong password and stops before anything is stored.
		if("0".equals(loginInfo.getISVALID())){
			Util.showToast(getContext(), "密码错误");
			return;
		}
		
		// Identity is stored through Util and then in the account table before message 2 triggers
		// the success navigation.
		Util.setUserId(getContext(), loginInfo.getAAC001());
		Util.setUserCardNum(getContext(), loginInfo.getAAC002());
		Util.setTangshanLoginInfo(getContext(), loginInfo);// 保存当前登录的用户信息
		
		//保存用户信息
		saveLoginInfo(loginInfo);
		
		handler.sendEmptyMessage(2);
	}
	/**
	 * 保存登录信息到数据库
	 * @param loginInfo
	 */
	private void saveLoginInfo(LoginInfo loginInfo) {
		// 操作数据库
		mT_AccountDao.changePreferedAccount();
		// City name, host and port are fixed for this path rather than taken from selectedCity;
		// the ISVALID value is stored as the social-security status.
		String cityName = "唐山";

		ContentValues values = new ContentValues();
		values.put("userIDCode", loginInfo.getAAC001());
		values.put("userName", loginInfo.getAAC003());
		values.put("userIDCardNum", loginInfo.getAAC002());
		values.put("socialSecurityStatus", loginInfo.getISVALID());
		values.put("lastSelectedCity", cityName);
		values.put("phoneNumber", "");
		values.put("password", MD5Encryption.md5Encode(et_password.getText().toString().trim()));// 与广州账号一样只存MD5
		String loginTime = TimeTool.formatCurrentTimeToString();
		values.put("loginTime", loginTime);
		values.put("preferedAccount", 1);
		values.put("cityIP", "203.0.113.20");
		values.put("cityPort", "5556");
		values.put("cityName", cityName);

		mT_AccountDao.insertOrUpdate(values);
	}
	
	/**
	 * Posts the encoded parameters to a fixed endpoint. onPreExecute shows the ProgressDialogUtil
	 * dialog, and onPostExecute dismisses both it and the handler's dialog after handling the
	 * reply.
	 */
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, String> {

		private Activity activity;
		private List<NameValuePair> requestParams;
		
		public LoadDataAsyncTask(Activity activity, List<NameValuePair> requestParams) {
			super(activity);
			this.activity = activity;
			this.requestParams = requestParams;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogUtil.showDialog(activity);
		}

		@Override
		protected String doInBackground(Void... params) {
			String url = "http://203.0.113.20:5556/WebReceive.aspx";
			UrlConnnection urlConnection = new UrlConnnection(PersonalLoginView.this.getContext(), url, "post", requestParams);
			String result = urlConnection.connection();
			
			System.out.println("result:---" + result);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null, empty or whitespace-only reply toasts instead of reaching dealResult.
			if(TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())){
				Util.showToast(PersonalLoginView.this.getContext(), "当前没有任何数据");
			}else {
				dealResult(result);
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			ProgressDialogUtil.dismissDialog();
		}
	}
	
	/**
	 * Adapter for the city grid; an item's ID is simply its position, matching the indexing used
	 * by the grid's click listener.
	 */
	private class MyGridViewAdapter extends BaseAdapter {

		private List<String> list;
		private LayoutInflater inflater;
		private Context context;

		public MyGridViewAdapter(List<String> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reports zero items for a null list, so an adapter over null shows an empty grid.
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// Inflates only when no recycled view is offered; the ViewHolder kept in the tag saves
			// a findViewById on each reuse.
			if (convertView == null) {
				inflater = LayoutInflater.from(context);
				viewHolder = new ViewHolder();

				convertView = inflater.inflate(R.layout.cell_gridview_city, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String text = list.get(position);
			viewHolder.textView.setText(Util.isNull(text));

			return convertView;
		}

		class ViewHolder {
			TextView textView;
		}
	}
}
