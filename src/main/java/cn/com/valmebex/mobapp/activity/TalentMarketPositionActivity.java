/*
 * Displays the full details of one job posting, identified by the jobID extra, and offers dialing,
 * emailing, saving to a local collection and sharing. onResume starts a worker thread that fetches
 * and parses the posting. That thread posts message 2 to open a progress dialog, then message 1,
 * whose handler fills the text views and marks the collect button if the job is already saved.
 * Every action except back reads jobModel, so onClick ignores them until a load has set it. When
 * the "push" extra equals "push", leaving the screen also starts MainActivity.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.dao.T_CollectionPositionDao;
import cn.com.valmebex.mobapp.json.TalentMarketJson;
import cn.com.valmebex.mobapp.model.JobModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.List;

/**
 * 招聘信息描述页面
 */
public class TalentMarketPositionActivity extends Activity implements
		View.OnClickListener {
	private TextView tv_title;
	private Button btn_back, btn_share, btn_titleRight_second;
	/**
	 * Created by handler message 2 and dismissed by message 1.
	 */
	private ProgressDialog dialog = null;

	// 公司名称，职位名称，工作地点，薪资，联系电话，邮箱，职位职责
	private TextView tv_companyName, tv_jobName, tv_workingPlace, tv_amount,
			tv_telephone, tv_email, tv_jobResponsibilities, tv_issueTime,
			tv_pay;
	// 拨打电话，邮件发送，收藏

	private TextView btn_call, btn_email, btn_collect;
	/**
	 * Read from the launching intent on every onResume.
	 */
	private String jobID;// 招聘信息标识号；
	/**
	 * Written by the load thread and read by the handler and the click handlers; stays null until
	 * a load sets it.
	 */
	private JobModel jobModel;// 招聘信息对象；
	private TalentMarketJson mTalentMarketJson;
	private UrlConnnection mUrlConnnection;
	private UMSocialService controller;
	private T_CollectionPositionDao mT_CollectionPositionDao;// 职位收藏；
	/**
	 * Holds the "push" extra; only the exact value "push" changes what back does.
	 */
	private String isPush = null;// 是否是推送通知

	/**
	 * Runs on the main thread, so view updates posted from the load and save threads happen here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 加载完毕
				if (jobModel != null) {
					tv_jobName.setText(Util
							.isNullNOtDisplay(jobModel.getJobName()));
					tv_companyName.setText(Util.isNullNOtDisplay(jobModel
							.getCompanyName()));
					tv_workingPlace.setText(Util.isNullNOtDisplay(jobModel
							.getWorkingPlace()));
					tv_amount.setText(Util.isNullNOtDisplay(jobModel
							.getAmount()));
					tv_telephone.setText(Util.isNullNOtDisplay(jobModel
							.getTelephone()));
					tv_email.setText(Util.isNullNOtDisplay(jobModel.getEmail()));
					tv_jobResponsibilities.setText(Util
							.isNullNOtDisplay(jobModel
									.getJobResponsibilities()));
					// Replacing "T" turns a timestamp shaped like yyyy-MM-ddTHH:mm:ss into
					// yyyy-MM-dd HH:mm:ss.
					tv_issueTime.setText(Util.isNull(jobModel.getIssueTime())
							.replace("T", " "));
					tv_pay.setText(Util.isNullNOtDisplay(jobModel.getPay()));
					// Only switches to the saved icon; an unsaved job keeps the selector set in
					// initViews.
					if (isCollected(jobModel)) {
						btn_titleRight_second
								.setBackgroundResource(R.drawable.collection_c);
					}
				}
				// initData posts message 2 before message 1 from the same thread to this handler,
				// so the dialog exists by the time this runs.
				dialog.dismiss();
				break;
			case 2: // 加载中
				dialog = new ProgressDialog(TalentMarketPositionActivity.this);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 3: // 收藏成功
				Util.toastWarning(TalentMarketPositionActivity.this, "收藏成功");
				// Uses the same icon that isCollected triggers, so the button shows the saved
				// state without reloading.
				btn_titleRight_second
						.setBackgroundResource(R.drawable.collection_c);
				break;
			case 4: // 收藏失败
				Util.toastWarning(TalentMarketPositionActivity.this, "收藏失败");
				break;
			case 5: // 网络不可用
				Util.toastWarning(TalentMarketPositionActivity.this, "网络连接不可用");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消创建标题栏(windows.FEATURE_NO_TITLE),
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_view_talent_market_position);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the extras are read here rather than in onCreate, every return to the screen
		// fetches the posting again.
		jobID = getIntent().getStringExtra("jobID");
		isPush = getIntent().getStringExtra("push");
		mTalentMarketJson = new TalentMarketJson(this);
		Thread thread = new Thread() {
			public void run() {
				Looper.prepare();
				initData();
				super.run();
			}
		};
		thread.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		JPushInterface.activityStarted(this); // 统计时长
	}

	@Override
	protected void onStop() {
		super.onStop();
		JPushInterface.activityStopped(this); // 统计时长
	}

	// 初始化界面控件
	private void initViews() {
		tv_jobName = (TextView) findViewById(R.id.tv_jobName);
		btn_call = (TextView) findViewById(R.id.btn_call);
		btn_call.setOnClickListener(this);
		btn_email = (TextView) findViewById(R.id.btn_email);
		btn_email.setOnClickListener(this);
		btn_collect = (TextView) findViewById(R.id.btn_collect);
		btn_collect.setOnClickListener(this);

		tv_companyName = (TextView) findViewById(R.id.tv_companyName);
		tv_workingPlace = (TextView) findViewById(R.id.tv_workingPlace);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_pay = (TextView) findViewById(R.id.tv_pay);

		tv_issueTime = (TextView) findViewById(R.id.tv_issueTime);
		tv_jobResponsibilities = (TextView) findViewById(R.id.tv_jobResponsibilities);

		tv_title = (TextView) findViewById(R.id.tv_Title);
		tv_title.setText(R.string.talentMarket);

		btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);

		btn_share = (Button) findViewById(R.id.btn_titleRight_first);
		btn_share.setVisibility(View.VISIBLE);
		btn_share
				.setBackgroundResource(R.drawable.encyclopedia_selector);
		btn_share.setText("分享");
		btn_share.setOnClickListener(this);
		btn_titleRight_second = (Button) findViewById(R.id.btn_titleRight_second);
		btn_titleRight_second.setVisibility(View.VISIBLE);
		btn_titleRight_second.setBackgroundResource(R.drawable.collection_selector);
		btn_titleRight_second.setOnClickListener(this);

		// Kept so onActivityResult can hand single-sign-on results back to this service.
		controller = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);

	}

	// 初始化数据；从服务器获取招聘信息实体对象
	private void initData() {
		if (NetWorkUtils.isHaveNetwork(TalentMarketPositionActivity.this)) {
			handler.sendEmptyMessage(2);
			// The jobID is concatenated directly between the info URL and the verifier suffix.
			String url_positonInfo = UrlConnnection.URL_TALENT_MARKET_POSITION_INFO
					+ jobID + UrlConnnection.VERIFIER;
			mUrlConnnection = new UrlConnnection(
					TalentMarketPositionActivity.this, url_positonInfo, "get");
			String responce = mUrlConnnection.connection();
			// Parsed on this worker thread; the handler reads the field once message 1 arrives.
			jobModel = mTalentMarketJson.getJobInfo(responce);
			handler.sendEmptyMessage(1);
		} else {
			// On this path no progress dialog opens and message 1 is never sent, so jobModel keeps
			// whatever value it had.
			handler.sendEmptyMessage(5);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = controller.getConfig().getSinaSsoHandler();
		if (ssoHandler != null) {
			// Only results carrying this request code are passed to the SSO handler; others get no
			// further handling here.
			if (requestCode == 64132)
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	// 发送邮件;
	private void sendEmail() {
		if (NetWorkUtils.isHaveNetwork(TalentMarketPositionActivity.this)) {
			// Reached only after onClick has found jobModel set and its email non-empty.
			String to = jobModel.getEmail();
			String title = jobModel.getJobName();
			// The body is the responsibilities text, then a source label and a link to the job's
			// web page built from its jobID.
			String content = jobModel.getJobResponsibilities() + "来源："
					+ "http://203.0.113.10:8080/mobs/jobView.shtml?job.id="
					+ jobModel.getJobID();
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			// 设置邮件格式
			emailIntent.setType("plain/text");
			// 设置邮件收件人
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { to });
			// 设置邮件标题
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
			// 设置邮件内容
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
			// 调用系统的邮件系统
			startActivity(Intent.createChooser(emailIntent, "发送邮件..."));
		} else {
			handler.sendEmptyMessage(5);
		}

	}
	
	

	/**
	 * 返回键监听
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Acts once per press: only the first ACTION_DOWN, with a repeat count of 0, is handled.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			// When opened with the push extra, MainActivity is started, so finishing this screen
			// lands there.
			if (isPush != null && "push".equals(isPush)) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(0);
				startActivity(intent);
			}
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Until a load sets jobModel, every button except back is ignored, because each of the
		// other branches dereferences it.
		if (jobModel == null && v.getId() != R.id.btn_titleLeft_first) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_call:
			// Records an analytics event before checking whether a number exists.
			StatService.onEvent(TalentMarketPositionActivity.this, "19", "eventLabel", 1);
			if (jobModel.getTelephone() == null
					|| "".equals(jobModel.getTelephone())) {
				Util.toastWarning(TalentMarketPositionActivity.this,
						getString(R.string.isNullTelephone));
			} else {
				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + jobModel.getTelephone()));
				startActivity(intent);
			}
			break;
		case R.id.btn_email:
			StatService.onEvent(TalentMarketPositionActivity.this, "20", "eventLabel", 1);
			if (jobModel.getEmail() == null || "".equals(jobModel.getEmail())) {
				Util.toastWarning(TalentMarketPositionActivity.this,
						getString(R.string.isNullEmail));
			} else {
				sendEmail();
			}
			break;
		case R.id.btn_titleLeft_first:
			if (isPush != null && "push".equals(isPush)) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(0);
				startActivity(intent);
			}
			finish();
			break;
			
		case R.id.btn_collect:
		case R.id.btn_titleRight_second:
			// A user counts as logged in when a non-empty userID is stored in the "ravenala"
			// preferences.
			SharedPreferences sp = getSharedPreferences(
					"ravenala", MODE_PRIVATE);
			String userID = sp.getString("userID", null);
			if (userID == null || "".equals(userID)) {
				Util.toastWarning(this, "对不起，未登录状态不可进行收藏操作");
			} else {
				mT_CollectionPositionDao=new T_CollectionPositionDao(this);
				// The saved-record lookup uses jobID alone, and any match blocks a second insert.
				List<JobModel> list_=mT_CollectionPositionDao.getRecordByJobID(jobModel.getJobID());
				if (list_ != null && list_.size() > 0) {
					Util.toastWarning(this,"这条职位信息已收藏过");
				}else{
					StatService.onEvent(TalentMarketPositionActivity.this, "17", "eventLabel", 1);
					final ProgressDialog dialogCollect=new ProgressDialog(this);
					dialogCollect.setMessage("正在收藏……");
					dialogCollect.show();
					Thread thread=new Thread(){
						public void run() {
							Looper.prepare();
							// Inserts off the main thread. A row id above zero counts as success
							// and posts message 3; any other value posts message 4.
							long newID=mT_CollectionPositionDao.insertRecord(jobModel);
							dialogCollect.dismiss();
							if(newID>0){
								handler.sendEmptyMessage(3);
							}else{
								handler.sendEmptyMessage(4);
							}
							super.run();
						}
					}; 
					thread.start();
				}
			}
			break;
		case R.id.btn_titleRight_first:
			StatService.onEvent(TalentMarketPositionActivity.this, "18", "eventLabel", 1);
			// Passes ShareActivity a title, the job's web page link and a text summary of the job
			// name, company and responsibilities.
			Intent intent_changeTab = new Intent(this,ShareActivity.class);
			intent_changeTab.putExtra("title", getString(R.string.talentMarket));
			intent_changeTab.putExtra("url", "http://203.0.113.10:8080/mobs/jobView.shtml?job.id="+jobModel.getJobID());
			intent_changeTab.putExtra("content", "分享——职位："+jobModel.getJobName()+"--公司名："+jobModel.getCompanyName()+"--职位职责："+jobModel.getJobResponsibilities()+"--");
			startActivity(intent_changeTab);
			break;
		}
	}
	
	/**
	 * Returns true only when a user id is present and the local collection holds at least one
	 * record for this job's jobID; the lookup is given only the jobID.
	 */
	private boolean isCollected(JobModel jobModel) {
		boolean isCollected=false;
		String userId=Util.getUserId(this);
		if(!TextUtils.isEmpty(userId)){
			T_CollectionPositionDao mT_CollectionPositionDao=new T_CollectionPositionDao(this);
			List<JobModel> list_=mT_CollectionPositionDao.getRecordByJobID(jobModel.getJobID());
			if (list_ != null && list_.size() > 0) {
				isCollected=true;
			}
		}
		return isCollected;
		
	}
}
