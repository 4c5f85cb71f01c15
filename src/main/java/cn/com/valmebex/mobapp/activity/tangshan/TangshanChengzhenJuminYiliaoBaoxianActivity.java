/*
 * Presents a grid of insurance query functions built from paired resource arrays, titled with the
 * operation string the launching intent supplies. Tapping a tile opens a query for that function
 * or, while the adapter is in edit mode, toggles the tile's shortcut flag. The right title button
 * switches edit mode on and off, and switching it off saves every flagged tile as a shortcut. The
 * operation string also picks which set of operation types the tiles launch.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.tangshan.TangshanMedicalInsuranceAdapter;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;

public class TangshanChengzhenJuminYiliaoBaoxianActivity extends Activity implements OnClickListener {

    /**
     * These are the values compared against the operation extra; TangshanInvestmentActivity passes
     * one of them when it opens this screen.
     */
    public static final String chengzhenZhigongShengyuBaoxian = "城镇职工生育保险";
    public static final String chengzhenJuminYiliaoBaoxian = "城镇居民医疗保险";

    private GridView investmentGV;
    private TangshanMedicalInsuranceAdapter tangshanMedicalInsuranceAdapter;
    private Context mContext;
    private boolean isEdit = false;
    private Button btn_titleLeft_first;
    private Button btn_titleRight_first;
    private TextView tv_Title;
    private String operation;
    private ArrayList<FunctionModuleModel> functionModuleModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android rejects window features requested after content is added, so this must come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tangshan_activity_investment);
        // initDatas runs before initViews because the title text comes from operation, and
        // setDatas comes last because it needs investmentGV, which initViews finds.
        initDatas();
        initViews();
        setListeners();
        setDatas();
    }

    private void initDatas() {
        operation = getIntent().getStringExtra("operation");
        mContext = this;
        functionModuleModels = new ArrayList<FunctionModuleModel>();
        loadResourceData();
    }

    private void initViews() {
        btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
        btn_titleLeft_first.setVisibility(View.VISIBLE);
        btn_titleRight_first = (Button) findViewById(R.id.btn_titleRight_first);
        btn_titleRight_first.setBackgroundResource(R.drawable.add_short_cut_selector);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        tv_Title.setText(operation);
        findViewById(R.id.bottomView).setVisibility(View.GONE);
        investmentGV = (GridView) findViewById(R.id.investmentGV);
    }

    private void setListeners() {
        btn_titleLeft_first.setOnClickListener(this);
        btn_titleRight_first.setOnClickListener(this);

        investmentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap only flips the tile's shortcut flag and redraws the grid;
                // nothing is launched.
                if (tangshanMedicalInsuranceAdapter.isEdit()) {
                    FunctionModuleModel model = (FunctionModuleModel) parent.getItemAtPosition(position);
                    model.setShortCut(model.isShortCut() == true ? false : true);

                    tangshanMedicalInsuranceAdapter.notifyDataSetChanged();
                } else if (chengzhenZhigongShengyuBaoxian.equals(operation)) {
                    // Position 0 goes straight to TangshanQueryResultActivity with a paraString
                    // made of a fixed code, two bars and the current user id. Positions 1 to 4
                    // open TangshanQueryActivity with the operationType for that slot.
                    if (position == 0) {
                        Intent intent = new Intent(mContext, TangshanQueryResultActivity.class);
                        intent.putExtra("operationType", "medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiben_xinxi");
                        intent.putExtra("paraString", "003||" + Util.getUserId(mContext));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, TangshanQueryActivity.class);
                        if (position == 1) {
                            intent.putExtra("operationType", "medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiaofei_xinxi_chaxun");
                        }
                        if (position == 2) {
                            intent.putExtra("operationType", "medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiuzhen_xinxi_chaxun");
                        }
                        if (position == 3) {
                            intent.putExtra("operationType", "medical_insurance_chengzhen_zhigong_shengyu_baoxian_baoxiao_xinxi_chaxun");
                        }
                        if (position == 4) {
                            intent.putExtra("operationType", "medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_xinxi_chaxun");
                        }
                        startActivity(intent);
                    }
                } else {
                    // Mirrors the branch above, using the jumin operation types and a different
                    // fixed paraString prefix. Any operation that is not
                    // chengzhenZhigongShengyuBaoxian, null included, lands here.
                    if (position == 0) {
                        Intent intent = new Intent(mContext, TangshanQueryResultActivity.class);
                        intent.putExtra("operationType", "medical_insurance_chengzhen_jumin_yiliao_baoxian_jiben_xinxi");
                        intent.putExtra("paraString", "004||" + Util.getUserId(mContext));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, TangshanQueryActivity.class);
                        if (position == 1) {
                            intent.putExtra("operationType", "medical_insurance_chengzhen_jumin_yiliao_baoxian_jiaofei_xinxi_chaxun");
                        }
                        if (position == 2) {
                            intent.putExtra("operationType", "medical_insurance_chengzhen_jumin_yiliao_baoxian_jiuzhen_xinxi_chaxun");
                        }
                        if (position == 3) {
                            intent.putExtra("operationType", "medical_insurance_chengzhen_jumin_yiliao_baoxian_baoxiao_xinxi_chaxun");
                        }
                        if (position == 4) {
                            intent.putExtra("operationType", "medical_insurance_chengzhen_jumin_yiliao_baoxian_geren_Quanyi_chaxun");
                        }
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void setDatas() {
        // The adapter starts outside edit mode and shares functionModuleModels, so the flags
        // flipped in the click listener are the same ones saveShortCut later reads.
        tangshanMedicalInsuranceAdapter = new TangshanMedicalInsuranceAdapter(this, false, functionModuleModels);
        investmentGV.setAdapter(tangshanMedicalInsuranceAdapter);
    }

    /**
     * The left button closes the screen. The right button flips edit mode on this field and the
     * adapter together, and saveShortCut then stores shortcuts only when this toggle has just left
     * edit mode.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titleLeft_first:
                finish();
                break;
            case R.id.btn_titleRight_first:
                isEdit = !isEdit;
                tangshanMedicalInsuranceAdapter.setEditMode(isEdit);

                saveShortCut();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the flagged tiles in grid order and stores them through
     * Util.setTangshanInvestmentShortCut, the same store TangshanInvestmentActivity writes. If no
     * tile is flagged, an empty list is stored and the toast still appears.
     */
    private void saveShortCut() {
        if(!isEdit){
            ArrayList<FunctionModuleModel> models = new ArrayList<FunctionModuleModel>();
            for(FunctionModuleModel m : functionModuleModels){
                if(m.isShortCut())
                    models.add(m);
            }
            Util.setTangshanInvestmentShortCut(this, models);
            Util.showToast(this, "快捷方式添加完毕");
        }
    }

    /**
     * Maps a drawable resource name to its id. A null or empty name gives 0 without any lookup,
     * and getIdentifier also returns 0 when no drawable has that name.
     */
    private int getDrawableId(String drawableStr){
        return TextUtils.isEmpty(drawableStr) ? 0 : getResources().getIdentifier(drawableStr, "drawable",getPackageName());
    }

    /**
     * Builds one model per entry of the name array and takes the drawable name at the same index,
     * so the drawable array must be at least as long or an ArrayIndexOutOfBoundsException follows.
     * The order here is the grid order that the click listener's positions rely on.
     */
    private void loadResourceData(){
        String[] tangshnaInvestments = getResources().getStringArray(R.array.tangshan_jumin_yiliao_baoxians);
        String[] tangshanInvestmentDrawableNames = getResources().getStringArray(R.array.tangshan_jumin_yiliao_baoxian_drawables);

        for(int i = 0; i < tangshnaInvestments.length; i++){
            FunctionModuleModel model = new FunctionModuleModel();
            model.setDrawableId(getDrawableId(tangshanInvestmentDrawableNames[i]));
            model.setFunctionName(tangshnaInvestments[i]);
            model.setShortType("tangshan");

            functionModuleModels.add(model);
        }
    }

}
