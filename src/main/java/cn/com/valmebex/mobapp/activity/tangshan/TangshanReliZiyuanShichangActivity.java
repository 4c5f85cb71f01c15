/*
 * Shows the human-resources-market functions as a grid and lets the user choose which ones become
 * shortcuts. onCreate runs initDatas, which fills functionModuleModels from two resource arrays,
 * then finds the views, wires the listeners, and finally wraps the models in a
 * TangshanMedicalInsuranceAdapter. The right title button toggles edit mode. While editing, a tap
 * flips an item's shortcut flag, and leaving edit mode saves every flagged item. Outside edit
 * mode, only the first grid item opens a screen, the job search.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.tangshan.TangshanMedicalInsuranceAdapter;
import cn.com.valmebex.mobapp.component.CustomGridView;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;

//人力资源市场
public class TangshanReliZiyuanShichangActivity extends TangshanBaseActivity implements
		OnClickListener{
	
	private Context mContext;

	/**
	 * Mirrors the adapter's edit mode and is flipped only by the right title button.
	 */
	private boolean isEdit = false;

	private Button btn_titleLeft_first;
	private Button btn_titleRight_first;

	private TextView tv_Title;
	private CustomGridView medicalInsuranceGV;
	private ArrayList<FunctionModuleModel> functionModuleModels;
	private TangshanMedicalInsuranceAdapter renliZiyuanShichangAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tangshan_activity_medical_insurance);
		initDatas();
		initViews();
		setListeners();
		// setDatas runs last so the models are loaded and the grid is found before the adapter is
		// built. The item listener reads the adapter only when an item is tapped, which happens
		// after onCreate.
		setDatas();
	}
	
	private void initDatas() {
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
		tv_Title.setText("人力资源市场");
		
		// The bottom bar from the shared layout is hidden on this screen.
		findViewById(R.id.bottomView).setVisibility(View.GONE);
		medicalInsuranceGV = (CustomGridView) findViewById(R.id.medicalInsuranceGV);
		
	}

	private void setListeners() {
		btn_titleLeft_first.setOnClickListener(this);
		btn_titleRight_first.setOnClickListener(this);
		
		medicalInsuranceGV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Asks the adapter rather than isEdit, though onClick switches both together.
				if (renliZiyuanShichangAdapter.isEdit()) {
					FunctionModuleModel functionModuleModel = (FunctionModuleModel) parent
							.getItemAtPosition(position);
					functionModuleModel.setShortCut(!functionModuleModel
							.isShortCut());
					renliZiyuanShichangAdapter.notifyDataSetChanged();
				} else {
					// Only position 0 has a target; taps on other items outside edit mode do
					// nothing.
					if (position == 0) {
						startActivity(new Intent(mContext,TangshanRenliziyuanShichangZhiweiSousuoActivity.class));
					}
				}
			}
		});
		
	}

	private void setDatas() {
		renliZiyuanShichangAdapter = new TangshanMedicalInsuranceAdapter(TangshanReliZiyuanShichangActivity.this, false,
				functionModuleModels);
		medicalInsuranceGV.setAdapter(renliZiyuanShichangAdapter);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_titleLeft_first:
			finish();
			break;
		case R.id.btn_titleRight_first:
			isEdit = !isEdit;
			renliZiyuanShichangAdapter.setEditMode(isEdit);
			// Called on every toggle, but it saves only when the toggle has just turned edit mode
			// off.
			saveShortCut();
			break;
		}
	}
	
	private void saveShortCut() {
		// For example, the first press sets isEdit to true and nothing is saved. The next press
		// sets it to false and the flagged models are stored, with the toast shown even when none
		// are flagged.
		if (!isEdit) {
			ArrayList<FunctionModuleModel> models = new ArrayList<FunctionModuleModel>();
			for (FunctionModuleModel model : functionModuleModels) {
				if (model.isShortCut()) {
					models.add(model);
				}
			}
			Util.setTangshanMedicalInsuranceShortCut(this, models);
			Util.showToast(this, "快捷方式添加完毕");
		}
	}
	
	private int getDrawableId(String drawableStr) {
		// An empty name maps to 0. Otherwise getIdentifier looks up a drawable of that name in
		// this package, which also returns 0 when no such drawable exists.
		return TextUtils.isEmpty(drawableStr) ? 0 : getResources()
				.getIdentifier(drawableStr, "drawable", getPackageName());
	}

	
	private void loadResourceData() {
		String[] tangshanMedicalEnsurances = getResources().getStringArray(
				R.array.tangshan_renli_ziyuan_shichang_names);
		String[] tangshanMedicalEnsurancesDrawableNames = getResources()
				.getStringArray(
						R.array.tangshan_renli_ziyuan_shichang_drawable_names);

		// The two arrays are parallel: the name at index i pairs with the drawable name at index
		// i. The drawable array therefore needs at least as many entries as the names array, or
		// the loop throws.
		for (int index = 0; index < tangshanMedicalEnsurances.length; index++) {
			FunctionModuleModel functionModuleModel = new FunctionModuleModel();
			functionModuleModel
					.setDrawableId(getDrawableId(tangshanMedicalEnsurancesDrawableNames[index]));
			functionModuleModel
					.setFunctionName(tangshanMedicalEnsurances[index]);
			functionModuleModels.add(functionModuleModel);
		}
	}
	
}
