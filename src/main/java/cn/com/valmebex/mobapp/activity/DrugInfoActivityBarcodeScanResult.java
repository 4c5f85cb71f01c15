/*
 * Looks up a medicine by the barcode in the intent extra "productNumber" and shows either its
 * details or a no-data view. onCreate builds the views and starts a worker thread running
 * initData. initData queries the server, parses the first result into model and signals the
 * handler with 2 (show progress), 1 (show result) or 5 (no network). model stays null when the
 * response has no rows or fails to parse, and message 1 then shows the no-data view.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.DrugInfoModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条码扫描结果：按商品条码查询医保药品信息
 */
public class DrugInfoActivityBarcodeScanResult extends Activity implements View.OnClickListener {
    private static final String URL_DRUG_BY_BARCODE = "http://203.0.113.10:8888/MAServer/getnrdl.jsp?barcode=";

    /**
     * Message 1 makes one of layout and tv_noData visible and hides the other.
     */
    private View layout;// 查到药品时显示
    private TextView tv_noData;// 没有查到药品时显示
    private TextView tv_serialNumber, tv_drugName, tv_DrugCategory, tv_grade, tv_formOfDrug,
            tv_IndustryAndCommerceDirectory, tv_BearDirectory, tv_remark;
    private ProgressDialog dialog = null;
    private String productNumber;// 商品条码
    private DrugInfoModel model;// 查到的药品，没有时为null

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: // 加载完毕
                if (model != null) {
                    tv_serialNumber.setText(model.getSerialNumber());
                    tv_drugName.setText(model.getDrugName());
                    tv_DrugCategory.setText(model.getDrugCategory());
                    tv_grade.setText(model.getGrade());
                    tv_formOfDrug.setText(model.getFormOfDrug());
                    tv_IndustryAndCommerceDirectory.setText(model.getIndustryAndCommerceDirectory());
                    tv_BearDirectory.setText(model.getBearDirectory());
                    tv_remark.setText(model.getRemark());
                    layout.setVisibility(View.VISIBLE);
                    tv_noData.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.GONE);
                    tv_noData.setVisibility(View.VISIBLE);
                }
                // initData sends message 2 before message 1, so the dialog exists when it is
                // dismissed here.
                dialog.dismiss();
                break;
            case 2: // 加载中
                dialog = new ProgressDialog(DrugInfoActivityBarcodeScanResult.this);
                dialog.setTitle(R.string.loadingTitle);
                dialog.setMessage(getString(R.string.loadingMessage));
                dialog.show();
                break;
            case 5: // 网络不可用
                Util.toastWarning(DrugInfoActivityBarcodeScanResult.this, "网络连接不可用");
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_view_druginfo_scan_result);
        initViews();

        productNumber = getIntent().getStringExtra("productNumber");
        Thread thread = new Thread() {
            public void run() {
                Looper.prepare();
                initData();
                super.run();
            }
        };
        thread.start();
    }

    // 初始化界面控件
    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_Title);
        tv_title.setText(R.string.drugInfo);

        Button btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);

        layout = findViewById(R.id.layout);
        tv_noData = (TextView) findViewById(R.id.tv_noData);
        tv_serialNumber = (TextView) findViewById(R.id.tv_serialNumber);
        tv_drugName = (TextView) findViewById(R.id.tv_drugName);
        tv_DrugCategory = (TextView) findViewById(R.id.tv_DrugCategory);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_formOfDrug = (TextView) findViewById(R.id.tv_formOfDrug);
        tv_IndustryAndCommerceDirectory = (TextView) findViewById(R.id.tv_IndustryAndCommerceDirectory);
        tv_BearDirectory = (TextView) findViewById(R.id.tv_BearDirectory);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
    }

    // 按条码查询药品，取第一条
    private void initData() {
        // Without a network only the warning toast appears; the dialog and the result views are
        // left as they are.
        if (!NetWorkUtils.isHaveNetwork(this)) {
            handler.sendEmptyMessage(5);
            return;
        }
        handler.sendEmptyMessage(2);
        // Only the barcode is filled in; name, ngrade and nclass are sent empty, with topage=0.
        String url = URL_DRUG_BY_BARCODE + productNumber
                + "&name=&ngrade=&nclass=&topage=0" + UrlConnnection.VERIFIER;
        String responce = new UrlConnnection(this, url, "get").connection();
        try {
            // Expects an object whose "nrdls" array holds rows, each itself an array of strings; a
            // missing key or a body that is not JSON throws JSONException, which is printed, and
            // model stays null.
            JSONArray nrdlArray = new JSONObject(Util.isNull(responce)).getJSONArray("nrdls");
            if (nrdlArray.length() > 0) {
                // Only the first row is read, by position: 0 category, 1 name, 2 grade, 3 form, 4
                // industry-and-commerce directory, 5 bear directory, 6 remark; for example
                // ["X","Y",...] gives category "X" and name "Y".
                JSONArray drugArray = nrdlArray.getJSONArray(0);
                model = new DrugInfoModel();
                // The serial number shown is the scanned barcode itself, not a value from the
                // response.
                model.setSerialNumber(productNumber);
                model.setDrugCategory(Util.isNull(drugArray.getString(0)));
                model.setDrugName(Util.isNull(drugArray.getString(1)));
                model.setGrade(Util.isNull(drugArray.getString(2)));
                model.setFormOfDrug(Util.isNull(drugArray.getString(3)));
                model.setIndustryAndCommerceDirectory(Util.isNull(drugArray.getString(4)));
                model.setBearDirectory(Util.isNull(drugArray.getString(5)));
                model.setRemark(Util.isNull(drugArray.getString(6)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent after success, an empty result and a parse failure alike, so in each case the
        // dialog is dismissed and one of the two views is shown.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_titleLeft_first) {
            finish();
        }
    }
}
