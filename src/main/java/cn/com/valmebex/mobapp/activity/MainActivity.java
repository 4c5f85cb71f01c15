/*
 * Hosts the app's screens inside one ActivityGroup window by swapping the single child of a
 * LinearLayout and keeping the pushed views in a list that works as a back stack. Screens are
 * requested by broadcasting the UPDATE_VIEW action with a WHICH_VIEW extra. The receiver
 * registered in onResume either builds the named view and pushes it, or launches a separate
 * activity. Many account screens first check for a stored userID and, when it is absent,
 * re-broadcast a request for the login view instead. Going back pops the stack through backView,
 * triggered by the Back key or by a BACK_VIEW broadcast that can also refresh the revealed view or
 * hand data to it. onCreate must run installResource before initData, because initData pushes the
 * root view that installResource chooses.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.tangshan.QueryCityActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanInvestmentActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanInvestmentView;
import cn.com.valmebex.mobapp.activity_view.AboutView;
import cn.com.valmebex.mobapp.activity_view.AccountManagerView;
import cn.com.valmebex.mobapp.activity_view.CivicNewsView;
import cn.com.valmebex.mobapp.activity_view.ExceptionsView;
import cn.com.valmebex.mobapp.activity_view.FirstPageView;
import cn.com.valmebex.mobapp.activity_view.FirstStartGuideView;
import cn.com.valmebex.mobapp.activity_view.HelpView;
import cn.com.valmebex.mobapp.activity_view.InvestmentView;
import cn.com.valmebex.mobapp.activity_view.MyCollectionView;
import cn.com.valmebex.mobapp.activity_view.PersonalCenterView;
import cn.com.valmebex.mobapp.activity_view.PersonalLoginView;
import cn.com.valmebex.mobapp.activity_view.QueryCityView;
import cn.com.valmebex.mobapp.activity_view.RegulationOrGuideDetailsView;
import cn.com.valmebex.mobapp.activity_view.RegulationOrGuideList_View;
import cn.com.valmebex.mobapp.activity_view.RegulationOrGuideView;
import cn.com.valmebex.mobapp.activity_view.SafetyVerificationView;
import cn.com.valmebex.mobapp.activity_view.SettingView;
import cn.com.valmebex.mobapp.activity_view.ShareEmailActivity;
import cn.com.valmebex.mobapp.activity_view.SuggestionFeedbackView;
import cn.com.valmebex.mobapp.activity_view.TalentMarketSearchView;
import cn.com.valmebex.mobapp.activity_view.TalentMarketView;
import cn.com.valmebex.mobapp.activity_view.TalentsResultFormView;
import cn.com.valmebex.mobapp.activity_view.TalentsView;
import cn.com.valmebex.mobapp.activity_view.TrainAppraisalView;
import cn.com.valmebex.mobapp.activity_view.UnderConstructionView;
import cn.com.valmebex.mobapp.activity_view.UpdatePasswordView;
import cn.com.valmebex.mobapp.activity_view.VocationalSkillsResultFormView;
import cn.com.valmebex.mobapp.activity_view.VocationalSkillsView;
import cn.com.valmebex.mobapp.convenient.AddMedicView;
import cn.com.valmebex.mobapp.convenient.AddNewMedicationInFamilyView;
import cn.com.valmebex.mobapp.convenient.AddNewMedicationView;
import cn.com.valmebex.mobapp.convenient.ConvenientBoxsView;
import cn.com.valmebex.mobapp.convenient.DrugsView;
import cn.com.valmebex.mobapp.convenient.FamilyMedicineView;
import cn.com.valmebex.mobapp.convenient.HealthProtectingFoodView;
import cn.com.valmebex.mobapp.convenient.HealthProtectsView;
import cn.com.valmebex.mobapp.convenient.MedicAdvancedSearchView;
import cn.com.valmebex.mobapp.convenient.MedicDetailView;
import cn.com.valmebex.mobapp.convenient.MedicSearchResultView;
import cn.com.valmebex.mobapp.convenient.MedicSearchView;
import cn.com.valmebex.mobapp.convenient.MedicationRemindersView;
import cn.com.valmebex.mobapp.convenient.NewAddRemindView;
import cn.com.valmebex.mobapp.convenient.SuitMedicineView;
import cn.com.valmebex.mobapp.convenient.model.HealthFoodModel;
import cn.com.valmebex.mobapp.doctor.DoctorAdvancedSearchView;
import cn.com.valmebex.mobapp.doctor.DoctorDetailsView;
import cn.com.valmebex.mobapp.doctor.DoctorSearchResultView;
import cn.com.valmebex.mobapp.doctor.DoctorSearchView;
import cn.com.valmebex.mobapp.doctor.QuickLookDoctorView;
import cn.com.valmebex.mobapp.doctor.activity.QuickLookDoctorActivity;
import cn.com.valmebex.mobapp.healthchannel.EatingTipsView;
import cn.com.valmebex.mobapp.healthchannel.EncyclopediaDetailsView;
import cn.com.valmebex.mobapp.healthchannel.HealthChannelView;
import cn.com.valmebex.mobapp.healthchannel.HealthEncyclopediaView;
import cn.com.valmebex.mobapp.healthchannel.HealthYoudaoView;
import cn.com.valmebex.mobapp.map.MapUtil;
import cn.com.valmebex.mobapp.map.MapViewActivity;
import cn.com.valmebex.mobapp.medical_insurance.DrugDirectoryView;
import cn.com.valmebex.mobapp.medical_insurance.DrugInfoView;
import cn.com.valmebex.mobapp.medical_insurance.HealthInsuranceCardStatusInquiryView;
import cn.com.valmebex.mobapp.medical_insurance.HospitalDrugStoreListViewMedicalInsurance;
import cn.com.valmebex.mobapp.medical_insurance.IndividualAccountAllottedView;
import cn.com.valmebex.mobapp.medical_insurance.MedicalInsuranceView;
import cn.com.valmebex.mobapp.medical_insurance.ZeroReportProcessingInquiryView;
import cn.com.valmebex.mobapp.model.DrugInfoModel;
import cn.com.valmebex.mobapp.social_insurance.DisposablePaymentQueryView;
import cn.com.valmebex.mobapp.social_insurance.FertilityDistributionQueryView;
import cn.com.valmebex.mobapp.social_insurance.FundTransferredInQueryView;
import cn.com.valmebex.mobapp.social_insurance.FundTransferredOutQueryView;
import cn.com.valmebex.mobapp.social_insurance.HistoryQueryView;
import cn.com.valmebex.mobapp.social_insurance.InductrialDistributionQueryView;
import cn.com.valmebex.mobapp.social_insurance.LayoffDistributionQueryView;
import cn.com.valmebex.mobapp.social_insurance.PaymentHistoryQueryView;
import cn.com.valmebex.mobapp.social_insurance.PensionAccountsQueryView;
import cn.com.valmebex.mobapp.social_insurance.PensionPersonalAccountQueryView;
import cn.com.valmebex.mobapp.social_insurance.PersonalInfoQueryView;
import cn.com.valmebex.mobapp.social_insurance.RetireDistributionQueryView;
import cn.com.valmebex.mobapp.social_insurance.SocialInsuranceView;
import cn.com.valmebex.mobapp.util.DBManager;
import cn.com.valmebex.mobapp.util.DeviceInfoTool;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mapapi.BMapManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主Activity 用来管理所有的View
 */
public class MainActivity extends ActivityGroup {
    public static String FLAG_ACCOUNT_MANAGER_ACTIVITY = "accountManager";
    /**
     * Broadcast action that asks this activity to switch screens, with the target name carried in
     * the WHICH_VIEW extra. The receiver for this action also sends it to itself, both for login
     * redirects and for the 300/400 shortcuts of the back receiver.
     */
    public static String UPDATE_VIEW = "UPDATE_VIEW";

    /**
     * Extra key whose string value picks the branch in the UPDATE_VIEW receiver. Values are
     * compared exactly, so an unknown or misspelled name matches no branch and the broadcast
     * changes nothing.
     */
    public static String WHICH_VIEW = "WHICH_VIEW";

    // 所有打开的Activity的List
    public static List<Activity> list = new ArrayList<Activity>();
    /**
     * Root view chosen in installResource: the guide, the personal center or the first page.
     * onResume compares the top of the stack against this reference, not against first-page
     * instances built later by the firstPageView branch.
     */
    private View view;
    /**
     * Holds this activity. The convenient, doctor, health and investment branches of the receiver
     * build their views and intents from this field.
     */
    private Activity mContext;
    // 主布局
    private LinearLayout mainView;

    // View的List
    private List<View> viewList;

    // 数据库操作类
    private DBManager dbManager;

    // 首页面的View
    private View firstPageView;
    /**
     * Kept so onResume can refresh the first page and its left title button. It stays null when
     * the guide or the personal center became the root, until a firstPageView broadcast creates
     * one.
     */
    private FirstPageView mFirstPageView;

    // 附近（地图）的View
    private View nearbyPageView;
    // 个人中心的View
    private View personalCenterView;
    /**
     * Personal center controller, set either at startup when the intent flags equal 2 or by the
     * personalCenterView branch. onResume calls setDatas on it while that screen is on top.
     */
    private PersonalCenterView centerView;

    // 条码扫描的View
    private View barcodeScanView;
    // 个人登录的View
    private View personalLoginView;
    // 添加应用快捷功能窗口的View
    private View addApplicationShortcutView;
    // 我的账户的View
    private View accountManagerView;
    /**
     * Controller behind accountManagerView. onResume reloads it whenever the top view carries the
     * AccountManagerView tag.
     */
    private AccountManagerView mAccountManagerView;

    // 我的收藏的View
    private View myCollectionView;
    // 设置的View
    private View settingView;
    // 建议和反馈的View
    private View suggestionFeedbackView;
    // 关于的View
    private View aboutView;
    private View exceptionsView;
    // 安全验证的View
    private SafetyVerificationView safetyVerificationView;
    // 更改密码的View
    private UpdatePasswordView updatePasswordView;

    /**
     * This field and the View fields after it each hold the last view built for one screen, and
     * each is overwritten every time that screen is opened. Navigation history lives only in
     * viewList, so going back never reads these fields.
     */
    private View trainAppraisalView;
    private View talentsResultView;
    private View talentsResultFormView;
    private View vocationalSkillsResultView;
    private View vocationalSkillsResultFormView;
    private View underConstructionView;
    private View socialInsuranceView;
    private View personalInfoQueryView;
    private View paymentHistoryQueryView;
    private View pensionAccountsQueryView;
    private View pensionPersonalAccountQueryView;
    private View layoffDistributionQueryView;
    private View inductrialDistributionQueryView;
    private View retireDistributionQueryView;
    private View fertilityDistributionQueryView;
    private View fundTransferredInQueryView;
    private View fundTransferredOutQueryView;
    private View disposablePaymentQueryView;
    private View medicalInsuranceView;
    private View hospitalDrugStoreListViewMedicalInsurance;
    private View medicalProcessingInquiryView;
    private View mapView;

    private View drugDirectoryView;
    private View drugInfoView;

    private View individualAccountAllottedView;

    /**
     * Filled by the jiaofeiLishiView branch, which builds a HistoryQueryView.
     */
    private View jiaofeiLishiView;

    // 个人缴费纪录
    private View personalPaymentRecordsForMedicalView;
    private View zeroReportProcessingInquiryView;
    private View healthInsuranceCardStatusInquiryView;
    private View regulationOrGuideView;
    private View regulationOrGuideList_View;
    private View regulationOrGuideDetailsView;

    private View civicNewsView;
    private View civicNewsDetailView;

    // 分享
    private View shareView;
    private View shareSMSView;
    private View investmentView;

    private View helpView;

    // 工伤处理查询
    private View industrialInjuryProcessingInquiryView;

    private View talentMarketView;

    private View talentMarketSearchView;

    private View talentMarketPositionView;

    private SuitMedicineView suitMedicineView;

    // 生育处理查询
    private View procreatingProcessingInquiryView;

    private View firstStartGuideView;
    /**
     * Created anew by each registerBroadcastReceiver call, that is on every resume, and
     * unregistered in onPause. It therefore only handles broadcasts while the activity is in the
     * foreground.
     */
    private BroadcastReceiver receiver_update_view;
    /**
     * Handles BACK_VIEW broadcasts. It covers the tab shortcuts, refresh on return, data on return
     * and the plain back step.
     */
    private BroadcastReceiver receiver_back_view;
    /**
     * These fields are typed as concrete view classes because their views are built directly as
     * View subclasses rather than returned from an onCreate call. The back receiver relies on that
     * when it identifies them with instanceof.
     */
    private ConvenientBoxsView convenientBoxsView;
    private MedicationRemindersView medicationRemindersView;
    private AddNewMedicationView addNewMedicationView;
    private AddMedicView addMedicView;
    private NewAddRemindView newAddRemindView;
    private FamilyMedicineView familyMedicineView;
    private AddNewMedicationInFamilyView addNewMedicationInFamilyView;
    private DrugsView drugsView;
    private MedicDetailView medicDetailView;
    private MedicSearchView medicSearchView;
    private MedicAdvancedSearchView medicAdvancedSearchView;
    private MedicSearchResultView medicSearchResultView;
    private HealthProtectingFoodView healthProtectingFoodView;
    private HealthProtectsView healthProtectsView;
    private QuickLookDoctorView quickLookDoctorView;
    private DoctorSearchView doctorSearchView;
    private DoctorSearchResultView doctorSearchResultView;
    private DoctorAdvancedSearchView doctorAdvancedSearchView;
    private DoctorDetailsView doctorDetailsView;
    private HealthChannelView healthChannelView;
    private HealthEncyclopediaView healthEncyclopediaView;
    private EncyclopediaDetailsView encyclopediaDetailsView;
    private HealthYoudaoView healthYoudaoView;
    private EatingTipsView eatingTipsView;
    private QueryCityView queryCityView;
    // 唐山投资的View
    private TangshanInvestmentView tangshanInvestmentView;
    /**
     * Request code for a city selection started for a result. It is public so other code can use
     * it; onActivityResult answers a successful result with backView.
     */
    public static final int QUERYCITY = 10100;
    /**
     * Request code for the barcode scanner started by the barcodeScanView branch. onActivityResult
     * matches it to forward the scanned text.
     */
    private final int BARCANNER = 10000;

    /**
     * Holds the ravenala preferences once initData has run and written the device ID into them.
     */
    private SharedPreferences preferences = null;
    private DeviceInfoTool mDeviceInfoTool = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before anything else, because the receiver branches read this field to
        // construct views and intents.
        mContext = this;

        // The map manager lives on the application object, so it is created and initialised once
        // per process and shared by every activity. Later launches of this activity find it
        // non-null and skip the init.
        MyApplication app = (MyApplication) this.getApplication();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(this);
            // Initialises the manager with the key from MapUtil and reports through
            // MyApplication.MyGeneralListener.
            app.mBMapManager.init(MapUtil.baiduMapKey,
                    new MyApplication.MyGeneralListener());
        }

        // 获取数据库操作的类
        dbManager = new DBManager(this);
        // 复制源数据库文件到手机上编辑的路径
        dbManager.createDatabase();

        // 初始化布局
        installResource();
        // 初始化数据
        initData();

    }

    /**
     * Builds the payment history query view and pushes it straight onto the stack. It skips the
     * stored-userID check that the paymentHistoryQueryView broadcast branch performs.
     */
    private void test_jiaofeilishichaxun() {

        PaymentHistoryQueryView mPaymentHistoryQueryView = new PaymentHistoryQueryView(this);
        paymentHistoryQueryView = mPaymentHistoryQueryView.onCreate();
        updateAllView(paymentHistoryQueryView);

    }

    /**
     * Same direct push for the pension account statement view, with no login gate.
     */
    private void test_yanglaoduizhangdan() {
        PensionAccountsQueryView mPensionAccountsQueryView = new PensionAccountsQueryView(this);
        pensionAccountsQueryView = mPensionAccountsQueryView.onCreate();
        updateAllView(pensionAccountsQueryView);
    }

    /**
     * Same direct push for the retirement distribution view.
     */
    private void test_tuixiuDaiyuHefa() {
        RetireDistributionQueryView mRetireDistributionQueryView = new RetireDistributionQueryView(this);
        retireDistributionQueryView = mRetireDistributionQueryView.onCreate();
        updateAllView(retireDistributionQueryView);
    }

    /**
     * Same direct push for the industrial distribution view.
     */
    private void test_gongshang() {
        InductrialDistributionQueryView mInductrialDistributionQueryView = new InductrialDistributionQueryView(this);
        inductrialDistributionQueryView = mInductrialDistributionQueryView.onCreate();
        updateAllView(inductrialDistributionQueryView);
    }

    /**
     * Same direct push for the layoff distribution view.
     */
    private void test_shiyeDaiyuFafang() {
        LayoffDistributionQueryView mLayoffDistributionQueryView = new LayoffDistributionQueryView(this);
        layoffDistributionQueryView = mLayoffDistributionQueryView.onCreate();
        updateAllView(layoffDistributionQueryView);
    }

    /**
     * Same direct push for the fertility distribution view.
     */
    private void test_shengyuDaiyuHefa() {
        FertilityDistributionQueryView mFertilityDistributionQueryView = new FertilityDistributionQueryView(this);
        fertilityDistributionQueryView = mFertilityDistributionQueryView.onCreate();
        updateAllView(fertilityDistributionQueryView);
    }

    /**
     * Same direct push for the fund-transferred-out view. It is built from mContext rather than
     * this, and both refer to this activity.
     */
    private void test_zhuanchuJijinChaxun() {
        FundTransferredOutQueryView mFundTransferredOutQueryView = new FundTransferredOutQueryView(mContext);
        fundTransferredOutQueryView = mFundTransferredOutQueryView.onCreate();
        updateAllView(fundTransferredOutQueryView);
    }

    /**
     * Same direct push for the one-off payment view.
     */
    private void test_yicixingJiaofei() {
        DisposablePaymentQueryView mDisposablePaymentQueryView = new DisposablePaymentQueryView(this);
        disposablePaymentQueryView = mDisposablePaymentQueryView.onCreate();
        updateAllView(disposablePaymentQueryView);
    }

    /**
     * Same direct push for the individual account allotment view, again built from mContext.
     */
    private void test_gerenZhanghuHuabojin() {
        IndividualAccountAllottedView mIndividualAccountAllottedView = new IndividualAccountAllottedView(mContext);
        individualAccountAllottedView = mIndividualAccountAllottedView.onCreate();
        updateAllView(individualAccountAllottedView);
    }

    /**
     * Left empty, so an intent delivered to an existing instance is dropped. getIntent keeps
     * returning the intent that first started the activity, and the flag checks in onResume keep
     * seeing its flags.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    }

    /**
     * Dispatches on the action of a push-service intent. A bind response stores ids and shows a
     * toast, a login starts the push service with an access token, and a server message is shown
     * in a dialog; any other action only logs a normal start.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();

        // Within this action, only the method_bind method is handled; other methods produce no
        // effect.
        if ("bccsclient.action.RESPONSE".equals(action)) {
            String method = intent.getStringExtra("method");

            if ("method_bind".equals(method)) {
                // A missing errcode extra defaults to 0 and is therefore treated as a successful
                // bind.
                int errorCode = intent.getIntExtra("errcode", 0);

                String toastStr;
                if (errorCode == 0) {
                    String content = intent.getStringExtra("content");

                    String appid = "";
                    String channelid = "";
                    String userid = "";
                    // If the content is missing or lacks these keys, the exception is logged and
                    // the three ids keep their empty-string defaults. Those values are then
                    // written to the preferences, and the success toast is shown.
                    try {
                        JSONObject jsonContent = new JSONObject(content);
                        JSONObject params = jsonContent.getJSONObject("response_params");
                        appid = params.getString("appid");
                        channelid = params.getString("channel_id");
                        userid = params.getString("user_id");
                    } catch (JSONException e) {
                        Log.e("MainActivity", "Parse bind json infos error: " + e);
                    }

                    // Writes to the default shared preferences, not to the ravenala file that the
                    // rest of this class uses.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.putString("appid", appid);
                    editor.putString("channel_id", channelid);
                    editor.putString("user_id", userid);
                    editor.commit();

                    toastStr = "Bind Success";
                } else {
                    toastStr = "Bind Fail, Error Code: " + errorCode;
                    // Error 30607 only adds a debug log line; the failure toast is shown for every
                    // non-zero code.
                    if (errorCode == 30607) {
                        Log.d("Bind Fail", "update channel token-----!");
                    }
                }

                Toast.makeText(this, toastStr, Toast.LENGTH_LONG).show();
            }
        } else if ("com.baidu.pushdemo.action.LOGIN".equals(action)) {
            String accessToken = intent.getStringExtra("access_token");
            // Starts the push service with the access token taken from the login intent.
            PushManager.startWork(getApplicationContext(), 1, accessToken);
        } else if ("com.baiud.pushdemo.action.MESSAGE".equals(action)) {
            String message = intent.getStringExtra("message");

            String summary = "Receive message from server:\n\t";
            Log.e("MainActivity", summary + message);

            // The raw message is kept as a fallback. When it parses as a JSON object, it is
            // replaced by a pretty-printed copy indented by 4 spaces, so the dialog shows one form
            // or the other.
            String contentStr = message;
            try {
                JSONObject contentJson = new JSONObject(message);
                contentStr = contentJson.toString(4);
            } catch (JSONException e) {
                Log.d("MainActivity", "Parse message json exception.");
            }

            summary += contentStr;

            // The dialog has no buttons and can be dismissed with Back or by touching outside it.
            Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(summary);
            builder.setCancelable(true);

            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            Log.i("MainActivity", "Activity normally start!");
        }
    }

    @Override
    protected void onResume() {
        // Receivers are registered here rather than in onCreate so that each registration pairs
        // with the unregister calls in onPause.
        super.onResume();
        registerBroadcastReceiver();
        // The first page is re-initialised only when the installResource root is the top of the
        // stack. The city label on its left title button is refreshed whenever the controller
        // exists, even while another screen is showing.
        if (mFirstPageView != null) {
            if (viewList != null && viewList.size() > 0 && viewList.get(viewList.size() - 1) == view) {
                mFirstPageView.initData();
            }

            if (mFirstPageView.getBtn_titleLeft_first() != null) {
                mFirstPageView.getBtn_titleLeft_first().setText(Util.getSearchCity(this));
            }
        }

        // The personal center is recognised by the tag string on the top view rather than by
        // reference. setDatas runs only when that tag equals PersonalCenterView and both the view
        // and its controller exist.
        if (personalCenterView != null && centerView != null && viewList != null && viewList.size() > 0
                && viewList.get(viewList.size() - 1).getTag() != null
                && "PersonalCenterView".equals(viewList.get(viewList.size() - 1).getTag().toString())) {
            centerView.setDatas();
        }

        // Same tag check for the account screen: a top view tagged AccountManagerView has its data
        // reloaded on every resume.
        if (accountManagerView != null && mAccountManagerView != null && viewList != null && viewList.size() > 0
                && viewList.get(viewList.size() - 1).getTag() != null
                && "AccountManagerView".equals(viewList.get(viewList.size() - 1).getTag().toString())) {
            mAccountManagerView.initData();
        }

        // Added on every resume, so the static list can hold this activity several times.
        // exitAllActivity calls finish on each entry, and the list is never cleared.
        list.add(this);

        Intent intent = getIntent();
        // getFlags returns the whole flag set, and the switch matches only when it equals exactly
        // 100. The receiver registered a few lines above is already active, so it gets this
        // login-view broadcast. Because getIntent keeps the starting intent, this repeats on every
        // resume of an activity started with that value.
        int flag = intent.getFlags();
        switch (flag) {
            case 100:
                Intent intent_changeTab = new Intent(UPDATE_VIEW);
                intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                sendBroadcast(intent_changeTab);
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reports the start to JPush; onStop reports the matching stop.
        JPushInterface.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JPushInterface.activityStopped(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters both receivers so that broadcasts sent while paused are not handled. The
        // next onResume creates and registers new instances.
        if (receiver_update_view != null) {
            unregisterReceiver(receiver_update_view);
        }
        if (receiver_back_view != null) {
            unregisterReceiver(receiver_back_view);
        }
    }

    /**
     * 初始化布局
     */
    private void installResource() {
        // requestWindowFeature has to come before setContentView, otherwise the platform throws an
        // AndroidRuntimeException. The call removes the title bar from this window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_layout_main);

        // From API level 10 upward, the thread policy is replaced by one that permits everything.
        // Disk and network calls made on the main thread are then neither reported nor stopped by
        // StrictMode.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Single container whose only child is always the top entry of viewList; updateAllView
        // swaps that child.
        mainView = (LinearLayout) findViewById(R.id.mainLayout);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "cn.com.valmebex.mobapp", 0);
            int currentVersion = info.versionCode;
            SharedPreferences prefs = getSharedPreferences("ravenala", Context.MODE_PRIVATE);
            // A missing versionCode reads as 0, so a fresh install always counts as newer.
            // Example: stored 0 and installed 5 gives 5 > 0, so 5 is stored and the guide is
            // shown. On the next start 5 > 5 is false and the normal root is built. A lower
            // installed version also skips the guide.
            int lastVersion = prefs.getInt("versionCode", 0);
            if (currentVersion > lastVersion) {
                prefs.edit().putInt("versionCode", currentVersion).commit();
                // Returning here leaves mFirstPageView and centerView null; initData still pushes
                // this guide view as the root.
                view = new FirstStartGuideView(this).onCreate(true);
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        int flag = intent.getFlags();
        // A flags value of exactly 2 makes the personal center the root; any other value produces
        // the first page.
        if (flag == 2) {
            centerView = new PersonalCenterView(this);
            view = centerView.onCreate();
        } else {
            mFirstPageView = new FirstPageView(this);
            view = mFirstPageView.onCreate();
        }

    }

    /**
     * 加载数据
     */
    private void initData() {
        // 加载的View的List
        viewList = new ArrayList<View>();

        // Pushes the root as the first stack entry. With only this entry, Back shows the exit
        // dialog instead of popping.
        updateAllView(view);

        //获取设备号,保存到SharedPreferences
        mDeviceInfoTool = new DeviceInfoTool(MainActivity.this);
        // The device ID is written to the ravenala preferences on every creation, replacing any
        // earlier value.
        String deviceID = mDeviceInfoTool.getDeviceID();

        preferences = getSharedPreferences("ravenala", MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("deviceID", deviceID);
        editor.commit();
    }

    /**
     * 退出所有的Activity
     */
    public static void exitAllActivity() {
        // Calls finish on each non-null activity recorded in the static list; the entries stay in
        // the list afterwards.
        for (Activity activity : list) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void registerBroadcastReceiver() {
        // A single if-else chain keyed on WHICH_VIEW. Each branch either builds a view and pushes
        // it with updateAllView, or starts a separate activity and leaves the stack alone.
        receiver_update_view = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is passed through Util.isNull before the comparisons. A name matching
                // none of the branches leaves the screen unchanged.
                String whichView = Util.isNull(intent.getStringExtra(WHICH_VIEW));
                if ("firstPageView".equals(whichView)) {
                    // Tab switches start a new list, dropping all history. The tab view is then
                    // the only entry, and Back asks to exit.
                    viewList = new ArrayList<View>();
                    mFirstPageView = new FirstPageView(MainActivity.this);
                    firstPageView = mFirstPageView.onCreate();
                    updateAllView(firstPageView);
                } else if ("nearbyPageView".equals(whichView)) {
                    // The stack is emptied but nothing is pushed, because the nearby screen runs
                    // as its own activity. Until another view is pushed, viewList is empty and
                    // Back shows the exit dialog.
                    viewList = new ArrayList<View>();
                    Intent intentNearby = new Intent(MainActivity.this, NearbyPageActivity.class);
                    startActivity(intentNearby);
                } else if ("personalCenterView".equals(whichView)) {
                    viewList = new ArrayList<View>();
                    PersonalCenterView mPersonalCenterView = new PersonalCenterView(MainActivity.this);
                    personalCenterView = mPersonalCenterView.onCreate();
                    // The controller is kept in centerView so that onResume can call setDatas on
                    // it later.
                    centerView = mPersonalCenterView;
                    updateAllView(personalCenterView);
                } else if ("barcodeScanView".equals(whichView)) {
                    Intent intentBarCode = new Intent(MainActivity.this, MipcaActivityCapture.class);
                    // Started for a result with BARCANNER, so the scanned value comes back through
                    // onActivityResult.
                    startActivityForResult(intentBarCode, BARCANNER);
                } else if ("personalLoginView".equals(whichView)) {
                    // The optional from extra is forwarded to the login view. The redirect
                    // branches below set it to socialInsuranceView or medicalInsuranceView, and a
                    // direct request may leave it null.
                    String from = intent.getStringExtra("from");
                    PersonalLoginView mPersonalLoginView = new PersonalLoginView(MainActivity.this);
                    personalLoginView = mPersonalLoginView.onCreate(from);
                    updateAllView(personalLoginView);
                } else if ("accountManagerView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    // A non-null, non-empty userID in the ravenala preferences counts as logged
                    // in. Otherwise the else branch broadcasts UPDATE_VIEW asking for the login
                    // view; that broadcast arrives later through this same receiver, not as a
                    // nested call.
                    String userID = preference.getString("userID", null);
                    if (userID != null && !"".equals(userID)) {
                        mAccountManagerView = new AccountManagerView(MainActivity.this);
                        accountManagerView = mAccountManagerView.onCreate();
                        updateAllView(accountManagerView);
                        // initData runs after the view has been pushed and placed in mainView.
                        mAccountManagerView.initData();
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        // The account screen redirect uses the same from value,
                        // socialInsuranceView, as the social insurance branches.
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("myCollectionView".equals(whichView)) {
                    MyCollectionView mMyCollectionView = new MyCollectionView(MainActivity.this);
                    myCollectionView = mMyCollectionView.onCreate();
                    updateAllView(myCollectionView);
                } else if ("settingView".equals(whichView)) {
                    SettingView mSettingView = new SettingView(MainActivity.this);
                    settingView = mSettingView.onCreate();
                    updateAllView(settingView);
                } else if ("suggestionFeedbackView".equals(whichView)) {
                    SuggestionFeedbackView mSuggestionFeedbackView = new SuggestionFeedbackView(MainActivity.this);
                    suggestionFeedbackView = mSuggestionFeedbackView.onCreate();
                    updateAllView(suggestionFeedbackView);
                } else if ("aboutView".equals(whichView)) {
                    AboutView mAboutView = new AboutView(MainActivity.this);
                    aboutView = mAboutView.onCreate();
                    updateAllView(aboutView);
                } else if ("exceptionsView".equals(whichView)) {
                    ExceptionsView mExceptionsView = new ExceptionsView(MainActivity.this);
                    exceptionsView = mExceptionsView.onCreate();
                    updateAllView(exceptionsView);
                } else if ("helpView".equals(whichView)) {
                    HelpView mHelpView = new HelpView(MainActivity.this);
                    helpView = mHelpView.onCreate();
                    updateAllView(helpView);
                } else if ("talentMarketView".equals(whichView)) {
                    TalentMarketView mTalentMarketView = new TalentMarketView(MainActivity.this);
                    talentMarketView = mTalentMarketView.onCreate();
                    updateAllView(talentMarketView);
                } else if ("talentMarketSearchView".equals(whichView)) {
                    TalentMarketSearchView mTalentMarketSearchView = new TalentMarketSearchView(MainActivity.this);
                    talentMarketSearchView = mTalentMarketSearchView.onCreate();
                    updateAllView(talentMarketSearchView);
                } else if ("talentMarketPositionView".equals(whichView)) {
                    // The id extra is renamed to jobID for the position activity. The news detail
                    // branch below passes its id as newsID in the same way.
                    String jobID = Util.isNull(intent.getStringExtra("id"));
                    Intent newIntent = new Intent(MainActivity.this, TalentMarketPositionActivity.class);
                    newIntent.putExtra("jobID", jobID);
                    startActivity(newIntent);
                } else if ("civicNewsView".equals(whichView)) {
                    CivicNewsView mCivicNewsView = new CivicNewsView(MainActivity.this);
                    civicNewsView = mCivicNewsView.onCreate();
                    updateAllView(civicNewsView);
                } else if ("civicNewsDetailView".equals(whichView)) {
                    String newsID = Util.isNull(intent.getStringExtra("id"));
                    Intent newIent = new Intent(MainActivity.this, CivicNewsDetailActivity.class);
                    newIent.putExtra("newsID", newsID);
                    startActivity(newIent);
                } else if ("shareSMSView".equals(whichView)) {
                    String title = intent.getStringExtra("title");
                    String url = intent.getStringExtra("url");
                    ShareEmailActivity mShareView = new ShareEmailActivity(MainActivity.this);
                    // The title passes through Util.isNull, while the url is forwarded exactly as
                    // received.
                    shareView = mShareView.onCreate(Util.isNull(title), url);
                    updateAllView(shareView);

                } else if ("investmentView".equals(whichView)) {
                    // Three outcomes are possible. When Util.isLogin reports false, the city query
                    // activity opens. When logged in with a query city equal to the literal city
                    // name, the dedicated investment activity opens. Any other city pushes the
                    // generic investment view.
                    if (!Util.isLogin(context)) {
                        Intent queryCityIntent = new Intent(mContext, QueryCityActivity.class);
                        startActivity(queryCityIntent);
                    } else {
                        String queryCity = Util.getQueryCity(mContext);
                        if (!TextUtils.isEmpty(queryCity) && "唐山".equals(queryCity)) {
                            startActivity(new Intent(mContext, TangshanInvestmentActivity.class));
                        } else {
                            InvestmentView mInvestmentView = new InvestmentView(MainActivity.this);
                            investmentView = mInvestmentView.onCreate();
                            updateAllView(investmentView);
                        }
                    }

                } else if ("addApplicationShortcutView".equals(whichView)) {
                    Intent inte = new Intent(MainActivity.this, AddApplicationShortcutActivity.class);
                    startActivity(inte);
                } else if ("trainAppraisalView".equals(whichView)) {
                    TrainAppraisalView mTrainAppraisalView = new TrainAppraisalView(MainActivity.this);
                    trainAppraisalView = mTrainAppraisalView.onCreate();
                    updateAllView(trainAppraisalView);
                } else if ("talentsResultView".equals(whichView)) {
                    TalentsView mTalentsResultView = new TalentsView(MainActivity.this);
                    talentsResultView = mTalentsResultView.onCreate();
                    updateAllView(talentsResultView);
                } else if ("talentsResultFormView".equals(whichView)) {
                    String IDCardNum = intent.getStringExtra("IDCardNum");
                    TalentsResultFormView mTalentsResultFormView = new TalentsResultFormView(MainActivity.this);
                    // The ID card number extra is passed unchanged, so a missing extra reaches the
                    // form as null.
                    talentsResultFormView = mTalentsResultFormView.onCreate(IDCardNum);
                    updateAllView(talentsResultFormView);
                } else if ("vocationalSkillsResultView".equals(whichView)) {
                    VocationalSkillsView mVocationalSkillsView = new VocationalSkillsView(MainActivity.this);
                    vocationalSkillsResultView = mVocationalSkillsView.onCreate();
                    updateAllView(vocationalSkillsResultView);
                } else if ("vocationalSkillsResultFormView".equals(whichView)) {
                    String paperNO = intent.getStringExtra("paperNO");
                    String name = intent.getStringExtra("name");
                    String title = intent.getStringExtra("title");
                    VocationalSkillsResultFormView mVocationalSkillsResultFormView = new VocationalSkillsResultFormView(
                            MainActivity.this);
                    // paperNO, name and title are handed to onCreate in that order.
                    vocationalSkillsResultFormView = mVocationalSkillsResultFormView.onCreate(paperNO, name, title);
                    updateAllView(vocationalSkillsResultFormView);
                } else if ("underConstructionView".equals(whichView)) {
                    String title = intent.getStringExtra("title");
                    UnderConstructionView mUnderConstructionView = new UnderConstructionView(MainActivity.this);
                    // The title extra labels the placeholder screen.
                    underConstructionView = mUnderConstructionView.onCreate(title);
                    updateAllView(underConstructionView);
                } else if ("socialInsuranceView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // Same login gate as the account branch. With no userID, the login view is
                    // requested with from set to socialInsuranceView, and this screen is not
                    // built.
                    if (userID != null && !"".equals(userID)) {
                        SocialInsuranceView mSocialInsuranceView = new SocialInsuranceView(MainActivity.this);
                        socialInsuranceView = mSocialInsuranceView.onCreate();
                        updateAllView(socialInsuranceView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("personalInfoQueryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    if (userID != null && !"".equals(userID)) {
                        // Built only after the gate passes, so a user without a stored userID
                        // never gets this view on the stack.
                        PersonalInfoQueryView mPersonalInfoQueryView = new PersonalInfoQueryView(MainActivity.this);
                        personalInfoQueryView = mPersonalInfoQueryView.onCreate();
                        updateAllView(personalInfoQueryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("paymentHistoryQueryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // The payment history screen repeats the gate and the redirect value of the
                    // branches above it.
                    if (userID != null && !"".equals(userID)) {
                        PaymentHistoryQueryView mPaymentHistoryQueryView = new PaymentHistoryQueryView(MainActivity.this);
                        paymentHistoryQueryView = mPaymentHistoryQueryView.onCreate();
                        updateAllView(paymentHistoryQueryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("pensionAccountsQueryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // The pension account statement screen is gated the same way.
                    if (userID != null && !"".equals(userID)) {
                        PensionAccountsQueryView mPensionAccountsQueryView = new PensionAccountsQueryView(MainActivity.this);
                        pensionAccountsQueryView = mPensionAccountsQueryView.onCreate();
                        updateAllView(pensionAccountsQueryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("pensionPersonalAccountQueryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // The pension personal account screen is gated the same way; its redirect also
                    // reports socialInsuranceView.
                    if (userID != null && !"".equals(userID)) {
                        PensionPersonalAccountQueryView mPensionPersonalAccountQueryView = new PensionPersonalAccountQueryView(
                                MainActivity.this);
                        pensionPersonalAccountQueryView = mPensionPersonalAccountQueryView.onCreate();
                        updateAllView(pensionPersonalAccountQueryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("layoffDistributionQueryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // The layoff distribution screen is gated the same way.
                    if (userID != null && !"".equals(userID)) {
                        LayoffDistributionQueryView mLayoffDistributionQueryView = new LayoffDistributionQueryView(
                                MainActivity.this);
                        layoffDistributionQueryView = mLayoffDistributionQueryView.onCreate();
                        updateAllView(layoffDistributionQueryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("inductrialDistributionQueryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // The industrial distribution screen is gated the same way.
                    if (userID != null && !"".equals(userID)) {
                        InductrialDistributionQueryView mInductrialDistributionQueryView = new InductrialDistributionQueryView(
                                MainActivity.this);
                        inductrialDistributionQueryView = mInductrialDistributionQueryView.onCreate();
                        updateAllView(inductrialDistributionQueryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("fertilityDistributionQueryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // The fertility distribution screen is gated the same way.
                    if (userID != null && !"".equals(userID)) {
                        FertilityDistributionQueryView mFertilityDistributionQueryView = new FertilityDistributionQueryView(
                                MainActivity.this);
                        fertilityDistributionQueryView = mFertilityDistributionQueryView.onCreate();
                        updateAllView(fertilityDistributionQueryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("fundTransferredInQueryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // The fund-transferred-in screen is gated the same way.
                    if (userID != null && !"".equals(userID)) {
                        FundTransferredInQueryView mFundTransferredInQueryView = new FundTransferredInQueryView(
                                MainActivity.this);
                        fundTransferredInQueryView = mFundTransferredInQueryView.onCreate();
                        updateAllView(fundTransferredInQueryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("fundTransferredOutQueryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // The fund-transferred-out screen is gated the same way.
                    if (userID != null && !"".equals(userID)) {
                        FundTransferredOutQueryView mFundTransferredOutQueryView = new FundTransferredOutQueryView(
                                MainActivity.this);
                        fundTransferredOutQueryView = mFundTransferredOutQueryView.onCreate();
                        updateAllView(fundTransferredOutQueryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("retireDistributionQueryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // The retirement distribution screen is gated the same way.
                    if (userID != null && !"".equals(userID)) {
                        RetireDistributionQueryView mRetireDistributionQueryView = new RetireDistributionQueryView(
                                MainActivity.this);
                        retireDistributionQueryView = mRetireDistributionQueryView.onCreate();
                        updateAllView(retireDistributionQueryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("disposablePaymentQueryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // The one-off payment screen is gated the same way.
                    if (userID != null && !"".equals(userID)) {
                        DisposablePaymentQueryView mDisposablePaymentQueryView = new DisposablePaymentQueryView(
                                MainActivity.this);
                        disposablePaymentQueryView = mDisposablePaymentQueryView.onCreate();
                        updateAllView(disposablePaymentQueryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "socialInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("medicalInsuranceView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // Medical insurance screens use the same gate but tag the redirect with from
                    // set to medicalInsuranceView.
                    if (userID != null && !"".equals(userID)) {
                        MedicalInsuranceView mMedicalInsuranceView = new MedicalInsuranceView(MainActivity.this);
                        medicalInsuranceView = mMedicalInsuranceView.onCreate();
                        updateAllView(medicalInsuranceView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "medicalInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("hospitalDrugStoreListViewMedicalInsurance".equals(whichView)) {
                    String title = intent.getStringExtra("title");
                    String ctype = intent.getStringExtra("ctype");
                    // title and ctype go to the constructor here, unlike most views, which take
                    // their arguments in onCreate.
                    HospitalDrugStoreListViewMedicalInsurance mHospitalDrugStoreListViewMedicalInsurance = new HospitalDrugStoreListViewMedicalInsurance(
                            MainActivity.this, title, ctype);
                    hospitalDrugStoreListViewMedicalInsurance = mHospitalDrugStoreListViewMedicalInsurance.onCreate();
                    updateAllView(hospitalDrugStoreListViewMedicalInsurance);
                } else if (("drugDirectoryView").equals(whichView)) {
                    DrugDirectoryView mDrugDirectoryView = new DrugDirectoryView(MainActivity.this);
                    drugDirectoryView = mDrugDirectoryView.onCreate();
                    updateAllView(drugDirectoryView);
                } else if ("drugInfoView".equals(whichView)) {
                    // Reads a serialized DrugInfoModel from the extras bundle. The broadcast must
                    // carry extras, since getExtras returns null when there are none, and the call
                    // on that null would throw.
                    DrugInfoModel model = (DrugInfoModel) intent.getExtras().getSerializable("model");
                    DrugInfoView mDrugInfoView = new DrugInfoView(MainActivity.this);
                    drugInfoView = mDrugInfoView.onCreate(model);
                    updateAllView(drugInfoView);
                } else if ("mapView".equals(whichView)) {
                    // The map runs as its own activity. The name and address extras are copied to
                    // it, and no view is pushed.
                    Intent inte = new Intent(MainActivity.this, MapViewActivity.class);
                    inte.putExtra("name", intent.getStringExtra("name"));
                    inte.putExtra("address", intent.getStringExtra("address"));
                    startActivity(inte);
                } else if ("personalPaymentRecordsForMedical".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    // Gated like the other medical screens, but a passing gate launches an
                    // activity instead of pushing a view, so the stack stays unchanged.
                    if (userID != null && !"".equals(userID)) {
                        Intent intentPer = new Intent(context, PersonalPaymentRecordsForMedicalActivity.class);
                        startActivity(intentPer);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "medicalInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("zeroReportProcessingInquiry".equals(whichView)) {
                    String zeroReportName = intent.getStringExtra("zeroReportName");
                    String ctype = intent.getStringExtra("ctype");
                    // The name and ctype extras go to the constructor; this branch has no login
                    // gate.
                    ZeroReportProcessingInquiryView mZeroReportProcessingInquiryView = new ZeroReportProcessingInquiryView(
                            MainActivity.this, zeroReportName, ctype);
                    zeroReportProcessingInquiryView = mZeroReportProcessingInquiryView.onCreate();
                    updateAllView(zeroReportProcessingInquiryView);
                } else if ("individualAccountAllottedView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    if (userID != null && !"".equals(userID)) {
                        IndividualAccountAllottedView mIndividualAccountAllottedView = new IndividualAccountAllottedView(
                                MainActivity.this);
                        individualAccountAllottedView = mIndividualAccountAllottedView.onCreate();
                        updateAllView(individualAccountAllottedView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "medicalInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("healthInsuranceCardStatusInquiryView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    if (userID != null && !"".equals(userID)) {
                        HealthInsuranceCardStatusInquiryView mHealthInsuranceCardStatusInquiryView = new HealthInsuranceCardStatusInquiryView(
                                MainActivity.this);
                        healthInsuranceCardStatusInquiryView = mHealthInsuranceCardStatusInquiryView.onCreate();
                        updateAllView(healthInsuranceCardStatusInquiryView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "medicalInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("regulationView".equals(whichView)) {
                    // Regulations and guides share one view class and one field; the two branches
                    // differ only in the title string resource passed in.
                    RegulationOrGuideView mRegulationView = new RegulationOrGuideView(MainActivity.this, getString(R.string.regulation));
                    regulationOrGuideView = mRegulationView.onCreate();
                    updateAllView(regulationOrGuideView);
                } else if ("guideView".equals(whichView)) {
                    RegulationOrGuideView mRegulationView = new RegulationOrGuideView(MainActivity.this, getString(R.string.Guide));
                    regulationOrGuideView = mRegulationView.onCreate();
                    updateAllView(regulationOrGuideView);
                } else if ("regulationOrGuideList_View".equals(whichView)) {
                    String ctype = intent.getStringExtra("ctype");
                    String wtype = intent.getStringExtra("wtype");
                    // ctype and wtype from the broadcast go straight into the list view's
                    // constructor.
                    RegulationOrGuideList_View mRegulationOrGuideList_View = new RegulationOrGuideList_View(MainActivity.this, ctype, wtype);
                    regulationOrGuideList_View = mRegulationOrGuideList_View.onCreate();
                    updateAllView(regulationOrGuideList_View);
                } else if ("regulationOrGuideDetailsView".equals(whichView)) {
                    String title = intent.getStringExtra("title");
                    String url = intent.getStringExtra("url");

                    RegulationOrGuideDetailsView mRegulationOrGuideDetailsView = new RegulationOrGuideDetailsView(MainActivity.this);
                    regulationOrGuideDetailsView = mRegulationOrGuideDetailsView.onCreate(title, url);
                    updateAllView(regulationOrGuideDetailsView);
                } else if ("useFlowView".equals(whichView)) {
                    FirstStartGuideView mFirstStartGuideView = new FirstStartGuideView(MainActivity.this);
                    // Replays the guide with false, whereas the first-launch path in
                    // installResource passes true.
                    firstStartGuideView = mFirstStartGuideView.onCreate(false);
                    updateAllView(firstStartGuideView);
                } else if ("jiaofeiLishiView".equals(whichView)) {
                    SharedPreferences preference = context.getSharedPreferences("ravenala",
                            Context.MODE_PRIVATE);
                    String userID = preference.getString("userID", null);
                    if (userID != null && !"".equals(userID)) {
                        // The jiaofeiLishiView name builds a HistoryQueryView. It is gated like
                        // the medical screens and redirects with from set to medicalInsuranceView.
                        HistoryQueryView mJiaofeiLishiView = new HistoryQueryView(MainActivity.this);
                        jiaofeiLishiView = mJiaofeiLishiView.onCreate();
                        updateAllView(jiaofeiLishiView);
                    } else {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalLoginView");
                        intent_changeTab.putExtra("from", "medicalInsuranceView");
                        context.sendBroadcast(intent_changeTab);
                    }
                } else if ("convenientBoxsView".equals(whichView)) {
                    // From here on, most views are View subclasses built directly from mContext
                    // with no onCreate call. The instance itself is pushed, which lets the back
                    // receiver match it with instanceof.
                    convenientBoxsView = new ConvenientBoxsView(mContext);
                    updateAllView(convenientBoxsView);
                } else if ("medicationRemindersView".equals(whichView)) {
                    medicationRemindersView = new MedicationRemindersView(mContext);
                    updateAllView(medicationRemindersView);
                } else if ("addNewMedicationView".equals(whichView)) {
                    addNewMedicationView = new AddNewMedicationView(mContext);
                    updateAllView(addNewMedicationView);
                } else if ("addMedicView".equals(whichView)) {
                    addMedicView = new AddMedicView(mContext);
                    updateAllView(addMedicView);
                } else if ("newAddRemindView".equals(whichView)) {
                    newAddRemindView = new NewAddRemindView(mContext);
                    // The id defaults to -1 when absent, and -1 means no existing reminder, so
                    // setReminderId is skipped. Example: an id of 7 leads to setReminderId(7)
                    // before the view is shown.
                    Integer remiderId = intent.getIntExtra("id", -1);
                    if(remiderId != -1){
                        newAddRemindView.setReminderId(remiderId);
                    }
                    updateAllView(newAddRemindView);
                }else if("familyMedicineView".equals(whichView)){
                    familyMedicineView = new FamilyMedicineView(mContext);
                    updateAllView(familyMedicineView);
                }else if ("addNewMedicationInFamilyView".equals(whichView)) {
                    addNewMedicationInFamilyView = new AddNewMedicationInFamilyView(mContext);
                    // Same -1 convention: only a real medicine id is handed to the view before it
                    // is pushed.
                    Integer medicId = intent.getIntExtra("id", -1);
                    if(medicId != -1){
                        addNewMedicationInFamilyView.setMedicineId(medicId);
                    }
                    updateAllView(addNewMedicationInFamilyView);
                }else if ("suitMedicineView".equals(whichView)) {
                    suitMedicineView = new SuitMedicineView(mContext);
                    updateAllView(suitMedicineView);
                }else if ("drugsView".equals(whichView)) {
                    drugsView = new DrugsView(mContext);
                    // type and zType are set before the push, so the view already has them when it
                    // is attached.
                    drugsView.setType(intent.getStringExtra("type"),intent.getStringExtra("zType"));
                    updateAllView(drugsView);
                }else if ("medicDetailView".equals(whichView)) {
                    medicDetailView = new MedicDetailView(mContext);
                    String id = intent.getStringExtra("id");
                    Serializable medicalModelExtra = intent.getSerializableExtra("medicalModel");
                    Serializable serializableExtra = intent.getSerializableExtra("DrugInfoModel");
                    // Sources are tried in this order: a non-empty id string, then a medicalModel
                    // extra cast to HealthFoodModel, then a DrugInfoModel extra. If none is
                    // present, the view is pushed with nothing set.
                    if(!TextUtils.isEmpty(id)){
                        medicDetailView.setMedicId(intent.getStringExtra("id"));
                    } else if(medicalModelExtra!=null){
                        medicDetailView.setHealthFoodModel((HealthFoodModel) medicalModelExtra);
                    } else if(serializableExtra!=null){
                        medicDetailView.setDrugInfoModel((DrugInfoModel)serializableExtra);
                    }
                    updateAllView(medicDetailView);
                }
                else if ("medicSearchView".equals(whichView)) {
                    medicSearchView = new MedicSearchView(mContext);
                    updateAllView(medicSearchView);
                }else if ("medicAdvancedSearchView".equals(whichView)) {
                    medicAdvancedSearchView = new MedicAdvancedSearchView(mContext);
                    updateAllView(medicAdvancedSearchView);
                }else if ("medicSearchResultView".equals(whichView)) {
                    medicSearchResultView = new MedicSearchResultView(mContext);
                    // type and medicName are handed over before the view is shown.
                    medicSearchResultView.setTypeAndMedicName(intent.getStringExtra("type"), intent.getStringExtra("medicName"));
                    updateAllView(medicSearchResultView);
                }else if ("healthProtectingFoodView".equals(whichView)) {
                    healthProtectingFoodView = new HealthProtectingFoodView(mContext);
                    updateAllView(healthProtectingFoodView);
                }else if ("healthProtectsView".equals(whichView)) {
                    healthProtectsView = new HealthProtectsView(mContext);
                    healthProtectsView.setType(intent.getStringExtra("type"),intent.getStringExtra("zType"));
                    updateAllView(healthProtectsView);
                }else if ("quickLookDoctorView".equals(whichView)) {
                    // The quick doctor lookup runs as its own activity, so the stack stays as it
                    // was.
                    Intent doctorIntent = new Intent(mContext,QuickLookDoctorActivity.class);
                    startActivity(doctorIntent);
                }else if ("doctorSearchView".equals(whichView)) {
                    doctorSearchView = new DoctorSearchView(mContext);
                    updateAllView(doctorSearchView);
                }else if ("doctorSearchResultView".equals(whichView)) {
                    doctorSearchResultView = new DoctorSearchResultView(mContext);
                    // Extra keys must match the sender exactly, including searchCotent as spelled
                    // here. A missing key yields null for that argument.
                    doctorSearchResultView.setSearchContent(intent.getStringExtra("searchCotent"),intent.getStringExtra("searchType"),intent.getStringExtra("doctorCity"));
                    updateAllView(doctorSearchResultView);
                }else if ("doctorAdvancedSearchView".equals(whichView)) {
                    doctorAdvancedSearchView = new DoctorAdvancedSearchView(mContext);
                    updateAllView(doctorAdvancedSearchView);
                }else if ("doctorDetailsView".equals(whichView)) {
                    doctorDetailsView = new DoctorDetailsView(mContext);
                    // doctorId is set before the push and selects which doctor the details view
                    // loads.
                    doctorDetailsView.setDoctorId(intent.getStringExtra("doctorId"));
                    updateAllView(doctorDetailsView);
                }else if ("healthChannelView".equals(whichView)) {
                    healthChannelView = new HealthChannelView(mContext);
                    updateAllView(healthChannelView);
                }else if ("healthEncyclopediaView".equals(whichView)) {
                    healthEncyclopediaView = new HealthEncyclopediaView(mContext);
                    updateAllView(healthEncyclopediaView);
                }else if ("encyclopediaDetailsView".equals(whichView)) {
                    encyclopediaDetailsView = new EncyclopediaDetailsView(mContext);
                    // The encyclopedia entry is chosen by the id extra.
                    encyclopediaDetailsView.setNewsId(intent.getStringExtra("id"));
                    updateAllView(encyclopediaDetailsView);
                }else if ("healthYoudaoView".equals(whichView)) {
                    healthYoudaoView = new HealthYoudaoView(mContext);
                    updateAllView(healthYoudaoView);
                }else if ("eatingTipsView".equals(whichView)) {
                    eatingTipsView = new EatingTipsView(mContext);
                    updateAllView(eatingTipsView);
                }else if ("queryCityView".equals(whichView)) {
                    queryCityView = new QueryCityView(mContext);
                    updateAllView(queryCityView);
                }else if ("safetyVerificationView".equals(whichView)) {
                    safetyVerificationView = new SafetyVerificationView(mContext);
                    updateAllView(safetyVerificationView);
                }else if ("updatePasswordView".equals(whichView)) {
                    updatePasswordView = new UpdatePasswordView(mContext);
                    updateAllView(updatePasswordView);
                }else if ("tangshanInvestmentView".equals(whichView)) {
                    // Last branch of the chain; any later name falls through with no action.
                    tangshanInvestmentView = new TangshanInvestmentView(mContext);
                    updateAllView(tangshanInvestmentView);
                }
            }
        };
        IntentFilter filter_update_view = new IntentFilter(UPDATE_VIEW);
        // Registered again on every resume. It must be matched by the unregister in onPause,
        // otherwise the framework reports a leaked receiver when the activity is destroyed.
        registerReceiver(receiver_update_view, filter_update_view, "cn.com.valmebex.mobapp.permission.SWITCH_VIEW", null);// 只收本应用(同签名)发出的广播

        // 返回上一个View的广播接收者
        receiver_back_view = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // flag 为300 跳转到首页面，flag 为400 跳转到个人中心
                Bundle bundle = intent.getExtras();
                if(bundle != null) {
                    // flag is compared as a String with equals, so only a String extra of 300 or
                    // 400 redirects; an Integer 300 falls through to the back handling. Both
                    // redirects reach tab branches that reset the stack.
                    if ("300".equals(bundle.get("flag"))) {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "firstPageView");
                        sendBroadcast(intent_changeTab);
                        return;
                    } else if ("400".equals(bundle.get("flag"))) {
                        Intent intent_changeTab = new Intent(UPDATE_VIEW);
                        intent_changeTab.putExtra(WHICH_VIEW, "personalCenterView");
                        sendBroadcast(intent_changeTab);
                        return;
                    }
                }
                // 1.返回后需要刷新的 2.携带数据返回的 3.普通的返回事件
                boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", false);
                boolean isHaveData = intent.getBooleanExtra("isHaveData", false);
                // isNeedRefresh wins when both flags are set. Each path needs at least two stack
                // entries, because it removes the top and then reads the new top.
                if (isNeedRefresh) {
                    // 移除末尾到的View，然后获取到末尾的View
                    viewList.remove(viewList.size() - 1);
                    // Only three view types get a refresh hook; any other revealed view is shown
                    // as it was. Example: stack [list, family, add] with isNeedRefresh removes
                    // add, runs family.setData, pushes family again and pops that duplicate,
                    // leaving [list, family] with family on screen.
                    View backView = viewList.get(viewList.size() - 1);
                    // 对View类型进行判断
                    if (backView instanceof FamilyMedicineView) {
                        ((FamilyMedicineView) backView).setData();
                    } else if (backView instanceof MedicationRemindersView) {
                        ((MedicationRemindersView) backView).setReminderAdapter();
                    } else if (backView instanceof AddMedicView) {
                        ((AddMedicView) backView).setAdapter();
                    }
                    // updateAllView appends backView a second time, and the removal that follows
                    // drops that copy. The stack ends one entry shorter than before the broadcast.
                    updateAllView(backView);
                    viewList.remove(viewList.size() - 1);
                } else if (isHaveData) {
                    Bundle bundleData = intent.getBundleExtra("bundle");
                    // 移除末尾到的View，然后获取到末尾的View
                    viewList.remove(viewList.size() - 1);
                    // The bundle is only read when the revealed view is a NewAddRemindView, whose
                    // medicine label is set from medicName. For that type the bundle extra must be
                    // present.
                    View backView = viewList.get(viewList.size() - 1);
                    // 对View类型进行判断
                    if (backView instanceof NewAddRemindView) {
                        ((NewAddRemindView) backView).setAddMedicTextView(bundleData.getString("medicName"));
                    }
                    updateAllView(backView);
                    viewList.remove(viewList.size() - 1);
                } else {
                    // 普通的返回事件。
                    backView();
                }
            }
        };
        IntentFilter filter_back_view = new IntentFilter("BACK_VIEW");
        // BACK_VIEW is registered with the same permission requirement as UPDATE_VIEW.
        registerReceiver(receiver_back_view, filter_back_view, "cn.com.valmebex.mobapp.permission.SWITCH_VIEW", null);
    }

    /**
     * 监听Back键按下事件,只剩一个View时确认退出,否则回到上一个View
     */
    @Override
    public void onBackPressed() {
        // The check uses fewer than two rather than exactly one, so an empty stack also gets the
        // dialog instead of reaching backView.
        if (viewList.size() < 2) {
            Builder builder = new Builder(this);
            builder.setTitle("退出确认").setMessage("您确定要退出 智慧社保 吗？").setPositiveButton("确定", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Before exiting, the saved locationAddress is removed from the ravenala
                    // preferences, and then every recorded activity is finished.
                    SharedPreferences preferences = getSharedPreferences("ravenala", MODE_PRIVATE);
                    Editor editor = preferences.edit();
                    editor.remove("locationAddress");
                    editor.commit();

                    exitAllActivity();
                }

            }).setNegativeButton("取消", new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // NO-OP
                }

            });
            builder.create().show();
        } else {
            backView();
        }
    }

    /**
     * 点击Back回到上一个View
     */
    public void backView() {
        // 移除末尾到的View，然后获取到末尾的View
        viewList.remove(viewList.size() - 1);
        // Worked example: [A, B, C] loses C to become [A, B]. updateAllView(B) shows B and makes
        // [A, B, B], and the last removal leaves [A, B]. At least two entries are needed,
        // otherwise remove(-1) or get(-1) throws IndexOutOfBoundsException.
        updateAllView(viewList.get(viewList.size() - 1));
        viewList.remove(viewList.size() - 1);
    }

    /**
     * 将一个Activity转变为一个View
     */
    public View parseActivityToView(Context context, Class<?> activity, String flag) {
        LocalActivityManager localActivityManager = getLocalActivityManager();
        // Starts the activity under the id given by flag in this group's LocalActivityManager and
        // returns its window's decor view. The caller still has to push that view with
        // updateAllView.
        Window window = localActivityManager.startActivity(flag, new Intent(context, activity));
        return window.getDecorView();
    }

    /**
     * 再加载View
     *
     * @param view
     */
    public void updateAllView(View view) {
        // The push comes before the swap, so the top of the list always matches what mainView
        // shows. removeAllViews detaches the current child, which lets a view popped back to be
        // added again.
        viewList.add(view);
        mainView.removeAllViews();
        mainView.addView(view);
    }

    /**
     * 处理条码扫描和城市选择的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful scan is handled; the result extra is forwarded as productNumber to the
        // barcode drug info activity. A cancelled scan does nothing.
        if (requestCode == BARCANNER && resultCode == RESULT_OK) {
            String productNumber = data.getStringExtra("result");
            Intent intentDrugInfo = new Intent(this, DrugInfoActivityBarcodeScanResult.class);
            intentDrugInfo.putExtra("productNumber", productNumber);
            startActivity(intentDrugInfo);
        }
        if (requestCode == QUERYCITY && resultCode == RESULT_OK) {
            // A successful city selection pops the current view with backView, which requires at
            // least two stack entries at that moment.
            backView();
            System.out.println("接收到消息");
        }
        // super is called last, after both request codes have been checked.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
