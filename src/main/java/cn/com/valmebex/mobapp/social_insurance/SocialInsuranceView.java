/*
 * Shows the social insurance function grid and its shortcut-editing mode. initData loads function
 * records from T_FunctionDao.getAllRecord(2), gives each record an icon chosen by its function
 * name, and binds the list to a GridViewAdapterInvestment_ with false as the third argument. The
 * right title button toggles addingShortcut. Entering the mode reloads the records and rebinds
 * with true, and each item tap then flips that record's haveShortcut value in memory. Leaving the
 * mode saves the list through updateAll and rebinds with false. Outside the mode, a tap records a
 * StatService event and broadcasts "UPDATE_VIEW" with a WHICH_VIEW extra chosen by grid position.
 * The bottom tabs and the back button also navigate only by broadcast.
 */
package cn.com.valmebex.mobapp.social_insurance;

import android.content.Context;
import android.content.Intent;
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

import com.baidu.mobstat.StatService;

import java.util.List;

public class SocialInsuranceView implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView tv_title, tv_page_first, tv_page_nearby,
			tv_page_personCenter;

	private Button btn_back, btn_add_shortcut;

	private View mSocialInsuranceView = null, bottomView;
	private LayoutInflater inflater = null;

	private Context context;
	/**
	 * Only onItemClick uses this field. The tab listeners declare local Intents with the same
	 * name, which hide it.
	 */
	private Intent intent_changeTab;

	private GridView gridView_SocialInsurance;

	private GridViewAdapterInvestment_ mGridViewAdapter = null;
	/**
	 * True while shortcuts are being edited. It decides the branch in onItemClick and the third
	 * argument given to the adapter.
	 */
	private boolean addingShortcut = false;

	/**
	 * Grid positions index straight into this list. changeStyle and updateAll work on the same
	 * list that the current adapter was built from.
	 */
	private List<FunctionModuleModel> listFunctionModel;
	private T_FunctionDao mT_FunctionDao;

	public SocialInsuranceView(Context context) {
		this.context = context;
		// The DAO is created here so that both initData and the shortcut button can reach the same
		// instance.
		mT_FunctionDao = new T_FunctionDao(context);
	}

	public View onCreate() {

		this.inflater = LayoutInflater.from(context);
		this.mSocialInsuranceView = this.inflater.inflate(
				R.layout.layout_view_social_insurance, null);

		tv_title = (TextView) mSocialInsuranceView.findViewById(R.id.tv_Title);

		btn_back = (Button) mSocialInsuranceView
				.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_add_shortcut = (Button) mSocialInsuranceView
				.findViewById(R.id.btn_titleRight_first);
		btn_add_shortcut.setOnClickListener(this);

		gridView_SocialInsurance = (GridView) mSocialInsuranceView
				.findViewById(R.id.gridView_SocialInsurance);
		gridView_SocialInsurance.setOnItemClickListener(this);
		tv_title.setText(R.string.socialInsurance);
		btn_back.setVisibility(View.VISIBLE);
		btn_add_shortcut.setVisibility(View.VISIBLE);
		btn_add_shortcut
				.setBackgroundResource(R.drawable.btn_shortcut_add);

		// The bottom tab bar is hidden, and the first tab keeps its pressed background.
		bottomView = (View) mSocialInsuranceView.findViewById(R.id.bottomView);
		bottomView.setVisibility(View.GONE);
		tv_page_first = (TextView) mSocialInsuranceView
				.findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_nearby = (TextView) mSocialInsuranceView
				.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) mSocialInsuranceView
				.findViewById(R.id.tab_personInfo);

		// Changing tabs is only a broadcast. Whatever receives "UPDATE_VIEW" reads WHICH_VIEW to
		// pick the screen.
		tv_page_nearby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
				context.sendBroadcast(intent_changeTab);

			}
		});

		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"personalCenterView");
				context.sendBroadcast(intent_changeTab);

			}
		});

		// initData runs on the calling thread, and only after gridView_SocialInsurance is bound,
		// because it sets that view's adapter.
		initData();

		return this.mSocialInsuranceView;
	}

	/**
	 * Icons are picked by exact function name. For example, a record named 退休发放查询 gets
	 * R.drawable.retiredistribution. A name that matches no branch keeps whatever drawable the
	 * model already had.
	 */
	private void initData() {

		listFunctionModel = mT_FunctionDao
				.getAllRecord(2);

		for (int i = 0; i < listFunctionModel.size(); i++) {
			FunctionModuleModel model = listFunctionModel.get(i);
			if ("个人信息查询".equals(model.getFunctionName())) {
				listFunctionModel
						.get(i)
						.setDrawable(
								context.getResources().getDrawable(
										R.drawable.personalinfo));
			} else if ("缴费历史查询".equals(model.getFunctionName())) {
				listFunctionModel
						.get(i)
						.setDrawable(
								context.getResources().getDrawable(
										R.drawable.paymenthistory));
			} else if ("个人权益单".equals(model.getFunctionName())) {
				listFunctionModel
						.get(i)
						.setDrawable(
								context.getResources().getDrawable(
										R.drawable.pensionaccounts));
			} else if ("失业发放查询".equals(model.getFunctionName())) {
				listFunctionModel
						.get(i)
						.setDrawable(
								context.getResources().getDrawable(
										R.drawable.layoffdistribution));
			} else if ("工伤发放查询".equals(model.getFunctionName())) {
				listFunctionModel
						.get(i)
						.setDrawable(
								context.getResources().getDrawable(
										R.drawable.inductrialdistribution));
			} else if ("生育发放查询".equals(model.getFunctionName())) {
				listFunctionModel
						.get(i)
						.setDrawable(
								context.getResources().getDrawable(
										R.drawable.fertilitydistribution));
			} else if ("转入基金查询".equals(model.getFunctionName())) {
				listFunctionModel
						.get(i)
						.setDrawable(
								context.getResources().getDrawable(
										R.drawable.fundtransferredin));
			} else if ("转出基金查询".equals(model.getFunctionName())) {
				listFunctionModel
						.get(i)
						.setDrawable(
								context.getResources().getDrawable(
										R.drawable.fundtransferredout));
			} else if ("退休发放查询".equals(model.getFunctionName())) {
				listFunctionModel
						.get(i)
						.setDrawable(
								context.getResources().getDrawable(
										R.drawable.retiredistribution));
			} else if ("一次性缴费查询".equals(model.getFunctionName())) {
				listFunctionModel
						.get(i)
						.setDrawable(
								context.getResources().getDrawable(
										R.drawable.disposablepayment));
			}

		}

		// false is passed here; edit mode builds the same adapter with true.
		mGridViewAdapter = new GridViewAdapterInvestment_(context,
				listFunctionModel, false);
		gridView_SocialInsurance.setAdapter(mGridViewAdapter);
	}

	/**
	 * Flips the string flag. For example, "true" becomes "false", while "false", null or any other
	 * value becomes "true". notifyDataSetChanged then redraws the grid from the changed list.
	 */
	private void changeStyle(int position) {

		String have = listFunctionModel.get(position).getHaveShortcut();
		if ("true".equals(have)) {
			have = "false";
		} else {
			have = "true";
		}
		listFunctionModel.get(position).setHaveShortcut(have);

		mGridViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;

		case R.id.btn_titleRight_first:
			// The first press sets the flag to true and enters edit mode; the next press sets it
			// back and saves.
			addingShortcut = !addingShortcut;
			if (addingShortcut) {
				// 处于增加快捷菜单的状态
				btn_add_shortcut
						.setBackgroundResource(R.drawable.btn_shortcut_complete);

				// 显示数据
				listFunctionModel = mT_FunctionDao
						.getAllRecord(2);

				for (int i = 0; i < listFunctionModel.size(); i++) {
					FunctionModuleModel model = listFunctionModel.get(i);
					if ("个人信息查询".equals(model.getFunctionName())) {
						listFunctionModel
								.get(i)
								.setDrawable(
										context.getResources().getDrawable(
												R.drawable.personalinfo));
					} else if ("缴费历史查询".equals(model.getFunctionName())) {
						listFunctionModel
								.get(i)
								.setDrawable(
										context.getResources().getDrawable(
												R.drawable.paymenthistory));
					} else if ("个人权益单".equals(model.getFunctionName())) {
						listFunctionModel
								.get(i)
								.setDrawable(
										context.getResources().getDrawable(
												R.drawable.pensionaccounts));
					} else if ("失业发放查询".equals(model.getFunctionName())) {
						listFunctionModel
								.get(i)
								.setDrawable(
										context.getResources().getDrawable(
												R.drawable.layoffdistribution));
					} else if ("工伤发放查询".equals(model.getFunctionName())) {
						listFunctionModel
								.get(i)
								.setDrawable(
										context.getResources()
												.getDrawable(
														R.drawable.inductrialdistribution));
					} else if ("生育发放查询".equals(model.getFunctionName())) {
						listFunctionModel
								.get(i)
								.setDrawable(
										context.getResources()
												.getDrawable(
														R.drawable.fertilitydistribution));
					} else if ("转入基金查询".equals(model.getFunctionName())) {
						listFunctionModel
								.get(i)
								.setDrawable(
										context.getResources().getDrawable(
												R.drawable.fundtransferredin));
					} else if ("转出基金查询".equals(model.getFunctionName())) {
						listFunctionModel
								.get(i)
								.setDrawable(
										context.getResources().getDrawable(
												R.drawable.fundtransferredout));
					} else if ("退休发放查询".equals(model.getFunctionName())) {
						listFunctionModel
								.get(i)
								.setDrawable(
										context.getResources().getDrawable(
												R.drawable.retiredistribution));
					} else if ("一次性缴费查询".equals(model.getFunctionName())) {
						listFunctionModel
								.get(i)
								.setDrawable(
										context.getResources().getDrawable(
												R.drawable.disposablepayment));
					}

				}

				// A new adapter built with true replaces the normal one, so the grid draws in edit
				// mode.
				mGridViewAdapter = new GridViewAdapterInvestment_(context,
						listFunctionModel, true);
				gridView_SocialInsurance.setAdapter(mGridViewAdapter);

				mGridViewAdapter.notifyDataSetChanged();
			} else {
				// 完成增加快捷菜单
				btn_add_shortcut.setBackgroundResource(R.drawable.btn_shortcut_add);

				// 更新数据库
				mT_FunctionDao.updateAll(listFunctionModel);

				// 重新显示
				mGridViewAdapter = new GridViewAdapterInvestment_(context,
						listFunctionModel, false);
				gridView_SocialInsurance.setAdapter(mGridViewAdapter);
				mGridViewAdapter.notifyDataSetChanged();

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// In edit mode a tap only toggles the shortcut flag and never navigates.
		if (addingShortcut) {
			// 修改listFunctionModel中的haveShortcut字段
			changeStyle(position);
		} else {
			// 跳转页面
			switch (position) {
			case 0:
				StatService.onEvent(context, "40", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"personalInfoQueryView");
				context.sendBroadcast(intent_changeTab);
				break;
			case 1:
				StatService.onEvent(context, "41", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"paymentHistoryQueryView");
				context.sendBroadcast(intent_changeTab);
				break;
			case 2:
				StatService.onEvent(context, "42", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"pensionAccountsQueryView");
				context.sendBroadcast(intent_changeTab);
				break;
			case 3:
				StatService.onEvent(context, "43", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"layoffDistributionQueryView");
				context.sendBroadcast(intent_changeTab);
				break;

			case 4:
				StatService.onEvent(context, "44", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"inductrialDistributionQueryView");
				context.sendBroadcast(intent_changeTab);
				break;

			case 5:
				StatService.onEvent(context, "45", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"fertilityDistributionQueryView");
				context.sendBroadcast(intent_changeTab);
				break;

			case 6:
				StatService.onEvent(context, "46", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"fundTransferredInQueryView");
				context.sendBroadcast(intent_changeTab);
				break;

			case 7:
				StatService.onEvent(context, "47", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"fundTransferredOutQueryView");
				context.sendBroadcast(intent_changeTab);
				break;

			case 8:
				StatService.onEvent(context, "48", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"retireDistributionQueryView");
				context.sendBroadcast(intent_changeTab);
				break;

			case 9:
				StatService.onEvent(context, "49", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"disposablePaymentQueryView");
				context.sendBroadcast(intent_changeTab);
				break;
			case 10:
				StatService.onEvent(context, "50", "eventLabel", 1);
				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"pensionPersonalAccountQueryView");
				context.sendBroadcast(intent_changeTab);
				break;
			default:
				break;
			}
		}

	}
}
