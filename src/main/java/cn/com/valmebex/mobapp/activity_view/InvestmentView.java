/*
 * Shows a grid of function modules loaded with T_FunctionDao.getAllRecord(1) and gives each one an
 * icon chosen by its function name. Taps become UPDATE_VIEW or BACK_VIEW broadcasts. The title's
 * right button toggles addingShortcut. Entering edit mode reloads the records and builds the
 * adapter in its editing form, after which item taps flip each model's haveShortcut string.
 * Leaving edit mode writes the whole list back with updateAll and builds the adapter in its normal
 * form again. Outside edit mode a tap is routed only by grid position, and the first two positions
 * need a stored userID or else send the user to the login view. A one-time overlay appears on
 * first entry and is dismissed by tapping it.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.GridViewAdapterInvestment_;
import cn.com.valmebex.mobapp.dao.T_FunctionDao;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;
import cn.com.valmebex.mobapp.util.Util;

import com.baidu.mobstat.StatService;

import java.util.List;

public class InvestmentView implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View mInvestmentView = null;
    private LayoutInflater filter = null;
    private Context context = null;
    private GridView gridView_Investment = null;
    private TextView tv_title = null;
    private Button btn_back = null;
    private Button btn_add_shortcut = null;
    private View bottomView = null;

    private View titleBottom = null;
    /**
     * Several branches of onItemClick assign to this field instead of declaring a local.
     */
    private Intent intent_changeTab = null;

    private TextView tv_page_first;
    private TextView tv_page_nearby;
    private TextView tv_page_personCenter;

    private T_FunctionDao mT_FunctionDao = null;
    /**
     * Models in grid order; changeStyle edits them in place, and leaving edit mode passes this
     * same list to updateAll, so it holds every unsaved toggle.
     */
    private List<FunctionModuleModel> listIsAddedShortCutModel;

    private GridViewAdapterInvestment_ mGridViewAdapter = null;

    /**
     * false is normal mode, where taps navigate, and true is edit mode, where taps toggle shortcut
     * flags; only the title's right button flips it.
     */
    private boolean addingShortcut = false;

    public InvestmentView(Context context) {
        this.context = context;
        // The DAO is created with the view so it exists before onCreate calls initData.
        mT_FunctionDao = new T_FunctionDao(this.context);
    }

    public View onCreate() {

        filter = LayoutInflater.from(context);

        mInvestmentView = filter.inflate(R.layout.layout_view_investment, null);
        // The flag is cleared only when the overlay itself is tapped, so leaving without tapping
        // it shows the overlay again on the next onCreate.
        if (Util.isFirstEnter(context, Util.isFirstEnterInvestmentView)) {
            final View firstEnterFirstPage = mInvestmentView.findViewById(R.id.firstEnterFirstPage);
            firstEnterFirstPage.setVisibility(View.VISIBLE);
            firstEnterFirstPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstEnterFirstPage.setVisibility(View.GONE);
                    Util.setFirstEnter(context, Util.isFirstEnterInvestmentView, false);
                }
            });
        }

        titleBottom = mInvestmentView.findViewById(R.id.titleBottom);
        titleBottom.setVisibility(View.VISIBLE);
        tv_title = (TextView) mInvestmentView.findViewById(R.id.tv_Title);
        btn_back = (Button) mInvestmentView.findViewById(R.id.btn_titleLeft_first);
        btn_back.setOnClickListener(this);

        btn_add_shortcut = (Button) mInvestmentView.findViewById(R.id.btn_titleRight_first);
        btn_add_shortcut.setOnClickListener(this);

        gridView_Investment = (GridView) mInvestmentView.findViewById(R.id.gridView_Investment);
        gridView_Investment.setOnItemClickListener(this);

        bottomView = mInvestmentView.findViewById(R.id.bottomView);
        bottomView.setVisibility(View.GONE);

        tv_title.setText(R.string.Investment);
        btn_back.setVisibility(View.VISIBLE);

        btn_add_shortcut.setVisibility(View.VISIBLE);
        btn_add_shortcut.setBackgroundResource(R.drawable.btn_shortcut_add);

        tv_page_first = (TextView) mInvestmentView.findViewById(R.id.tab_firstPage);
        // Draws the first-page tab as selected; that tab gets no listener, while the nearby and
        // personal-center tabs each broadcast their own target.
        tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
        tv_page_nearby = (TextView) mInvestmentView.findViewById(R.id.tab_nearby);
        tv_page_personCenter = (TextView) mInvestmentView.findViewById(R.id.tab_personInfo);

        tv_page_nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_changeTab = new Intent("UPDATE_VIEW");
                intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
                context.sendBroadcast(intent_changeTab);
            }
        });

        tv_page_personCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_changeTab = new Intent("UPDATE_VIEW");
                intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
                context.sendBroadcast(intent_changeTab);
            }
        });


        // Must run after gridView_Investment is looked up above, since initData sets the adapter
        // on it.
        initData();

        return mInvestmentView;
    }


    /**
     * 初始化一些数据。
     */
    private void initData() {

		 //从数据库中初始化是否有需要加入功能栏的list；
        listIsAddedShortCutModel = mT_FunctionDao.getAllRecord(1);
        // Names are matched exactly against seven fixed titles, and a record with any other name
        // keeps whatever drawable it already had; for example, a record named 政策法规 gets
        // R.drawable.regulations.
        for (int i = 0; i < listIsAddedShortCutModel.size(); i++) {
            FunctionModuleModel model = listIsAddedShortCutModel.get(i);

            if ("社会保险".equals(model.getFunctionName())) {
                listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.social_insurance));
            } else if ("医疗保险".equals(model.getFunctionName())) {
                listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.medical_insurance));
            } else if ("劳动就业".equals(model.getFunctionName())) {
                listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.labour_employment));
            } else if ("培训鉴定".equals(model.getFunctionName())) {
                listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.train_appraisal));
            } else if ("政策法规".equals(model.getFunctionName())) {
                listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.regulations));
            } else if ("办事指南".equals(model.getFunctionName())) {
                listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.guide));
            } else if ("系统维护".equals(model.getFunctionName())) {
                listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.system_maintenance));
            }
        }


        // false builds the adapter in its normal form, which matches addingShortcut's starting
        // value.
        mGridViewAdapter = new GridViewAdapterInvestment_(context, listIsAddedShortCutModel, false);
        gridView_Investment.setAdapter(mGridViewAdapter);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_titleLeft_first:
                Intent intent_back_view = new Intent("BACK_VIEW");
                Bundle bundle = new Bundle();
                // The BACK_VIEW broadcast from this screen carries a "flag" extra in a Bundle,
                // unlike the back button in the other views.
                bundle.putString("flag", "300");
                intent_back_view.putExtras(bundle);
                context.sendBroadcast(intent_back_view);
                break;
            case R.id.btn_titleRight_first:
                // Each press flips the mode, so presses alternate between entering and leaving
                // edit mode.
                addingShortcut = !addingShortcut;
                if (addingShortcut) {
                    //执行此处区域表示此时右上角的抬头为需要整理。否则为右上角显示的还是添加图标按钮。
                    StatService.onEvent(context, "58", "eventLabel", 1);

                    btn_add_shortcut.setBackgroundResource(R.drawable.btn_shortcut_complete);
                    // Edit mode starts from the stored records, so the same name-to-icon loop as
                    // in initData runs again on the reloaded models.
                    listIsAddedShortCutModel = mT_FunctionDao.getAllRecord(1);
                    //重新读取功能列表并设置图标
                    for (int i = 0; i < listIsAddedShortCutModel.size(); i++) {
                        FunctionModuleModel model = listIsAddedShortCutModel.get(i);

                        if ("社会保险".equals(model.getFunctionName())) {
                            listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.social_insurance));
                        } else if ("医疗保险".equals(model.getFunctionName())) {
                            listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.medical_insurance));
                        } else if ("劳动就业".equals(model.getFunctionName())) {
                            listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.labour_employment));
                        } else if ("培训鉴定".equals(model.getFunctionName())) {
                            listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.train_appraisal));
                        } else if ("政策法规".equals(model.getFunctionName())) {
                            listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.regulations));
                        } else if ("办事指南".equals(model.getFunctionName())) {
                            listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.guide));
                        } else if ("系统维护".equals(model.getFunctionName())) {
                            listIsAddedShortCutModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.system_maintenance));
                        }
                    }

                    // true builds the adapter in its editing form; setting a new adapter already
                    // redraws the grid, and notifyDataSetChanged follows it.
                    mGridViewAdapter = new GridViewAdapterInvestment_(context, listIsAddedShortCutModel, true);
                    gridView_Investment.setAdapter(mGridViewAdapter);
                    mGridViewAdapter.notifyDataSetChanged();


                } else {
                    btn_add_shortcut.setBackgroundResource(R.drawable.btn_shortcut_add);
                    //更新数据库；
                    mT_FunctionDao.updateAll(listIsAddedShortCutModel);
                    mGridViewAdapter = new GridViewAdapterInvestment_(context, listIsAddedShortCutModel, false);
                    gridView_Investment.setAdapter(mGridViewAdapter);
                    mGridViewAdapter.notifyDataSetChanged();

                }
                break;
        }
    }

    /**
     * Flips the haveShortcut string at the tapped position: "true" becomes "false", and any other
     * value, including null, becomes "true".
     */
    private void changeStyle(int position) {
        String have = listIsAddedShortCutModel.get(position).getHaveShortcut();
        if ("true".equals(have)) {
            have = "false";
        } else {
            have = "true";
        }
        listIsAddedShortCutModel.get(position).setHaveShortcut(have);
        mGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap only toggles the flag and never navigates.
        if (addingShortcut) {
            changeStyle(position);
        } else {

            // Routes by grid position, not by model name, so each case assumes getAllRecord(1)
            // returns the seven functions in this order; position 7 or higher does nothing.
            switch (position) {
                case 0:
                    //社会保障
                    String userID3 = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE).getString("userID", null);
                    // A missing or empty userID in the "ravenala" preferences counts as not logged
                    // in, and the login view is then requested with a "from" extra naming the view
                    // that was tapped.
                    if (userID3 == null || "".equals(userID3)) {
                        //需要登陆
                        Intent intent_changeTab = new Intent("UPDATE_VIEW");
                        intent_changeTab.putExtra("WHICH_VIEW", "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    } else {
                        // This assigns the field, because the local declared in the if branch is
                        // out of scope here.
                        intent_changeTab = new Intent("UPDATE_VIEW");
                        intent_changeTab.putExtra("WHICH_VIEW", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                    break;
                case 1:
                    //医疗保障
                    String userID1 = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE).getString("userID", null);
                    if (userID1 == null || "".equals(userID1)) {
                        //需要登陆
                        Intent intent_changeTab = new Intent("UPDATE_VIEW");
                        intent_changeTab.putExtra("WHICH_VIEW", "personalLoginView");
                        intent_changeTab.putExtra("from", "medicalInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    } else {
                        intent_changeTab = new Intent("UPDATE_VIEW");
                        intent_changeTab.putExtra("WHICH_VIEW", "medicalInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                    break;
                case 2:
                    //劳动就业
                    intent_changeTab = new Intent("UPDATE_VIEW");
                    // Positions 2 and 6 both open underConstructionView and differ only in the
                    // "title" extra they pass.
                    intent_changeTab.putExtra("WHICH_VIEW", "underConstructionView");
                    intent_changeTab.putExtra("title", "劳动就业");
                    context.sendBroadcast(intent_changeTab);
                    break;
                case 3:
                    //培训鉴定
                    intent_changeTab = new Intent("UPDATE_VIEW");
                    intent_changeTab.putExtra("WHICH_VIEW", "trainAppraisalView");
                    context.sendBroadcast(intent_changeTab);
                    break;
                case 4:
                    //政策法规
                    intent_changeTab = new Intent("UPDATE_VIEW");
                    intent_changeTab.putExtra("WHICH_VIEW", "regulationView");
                    context.sendBroadcast(intent_changeTab);
                    break;
                case 5:
                    //办事指南
                    intent_changeTab = new Intent("UPDATE_VIEW");
                    intent_changeTab.putExtra("WHICH_VIEW", "guideView");
                    context.sendBroadcast(intent_changeTab);
                    break;
                case 6:
                    //系统维护
                    intent_changeTab = new Intent("UPDATE_VIEW");
                    intent_changeTab.putExtra("WHICH_VIEW", "underConstructionView");
                    intent_changeTab.putExtra("title", "系统维护");
                    context.sendBroadcast(intent_changeTab);
                    break;
                default:
                    break;
            }
        }
    }


}
