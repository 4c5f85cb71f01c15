/*
 * Shows the transferred-in fund details for the signed-in user in one inflated view, filling it
 * from a background query. onCreate builds the view and starts a worker thread that runs initData,
 * while the widgets are changed only inside the handler. initData sends integer codes to the
 * handler: 2 opens a progress dialog, 1 carries the values in a Bundle, 3 switches to the no-data
 * text and 4 reports that there is no network. The progress dialog and the view fields are shared
 * state between the two threads, and they meet only through these messages.
 */
package cn.com.valmebex.mobapp.social_insurance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.SocialInsuranceUtil;
import cn.com.valmebex.mobapp.util.Util;

/**
 * 转入地基金查询 复制的另一份类
 * 
 */
public class FundTransferredInQueryView_copy implements View.OnClickListener {
	private LayoutInflater inflater;
	private View mFundTransferredInQueryView;
	private Button btn_back;
	private TextView tv_beforeUnitNumber;// 转入地原单位编号
	private TextView tv_beforeNameofInstitutions;// 转入地原单位名称
	private TextView tv_inPensionFundAmount;// 转入地养老基金金额
	private TextView tv_inUnemploymentFundAmount;// 转入地失业基金金额
	private TextView tv_inTotalTransferredAmount;// 转入地基金合计转入金额
	private TextView tv_inTransferrdDate;// 转入日期
	private Context context;
	/**
	 * Set only when the handler processes message 2, then dismissed by messages 1 and 3, so it is
	 * null until the first message 2 has been handled.
	 */
	private ProgressDialog dialog = null;
	private TextView tv_noData;// 没有查到数据时显示
	private LinearLayout layout;// 查到数据时显示
	private TextView tv_title;

	public FundTransferredInQueryView_copy(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns the inflated view at once, before any data has arrived, and the caller attaches it.
	 * The text views stay as the layout defines them until the worker's messages reach the
	 * handler.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		mFundTransferredInQueryView = inflater.inflate(
				R.layout.layout_view_fund_transferred_in_query, null);

		btn_back = (Button) mFundTransferredInQueryView
				.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);

		layout = (LinearLayout) mFundTransferredInQueryView
				.findViewById(R.id.layout);
		tv_noData = (TextView) mFundTransferredInQueryView
				.findViewById(R.id.tv_noData);

		tv_title = (TextView) mFundTransferredInQueryView
				.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.fundTransferredIn);

		tv_beforeUnitNumber = (TextView) mFundTransferredInQueryView
				.findViewById(R.id.tv_beforeUnitNumber);
		tv_beforeNameofInstitutions = (TextView) mFundTransferredInQueryView
				.findViewById(R.id.tv_beforeNameofInstitutions);
		tv_inPensionFundAmount = (TextView) mFundTransferredInQueryView
				.findViewById(R.id.tv_inPensionFundAmount);
		tv_inUnemploymentFundAmount = (TextView) mFundTransferredInQueryView
				.findViewById(R.id.tv_inUnemploymentFundAmount);
		tv_inTotalTransferredAmount = (TextView) mFundTransferredInQueryView
				.findViewById(R.id.tv_inTotalTransferredAmount);
		tv_inTransferrdDate = (TextView) mFundTransferredInQueryView
				.findViewById(R.id.tv_inTransferrdDate);

		// Runs the query off the calling thread, and every widget update is sent back through the
		// handler, since views are only touched in handleMessage.
		Thread dataThread = new Thread() {

			@Override
			public void run() {
				// Gives the worker thread its own Looper, so that code called from initData that
				// needs a Looper on the current thread can run there.
				Looper.prepare();
				initData();
				super.run();
			}

		};
		dataThread.start();

		return mFundTransferredInQueryView;
	}

	/**
	 * Reports each outcome as a handler code instead of touching views. On a call with network,
	 * message 2 is always sent first, then exactly one of 1 or 3.
	 */
	private void initData() {
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			// Sent before the query so that, with messages handled in order on one queue, the
			// dialog is assigned before message 1 or 3 tries to dismiss it.
			handler.sendEmptyMessage(2);

			// The first array element doubles as a status: "NotLogin", "ERROR" or the localized
			// no-data string mark a failure, and anything else is taken as a result row.
			String strs[] = SocialInsuranceUtil.queryData(context, "9");// queryData获得每个信息对应的数字是什么

			if (strs == null) {
				handler.sendEmptyMessage(3);
				Util.toastWarning(context, context.getString(R.string.noData));
			} else if (strs != null && ("NotLogin").equals(strs[0])) {
				handler.sendEmptyMessage(3);
				// Asks the broadcast receiver to swap the current page for the personal login
				// view, while message 3 has already switched this one to no data.
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab
						.putExtra("WHICH_VIEW", "personalLoginView");
				context.sendBroadcast(intent_changeTab);
			} else if (strs != null && ("ERROR").equals(strs[0])) {
				handler.sendEmptyMessage(3);
				Util.toastWarning(context, context
						.getString(R.string.fail_getData));
			} else if (strs != null
					&& context.getString(R.string.noData).equals(strs[0])) {
				handler.sendEmptyMessage(3);
				Util.toastWarning(context, context.getString(R.string.noData));
			} else {
				// Values are read from every third slot starting at index 2 (2, 5, 8, 11, 14, 17),
				// so a successful result needs at least 18 entries.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle
						.putString("tv_beforeUnitNumber", Util
								.isNull(strs[2]));
				bundle.putString("tv_beforeNameofInstitutions", Util
						.isNull(strs[5]));
				bundle.putString("tv_inPensionFundAmount", Util
						.isNull(strs[8]));
				bundle.putString("tv_inUnemploymentFundAmount", Util
						.isNull(strs[11]));
				bundle.putString("tv_inTotalTransferredAmount", Util
						.isNull(strs[14]));
				bundle.putString("tv_inTransferrdDate", Util.isNull(strs[17]));
				message.setData(bundle);
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:// 返回
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_SafetyAssessment:// 保险资金安全评估中，暂时不做，点击弹出提示
			Util.toastWarning(context, context.getString(R.string.underConstruction));
			break;
		default:
			break;
		}
	}

	/**
	 * Created when the instance is built, so it runs on the Looper of the thread that constructs
	 * this object, which is where handleMessage changes the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:// 有数据，给参保信息成员变量赋值
				Bundle bundle = msg.getData();

					tv_beforeUnitNumber.setText(Util.isNullNOtDisplay(bundle
							.getString("tv_beforeUnitNumber")));
					tv_beforeNameofInstitutions.setText(Util
							.isNullNOtDisplay(bundle
									.getString("tv_beforeNameofInstitutions")));
					tv_inPensionFundAmount.setText(Util
							.isNullNOtDisplay(bundle
									.getString("tv_inPensionFundAmount")));
					tv_inUnemploymentFundAmount.setText(Util
							.isNullNOtDisplay(bundle
									.getString("tv_inUnemploymentFundAmount")));
					tv_inTotalTransferredAmount
							.setText(Util.isNullNOtDisplay(bundle
									.getString("tv_inTotalTransferredAmount")));
					String date = Util.isNullNOtDisplay(bundle
							.getString("tv_inTransferrdDate"));
					// Keeps only the first 10 characters, so a 19-character value is cut to 10 and
					// a value of 10 or fewer is shown whole.
					if (date.length() >= 10) {
						date = date.substring(0, 10);
					}
					tv_inTransferrdDate.setText(date);
					// Shows the filled layout and hides the no-data text, the reverse of what
					// message 3 does.
					layout.setVisibility(View.VISIBLE);
					tv_noData.setVisibility(View.GONE);
					dialog.dismiss();
				break;
			case 2:

				dialog = new ProgressDialog(context);

				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));

				dialog.show();
				break;
			case 3:
				layout.setVisibility(View.GONE);
				tv_noData.setVisibility(View.VISIBLE);
				dialog.dismiss();
				break;
			case 4:
				Util.toastWarning(context, "网络连接不可用");
				break;
			default:
				break;
			}
		}
	};

}
