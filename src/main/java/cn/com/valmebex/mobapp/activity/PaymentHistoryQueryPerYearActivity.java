/*
 * Shows one year's social-insurance payment records, one row per insurance type with its dates,
 * month count, base, personal and unit amounts and row total. Each onResume reads the "commondStr"
 * extra and starts a worker thread that first posts message 1 to show the progress dialog. The
 * thread then either posts 4 when no network is found, or fetches the records through
 * SocialInsuranceUtil into the list field and posts 2. The handler, created on the main thread,
 * binds a fresh adapter to the list or reveals the no-data text, and dismisses the dialog. There
 * is no totals row, and the back button simply finishes.
 */
package cn.com.valmebex.mobapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.PaymentHistoryQueryModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.SocialInsuranceUtil;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;

import java.util.List;

/**
 * 分年查询
 */
public class PaymentHistoryQueryPerYearActivity extends Activity implements
        View.OnClickListener {

    private String[] strs = null;
    /**
     * Filled by the worker thread before message 2 is sent; the handler reads it only while
     * handling that message.
     */
    private List<PaymentHistoryQueryModel> list = null;
    private LayoutInflater inflater;
    private TextView tv_title/**标题*/, tv_noData/**没数据的提示*/;
    private ListView listView;

    private MyListAdapter adapter;
    private Button btn_back;
    private LinearLayout contentLinearLayout, layout_form;
    private ProgressDialog dialog;
    /**
     * Query string taken from the launching intent and stored here so the worker thread can pass
     * it to SocialInsuranceUtil.
     */
    private String commondStr;

    /**
     * Constructed with the activity on the main thread, so every view change below happens on that
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // 等待加载的画面
                dialog = new ProgressDialog(PaymentHistoryQueryPerYearActivity.this);
                dialog.setTitle(R.string.loadingTitle);
                dialog.setMessage(getString(R.string.loadingMessage));
                dialog.show();
                break;
            case 2:
                // A non-empty list reveals layout_form and builds a new adapter; a null or empty
                // list only makes tv_noData visible.
                if (list != null && list.size() != 0) {
                    tv_noData.setVisibility(View.GONE);
                    layout_form.setVisibility(View.VISIBLE);
                    adapter = new MyListAdapter(list, PaymentHistoryQueryPerYearActivity.this);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                    tv_noData.setVisibility(View.VISIBLE);
                };
                break;
            case 3:
                // 关闭等待加载的画面
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            // In this activity message 1 is sent before 4 on the same handler, so the dialog just
            // shown is dismissed along with the warning.
            case 4:
                Util.toastWarning(PaymentHistoryQueryPerYearActivity.this, "网络连接不可用");
                // 关闭等待加载的画面
                if (dialog != null) {
                    dialog.dismiss();
                };
                break;
            default:
                break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_layout_paymenthistory_peryear);
        inflater = LayoutInflater.from(this);
        // 返回按钮
        btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
        btn_back.setOnClickListener(this);
        btn_back.setVisibility(View.VISIBLE);// 设置返回按钮可见

        tv_title = (TextView) findViewById(R.id.tv_Title);// 标题
        tv_title.setVisibility(View.VISIBLE);// 设置标题可见
        tv_title.setText(R.string.paymentHistoryPerYear);// 标题

        tv_noData = (TextView) findViewById(R.id.tv_noData);// 没数据的提示

        layout_form = (LinearLayout) findViewById(R.id.layout_form);// 有数据时显示的表格布局

        // 该用户年分险种缴费情况查询
        listView = (ListView) findViewById(R.id.listView);

        contentLinearLayout = (LinearLayout) findViewById(R.id.contentLinearLayout);// 内容部分

    }

    @Override
    protected void onResume() {
        // Runs on each resume, so coming back to the screen re-reads the extra and fetches the
        // records again.
        super.onResume();
        // 点击时间拿来
        final Intent intent = getIntent();
        commondStr = intent.getStringExtra("commondStr");
        // 判断网络
        Thread thread = new Thread() {
            public void run() {
                Looper.prepare();
                // Sent before the network check, so the dialog appears even when the device is
                // offline.
                handler.sendEmptyMessage(1);// 等待

                if (!NetWorkUtils.isHaveNetwork(PaymentHistoryQueryPerYearActivity.this)) {
                    handler.sendEmptyMessage(4);
                } else {

                    // Blocks the worker thread until the query returns.
                    list = SocialInsuranceUtil.getPaymentHistoryQuery(
                            PaymentHistoryQueryPerYearActivity.this, commondStr);
                    // Sent whatever the query returned, so the handler decides between the rows
                    // and the no-data text.
                    handler.sendEmptyMessage(2);// 数据填充到了list
                    super.run();
                }

            }
        };
        thread.start();
    }

    /**
     * JPush is told about start and stop as a pair, in onStart and onStop, for each time this
     * activity becomes visible.
     */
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

    /**
     * The back button only finishes; no push extra is checked in this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_titleLeft_first:
            finish();
            break;

        default:
            break;
        }

    }

    /**
     * Plain adapter with one row per record and no extra rows, so the count equals the list size
     * and a null list gives zero rows.
     */
    private class MyListAdapter extends BaseAdapter {

        private List<PaymentHistoryQueryModel> list = null;
        private LayoutInflater inflater;
        private Context context;

        public MyListAdapter(List<PaymentHistoryQueryModel> list, Context context) {
            this.context = context;
            this.list = list;

        }

        @Override
        public int getCount() {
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

        class ViewHolder {
            TextView tv_InsuranceType, // 险种
            tv_startDate,// 开始时间
            tv_endDate,// 结束时间
            tv_paymentMonths,// 月数
            tv_paymentBasedMonths,// 缴费的基数
            tv_payableFeesOfPersonal,// 个人缴存的金额
            tv_payableFeesOfUint,// 单位缴存的金额
            tv_totalOfMonthly;// 合计
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            inflater = LayoutInflater.from(context);
            ViewHolder viewHolder = null;
            // Views are looked up once per inflated cell and kept in the ViewHolder tag; recycled
            // cells skip the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.cell_listview_payment_year, null);
                viewHolder.tv_InsuranceType = (TextView) convertView
                        .findViewById(R.id.tv_InsuranceType);
                viewHolder.tv_startDate = (TextView) convertView.findViewById(R.id.tv_startDate);
                viewHolder.tv_endDate = (TextView) convertView.findViewById(R.id.tv_endDate);
                viewHolder.tv_paymentMonths = (TextView) convertView
                        .findViewById(R.id.tv_paymentMonths);
                viewHolder.tv_paymentBasedMonths = (TextView) convertView
                        .findViewById(R.id.tv_paymentBasedMonths);
                viewHolder.tv_payableFeesOfPersonal = (TextView) convertView
                        .findViewById(R.id.tv_payableFeesOfPersonal);
                viewHolder.tv_payableFeesOfUint = (TextView) convertView
                        .findViewById(R.id.tv_payableFeesOfUint);
                viewHolder.tv_totalOfMonthly = (TextView) convertView
                        .findViewById(R.id.tv_totalOfMonthly);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_InsuranceType.setText(Util.isNullNOtDisplay(list.get(position)
                    .getInsuranceType()));// 险种
            String startDate = Util.isNullNOtDisplay(Util.isNullNOtDisplay(list.get(position)
                    .getStartDate()));// 开始时间
            // Only the first 10 characters of a date string are shown; a 19-character value keeps
            // its first 10, and a string of 10 or fewer characters is shown unchanged.
            if (startDate.length() >= 10) {
                startDate = startDate.substring(0, 10);
            }

            String endDate = Util.isNullNOtDisplay(Util.isNullNOtDisplay(list.get(position)
                    .getEndDate()));// 结束时间
            if (endDate.length() >= 10) {
                endDate = endDate.substring(0, 10);
            }
            viewHolder.tv_startDate.setText(startDate);// 开始时间
            viewHolder.tv_endDate.setText(endDate);// 结束时间
            viewHolder.tv_paymentMonths.setText(Util.isNullNOtDisplay(list.get(position)
                    .getPaymentMonths()));// 月数
            viewHolder.tv_paymentBasedMonths.setText(Util.isNullNOtDisplay(list.get(position)
                    .getPaymentBasedMonths()));// 缴费的基数
            viewHolder.tv_payableFeesOfPersonal.setText(Util.isNullNOtDisplay(list.get(position)
                    .getPayableFeesOfPersonal()));// 个人缴存的金额
            viewHolder.tv_payableFeesOfUint.setText(Util.isNullNOtDisplay(list.get(position)
                    .getPayableFeesOfUint()));// 单位缴存的金额
            viewHolder.tv_totalOfMonthly.setText(Util.isNullNOtDisplay(list.get(position)
                    .getTotalOfMonthly()));// 合计

            return convertView;
        }

    }

}
