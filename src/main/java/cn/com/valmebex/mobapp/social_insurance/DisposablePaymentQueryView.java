/*
 * Builds the one-off payment query screen: onCreate inflates the layout, wires the back button and
 * title, then starts a worker thread that checks the network, requests query code "11" from
 * SocialInsuranceUtil and posts messages to a handler. The handler runs on the thread that created
 * this object and alone touches the result views: message 2 opens a progress dialog, 3 shows the
 * no-data text and closes it, 4 warns of no network, and 1 fills six text views in VALUE_IDS
 * order. The back button only sends a "BACK_VIEW" broadcast for the host to act on.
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
 * 一次性缴费查询界面
 */
public class DisposablePaymentQueryView implements View.OnClickListener {
    // 查询结果的文本框，顺序与服务器返回的各项一致
    private static final int[] VALUE_IDS = { R.id.taizhangNianyueTextView, // 台账年月
            R.id.yicixingJiaofeiZongeTextView, // 一次性缴费总额
            R.id.yicixingJiaofeiYueshuTextView, // 一次性缴费月数
            R.id.jiaonaBenjinTextView, // 缴纳本金
            R.id.jiaofeiJishuTextView, // 缴费基数
            R.id.jiaonaLixiTextView }; // 缴纳利息

    // 父布局
    private LinearLayout layout;
    // 无数据提示
    private TextView tv_noData;

    private Context context;
    /**
     * The inflated root; message 1 looks up the result views inside it, so onCreate must run
     * before any result arrives, which holds because the worker starts there.
     */
    private View mDisposablePaymentQueryView;

    public DisposablePaymentQueryView(Context context) {
        this.context = context;
    }

    /**
     * Returns the view at once with empty results; values arrive later by message.
     */
    public View onCreate() {
        mDisposablePaymentQueryView = LayoutInflater.from(context).inflate(
                R.layout.layout_view_disposable_payment_query, null);

        Button btn_back = (Button) mDisposablePaymentQueryView.findViewById(R.id.btn_titleLeft_first);
        btn_back.setOnClickListener(this);
        btn_back.setVisibility(View.VISIBLE);

        layout = (LinearLayout) mDisposablePaymentQueryView.findViewById(R.id.layout);
        tv_noData = (TextView) mDisposablePaymentQueryView.findViewById(R.id.tv_noData);

        TextView tv_title = (TextView) mDisposablePaymentQueryView.findViewById(R.id.tv_Title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.disposablePayment);

        // The query runs off the UI thread so the network call does not block it.
        Thread dataThread = new Thread() {
            @Override
            public void run() {
                // Attaches a Looper to the worker thread before initData runs, because initData
                // calls Util.toastWarning directly from this thread rather than through the
                // handler.
                Looper.prepare();

                initData();
                super.run();
            }
        };
        dataThread.start();

        return mDisposablePaymentQueryView;
    }

    // 加载对话框
    private ProgressDialog dialog = null;

    /**
     * Message ordering matters: initData always sends 2 before 3 or 1 on this same handler, and
     * the queue delivers them in order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 打开对话框
                case 2:
                    dialog = new ProgressDialog(context);
                    dialog.setTitle(R.string.loadingTitle);
                    dialog.setMessage(context.getString(R.string.loadingMessage));
                    dialog.show();
                    break;

                // 无数据
                case 3:
                    layout.setVisibility(View.GONE);
                    tv_noData.setVisibility(View.VISIBLE);

                    // Safe to dismiss here because message 2 has already created the dialog, as
                    // initData sends 2 before 3.
                    dialog.dismiss();
                    break;

                // 网络不可用
                case 4:
                    // The no-network path never sends 2, so no dialog exists and none is
                    // dismissed.
                    Util.toastWarning(context, "网络连接不可用");
                    break;

                case 1:
                    // The array has VALUE_IDS.length entries built by initData, and entry i
                    // belongs to the i-th view id.
                    String[] values = msg.getData().getStringArray("values");
                    for (int i = 0; i < VALUE_IDS.length; i++) {
                        TextView textView = (TextView) mDisposablePaymentQueryView
                                .findViewById(VALUE_IDS[i]);
                        textView.setText(Util.isNullNOtDisplay(values[i]));
                    }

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
        // Checked first; without a network only message 4 is sent and no request is made.
        if (!NetWorkUtils.isHaveNetwork(context)) {
            handler.sendEmptyMessage(4);
            return;
        }

        handler.sendEmptyMessage(2);

        // 一次性缴费查询接口
        String[] strs = SocialInsuranceUtil.queryData(context, "11");
        // A null result means no data: the no-data layout is shown and a warning raised.
        if (strs == null) {
            handler.sendEmptyMessage(3);

            Util.toastWarning(context, context.getString(R.string.noData));
        } else if ("NotLogin".equals(strs[0])) {
            handler.sendEmptyMessage(3);

            Intent intent_changeTab = new Intent("UPDATE_VIEW");
            intent_changeTab.putExtra("WHICH_VIEW", "personalLoginView");
            context.sendBroadcast(intent_changeTab);
        } else if ("ERROR".equals(strs[0])) {
            handler.sendEmptyMessage(3);

            Util.toastWarning(context, context.getString(R.string.fail_getData));
        } else {
            // 每项的值在2、5、8……
            String[] values = new String[VALUE_IDS.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = Util.isNull(strs[3 * i + 2]);
            }
            // Results travel in a Bundle so the views are touched only on the handler's thread.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putStringArray("values", values);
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
                // Going back is left to whatever receives "BACK_VIEW"; this class does not remove
                // its own view.
                Intent intent_back_view = new Intent("BACK_VIEW");
                context.sendBroadcast(intent_back_view);
                break;
            default:
                break;
        }
    }
}
