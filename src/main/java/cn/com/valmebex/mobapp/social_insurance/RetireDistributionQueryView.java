/*
 * Lists retirement payment records, one inflated row per record, under a single title. onCreate
 * binds the layout and starts a worker thread that runs initData. initData reads server settings
 * from preferences, requests the records over HTTPS, Base64-decodes the reply and parses it as a
 * JSON array into the list field. The worker and handler share list: the worker fills it
 * completely before sending message 5, and handling 5 turns each map into a row. Messages 2, 3 and
 * 4 open the progress dialog, show the no-data label and warn about the network.
 */
package cn.com.valmebex.mobapp.social_insurance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离退休发放查询界面
 */
public class RetireDistributionQueryView implements View.OnClickListener {
  // 父布局
  private LinearLayout layout;


  private TextView tv_title;
  private TextView tv_noData;
  
  private Button btn_back;

  private Context context;
  private LayoutInflater inflater;
  private View mRetireDistributionQueryView;
  
  /**
   * Filled by initData on the worker thread and read by handler only after message 5; each map
   * holds one record keyed by the names of the row's TextView ids.
   */
  private List<Map<String, String>> list;
  private Map<String, String> map;
  public RetireDistributionQueryView(Context context) {
    this.context = context;
  }

  public View onCreate() {
    inflater = LayoutInflater.from(context);
    mRetireDistributionQueryView = inflater.inflate(R.layout.layout_view_retire_distribution_query, null);

    btn_back = (Button) mRetireDistributionQueryView.findViewById(R.id.btn_titleLeft_first);
    btn_back.setOnClickListener(this);
    btn_back.setVisibility(View.VISIBLE);
    
    layout = (LinearLayout) mRetireDistributionQueryView.findViewById(R.id.layout);
    tv_noData = (TextView) mRetireDistributionQueryView.findViewById(R.id.tv_noData);

    tv_title = (TextView) mRetireDistributionQueryView.findViewById(R.id.tv_Title);
    tv_title.setVisibility(View.VISIBLE);
    tv_title.setText(R.string.retireDistribution);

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

    return mRetireDistributionQueryView;
  }

  // 加载对话框
  private ProgressDialog dialog = null;

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // 打开对话框
        case 2:
          // Every path in initData that sends 3 or 5 sends 2 first, and messages are handled in
          // order, so the dialog normally exists before those cases close it.
          dialog = new ProgressDialog(context);
          dialog.setTitle(R.string.loadingTitle);
          dialog.setMessage(context.getString(R.string.loadingMessage));
          dialog.show();
          break;

        // 无数据
        case 3:
          layout.setVisibility(View.GONE);
          tv_noData.setVisibility(View.VISIBLE);

          if (dialog != null) {
            dialog.dismiss();
          }
          break;

        // 网络不可用
        case 4:
          Util.toastWarning(context, "网络连接不可用");
          break;
          
        case 5:
          // 查询到最后的数据不为空
          for (int i = 0; i < list.size(); i++) {
            Map<String, String> commontMaps = list.get(i);
            // 引入布局
            View commonView = inflater.inflate(R.layout.shebao_common_content, null);
            
            TextView xingmingTextView = (TextView) commonView.findViewById(R.id.xingmingTextView);
            // Keys here must match the keys put into each map in initData.
            xingmingTextView.setText(commontMaps.get("xingmingTextView"));
            
            TextView danweiMingchengTextView = (TextView) commonView.findViewById(R.id.danweiMingchengTextView);
            danweiMingchengTextView.setText(commontMaps.get("danweiMingchengTextView"));
            
            TextView feikuanQihaoTextView = (TextView) commonView.findViewById(R.id.feikuanQihaoTextView);
            feikuanQihaoTextView.setText(commontMaps.get("feikuanQihaoTextView"));
            
            TextView daiyuJineTextView = (TextView) commonView.findViewById(R.id.daiyuJineTextView);
            daiyuJineTextView.setText(commontMaps.get("daiyuJineTextView"));
            
            TextView xianzhongLeixingTextView = (TextView) commonView.findViewById(R.id.xianzhongLeixingTextView);
            xianzhongLeixingTextView.setText(commontMaps.get("xianzhongLeixingTextView"));
            
            TextView zhifuZhuangtaiTextView = (TextView) commonView.findViewById(R.id.zhifuZhuangtaiTextView);
            zhifuZhuangtaiTextView.setText(commontMaps.get("zhifuZhuangtaiTextView"));
            
            layout.addView(commonView);
          }
          
          layout.setVisibility(View.VISIBLE);
          tv_noData.setVisibility(View.GONE);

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
  private void initData() {
    // Without a network only message 4 is sent, so no dialog is opened.
    if (!NetWorkUtils.isHaveNetwork(context)) {
      handler.sendEmptyMessage(4);
      return;
    }

    handler.sendEmptyMessage(2);

    // Preference values that are missing come back null and are concatenated as the text "null" in
    // the URL.
    SharedPreferences preference = context.getSharedPreferences("ravenala", 0);
    String userID = preference.getString("userID", null);
    String ip = preference.getString("ip", null);
    String port = preference.getString("port", null);
    String deviceID = preference.getString("deviceID", null);
    // m is fixed at 5, sid and i carry the stored user and device ids, json=true is sent as a
    // flag, and UrlConnnection.VERIFIER is appended last.
    String url_personInfoQuery =
        "https://" + ip + ":" + port + "/MAServer/lssQueryr.jsp?m=" + "5" + "&sid="
            + userID + "&i=" + deviceID + "&json=true"
            + UrlConnnection.VERIFIER;
    UrlConnnection urlConnection =
        new UrlConnnection(context, url_personInfoQuery, "get");
    // 获取到请求返回的数据
    String responce = urlConnection.connection();
    // A null reply is treated as no data.
    if (responce == null) {
      handler.sendEmptyMessage(3);
    } else {
      String result;
      try {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, which is
        // caught below and shown as no data; the bytes are read in the platform charset, UTF-8 on
        // Android.
        result = new String(Base64.decode(responce, Base64.DEFAULT));
      } catch (IllegalArgumentException e) {
        handler.sendEmptyMessage(3);
        return;
      }
      // This exact reply text, final full stop included, means no records and is checked before
      // JSON parsing.
      if ("未查询到相关信息.".equals(result)) {
        handler.sendEmptyMessage(3);
      } else {
        Message message = new Message();
        Bundle bundle = new Bundle();
        try {
          // The constructor throws JSONException if the text is not a JSON array, so only an empty
          // array reaches the length check.
          JSONArray jsonArray = new JSONArray(result);
          if (jsonArray == null || jsonArray.length() == 0) {
            handler.sendEmptyMessage(3);
            return;
          }
          list = new ArrayList<Map<String, String>>();

          for (int i = 0; i < jsonArray.length(); i++) {
            map = new HashMap<String, String>();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            map = new HashMap<String, String>();
            // Each key ends in a colon and a space; getString throws JSONException if a record
            // lacks one, which discards the whole list and shows the no-data view.
            map.put("xingmingTextView", Util.isNullNOtDisplay(jsonObject.getString("姓名: ")));// 姓名
            map.put("danweiMingchengTextView", Util.isNullNOtDisplay(jsonObject.getString("单位名称: ")));// 单位名称
            map.put("feikuanQihaoTextView", Util.isNullNOtDisplay(jsonObject.getString("费款期号: ")));// 费款期号
            map.put("daiyuJineTextView", Util.isNullNOtDisplay(jsonObject.getString("待遇金额: ")));// 待遇金额
            map.put("xianzhongLeixingTextView", Util.isNullNOtDisplay(jsonObject.getString("险种类型: ")));// 险种类型
            map.put("zhifuZhuangtaiTextView", Util.isNullNOtDisplay(jsonObject.getString("支付状态: ")));// 支付状态
            list.add(map);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          handler.sendEmptyMessage(3);
          return;
        }
        // Sent only after every record has parsed, so handler never sees a partial list.
        handler.sendEmptyMessage(5);
      }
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
        // The back button only broadcasts BACK_VIEW; whoever receives it performs the navigation.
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
