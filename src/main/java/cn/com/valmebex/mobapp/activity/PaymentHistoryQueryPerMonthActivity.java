/*
 * Shows the payment records for the period passed in the launching intent, one row per record with
 * its insurance type, personal amount and unit amount, plus a total row and an overall total. Each
 * onResume starts a worker thread that checks the network, loads the records through
 * SocialInsuranceUtil and posts numbered messages to the main-thread handler. The handler shows or
 * dismisses a progress dialog and switches between the list and the no-data hint. The list field
 * is the shared state: the worker writes it, and the handler reads it after message 2. When the
 * screen was opened with a "push" extra, leaving it by the back key or the title button first
 * starts MainActivity.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.PaymentHistoryQueryModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.SocialInsuranceUtil;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;

import java.math.BigDecimal;
import java.util.List;

/**
 * 分月查询
 */
public class PaymentHistoryQueryPerMonthActivity extends Activity implements
        View.OnClickListener {

    private LayoutInflater inflater;
    private TextView tv_title/**标题*/, tv_noData/**没数据的提示*/, tv_date/**日期*/,
            tv_allValue/**全部的数值*/;
    private ListView listView_payment_month;

    private MyListAdapter adapter;
    private Button btn_back;
    private LinearLayout contentLinearLayout, layoutLinearLayout;
    private ProgressDialog dialog;
    private ScrollView layout;
    private List<PaymentHistoryQueryModel> list;

    /**
     * Holds the "push" intent extra, read on each onResume; only the exact value "push" makes
     * leaving the screen start MainActivity.
     */
    private String isPush = null;// 判断推送消息

    /**
     * Built during field initialisation on the main thread, so it runs on the main looper and may
     * touch views. Message 1 opens the dialog, 2 shows the result, 3 closes the dialog, and 4
     * warns that there is no network.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // 等待加载的画面
                dialog = new ProgressDialog(PaymentHistoryQueryPerMonthActivity.this);
                dialog.setTitle(R.string.loadingTitle);
                dialog.setMessage(getString(R.string.loadingMessage));
                dialog.show();
                break;
            case 2:
                // The adapter is built only for a non-empty list, so its total row always follows
                // at least one record.
                if (list != null && list.size() != 0) {
                    tv_noData.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                    layoutLinearLayout.setVisibility(View.VISIBLE);
                    adapter = new MyListAdapter(list, PaymentHistoryQueryPerMonthActivity.this);
                    listView_payment_month.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    // No null check is needed here because the worker always sends message 1
                    // before message 2 to the same queue, so the dialog already exists.
                    dialog.dismiss();
                    tv_noData.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                };
                break;
            case 3:
                // 关闭等待加载的画面
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 4:
                Util.toastWarning(PaymentHistoryQueryPerMonthActivity.this, "网络连接不可用");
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
        setContentView(R.layout.activity_layout_paymenthistory_permonth);
        // Only this activity's inflater is set here; the adapter obtains its own inflater in
        // getView.
        inflater = LayoutInflater.from(this);
        // 返回按钮
        btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
        btn_back.setOnClickListener(this);
        btn_back.setVisibility(View.VISIBLE);// 设置返回按钮可见

        tv_title = (TextView) findViewById(R.id.tv_Title);// 标题
        tv_title.setVisibility(View.VISIBLE);// 设置标题可见
        tv_title.setText(R.string.paymentHistoryPerMonth);// 标题

        layoutLinearLayout = (LinearLayout) findViewById(R.id.layoutLinearLayout);// 隐藏显示的布局

        tv_noData = (TextView) findViewById(R.id.tv_noData);// 没数据的提示
        tv_date = (TextView) findViewById(R.id.tv_date);// 日期
        tv_allValue = (TextView) findViewById(R.id.tv_allValue);// 计算之后，得出数值
        layout = (ScrollView) findViewById(R.id.layout);// 内容
        contentLinearLayout = (LinearLayout) findViewById(R.id.contentLinearLayout);// 内容部分

        // 该用户分月险种缴费情况查询列表
        listView_payment_month = (ListView) findViewById(R.id.listView_payment_month);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 点击时间拿来
        final Intent intent = getIntent();
        String date = intent.getStringExtra("date");// 日期
        tv_date.setText(date);
        final String whickItemQuery_year = intent.getStringExtra("whickItemQuery_year"); // 点击时间的获取
        // 推送过来的消息
        isPush = getIntent().getStringExtra("push");

        // 判断网络
        Thread thread = new Thread() {
            public void run() {
                Looper.prepare();

                // Without a network only message 4 is sent, so no dialog opens and the list keeps
                // its previous state.
                if (!NetWorkUtils.isHaveNetwork(PaymentHistoryQueryPerMonthActivity.this)) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(1);// 等待
                    // The fetch blocks this worker thread, not the UI. The list field is written
                    // here and read on the main thread only after message 2 is handled.
                    list = SocialInsuranceUtil.getPaymentHistoryQuery(
                            PaymentHistoryQueryPerMonthActivity.this, whickItemQuery_year);
                    handler.sendEmptyMessage(2);// 数据填充到了list
                    super.run();
                }

            }
        };

        thread.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStopped in onStop so the push library sees when this screen becomes
        // visible and hidden.
        JPushInterface.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JPushInterface.activityStopped(this);
    }

    /**
     * 重写返回事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 监听按下返回按钮的事件
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
            // The back key is acted on only on its first ACTION_DOWN (repeat count 0), so holding
            // the key does not start MainActivity twice. The event is still passed to super after
            // finish().
            if (isPush != null && "push".equals(isPush)) {
                Intent intent = new Intent(PaymentHistoryQueryPerMonthActivity.this,
                        MainActivity.class);
                intent.addFlags(0);
                startActivity(intent);
            }
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_titleLeft_first:
            // Same exit path as the back key, used by the title bar's back button.
            if (isPush != null && "push".equals(isPush)) {
                Intent intent = new Intent(PaymentHistoryQueryPerMonthActivity.this,
                        MainActivity.class);
                intent.addFlags(0);
                startActivity(intent);
            }
            finish();
            break;
        default:
            break;
        }

    }

    /**
     * Lists one row per record and then one extra total row. Its constructor computes the totals
     * and also writes the overall total into the activity's tv_allValue, so it must be built on
     * the main thread, as the handler does.
     */
    private class MyListAdapter extends BaseAdapter {

        private List<PaymentHistoryQueryModel> list = null;
        private LayoutInflater inflater;
        private Context context;

        /**
         * Running float sums that calculateAmount fills once, from the constructor. The BigDecimal
         * fields below are those sums rounded to two places for display.
         */
        private float totleOfPersonal = 0;//个人缴费
        private float totleOfUnit = 0;//单位缴费
        private float totle = 0.00f;
        private BigDecimal totleOfPersonalBigDecimal;//个人缴费
        private BigDecimal totleOfUnitBigDecimal;//单位缴费
        private BigDecimal totleBigDecimal;//全部的钱

        public MyListAdapter(List<PaymentHistoryQueryModel> list, Context context) {
            this.context = context;
            this.list = list;

            calculateAmount();
        }

        @Override
        public int getCount() {
            // The +1 is the total row that getView draws at position list.size(). For example, 3
            // records give 4 rows.
            return list == null ? 0 : list.size() + 1;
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
            TextView tv_risk,/**险种*/
            tv_payableFeesOfPersonal,/**个人缴费*/
            tv_payableFeesOfUint;/**单位缴费*/
            View view_partline;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused row views keep their ViewHolder in the view tag, so findViewById runs only
            // when a row is first inflated.
            inflater = LayoutInflater.from(context);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.cell_listview_payment_month, null);
                viewHolder.tv_risk = (TextView) convertView.findViewById(R.id.tv_risk);
                viewHolder.tv_payableFeesOfPersonal = (TextView) convertView
                        .findViewById(R.id.tv_payableFeesOfPersonal);
                viewHolder.tv_payableFeesOfUint = (TextView) convertView
                        .findViewById(R.id.tv_payableFeesOfUint);

                viewHolder.view_partline = convertView.findViewById(R.id.view_partline);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // This last row shows the rounded personal and unit sums instead of a record's own
            // values.
            if (position == list.size()) {
                viewHolder.tv_risk.setText(context.getString(R.string.total));// 合计
                viewHolder.tv_payableFeesOfPersonal.setText("" + totleOfPersonalBigDecimal);// 个人缴费
                viewHolder.tv_payableFeesOfUint.setText("" + totleOfUnitBigDecimal);// 单位缴纳
            } else {
                viewHolder.tv_risk.setText(Util.isNullNOtDisplay(list.get(position)
                        .getInsuranceType()));// 险种
                viewHolder.tv_payableFeesOfPersonal.setText(Util.isNullNOtDisplay(list.get(position)
                        .getPayableFeesOfPersonal()));// 个人缴费
                viewHolder.tv_payableFeesOfUint.setText(Util.isNullNOtDisplay(list.get(position)
                        .getPayableFeesOfUint()));// 单位缴纳
            }

            return convertView;
        }

        /**
         * 计算总金额
         */
        private void calculateAmount() {

            // Each amount comes back from Util.isNull, and an empty string counts as 0. Any other
            // text must parse as a float, or Float.parseFloat throws and the adapter is never
            // built.
            for (int i = 0; i < list.size(); i++) {
                String personal = Util.isNull(list.get(i).getPayableFeesOfPersonal());// 没有金额时按0计
                totleOfPersonal += "".equals(personal) ? 0 : Float.parseFloat(personal);

                String unit = Util.isNull(list.get(i).getPayableFeesOfUint());
                totleOfUnit += "".equals(unit) ? 0 : Float.parseFloat(unit);
            }

            // new BigDecimal(float) takes the float's exact binary value, and setScale then rounds
            // half up to two places. For example, a personal sum of 100.125, which is exact in
            // binary, displays as 100.13, and 50.5 displays as 50.50.
            totleOfPersonalBigDecimal = new BigDecimal(totleOfPersonal);
            totleOfPersonalBigDecimal = totleOfPersonalBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP);

            totleOfUnitBigDecimal = new BigDecimal(totleOfUnit);
            totleOfUnitBigDecimal = totleOfUnitBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

            // 全部
            totle = totleOfPersonal + totleOfUnit;

            totleBigDecimal = new BigDecimal(totle);
            totleBigDecimal = totleBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

            // This is the only place where tv_allValue is set, so it changes only when a new
            // adapter is built.
            tv_allValue.setText("" + totleBigDecimal);

        }

        /**
         * 截取到小数点后两位
         */
        private float parseStringToFloat(String str) {
            float result = 0.00f;
            if (str != null && !"".equals(str)) {
                String decimals = "";
                String split = "[.,\\s]";
                String[] strs = str.split(split);
                if (strs.length > 1) {
                    if (strs[1].length() > 2) {
                        decimals = strs[1].substring(0, 2);
                    } else {
                        decimals = strs[1];
                    }
                }
                result = Float.parseFloat(strs[0] + decimals);
            }
            return result;

        }

    }

}
