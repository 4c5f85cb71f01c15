/*
 * Shows two account values on a screen whose layout is inflated on the calling thread while the
 * data is fetched on a worker thread. onCreate binds the views, starts the worker and returns the
 * root view at once. The worker runs initData, which posts numbered messages to handler, and
 * handler changes the views on the thread that built this object. Message 2 opens a progress
 * dialog, 1 fills the values and 3 shows the no-data label, each of those two closing the dialog,
 * while 4 only warns that there is no network.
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
 * 养老个人账户查询界面
 */
public class PensionPersonalAccountQueryView implements View.OnClickListener {
  // 父布局
  private LinearLayout layout;

  // 标题
  private TextView tv_title;
  // 无数据提示
  private TextView tv_noData;

  // 利息
  private TextView tv_Interest;
  // 个人账户余额
  private TextView tv_personalAccountBalances;

  private Button btn_back;

  private Context context;
  private LayoutInflater inflater;
  private View mPensionPersonalAccountQueryView;

  /**
   * Only keeps the context; the handler field is created along with the object and bound to the
   * Looper of the constructing thread, so its messages run there.
   */
  public PensionPersonalAccountQueryView(Context context) {
    this.context = context;
  }

  /**
   * Every view field is assigned before the worker starts, so no message can reach handler while
   * those fields are still null.
   */
  public View onCreate() {
    inflater = LayoutInflater.from(context);
    mPensionPersonalAccountQueryView =
        inflater.inflate(R.layout.layout_view_pension_personal_accounts_query, null);

    btn_back = (Button) mPensionPersonalAccountQueryView.findViewById(R.id.btn_titleLeft_first);
    btn_back.setOnClickListener(this);
    btn_back.setVisibility(View.VISIBLE);

    layout = (LinearLayout) mPensionPersonalAccountQueryView.findViewById(R.id.layout);
    tv_noData = (TextView) mPensionPersonalAccountQueryView.findViewById(R.id.tv_noData);

    tv_title = (TextView) mPensionPersonalAccountQueryView.findViewById(R.id.tv_Title);
    tv_title.setVisibility(View.VISIBLE);
    tv_title.setText(R.string.pensionPersonalAccount);

    tv_Interest = (TextView) mPensionPersonalAccountQueryView.findViewById(R.id.tv_Interest);
    tv_personalAccountBalances =
        (TextView) mPensionPersonalAccountQueryView.findViewById(R.id.tv_personalAccountBalances);

    Thread dataThread = new Thread() {
      @Override
      public void run() {
        // Gives the worker thread a Looper so calls on it that need one do not throw; loop() is
        // never called, so nothing is dispatched to this thread.
        Looper.prepare();

        initData();
        super.run();
      }
    };
    dataThread.start();

    return mPensionPersonalAccountQueryView;
  }

  // 加载对话框
  private ProgressDialog dialog = null;

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // 打开对话框
        case 2:
          // initData sends 2 before any 1 or 3, and the handler takes messages in order, so the
          // dialog exists by the time those cases dismiss it.
          dialog = new ProgressDialog(context);
          dialog.setTitle(R.string.loadingTitle);
          dialog.setMessage(context.getString(R.string.loadingMessage));
          dialog.show();
          break;

        // 无数据
        case 3:
          layout.setVisibility(View.GONE);
          tv_noData.setVisibility(View.VISIBLE);

          dialog.dismiss();
          break;

        // 网络不可用
        case 4:
          Util.toastWarning(context, "网络连接不可用");
          break;

        case 1:
          Bundle bundle = msg.getData();

          // Each value has already gone through Util.isNull in initData and goes through
          // Util.isNullNOtDisplay here.
          tv_Interest.setText(Util.isNullNOtDisplay(bundle.getString("tv_Interest")));
          tv_personalAccountBalances.setText(
              Util.isNullNOtDisplay(bundle.getString("tv_personalAccountBalances")));

          layout.setVisibility(View.VISIBLE);
          tv_noData.setVisibility(View.GONE);

          dialog.dismiss();
          break;
        default:
          break;
      }
    }
  };

  /**
   * 数据加载
   */
  private void initData() {
    // Returns before message 2, so no dialog is opened that would need closing.
    if (!NetWorkUtils.isHaveNetwork(context)) {
      handler.sendEmptyMessage(4);
      return;
    }

    handler.sendEmptyMessage(2);

    // 查询哪一个接口
    String[] strs = SocialInsuranceUtil.queryData(context, "4");
    if (strs == null) {
      handler.sendEmptyMessage(3);

      Util.toastWarning(context, context.getString(R.string.noData));
    } else if (strs != null && "NotLogin".equals(strs[0])) {
      handler.sendEmptyMessage(3);

      // After hiding the content, asks whatever listens for UPDATE_VIEW to switch to the personal
      // login view.
      Intent intent_changeTab = new Intent("UPDATE_VIEW");
      intent_changeTab.putExtra("WHICH_VIEW", "personalLoginView");
      context.sendBroadcast(intent_changeTab);
    } else if (strs != null && "ERROR".equals(strs[0])) {
      handler.sendEmptyMessage(3);

      Util.toastWarning(context, context.getString(R.string.fail_getData));
    } else {
      // Reads entries 2 and 5, so a data row needs at least six entries.
      Message message = new Message();
      Bundle bundle = new Bundle();
      // 利息
      bundle.putString("tv_Interest", Util.isNull(strs[2]));
      // 个人账户余额
      bundle.putString("tv_personalAccountBalances", Util.isNull(strs[5]));

      message.setData(bundle);
      message.what = 1;
      handler.sendMessage(message);
    }
  }

  /**
   * 控件单击
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 返回按钮
      case R.id.btn_titleLeft_first:
        Intent intent_back_view = new Intent("BACK_VIEW");
        context.sendBroadcast(intent_back_view);
        break;
      case R.id.btn_SafetyAssessment:
        Util.toastWarning(context, context.getString(R.string.underConstruction));
        break;
      default:
        break;
    }
  }
}
