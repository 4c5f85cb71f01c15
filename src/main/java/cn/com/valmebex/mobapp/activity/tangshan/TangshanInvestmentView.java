/*
 * Builds a function grid from two parallel string-array resources and switches it between a browse
 * mode and an edit mode with the right title button. In edit mode a tap flips the tapped model's
 * shortcut flag and redraws the grid. In browse mode tile 0 opens TangshanQueryResultActivity when
 * the user is logged in, and otherwise sends an "UPDATE_VIEW" broadcast asking for the personal
 * login view; every other tile shows the under-construction screen. The constructor's order
 * matters: initData inflates the layout and fills the model list, initViews then finds the
 * inflated views, and setDatas hands that same list to the adapter.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.tangshan.TangshanMedicalInsuranceAdapter;
import cn.com.valmebex.mobapp.component.CustomGridView;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;

public class TangshanInvestmentView extends RelativeLayout implements
		View.OnClickListener {
	private Context mContext;
	private Button btn_titleLeft_first, btn_titleRight_first;
	private TextView tv_Title;
	/**
	 * Mirrors the adapter's edit mode; only onClick changes it, and it pushes each new value to
	 * the adapter.
	 */
	private boolean isEdit = false;
	private CustomGridView investmentGV;
	private TangshanMedicalInsuranceAdapter tangshanMedicalInsuranceAdapter;
	/**
	 * Shared by reference with the adapter, so flag changes made on these models appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<FunctionModuleModel> functionModuleModels;

	public TangshanInvestmentView(Context context) {
		super(context);
		this.initData(context);
		this.initViews();
		this.setListeners();
		this.setDatas();
	}

	private void initData(Context context) {
		// Inflating with this view as the root attaches the layout directly to it, which is what
		// lets initViews find the title bar and grid by id.
		this.mContext = context;
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.tangshan_activity_investment, this);
		mContext = context;
		functionModuleModels = new ArrayList<FunctionModuleModel>();
		// Fills the list before setDatas creates the adapter, so the grid has all its tiles on
		// first draw.
		loadResourceData();
	}

	private void initViews() {
		btn_titleLeft_first = (Button) this
				.findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		btn_titleRight_first = (Button) this
				.findViewById(R.id.btn_titleRight_first);
		btn_titleRight_first
				.setBackgroundResource(R.drawable.add_short_cut_selector);
		btn_titleRight_first.setVisibility(View.VISIBLE);
		tv_Title = (TextView) this.findViewById(R.id.tv_Title);
		tv_Title.setText("办事大厅");
		this.findViewById(R.id.bottomView).setVisibility(View.GONE);
		investmentGV = (CustomGridView) this.findViewById(R.id.investmentGV);
	}

	private void setListeners() {
		btn_titleLeft_first.setOnClickListener(this);
		btn_titleRight_first.setOnClickListener(this);
		investmentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The mode is read from the adapter rather than the local isEdit field; the two
				// agree because onClick always sets both together.
				if (tangshanMedicalInsuranceAdapter.isEdit()) {
					FunctionModuleModel functionModuleModel = (FunctionModuleModel) parent
							.getItemAtPosition(position);
					functionModuleModel.setShortCut(!functionModuleModel
							.isShortCut());
					tangshanMedicalInsuranceAdapter.notifyDataSetChanged();
				} else {
					// Only the first tile has a destination; the login check decides between
					// opening the query and asking for login.
					if (position == 0) {
						if (Util.isLogin(mContext)) {
							Intent intent = new Intent(mContext,TangshanQueryResultActivity.class);
							intent.putExtra("operationType", "medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiben_xinxi");
							mContext.startActivity(intent);
						} else {
							// The broadcast names the wanted view in WHICH_VIEW and this view as
							// the origin in "from".
							Intent intent_changeTab = new Intent("UPDATE_VIEW");
							intent_changeTab.putExtra("WHICH_VIEW","personalLoginView");
							intent_changeTab.putExtra("from","tangshanInvestmentView");
							mContext.sendBroadcast(intent_changeTab);
						}
					} else {
						Util.showUnderConsturctionActivity(mContext);
					}
				}
			}
		});
	}

	private void setDatas() {
		tangshanMedicalInsuranceAdapter = new TangshanMedicalInsuranceAdapter(
				mContext, false, functionModuleModels);
		investmentGV.setAdapter(tangshanMedicalInsuranceAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			mContext.sendBroadcast(new Intent("BACK_VIEW"));
			break;
		case R.id.btn_titleRight_first:
			// Each press flips the mode and passes the new value to the adapter, which changes how
			// taps are handled and how tiles are drawn.
			isEdit = !isEdit;
			tangshanMedicalInsuranceAdapter.setEditMode(isEdit);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 0 for a null or empty name; getIdentifier also returns 0 when the package has no
	 * drawable with that name.
	 */
	private int getDrawableId(String drawableStr) {
		return TextUtils.isEmpty(drawableStr) ? 0 : this.getResources()
				.getIdentifier(drawableStr, "drawable",
						mContext.getPackageName());
	}

	private void loadResourceData() {
		String[] tangshnaInvestments = this.getResources().getStringArray(
				R.array.tangshan_investments);
		String[] tangshanInvestmentDrawableNames = this.getResources()
				.getStringArray(R.array.tangshan_investments_drawable_names);
		// The two arrays are paired by index, with entry i of the names matching entry i of the
		// drawable names. The loop is bounded by the names array, so the drawable-name array needs
		// at least as many entries.
		for (int index = 0; index < tangshnaInvestments.length; index++) {
			FunctionModuleModel functionModuleModel = new FunctionModuleModel();
			functionModuleModel.setDrawableId(getDrawableId(tangshanInvestmentDrawableNames[index]));
			functionModuleModel.setFunctionName(tangshnaInvestments[index]);
			functionModuleModels.add(functionModuleModel);
		}
	}
}
