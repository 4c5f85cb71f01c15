/*
 * Handles the login screen for social-insurance users: it reads an insurance category from the
 * launching Intent, checks the typed ID number and password, and sends them to the server as one
 * Base64-encoded form field. A background task posts the request while a progress dialog is shown.
 * The Base64 reply is decoded and parsed into LoginInfo records. On success the first record is
 * stored in global state and the local account table, the next screen is chosen from the category
 * and the entry type, and this screen finishes.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.dao.T_AccountDao;
import cn.com.valmebex.mobapp.model.tangshan.LoginInfo;
import cn.com.valmebex.mobapp.model.tangshan.parsejson.TangShanParseJsonUtil;
import cn.com.valmebex.mobapp.util.MD5Encryption;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.ProgressDialogUtil;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.TimeTool;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户登陆
 * */
public class TangshanPersonLoginActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Compared with OperationType in dealResult; only an exact match on the medical label opens
	 * the medical-insurance screen.
	 */
	public static String chengzhenZhigongYiliaoBaoxian = "城镇职工医疗保险";
	public static String chengzhenZhigongShengyuBaoxian = "城镇职工生育保险";
	private Context mContext;
	private Button btn_titleLeft_first;
	private Button mimaShuomingButton;
	private Button btn_submit;
	private TextView tv_Title;
	private EditText et_idNum;
	private EditText et_password;

	/**
	 * Ends up as "31" when the Intent has no usable value; it is sent in the request and chooses
	 * the prompt text and the next screen.
	 */
	private String OperationID; // 类别 如:""城镇居民险"（32）和"城镇职工险"（31）
	private String OperationType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_view_personal_login);
		initDatas();
		initViews();
		setListeners();
	}

	private void initDatas() {
		mContext = this;
		OperationID = getIntent().getStringExtra("OperationID");
		OperationType = getIntent().getStringExtra("OperationType");
		// A missing extra gives null, and isEmpty treats null and "" alike, so both fall back to
		// "31".
		if (TextUtils.isEmpty(OperationID)) {
			OperationID = "31";
		}
	}

	private void initViews() {
		btn_titleLeft_first = (Button) this
				.findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		tv_Title = (TextView) this.findViewById(R.id.tv_Title);
		tv_Title.setVisibility(View.VISIBLE);
		tv_Title.setText("用户登陆");
		this.findViewById(R.id.bottomView).setVisibility(View.GONE);
		et_idNum = (EditText) findViewById(R.id.et_idNum);
		et_password = (EditText) findViewById(R.id.et_password);
		mimaShuomingButton = (Button) findViewById(R.id.mimaShuomingButton);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void setListeners() {
		btn_titleLeft_first.setOnClickListener(this);
		mimaShuomingButton.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			this.finish();
			break;
		case R.id.mimaShuomingButton:
			View popupView = LayoutInflater.from(this).inflate(R.layout.prompt,
					null);
			TextView promt = (TextView) popupView
					.findViewById(R.id.tv_pw_prompt);
			// Any category other than "31" or "32" leaves the prompt text as the layout defines
			// it.
			if ("31".equals(OperationID)) { // 城镇职工保险
				promt.setText(R.string.passwordPrompt_tangshan_zhigong);
			} else if ("32".equals(OperationID)) { // 城镇居民保险
				promt.setText(R.string.passwordPrompt_tangshan_jumin);
			}
			PopupWindow popup = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Giving the popup a background while it is focusable lets it close on a touch outside
			// it or on Back.
			popup.setBackgroundDrawable(new ColorDrawable(0));
			popup.setFocusable(true);
			popup.update();
			popup.showAsDropDown(mimaShuomingButton, 40, 0);
			break;
		case R.id.btn_submit:
			login();
			break;
		default:
			break;
		}
	}

	private void login() {
		String idnumber = et_idNum.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure: network, then empty ID, empty
		// password, ID length.
		if (!NetWorkUtils.isHaveNetwork(mContext)) {
			Util.showToast(mContext, "网络连接不可用");
			return;
		}
		if (TextUtils.isEmpty(idnumber)) {
			Util.showToast(mContext,
					getResources().getString(R.string.IsNull_IDNumber));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Util.showToast(mContext,
					getResources().getString(R.string.IsNull_password));
			return;
		}
		// Only 15 or 18 characters pass, so a 17-character ID shows the length toast and sends
		// nothing.
		if (15 != idnumber.length() && 18 != idnumber.length()) {
			Util.showToast(mContext,
					getString(R.string.NotFitLength_IDNumber));
			return;
		}
		// Builds "801||<id>||<category>||<password>"; for example, ID 130203199001011234 with
		// category 31 and password abc gives "801||130203199001011234||31||abc".
		StringBuffer sb = new StringBuffer();
		sb.append("801||").append(idnumber).append("||" + OperationID + "||")
				.append(password);
		getDataFromServer(sb.toString());
	}

	/**
	 * 服务器上获取数据
	 */
	private void getDataFromServer(String paraString) {
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		// 将请求参数转化成BASE64编码
		String encodeToString = android.util.Base64.encodeToString(
				paraString.getBytes(), android.util.Base64.NO_WRAP);
		requestParams.add(new BasicNameValuePair("parambase64ed",
				encodeToString));
		new LoadDataAsyncTask(TangshanPersonLoginActivity.this, requestParams)
				.execute();
	}

	/**
	 * onPreExecute shows the dialog, doInBackground posts off the UI thread, and onPostExecute
	 * handles the reply and then closes the dialog.
	 */
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, String> {

		private Activity activity;
		private List<NameValuePair> requestParams;

		public LoadDataAsyncTask(Activity activityContext,
				List<NameValuePair> requestParams) {
			super(activityContext);
			this.activity = activityContext;
			this.requestParams = requestParams;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogUtil.showDialog(activity);
		}

		@Override
		protected String doInBackground(Void... params) {
			String url = "http://203.0.113.10:5556/WebReceive.aspx";
			UrlConnnection urlConnection = new UrlConnnection(mContext, url,
					"post", requestParams);
			String result = urlConnection.connection();
			System.out.println("result:---" + result);
			return result;
		}

		// UI执行方法
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A blank or whitespace-only reply shows the no-data toast; the dialog is dismissed on
			// both branches.
			if (TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())) {
				Util.showToast(mContext, "当前没有任何数据");
			} else {
				dealResult(result);
			}
			ProgressDialogUtil.dismissDialog();
		}
	}

	private void dealResult(String result) {
		String decodeResult;
		try {
			// Text that is not valid Base64 makes decode throw IllegalArgumentException, which is
			// reported as no data.
			decodeResult = new String(Base64.decode(result,
					Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			Util.showToast(mContext, "当前没有任何数据");
			return;
		}
		System.out.println("decodeResult:" + decodeResult);
		ArrayList<LoginInfo> parseLoginInfo = TangShanParseJsonUtil
				.parseLoginInfo(decodeResult);

		// Only the first parsed record is used; an ISVALID of "0" is taken as a wrong password and
		// nothing is stored.
		if (parseLoginInfo != null && parseLoginInfo.size() > 0) {
			LoginInfo loginInfo = parseLoginInfo.get(0);
			if ("0".equals(loginInfo.getISVALID())) {
				Util.showToast(mContext, "密码错误");
				return;
			}
			// Global user values are set before the next screen starts, so that screen can read
			// them.
			Util.setUserId(TangshanPersonLoginActivity.this,
					loginInfo.getAAC001()); // 全局变量设置为唐山的社保卡
			Util.setUserCardNum(TangshanPersonLoginActivity.this,
					loginInfo.getAAC002());
			Util.setTangshanLoginInfo(this, loginInfo);
			// Category 31 opens the medical screen when the entry was the medical label and the
			// shared screen with the maternity operation otherwise; every other category opens the
			// shared screen with the resident medical operation.
			if ("31".equals(OperationID)) { // 城镇职工保险
				if (chengzhenZhigongYiliaoBaoxian.equals(OperationType)) { // 从"城镇职工医疗保险"入口登陆
					Intent intent = new Intent(this,
							TangshanMedicalInsuranceActivity.class);
					startActivity(intent);
				} else { // 从生育保险入口登陆
					Intent intent = new Intent(mContext,
							TangshanChengzhenJuminYiliaoBaoxianActivity.class);
					intent.putExtra("operation", "城镇职工生育保险");
					startActivity(intent);
				}

			} else { // 城镇居民保险
				Intent intent = new Intent(mContext,
						TangshanChengzhenJuminYiliaoBaoxianActivity.class);
				intent.putExtra("operation", "城镇居民医疗保险");
				startActivity(intent);
			}
			// Runs while the password field still holds the typed text, which saveLoginInfo
			// hashes.
			saveLoginInfo(loginInfo);
			setResult(Activity.RESULT_OK);
			finish();
			// Closes the city-selection screen, if one is held globally, so Back does not return
			// to it.
			if (Util.queryCityActivity != null) {
				Util.queryCityActivity.finish();
			}
			// Tells a waiting investment screen that login is done; the cast assumes that field
			// holds a TangshanInvestmentActivity.
			if (Util.tangshanInvestment != null) {
				((TangshanInvestmentActivity)Util.tangshanInvestment).setNeedLogin(false);
			}
		} else {
			Util.showToast(mContext, "该账号有误");
		}

	}

	private void saveLoginInfo(LoginInfo loginInfo) {
		// Records this user's ID together with the category used for this login.
		Util.setUserIdAndTypeToMap(mContext, loginInfo.getAAC001(),
				OperationID); // 设置该用户的ID和社保类型
		T_AccountDao mT_AccountDao = new T_AccountDao(this);
		// Runs before this row is written with preferedAccount set to 1.
		mT_AccountDao.changePreferedAccount();
		String cityName = "唐山";
		ContentValues values = new ContentValues();
		values.put("userIDCode", loginInfo.getAAC001());
		values.put("userName", loginInfo.getAAC003());
		values.put("userIDCardNum", loginInfo.getAAC002());
		values.put("socialSecurityStatus", loginInfo.getISVALID());
		values.put("lastSelectedCity", cityName);
		values.put("phoneNumber", "");
		// Stores only the MD5 of the trimmed password text, not the password itself.
		values.put("password", MD5Encryption.md5Encode(et_password.getText().toString().trim()));// 与广州账号一样只存MD5
		String loginTime = TimeTool.formatCurrentTimeToString();
		values.put("loginTime", loginTime);
		values.put("preferedAccount", 1);
		values.put("cityIP", "203.0.113.10");
		values.put("cityPort", "5556");
		values.put("cityName", cityName);
		// Writes the account row, including the server host and port used for this city, through
		// insertOrUpdate.
		mT_AccountDao.insertOrUpdate(values);
	}

}
