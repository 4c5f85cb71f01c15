/*
 * Shows a service hall as a grid of function tiles built from resource arrays, and routes each tap
 * by its grid position. Tiles 1 to 3 need a logged-in user whose stored type matches the tile.
 * Otherwise this activity is left in Util.tangshanInvestment and a person login screen opens with
 * the required OperationID in place of the target screen. Edit mode and shortcut saving work as in
 * TangshanChengzhenJuminYiliaoBaoxianActivity and write to the same shortcut store.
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

public class TangshanInvestmentActivity extends Activity implements OnClickListener {

    private GridView investmentGV;
    private TangshanMedicalInsuranceAdapter tangshanMedicalInsuranceAdapter;
    private Context mContext;
    private boolean isEdit = false;
    private Button btn_titleLeft_first;
    private Button btn_titleRight_first;
    private TextView tv_Title;

    private ArrayList<FunctionModuleModel> functionModuleModels;
    /**
     * This flag is public and is also written by setNeedLogin. While it is true, tiles 1 to 3
     * always send the user to the login screen, even when the stored type matches.
     */
    public boolean isNeedLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tangshan_activity_investment);
        // The title feature must come before setContentView. initDatas fills functionModuleModels
        // before setDatas hands that list to the adapter.
        initDatas();
        initViews();
        setListeners();
        setDatas();
    }

    private void initDatas() {
        isNeedLogin = getIntent().getBooleanExtra(Util.isNeedLoginExtra, false);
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
        tv_Title.setText("唐山办事大厅");
        findViewById(R.id.bottomView).setVisibility(View.GONE);
        investmentGV = (GridView) findViewById(R.id.investmentGV);
    }

    private void setListeners() {
        btn_titleLeft_first.setOnClickListener(this);
        btn_titleRight_first.setOnClickListener(this);

        investmentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While editing, a tap only toggles the tile's shortcut flag and refreshes the
                // grid.
                if (tangshanMedicalInsuranceAdapter.isEdit()) {
                    FunctionModuleModel model = (FunctionModuleModel) parent.getItemAtPosition(position);
                    model.setShortCut(model.isShortCut() == true ? false : true);

                    tangshanMedicalInsuranceAdapter.notifyDataSetChanged();
                } else if (position == 0) {
                    if(!Util.isLogin(mContext)) {
                        startActivity(new Intent(mContext, TangshanShebakaLoginActivity.class));
                    } else {
                        Intent intent = new Intent(mContext, TangshanShebakaResultActivity.class);
                        intent.putExtra("cardNum", Util.getUserCardNum(mContext));
                        startActivity(intent);
                    }
                } else if (position == 1) {
                    // Login is demanded when no user is logged in, when isNeedLogin is set, or
                    // when the type stored for the current user id is not "31". Example: a
                    // logged-in user stored with type "32" who taps this tile is sent to
                    // TangshanPersonLoginActivity with OperationID "31".
                    if(!Util.isLogin(mContext)
                        || isNeedLogin
                        || !"31".equals(Util.getUserIdAndTypeFromMap(mContext, Util.getUserId(mContext)))) {
                        // Leaves a reference to this activity in the shared Util field before the
                        // login screen opens.
                        Util.tangshanInvestment = TangshanInvestmentActivity.this;
                        Intent intent = new Intent(mContext, TangshanPersonLoginActivity.class);
                        intent.putExtra("OperationID", "31");
                        intent.putExtra("OperationType", TangshanPersonLoginActivity.chengzhenZhigongYiliaoBaoxian);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, TangshanMedicalInsuranceActivity.class);
                        startActivity(intent);
                    }
                } else if (position == 2) {
                    // Same check, but against type "32". This login intent carries no
                    // OperationType extra, and the logged-in path opens the jumin variant of
                    // TangshanChengzhenJuminYiliaoBaoxianActivity.
                    if(!Util.isLogin(mContext)
                            || isNeedLogin
                            || !"32".equals(Util.getUserIdAndTypeFromMap(mContext, Util.getUserId(mContext)))) {
                        Util.tangshanInvestment = TangshanInvestmentActivity.this;
                        Intent intent = new Intent(mContext, TangshanPersonLoginActivity.class);
                        intent.putExtra("OperationID", "32");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, TangshanChengzhenJuminYiliaoBaoxianActivity.class);
                        intent.putExtra("operation", TangshanChengzhenJuminYiliaoBaoxianActivity.chengzhenJuminYiliaoBaoxian);
                        startActivity(intent);
                    }
                } else if (position == 3) {
                    // Reuses the "31" check of tile 1 but passes the shengyu OperationType. The
                    // logged-in path opens TangshanChengzhenJuminYiliaoBaoxianActivity with the
                    // shengyu operation rather than TangshanMedicalInsuranceActivity.
                    if(!Util.isLogin(mContext)
                            || isNeedLogin
                            || !"31".equals(Util.getUserIdAndTypeFromMap(mContext, Util.getUserId(mContext)))) {
                        Util.tangshanInvestment = TangshanInvestmentActivity.this;
                        Intent intent = new Intent(mContext, TangshanPersonLoginActivity.class);
                        intent.putExtra("OperationID", "31");
                        intent.putExtra("OperationType", TangshanPersonLoginActivity.chengzhenZhigongShengyuBaoxian);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, TangshanChengzhenJuminYiliaoBaoxianActivity.class);
                        intent.putExtra("operation", TangshanChengzhenJuminYiliaoBaoxianActivity.chengzhenZhigongShengyuBaoxian);
                        startActivity(intent);
                    }
                } else if (position == 7) {
                    startActivity(new Intent(mContext, TangshanTalentMarketActivity.class));
                } else if (position == 9) {
                    Intent intent = new Intent(mContext, TangshanRegulationActivity.class);
                    intent.putExtra("moduleName", "政策法规");
                    startActivity(intent);
                } else {
                    Util.showUnderConsturctionActivity(mContext);
                }
            }
        });
    }

    /**
     * Lets other code force or clear the login route for tiles 1 to 3 after creation; it does not
     * redraw or relaunch anything.
     */
    public void setNeedLogin(boolean isNeedLogin){
        this.isNeedLogin = isNeedLogin;
    }
    private void setDatas() {
        tangshanMedicalInsuranceAdapter = new TangshanMedicalInsuranceAdapter(this, false, functionModuleModels);
        investmentGV.setAdapter(tangshanMedicalInsuranceAdapter);
    }

    /**
     * The left button closes the screen. The right button flips edit mode on this field and the
     * adapter together, and saveShortCut then stores shortcuts only on the way out of edit mode.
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
     * Stores the flagged tiles in grid order and shows a toast, even when the list is empty;
     * nothing happens while edit mode is on.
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
     * A null or empty name gives 0 without any lookup, and getIdentifier also yields 0 for an
     * unknown name.
     */
    private int getDrawableId(String drawableStr){
        return TextUtils.isEmpty(drawableStr) ? 0 : getResources().getIdentifier(drawableStr, "drawable",getPackageName());
    }

    /**
     * Tile order follows tangshan_investments, which is what the click positions index. The
     * drawable-name array is read at the same index, so it must be at least as long.
     */
    private void loadResourceData(){
        String[] tangshnaInvestments = getResources().getStringArray(R.array.tangshan_investments);
        String[] tangshanInvestmentDrawableNames = getResources().getStringArray(R.array.tangshan_investments_drawable_names);

        for(int i = 0; i < tangshnaInvestments.length; i++){
            FunctionModuleModel model = new FunctionModuleModel();
            model.setDrawableId(getDrawableId(tangshanInvestmentDrawableNames[i]));
            model.setFunctionName(tangshnaInvestments[i]);
            model.setShortType("tangshan");

            functionModuleModels.add(model);
        }
    }

}
