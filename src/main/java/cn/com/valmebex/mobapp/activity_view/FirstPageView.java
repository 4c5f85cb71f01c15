/*
 * Builds the home tab's view, a grid of shortcut tiles, and sends the user onward when a tile is
 * tapped. onCreate inflates the layout and shows a one-time overlay, then installTabPageResource
 * wires the title and tab buttons, and initData fills the grid. The grid holds nine fixed entries,
 * then database functions flagged as shortcuts, then lists from Util, then installed apps from the
 * DAO, and finally one add tile. listViewIntent holds a view key for every tile before the apps,
 * at the same index, and onItemClick splits positions into function, app and add ranges by those
 * list sizes. Most navigation is a broadcast of "UPDATE_VIEW" with a "WHICH_VIEW" extra, so
 * onCreate must run before initData or onItemClick.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.CitiesActivity;
import cn.com.valmebex.mobapp.adapter.GridViewAdapterAddApplication;
import cn.com.valmebex.mobapp.book.BookRegisterActivity;
import cn.com.valmebex.mobapp.dao.T_ApplictionDao;
import cn.com.valmebex.mobapp.dao.T_FunctionDao;
import cn.com.valmebex.mobapp.model.AppInfo;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;
import cn.com.valmebex.mobapp.model.ShortCutModel;
import cn.com.valmebex.mobapp.util.ApplicationUtil;
import cn.com.valmebex.mobapp.util.Util;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a controller that returns an inflated layout from onCreate rather than drawing itself,
 * and listens for taps on the function grid.
 */
public class FirstPageView extends View implements AdapterView.OnItemClickListener{
	private Context context;
	private View firstPageView;  
	private TextView btn_titleLeft_first;
	private TextView tv_title;
	private TextView tv_page_first, tv_page_nearby, tv_page_personCenter;	
	private LayoutInflater inflater;   
	private GridView functionGridView;  
	private GridViewAdapterAddApplication mGridViewAdapter =null;  
	private List<FunctionModuleModel> listFunctionModuleModel_Investment = null;  
	private List<FunctionModuleModel> listFunctionModuleModel_SocialInsurance = null;  
	private List<FunctionModuleModel> listFunctionModuleModel_MedicalInsurance = null;  
	
	/**
	 * Grid tiles in display order; the adapter is built over this same list, so every rebuild goes
	 * through initData.
	 */
	private List<ShortCutModel> listShortCutModels = new ArrayList<ShortCutModel>();  
	/**
	 * View key per non-app tile, parallel to the front of listShortCutModels; index i here names
	 * the target of grid position i.
	 */
	private List<String> listViewIntent;
	/**
	 * Installed-app shortcuts loaded in initData; their count sets where the app range of the grid
	 * begins in onItemClick.
	 */
	private List<AppInfo> listAppInfo;  
	
	/**
	 * Indexed by functionID minus one, in step with idsNameViewIntent and idsDrawableViewIntent,
	 * so all three arrays must keep the same length (27) and order; functionID 1 gives
	 * "socialInsuranceView" with R.string.socialInsurance and R.drawable.social_insurance.
	 */
	private static String[] strsViewIntent = {"socialInsuranceView", 
											  "medicalInsuranceView",
											  "underConstructionView",
											  "trainAppraisalView",
											  "regulationView",  
											  "guideView",  
											  "underConstructionView",
											  "personalInfoQueryView", 
											  "paymentHistoryQueryView",
											  "pensionAccountsQueryView",
											  "layoffDistributionQueryView",
											  "inductrialDistributionQueryView",
											  "fertilityDistributionQueryView",
											  "fundTransferredInQueryView",
											  "fundTransferredOutQueryView",
											  "retireDistributionQueryView",
											  "disposablePaymentQueryView",
											  "pensionPersonalAccountQueryView",
											  "personalPaymentRecordsForMedical",
											  "zeroReportProcessingInquiry",//医疗零申报查询
											  "zeroReportProcessingInquiry",//生育零申报查询 
											  "zeroReportProcessingInquiry",//工伤零申报查询
											  "individualAccountAllottedView",
											  "healthInsuranceCardStatusInquiryView",
											  "hospitalDrugStoreListViewMedicalInsurance",
											  "hospitalDrugStoreListViewMedicalInsurance",
											  "drugDirectoryView"};//查看所有快捷功能的intent
	/**
	 * Label for each functionID minus one; skipView matches these strings against the tapped
	 * tile's text, so entries that share a view key are told apart by their label.
	 */
	private static int[] idsNameViewIntent = {R.string.socialInsurance, 
											  R.string.medicalInsurance, 
											  R.string.labourEmployment,
											  R.string.trainAppraisal,
											  R.string.regulation,  
											  R.string.Guide, 
											  R.string.systemMaintenance,
											  R.string.personalInfo,
											  R.string.paymentHistory,
											  R.string.pensionAccounts,
											  R.string.layoffDistribution,
											  R.string.inductrialDistribution,
											  R.string.fertilityDistribution,
											  R.string.fundTransferredIn,
											  R.string.fundTransferredOut,
											  R.string.retireDistribution,
											  R.string.disposablePayment, 
											  R.string.pensionPersonalAccount_,
											  R.string.personalPaymentRecordsForMedical_,
											  R.string.medicalProcessingInquiry_,
											  R.string.procreatingProcessingInquiry_,
											  R.string.industrialInjuryProcessingInquiry_,
											  R.string.individualAccountAllotted_, 
											  R.string.healthInsuranceCardStatusInquiry_,
											  R.string.hospital,
											  R.string.drugstore,
											  R.string.drugDirectory};//查看所有快捷功能的名称
	
	/**
	 * Icon for each functionID minus one, same order as the two arrays above.
	 */
	private static int[] idsDrawableViewIntent = {R.drawable.social_insurance, 
												  R.drawable.medical_insurance,
												  R.drawable.labour_employment, 
												  R.drawable.train_appraisal,
												  R.drawable.regulations,  
												  R.drawable.guide,
												  R.drawable.system_maintenance,
												  R.drawable.personalinfo,
												  R.drawable.paymenthistory,
												  R.drawable.pensionaccounts,
												  R.drawable.layoffdistribution,
												  R.drawable.inductrialdistribution,
												  R.drawable.fertilitydistribution,
												  R.drawable.fundtransferredin,
												  R.drawable.fundtransferredout,
												  R.drawable.retiredistribution,
												  R.drawable.disposablepayment,
												  R.drawable.pensionpersonalaccount_,
												  R.drawable.personalpaymentrecordsformedical,
												  R.drawable.medicalprocessinginquiry,
												  R.drawable.procreatingprocessinginquiry,
												  R.drawable.industrialinjuryprocessinginquiry,
												  R.drawable.individualaccountallotted,
												  R.drawable.healthinsurancecardstatusinquiry,
												  R.drawable.hospital_,
												  R.drawable.drugstore_,
												  R.drawable.drugdirectory_};//查看所有快捷功能的图片
	
	/**
	 * Reused for both the broadcast intents and the package launch intent; it holds only the last
	 * one built.
	 */
	private Intent intent_changeTab ; 
	private T_FunctionDao mT_FunctionDao;
	private T_ApplictionDao mT_ApplictionDao;
	private ApplicationUtil applicationUtil;
	
	
	/**
	 * Only sets up the DAOs and the app-icon helper; no view exists until onCreate inflates it.
	 */
	public FirstPageView(Context context) {
		super(context);
		this.context = context;
		this.mT_FunctionDao = new T_FunctionDao(context);
		this.mT_ApplictionDao = new T_ApplictionDao(context);
		applicationUtil = new ApplicationUtil(context);
	}

	/**
	 * Returns the inflated page for the caller to place; handlers are wired before initData,
	 * because initData sets the adapter on functionGridView.
	 */
	public View onCreate(){ 
		inflater = LayoutInflater.from(context);
		firstPageView = inflater.inflate(R.layout.layout_view_firstpage, null);
		
		// The overlay stays visible on every onCreate until it is tapped once, which hides it and
		// clears the stored flag.
		if(Util.isFirstEnter(context, Util.isFirstEnterFirstPageView)){
			final View firstEnterFirstPage  = firstPageView.findViewById(R.id.firstEnterFirstPage);
			firstEnterFirstPage.setVisibility(View.VISIBLE);
			firstEnterFirstPage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					firstEnterFirstPage.setVisibility(View.GONE);
					Util.setFirstEnter(context, Util.isFirstEnterFirstPageView, false);
				}
			});
		}
		
		installTabPageResource();
		
		initData();
		
		
		return firstPageView;
	}
	
	/**
	 * Binds title and tab widgets; the two other tabs do not switch views directly but broadcast
	 * which view the receiver should show.
	 */
	private void installTabPageResource(){
		
		btn_titleLeft_first = (TextView)firstPageView.findViewById(R.id.locationCityTextView);
		// Without a saved search city the label keeps the text from the layout.
		if(!TextUtils.isEmpty(Util.getSearchCity(getContext()))){
			btn_titleLeft_first.setText(Util.getSearchCity(getContext()));
		}
		btn_titleLeft_first.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getContext(), CitiesActivity.class);
				getContext().startActivity(intent);
			}
		});
		
		// The page hides its own bottom view; the first tab is marked by giving it the pressed
		// drawable.
		firstPageView.findViewById(R.id.bottomView).setVisibility(View.GONE);
		functionGridView = (GridView) firstPageView.findViewById(R.id.gridView_function);  
		functionGridView.setOnItemClickListener(this); 
		
		tv_title = (TextView)firstPageView.findViewById(R.id.tv_Title);
		tv_title.setBackgroundResource(R.drawable.app_name);
		
		tv_page_first = (TextView)firstPageView.findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		
		tv_page_nearby = (TextView)firstPageView.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView)firstPageView.findViewById(R.id.tab_personInfo);
		
		tv_page_nearby.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");     
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
				context.sendBroadcast(intent_changeTab);
			}
		});
		
		tv_page_personCenter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");     
				intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
				context.sendBroadcast(intent_changeTab);
			}
		});
	}
	
	/**
	 * Rebuilds both lists from scratch, so calling it again, for example after shortcuts change,
	 * does not duplicate tiles; a new adapter replaces the old one each time.
	 */
	public void initData(){  
	   listShortCutModels.clear();	
	   listViewIntent = new ArrayList<String>();

	   // Function records for groups 1, 2 and 3; each loop below keeps only those whose
	   // haveShortcut is the string "true".
	   listFunctionModuleModel_Investment = mT_FunctionDao.getAllRecord(1);
	   listFunctionModuleModel_SocialInsurance = mT_FunctionDao.getAllRecord(2);
	   listFunctionModuleModel_MedicalInsurance = mT_FunctionDao.getAllRecord(3);
	   
	   
	   
	   // The nine fixed tiles; their order must match the nine keys added next, and onItemClick
	   // relies on positions 3 to 6 being these exact entries.
	   addShortCutModel(R.string.Investment, R.drawable.investment, 1);
	   addShortCutModel(R.string.CivicNews, R.drawable.civic_news, 1);
	   addShortCutModel(R.string.talentMarket, R.drawable.talent_market, 1);
	   //二维码扫描
	   addShortCutModel(R.string.barcode_scan, R.drawable.barcode_scan, 1);
	   //生活助手
	   addShortCutModel(R.string.convenientBox, R.drawable.convenient, 1);
	   //快速找医生
	   addShortCutModel(R.string.quickLookDoctor, R.drawable.quick_doctor, 1);
	   //现场登记
	   addShortCutModel(R.string.register_book, R.drawable.register_book, 1);
	   //健康频道
	   addShortCutModel(R.string.healthChannel, R.drawable.healthchannel, 1);
	   addShortCutModel(R.string.useFlow, R.drawable.use_flow, 1);
	   
	   listViewIntent.add("investmentView");
	   listViewIntent.add("civicNewsView");
	   listViewIntent.add("talentMarketView");
	   listViewIntent.add("barcodeScanView");
	   listViewIntent.add("convenientBoxsView");
	   listViewIntent.add("quickLookDoctorView");
	   listViewIntent.add("bookRegisterActivity");
	   listViewIntent.add("healthChannelView");
	   listViewIntent.add("useFlowView");
	   
	   // Each kept record adds a tile and its view key at the same time, keeping the two lists
	   // aligned; a functionID outside 1 to 27 throws from the array lookup.
	   for(int i=0; i<listFunctionModuleModel_Investment.size(); i++){   
		 FunctionModuleModel model = listFunctionModuleModel_Investment.get(i);
		 System.out.println("model:"+model.toString());
		 if("true".equals(model.getHaveShortcut())){
			 ShortCutModel model_ = new ShortCutModel();
			 model_.setDrawable(context.getResources().getDrawable(idsDrawableViewIntent[model.getFunctionID()-1]));
			 model_.setName(context.getString(idsNameViewIntent[model.getFunctionID()-1]));
			 model_.setFlag(1);
			 listShortCutModels.add(model_);
			 listViewIntent.add(strsViewIntent[model.getFunctionID()-1]); 
		 }
	   }
	   
	   for(int i=0; i<listFunctionModuleModel_SocialInsurance.size(); i++){   
		 FunctionModuleModel model = listFunctionModuleModel_SocialInsurance.get(i);
		 System.out.println("model:"+model.toString());
		 if("true".equals(model.getHaveShortcut())){
			 ShortCutModel model_ = new ShortCutModel();
			 model_.setDrawable(context.getResources().getDrawable(idsDrawableViewIntent[model.getFunctionID()-1]));
			 model_.setName(context.getString(idsNameViewIntent[model.getFunctionID()-1]));
			 model_.setFlag(1);
			 listShortCutModels.add(model_);
			 listViewIntent.add(strsViewIntent[model.getFunctionID()-1]); 
		 }
	   }
	   
	   for(int i=0; i<listFunctionModuleModel_MedicalInsurance.size(); i++){   
		 FunctionModuleModel model = listFunctionModuleModel_MedicalInsurance.get(i);
		 System.out.println("model:"+model.toString());
		 if("true".equals(model.getHaveShortcut())){
			 ShortCutModel model_ = new ShortCutModel();
			 model_.setDrawable(context.getResources().getDrawable(idsDrawableViewIntent[model.getFunctionID()-1]));
			 model_.setName(context.getString(idsNameViewIntent[model.getFunctionID()-1]));
			 model_.setFlag(1);
			 listShortCutModels.add(model_);
			 // The tile is added before this step, so the catch only guards the view-key lookup.
			 try {
				listViewIntent.add(strsViewIntent[model.getFunctionID()-1]);
			} catch (Exception e) {
				e.printStackTrace();
			}  
		 }
	   }
	   
	   for (String intentStr : listViewIntent) {
		System.out.println("intentStr:-----------------"+intentStr);
	}
	 
	   
	   // Each stored entry gets the same fixed view key, left for
	   // Util.dealTangshanShortCutOperation to resolve by the tile name; a null list adds nothing.
	   ArrayList<FunctionModuleModel> tangshanInvestmentShortcuts = Util.getTangshanInvestmentShortCut(getContext());
	   if(tangshanInvestmentShortcuts != null){
		   for(FunctionModuleModel model: tangshanInvestmentShortcuts){
			   ShortCutModel shortCutModel = new ShortCutModel();
			   shortCutModel.setDrawable(context.getResources().getDrawable(model.getDrawableId()));
			   shortCutModel.setName(model.getFunctionName());
			   shortCutModel.setFlag(1);
			   listShortCutModels.add(shortCutModel);
			   listViewIntent.add("tangshanInvestment");
		   }
	   }
	   
	   ArrayList<FunctionModuleModel> tangshanMedicalInsurances = Util.getTangshanMedicalInsuranceShortCut(getContext());
	   if(tangshanMedicalInsurances != null){
		   for(FunctionModuleModel model: tangshanMedicalInsurances){
			   ShortCutModel shortCutModel = new ShortCutModel();
			   shortCutModel.setDrawable(context.getResources().getDrawable(model.getDrawableId()));
			   shortCutModel.setName(model.getFunctionName());
			   shortCutModel.setFlag(1);
			   listShortCutModels.add(shortCutModel);
			   listViewIntent.add("tangshanMedicalInsurances");
		   }
	   }
	   
	   
	   // App tiles get no view key, which is what makes listViewIntent end where the app range
	   // starts.
	   listAppInfo = mT_ApplictionDao.getAll();
	   for(AppInfo appInfo : listAppInfo){
		   ShortCutModel model_ = new ShortCutModel();
		   model_.setName(appInfo.getAppName());
		   model_.setDrawable(applicationUtil.getAppIcon(appInfo.getPackageName()));
		   model_.setFlag(1);
		   listShortCutModels.add(model_);
	   }
	   
	   // The add tile has no name and flag 2 instead of 1, and is always last, at size minus one.
	   ShortCutModel model_ = new ShortCutModel();
	   model_.setDrawable(context.getResources().getDrawable(R.drawable.add_shortcut));
	   model_.setFlag(2);
	   listShortCutModels.add(model_);
	   
	   mGridViewAdapter = new GridViewAdapterAddApplication(context, listShortCutModels);
	   functionGridView.setAdapter(mGridViewAdapter);
	 }  
	
	/**
	 * Appends one fixed tile whose name and icon come from resource ids.
	 */
	private void addShortCutModel(int strid, int drawid, int flag){
	   ShortCutModel shortCutModel = new ShortCutModel();
	   shortCutModel.setName(context.getString(strid));
	   shortCutModel.setDrawable(context.getResources().getDrawable(drawid));
	   shortCutModel.setFlag(flag);
	   listShortCutModels.add(shortCutModel);
	}
	
	/**
	 * WHICH_VIEW is set before the check, but the zero-report key shows a notice dialog instead
	 * and sends no broadcast.
	 */
	private void skipView(String view, String functionName){
		intent_changeTab = new Intent("UPDATE_VIEW");     
		intent_changeTab.putExtra("WHICH_VIEW", view);
		
		if("zeroReportProcessingInquiry".equals(view)){
			showDevelopmentDialog();
		}else{
			// Hospital and drugstore share one view key, so the tile label picks the title and
			// ctype extras; labels with empty branches send only WHICH_VIEW.
			if(context.getString(R.string.hospital).equals(functionName)){
				intent_changeTab.putExtra("title", context.getString(R.string.hospital));
				intent_changeTab.putExtra("ctype", "hospitalList");
			}else if(context.getString(R.string.drugstore).equals(functionName)){
				intent_changeTab.putExtra("title", context.getString(R.string.drugstore));
				intent_changeTab.putExtra("ctype", "pharmacyList");
			}else if(context.getString(R.string.drugDirectory).equals(functionName)){
				
			}else if(context.getString(R.string.personalPaymentRecordsForMedical_).equals(functionName)){
				
			}else if(context.getString(R.string.medicalProcessingInquiry_).equals(functionName)){
				// The three processing-inquiry labels also pass a display name and a ctype to the
				// target view.
				intent_changeTab.putExtra("zeroReportName", context.getString(R.string.medicalProcessingInquiry));   
				intent_changeTab.putExtra("ctype", "initMedLingBaoDealInfo");
			}else if(context.getString(R.string.procreatingProcessingInquiry_).equals(functionName)){
				intent_changeTab.putExtra("zeroReportName", context.getString(R.string.procreatingProcessingInquiry));   
				intent_changeTab.putExtra("ctype", "initMedFertLingBaoDealInfo");
			}else if(context.getString(R.string.industrialInjuryProcessingInquiry_).equals(functionName)){
				intent_changeTab.putExtra("zeroReportName", context.getString(R.string.industrialInjuryProcessingInquiry));   
				intent_changeTab.putExtra("ctype", "initMedInjLingBaoDealInfo");
			}else if(context.getString(R.string.individualAccountAllotted_).equals(functionName)){
				
			}
			// Any key other than the zero-report one is sent, with whatever extras the label
			// matched.
			context.sendBroadcast(intent_changeTab);
		}
	}

	/**
	 * With 9 fixed, 3 database, 0 stored, 2 app tiles and the add tile, size is 15 and the
	 * boundary is 15 - 2 - 1 = 12: positions 0 to 11 are functions, 12 and 13 are apps at index 0
	 * and 1, and 14 is the add tile.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	     if(parent.getId()==R.id.gridView_function){
	    	  if(position<(listShortCutModels.size()-listAppInfo.size()-1)){
	    		  // Positions 3 to 5 only log a statistics event and fall through to normal
	    		  // handling; position 6 is the register tile and opens BookRegisterActivity
	    		  // directly, skipping the broadcast.
	    		  switch (position) {
					case 3:
						StatService.onEvent(context, "21", "eventLabel", 1);
						break;
					case 4:
						StatService.onEvent(context, "22", "eventLabel", 1);
						break;
					case 5:
						StatService.onEvent(context, "23", "eventLabel", 1);
						break;
					case 6:
						StatService.onEvent(context, "24", "eventLabel", 1);
						getContext().startActivity(new Intent(getContext(), BookRegisterActivity.class));
						return;
					default:
						break;
					} 
	    		  
				// Reads the label from the second child of the tile's RelativeLayout, so this
				// depends on the adapter's tile layout keeping the text there.
				TextView textView = (TextView)((RelativeLayout)view).getChildAt(1);
				String functionName = textView.getText().toString().trim();
				
				System.out.println("view:  "+listViewIntent.get(position)+"---functionName:"+functionName);  
				
				// Util gets the first chance to handle the key and name; skipView runs only when
				// it reports that it did not.
				boolean dealTangshanShortCutOperation = Util.dealTangshanShortCutOperation(context, listViewIntent.get(position), functionName);
				if(!dealTangshanShortCutOperation){
					skipView(listViewIntent.get(position), functionName);
				}
			}else if(position==listShortCutModels.size()-1){
				intent_changeTab = new Intent("UPDATE_VIEW");     
				intent_changeTab.putExtra("WHICH_VIEW", "addApplicationShortcutView");   
				context.sendBroadcast(intent_changeTab);
			}else{
				// Subtracting the count of non-app tiles turns a grid position into an index into
				// listAppInfo, which has the same order as the app tiles.
				int appPosition = position - (listShortCutModels.size()-listAppInfo.size()-1);
				
				String packageName = listAppInfo.get(appPosition).getPackageName();
				PackageManager packageManager = context.getPackageManager();  
				intent_changeTab = packageManager.getLaunchIntentForPackage(packageName);
				// the app may have been uninstalled since the shortcut was added
				if(intent_changeTab != null){
					context.startActivity(intent_changeTab);
				}
			}
	     }  
		
	}
	
	/**
	 * Shows a fixed notice with one button that just closes it; skipView uses it for the
	 * zero-report key.
	 */
	private void showDevelopmentDialog(){
		AlertDialog.Builder builderThree = new AlertDialog.Builder(context);  
		builderThree.setTitle("提示");  
		builderThree.setMessage("由于人社局网上办事服务大厅系统正在升级中，待系统升级完成后再提供此查询功能，给您带来的不便，敬请谅解！");  
		builderThree.setPositiveButton("确定",new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss();
			}  
		});
		builderThree.create();  
		builderThree.show();
	}

	/**
	 * Gives callers the city label, for example to update its text; it is null until onCreate has
	 * run.
	 */
	public TextView getBtn_titleLeft_first() {
		return btn_titleLeft_first;
	}

	
	
}
