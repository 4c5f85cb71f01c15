/*
 * Shows five personal insurance fields. onCreate inflates and binds the layout, then a worker
 * thread runs initData, which reports through numbered messages to handler on the thread that
 * built the object. Message 2 opens a progress dialog, 1 fills the fields and reveals the content,
 * 3 shows the no-data label, and 4 warns that the network is down; 1 and 3 close the dialog only
 * if one exists. The back button broadcasts BACK_VIEW, and the safety assessment button broadcasts
 * UPDATE_VIEW naming the under-construction view.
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
 * 个人信息查询界面
 */
public class PersonalInfoQueryView implements View.OnClickListener {
  // 父布局
  private LinearLayout layout;

  private TextView tv_title;
  private TextView tv_noData;

  private TextView tv_InsuredPerson;
  private TextView tv_InsuranceStatus;
  private TextView tv_PersonnelCondition;
  private TextView tv_laborForm;
  private TextView tv_CensusNature;

  private Button btn_back;
  private Button btn_SafetyAssessment;

  private Context context;
  private LayoutInflater inflater;
  private View mPersonalInfoQueryView = null;

  /**
   * Only keeps the context; handler is bound to the Looper of the thread that constructs this
   * object.
   */
  public PersonalInfoQueryView(Context context) {
    this.context = context;
  }

  public View onCreate() {
    inflater = LayoutInflater.from(context);
    mPersonalInfoQueryView = inflater.inflate(R.layout.layout_view_personal_info_query, null);

    btn_back = (Button) mPersonalInfoQueryView.findViewById(R.id.btn_titleLeft_first);
    // Both buttons route to onClick, which tells them apart by view id.
    btn_SafetyAssessment = (Button) mPersonalInfoQueryView.findViewById(R.id.btn_SafetyAssessment);
    btn_back.setOnClickListener(this);
    btn_SafetyAssessment.setOnClickListener(this);
    btn_back.setVisibility(View.VISIBLE);

    layout = (LinearLayout) mPersonalInfoQueryView.findViewById(R.id.layout);
    tv_noData = (TextView) mPersonalInfoQueryView.findViewById(R.id.tv_noData);

    tv_title = (TextView) mPersonalInfoQueryView.findViewById(R.id.tv_Title);
    tv_title.setVisibility(View.VISIBLE);
    tv_title.setText(R.string.personalInfo);

    tv_InsuredPerson = (TextView) mPersonalInfoQueryView.findViewById(R.id.tv_InsuredPerson);
    tv_InsuranceStatus = (TextView) mPersonalInfoQueryView.findViewById(R.id.tv_InsuranceStatus);
    tv_PersonnelCondition =
        (TextView) mPersonalInfoQueryView.findViewById(R.id.tv_PersonnelCondition);
    tv_laborForm = (TextView) mPersonalInfoQueryView.findViewById(R.id.tv_laborForm);
    tv_CensusNature = (TextView) mPersonalInfoQueryView.findViewById(R.id.tv_CensusNature);

    Thread dataThread = new Thread() {
      @Override
      public void run() {
        // Gives the worker a Looper so calls needing one do not throw; the loop itself is never
        // started.
        Looper.prepare();

        initData();
        super.run();
      }
    };
    dataThread.start();

    return mPersonalInfoQueryView;
  }

  // 加载对话框
  private ProgressDialog dialog = null;

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // 打开对话框
        case 2:
          // Every path in initData that sends 1 or 3 sends 2 first, and messages are handled in
          // order, so this dialog is created before either case closes it.
          dialog = new ProgressDialog(context);
          dialog.setTitle(R.string.loadingTitle);
          dialog.setMessage(context.getString(R.string.loadingMessage));
          dialog.show();
          break;

        // 无数据
        case 3:
          tv_noData.setVisibility(View.VISIBLE);
          layout.setVisibility(View.GONE);

          // The guard keeps a 3 that arrives with no dialog from throwing.
          if (dialog != null) {
            dialog.dismiss();
          }
          break;

        // 网络不可用
        case 4:
          Util.toastWarning(context, "网络连接不可用");
          break;

        case 1:
          Bundle bundle = msg.getData();

          // Each value has already gone through Util.isNull in initData and goes through
          // Util.isNullNOtDisplay here.
          tv_InsuredPerson.setText(Util.isNullNOtDisplay(bundle.getString("tv_InsuredPerson")));
          tv_InsuranceStatus.setText(Util.isNullNOtDisplay(bundle.getString("tv_InsuranceStatus")));
          tv_PersonnelCondition.setText(
              Util.isNullNOtDisplay(bundle.getString("tv_PersonnelCondition")));
          tv_laborForm.setText(Util.isNullNOtDisplay(bundle.getString("tv_laborForm")));
          tv_CensusNature.setText(Util.isNullNOtDisplay(bundle.getString("tv_CensusNature")));

          tv_noData.setVisibility(View.GONE);
          layout.setVisibility(View.VISIBLE);

          if (dialog != null) {
            dialog.dismiss();
          }
          break;
        default:
          break;
      }
    }
  };

  /**
   * 数据加载
   */
  public void initData() {
    // Without a network only message 4 is sent, so no dialog is opened.
    if (!NetWorkUtils.isHaveNetwork(context)) {
      handler.sendEmptyMessage(4);
      return;
    }

    handler.sendEmptyMessage(2);

    // 查询哪一个接口
    String[] strs = SocialInsuranceUtil.queryData(context, "1");
    if (strs == null) {
      handler.sendEmptyMessage(3);
    } else if (strs != null && "NotLogin".equals(strs[0])) {
      handler.sendEmptyMessage(3);

      // NotLogin also asks listeners of UPDATE_VIEW to show the personal login view.
      Intent intent_changeTab = new Intent("UPDATE_VIEW");
      intent_changeTab.putExtra("WHICH_VIEW", "personalLoginView");
      context.sendBroadcast(intent_changeTab);
    } else if (strs != null && "ERROR".equals(strs[0])) {
      handler.sendEmptyMessage(3);
    } else if (strs != null && context.getString(R.string.noData).equals(strs[0])) {
      handler.sendEmptyMessage(3);
    } else {
      Message message = new Message();
      Bundle bundle = new Bundle();
      // 参保人员
      bundle.putString("tv_InsuredPerson", Util.isNull(strs[2]));
      // 参保状态
      bundle.putString("tv_InsuranceStatus", Util.isNull(strs[5]));
      // 人员状况
      bundle.putString("tv_PersonnelCondition", Util.isNull(strs[8]));
      // 劳动形式
      bundle.putString("tv_laborForm", Util.isNull(strs[11]));
      // 户籍性质
      bundle.putString("tv_CensusNature", Util.isNull(strs[14]));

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
        // Hands navigation to whatever receives UPDATE_VIEW, naming the under-construction view.
        Intent intent_changeTab = new Intent("UPDATE_VIEW");
        intent_changeTab.putExtra("WHICH_VIEW", "underConstructionView");
        context.sendBroadcast(intent_changeTab);
        break;
      default:
        break;
    }
  }
}
