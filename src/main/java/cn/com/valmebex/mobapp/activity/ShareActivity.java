/*
 * Shows a share screen for a piece of text and sends it through the channel the user taps.
 * onCreate builds the shared text from the "url", "title" and "content" intent extras and
 * registers the WeChat API. onResume fetches the Umeng social services and hands them the same
 * text. Weibo, SMS and email taps go through the Umeng controller. The two WeChat taps build SDK
 * requests directly through wxApi. Results from other activities go to the Sina SSO handler, and
 * JPush is told when the activity starts and stops.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareActivity extends Activity implements View.OnClickListener {

	private Button btn_back, btn_SMS, btn_email, btn_sina_weibo, btn_qq_weibo, 
					btn_weixin_friend, btn_weixin_CircleOfFriends, btn_cancle;
	private UMSocialService controller;
	private UMSocialService controllerUMWX;
	private TextView tv_title;
	private ProgressDialog dialog = null;

	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * Both are filled in onCreate; content becomes the final share text that the Umeng and WeChat
	 * paths send unchanged.
	 */
	private String url = "";
	private String content = "";
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_view_share);

		url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		// The link and the fixed suffix are appended once, here, so every channel below sends
		// exactly the same text.
		content += "链接：" + url + " ——来源于 智慧社保 客户端Android版，下载链接：http://203.0.113.10:8080/mobs/download.jsp?dcl=130829151121736";

		tv_title = (TextView) findViewById(R.id.tv_Title);
		tv_title.setText(title);
		btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		btn_sina_weibo = (Button) findViewById(R.id.btn_sina_weibo);
		btn_sina_weibo.setOnClickListener(this);
		btn_qq_weibo = (Button) findViewById(R.id.btn_qq_weibo);
		btn_qq_weibo.setOnClickListener(this);
		btn_weixin_friend = (Button) findViewById(R.id.btn_weixin_friend);
		btn_weixin_friend.setOnClickListener(this);
		btn_weixin_CircleOfFriends = (Button) findViewById(R.id.btn_weixin_CircleOfFriends);
		btn_weixin_CircleOfFriends.setOnClickListener(this);
		btn_SMS = (Button) findViewById(R.id.btn_SMS);
		btn_SMS.setOnClickListener(this);
		btn_email = (Button) findViewById(R.id.btn_email);
		btn_email.setOnClickListener(this);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);

		// Registration happens before any button can be tapped, so shareToWXSceneSession and
		// shareToWXSceneTimeline always send through a registered wxApi.
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		wxApi.registerApp(WX_APP_ID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The service is fetched again and given the content on every resume, so onClick and
		// onActivityResult use a controller configured for this screen's text.
		controller = UMServiceFactory.getUMSocialService(getPackageName(), RequestType.SOCIAL);
		controller.setShareContent(content);

		controllerUMWX = UMServiceFactory.getUMSocialService(getPackageName(), RequestType.SOCIAL);
		controllerUMWX.setShareContent(content);



		// These are static fields on UMWXHandler, so every later user of that class in the process
		// sees this activity's values, including its url, until they are set again.
		UMWXHandler.WX_APPID = "YOUR_WX_APP_ID";
		UMWXHandler.WX_CONTENT_TITLE = "分享到微信";
		UMWXHandler.WXCIRCLE_CONTENT_TITLE = "分享到朋友圈";
		UMWXHandler.CONTENT_URL = this.url;

		// The first call registers plain WeChat sharing and the second registers a handler marked
		// setToCircle(true); the WeChat buttons in onClick still go through wxApi, not this
		// service.
		controllerUMWX.getConfig().supportWXPlatform(this);
		controllerUMWX.getConfig().supportWXPlatform(this, UMServiceFactory.getUMWXHandler(this).setToCircle(true));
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Android delivers results before onResume, so this uses the controller set by the resume
		// that ran before the other activity was started.
		UMSsoHandler ssoHandler = controller.getConfig().getSinaSsoHandler();
		// Results are forwarded only when a Sina SSO handler exists and the request code is 64132;
		// all other results are ignored here.
		if (ssoHandler != null && requestCode == 64132) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private SocializeListeners.DirectShareListener directShareListener = new SocializeListeners.DirectShareListener() {
		@Override
		public void onOauthComplete(String uid, SHARE_MEDIA platform) {
			// An empty or null uid is treated as a failed authorization and gets the longer toast.
			if (!TextUtils.isEmpty(uid)) {
				Toast.makeText(ShareActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ShareActivity.this, "授权失败,请重试！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onAuthenticated(SHARE_MEDIA platform) {
		}
	};

	private void shareToWXSceneSession() {
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = content;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id, so two taps in the same
		// millisecond would share an id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// WXSceneSession targets a single chat, and shareToWXSceneTimeline below differs only in
		// using WXSceneTimeline.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	private void shareToWXSceneTimeline() {
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;
		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.mediaObject = textObj;
		msg.description = content;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Runs on the main thread: what 1 creates and shows a new progress dialog, and what 2 or 3
	 * dismisses the current one if any.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog = new ProgressDialog(ShareActivity.this);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 2:
				if (dialog != null)
					dialog.dismiss();
				break;
			case 3:
				if (dialog != null)
					dialog.dismiss();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:

			this.finish();

			break;
		case R.id.btn_sina_weibo:

			controller.directShare(ShareActivity.this, SHARE_MEDIA.SINA, directShareListener);

			break;
		case R.id.btn_qq_weibo:

			controller.directShare(ShareActivity.this, SHARE_MEDIA.TENCENT, directShareListener);

			break;
		case R.id.btn_weixin_friend:

			shareToWXSceneSession();

			break;
		case R.id.btn_weixin_CircleOfFriends:

			shareToWXSceneTimeline();

			break;
		case R.id.btn_SMS:

			// The content is set again right before sharing, so SMS and email send the text built
			// in onCreate.
			controller.setShareContent(content);
			controller.shareSms(ShareActivity.this);

			break;
		case R.id.btn_email:

			controller.setShareContent(content);
			controller.shareEmail(ShareActivity.this);

			break;
		case R.id.btn_cancle:

			// Cancel reuses the back button's handler, so both close the screen the same way.
			btn_back.performClick();

			break;
		}
	}

}
