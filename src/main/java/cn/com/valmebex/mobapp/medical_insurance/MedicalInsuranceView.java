/*
 * Builds the medical-insurance menu screen: it inflates a layout, wires the title-bar back and
 * shortcut buttons and two bottom tabs, and fills a grid with function records loaded from
 * T_FunctionDao. Screen changes are requested by broadcasting "UPDATE_VIEW" with a "WHICH_VIEW"
 * extra, or "BACK_VIEW", for a receiver elsewhere to act on. The right title button toggles a
 * shortcut-editing mode. In that mode, grid taps flip each record's haveShortcut flag in the
 * shared list, and leaving the mode writes the whole list back through updateAll. Outside the
 * mode, taps open an activity, a notice dialog or another view, chosen by grid position.
 */
package cn.com.valmebex.mobapp.medical_insurance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.PersonalPaymentRecordsForMedicalActivity;
import cn.com.valmebex.mobapp.adapter.MedicalInsuranceAdapter;
import cn.com.valmebex.mobapp.dao.T_FunctionDao;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;

import com.baidu.mobstat.StatService;

import java.util.List;

/**
 * Not a View itself: callers construct it with a Context and then call onCreate to get the
 * inflated view.
 */
public class MedicalInsuranceView implements View.OnClickListener, AdapterView.OnItemClickListener{
	private Context context;
	private View view;
	private LayoutInflater inflater;
	private GridView gridView_MedicalInsurance;
	private MedicalInsuranceAdapter mGridViewAdapter = null;
	private TextView tv_Title;
	private TextView tv_page_first;
	private TextView tv_page_nearby;
	private TextView tv_page_personCenter;
	private Button btn_back;
	private Button btn_add_shortcut;
	/**
	 * True while shortcut-editing mode is on. It decides whether onItemClick toggles flags or
	 * navigates.
	 */
	private boolean addingShortcut = false;
	/**
	 * Shared by the adapter, changeStyle and updateAll, so a grid position is also an index into
	 * this list.
	 */
	private List<FunctionModuleModel> listFunctionModel;
	/**
	 * Reused by onItemClick; the tab listeners in onCreate declare their own local of the same
	 * name instead.
	 */
	private Intent intent_changeTab;
	private T_FunctionDao mT_FunctionDao;
	
	/**
	 * Only the DAO is set up here; all widget fields stay null until onCreate runs, so no click
	 * handler works before then.
	 */
	public MedicalInsuranceView(Context context) {
		this.context = context;
		this.mT_FunctionDao = new T_FunctionDao(context);
	}
	
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_medical_insurance, null);
		
		tv_Title = (TextView) view.findViewById(R.id.tv_Title);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		tv_Title.setText(R.string.medicalInsurance);
		btn_back.setVisibility(View.VISIBLE);
		btn_add_shortcut = (Button) view.findViewById(R.id.btn_titleRight_first);
		btn_add_shortcut.setOnClickListener(this);
		btn_add_shortcut.setVisibility(View.VISIBLE);
		btn_add_shortcut.setBackgroundResource(R.drawable.btn_shortcut_add);
		
		// Hides the bottom tab bar and gives the first tab the "down" background, while still
		// attaching listeners to the other two tabs.
		view.findViewById(R.id.bottomView).setVisibility(View.GONE);
		tv_page_first = (TextView) view.findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_nearby = (TextView) view.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) view.findViewById(R.id.tab_personInfo);
		
		tv_page_nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Which screen appears depends on the receiver of this broadcast, keyed by the
				// WHICH_VIEW value.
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
		
		gridView_MedicalInsurance = (GridView) view.findViewById(R.id.gridView_MedicalInsurance);
		gridView_MedicalInsurance.setOnItemClickListener(this);
		// Must come after the grid lookup, because initData calls setAdapter on it.
		initData();
		return view;
	}
	
	/**
	 * Loads records with argument 3 and gives each one an icon by exact name match. A record whose
	 * name matches none of the eight literals keeps whatever drawable it already had.
	 */
	private void initData() {
		listFunctionModel = mT_FunctionDao.getAllRecord(3);
		
		for (int i = 0; i < listFunctionModel.size(); i++) {
			FunctionModuleModel model = listFunctionModel.get(i);	
			// The match is exact string equality, so a name changed in the stored records loses
			// its icon. The same mapping is repeated in onClick, so a new entry has to be added in
			// both places.
			if ("\u533b\u7597\u4e2a\u4eba\u7f34\u8d39\u8bb0\u5f55".equals(model.getFunctionName())) {
				listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.personalpaymentrecordsformedical));
			} else if ("\u533b\u7597\u96f6\u62a5\u5904\u7406\u4fe1\u606f".equals(model.getFunctionName())) {
				listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.medicalprocessinginquiry));
			} else if ("\u751f\u80b2\u96f6\u62a5\u5904\u7406\u4fe1\u606f".equals(model.getFunctionName())) {
				listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.procreatingprocessinginquiry));
			} else if ("\u5de5\u4f24\u96f6\u62a5\u5904\u7406\u4fe1\u606f".equals(model.getFunctionName())) {
				listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.industrialinjuryprocessinginquiry));
			} else if ("\u4e2a\u4eba\u8d26\u6237\u5212\u62e8\u91d1".equals(model.getFunctionName())) {
				listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.individualaccountallotted));
			} else if ("\u4e2a\u4eba\u533b\u4fdd\u5361\u53d1\u653e".equals(model.getFunctionName())) {
				listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.healthinsurancecardstatusinquiry));
			} else if ("\u5b9a\u70b9\u533b\u9662".equals(model.getFunctionName())) {
				listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.hospital_));
			} else if ("\u5b9a\u70b9\u836f\u5e97".equals(model.getFunctionName())) {
				listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.drugstore_));
			} 
		}
		
		// The third adapter argument is false here and in normal mode, and true only while
		// shortcut mode is on.
		mGridViewAdapter = new MedicalInsuranceAdapter(context, listFunctionModel, false);
		gridView_MedicalInsurance.setAdapter(mGridViewAdapter);
	}
	
	/**
	 * Flips the flag as a string: "true" becomes "false", and anything else, including null,
	 * becomes "true". The change stays in memory until shortcut mode is left and updateAll runs.
	 */
	private void changeStyle(int position) {
		String have = listFunctionModel.get(position).getHaveShortcut();
		if("true".equals(have)) {
			have = "false";
		} else {
			have = "true";
		}
		listFunctionModel.get(position).setHaveShortcut(have);
		// Redraws the grid so the changed flag shows at once.
		mGridViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_titleLeft_first:
				Intent intent_back_view = new Intent("BACK_VIEW");
				context.sendBroadcast(intent_back_view);
				break;
			case R.id.btn_titleRight_first:
				// The first press enters the mode and the next press leaves it, so each press
				// swaps the button image.
				addingShortcut = !addingShortcut;
				if(addingShortcut) {
					StatService.onEvent(context, "60", "eventLabel", 1);
					btn_add_shortcut.setBackgroundResource(R.drawable.btn_shortcut_complete);
					// Reloads from the DAO on entry, so the edits start from the stored state
					// rather than from the list in memory.
					listFunctionModel = mT_FunctionDao.getAllRecord(3);
					
					for (int i = 0; i < listFunctionModel.size(); i++) {
						FunctionModuleModel model = listFunctionModel.get(i);	
						if ("\u533b\u7597\u4e2a\u4eba\u7f34\u8d39\u8bb0\u5f55".equals(model.getFunctionName())) {
							listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.personalpaymentrecordsformedical));
						} else if ("\u533b\u7597\u96f6\u62a5\u5904\u7406\u4fe1\u606f".equals(model.getFunctionName())) {
							listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.medicalprocessinginquiry));
						} else if ("\u751f\u80b2\u96f6\u62a5\u5904\u7406\u4fe1\u606f".equals(model.getFunctionName())) {
							listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.procreatingprocessinginquiry));
						} else if ("\u5de5\u4f24\u96f6\u62a5\u5904\u7406\u4fe1\u606f".equals(model.getFunctionName())) {
							listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.industrialinjuryprocessinginquiry));
						} else if ("\u4e2a\u4eba\u8d26\u6237\u5212\u62e8\u91d1".equals(model.getFunctionName())) {
							listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.individualaccountallotted));
						} else if ("\u4e2a\u4eba\u533b\u4fdd\u5361\u53d1\u653e".equals(model.getFunctionName())) {
							listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.healthinsurancecardstatusinquiry));
						} else if ("\u5b9a\u70b9\u533b\u9662".equals(model.getFunctionName())) {
							listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.hospital_));
						} else if ("\u5b9a\u70b9\u836f\u5e97".equals(model.getFunctionName())) {
							listFunctionModel.get(i).setDrawable(context.getResources().getDrawable(R.drawable.drugstore_));
						} 
					}
					mGridViewAdapter = new MedicalInsuranceAdapter(context, listFunctionModel, true);
					gridView_MedicalInsurance.setAdapter(mGridViewAdapter);
					// setAdapter already binds the new data; this call is only an extra refresh.
					mGridViewAdapter.notifyDataSetChanged();
				} else {
					btn_add_shortcut.setBackgroundResource(R.drawable.btn_shortcut_add);
					// Saves the toggled flags for the whole list before the grid is rebuilt in
					// normal mode.
					mT_FunctionDao.updateAll(listFunctionModel);
					mGridViewAdapter = new MedicalInsuranceAdapter(context, listFunctionModel, false);
					gridView_MedicalInsurance.setAdapter(mGridViewAdapter);
					mGridViewAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(addingShortcut) {
			// In edit mode a tap only toggles the flag and never navigates.
			changeStyle(position);
		} else {
			// Dispatch is by position, not by name, so it relies on the DAO returning records in a
			// fixed order. Positions above 8 do nothing, and position 2 shows the notice without
			// logging an event.
			switch (position) {
			case 0:	//个人缴费记录
				StatService.onEvent(context, "51", "eventLabel", 1);
				Intent intent = new Intent(context, PersonalPaymentRecordsForMedicalActivity.class);
				context.startActivity(intent);
				break;
			case 1:
				StatService.onEvent(context, "52", "eventLabel", 1);
				showDevelopmentDialog();
				break;
			case 2:
				showDevelopmentDialog();
				break;
			case 3:
				StatService.onEvent(context, "57", "eventLabel", 1);
				showDevelopmentDialog();
				break;
			case 4:	//个人账户划拨金
				StatService.onEvent(context, "55", "eventLabel", 1);
				// Each case builds a new Intent in the shared field before broadcasting it.
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "individualAccountAllottedView");			
				context.sendBroadcast(intent_changeTab);
				break;
			case 5:	//个人医保卡发放状态查询
				StatService.onEvent(context, "56", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "healthInsuranceCardStatusInquiryView");			
				context.sendBroadcast(intent_changeTab);
				break;
			case 6: //定点医院
					intent_changeTab = new Intent("UPDATE_VIEW");
					intent_changeTab.putExtra("WHICH_VIEW", "hospitalDrugStoreListViewMedicalInsurance");			
					// Positions 6 and 7 target the same view name and are told apart only by the
					// "title" and "ctype" extras.
					intent_changeTab.putExtra("title", context.getString(R.string.hospital));
					intent_changeTab.putExtra("ctype", "hospitalList");
					context.sendBroadcast(intent_changeTab);
				break;
			case 7: //定点药房
					intent_changeTab = new Intent("UPDATE_VIEW");
					intent_changeTab.putExtra("WHICH_VIEW", "hospitalDrugStoreListViewMedicalInsurance");			
					intent_changeTab.putExtra("title", context.getString(R.string.drugstore));
					intent_changeTab.putExtra("ctype", "pharmacyList");
					context.sendBroadcast(intent_changeTab);
				break;
			case 8:	//医疗保险药品目录
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "drugDirectoryView");			
				context.sendBroadcast(intent_changeTab);
				break;
			}
		}
	}
	/**
	 * Shows a modal notice whose single positive button only dismisses it. Nothing else happens
	 * after it closes.
	 */
	private void showDevelopmentDialog(){
		 AlertDialog.Builder builderThree = new AlertDialog.Builder(context);
		 builderThree.setTitle("提示");
		 builderThree.setMessage("由于人社局网上办事服务大厅系统正在升级中，待系统升级完成后再提供此查询功能，给您带来的不便，敬请谅解！");
		 builderThree.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
			 }
		 });
		builderThree.create();
		// show() builds and displays the dialog itself, so the result of create() is not used.
		builderThree.show();
	}
}
