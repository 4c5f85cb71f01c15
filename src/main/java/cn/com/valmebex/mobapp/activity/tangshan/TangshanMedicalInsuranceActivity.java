/*
 * Shows the employee medical insurance functions as a grid built from two parallel string-array
 * resources, and lets the user mark grid entries as shortcuts. In browse mode, tile 0 opens
 * TangshanQueryResultActivity with an operation type and a parameter string built from the stored
 * user id. Tiles 1 to 5 each open TangshanQueryActivity with their own operation type. The right
 * title button toggles edit mode, in which taps flip each model's shortcut flag. Leaving edit mode
 * collects the flagged models, stores them through Util and shows a confirmation toast. onCreate
 * runs setup in order: load models, find views, attach listeners, then create the adapter over the
 * loaded list.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.tangshan.TangshanMedicalInsuranceAdapter;
import cn.com.valmebex.mobapp.component.CustomGridView;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;

public class TangshanMedicalInsuranceActivity extends Activity implements
		View.OnClickListener {
	private Context mContext;
	private Button btn_titleLeft_first, btn_titleRight_first;
	private TextView tv_Title;
	/**
	 * Local copy of the adapter's edit mode; onClick flips it and then passes it to the adapter.
	 */
	private boolean isEdit = false;
	private CustomGridView medicalInsuranceGV;
	private TangshanMedicalInsuranceAdapter tangshanMedicalInsuranceAdapter;
	/**
	 * Shared by reference with the adapter and with saveShortCut, so flags toggled in the grid are
	 * the flags that get saved.
	 */
	private ArrayList<FunctionModuleModel> functionModuleModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws at
		// runtime.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tangshan_activity_medical_insurance);
		initDatas();
		initViews();
		setListeners();
		setDatas();
	}

	private void initDatas() {
		mContext = this;
		functionModuleModels = new ArrayList<FunctionModuleModel>();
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
		tv_Title = (TextView) this.findViewById(R.id.tv_Title);
		tv_Title.setText("城镇职工医疗保险");
		this.findViewById(R.id.bottomView).setVisibility(View.GONE);
		medicalInsuranceGV = (CustomGridView) this
				.findViewById(R.id.medicalInsuranceGV);
	}

	private void setListeners() {
		btn_titleLeft_first.setOnClickListener(this);
		btn_titleRight_first.setOnClickListener(this);
		medicalInsuranceGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Edit mode is taken from the adapter; it stays in step with isEdit because
				// onClick always updates both.
				if (tangshanMedicalInsuranceAdapter.isEdit()) {
					FunctionModuleModel functionModuleModel = (FunctionModuleModel) parent
							.getItemAtPosition(position);
					functionModuleModel.setShortCut(!functionModuleModel
							.isShortCut());
					tangshanMedicalInsuranceAdapter.notifyDataSetChanged();
				} else {
					// Position 0 is the only tile that goes straight to results, with no query
					// form in between.
					if (position == 0) {
						Intent intent = new Intent(mContext,
								TangshanQueryResultActivity.class);
						intent.putExtra("operationType",
								"medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiben_xinxi");
						// The parameter is "||"-delimited with a fixed leading code; for a stored
						// user id U it becomes "002||U". The id is read when the tile is tapped,
						// so it reflects the most recent login.
						intent.putExtra("paraString", "002||"
								+ Util.getUserId(TangshanMedicalInsuranceActivity.this));
						startActivity(intent);
					} else {
						// The separate ifs match at most one position; a position of 6 or higher
						// starts TangshanQueryActivity with no operationType extra.
						Intent intent = new Intent(mContext,
								TangshanQueryActivity.class);
						if (position == 1) {
							intent.putExtra(
									"operationType",
									"medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiaofei_xinxi_chaxun");
						}
						if (position == 2) {
							intent.putExtra(
									"operationType",
									"medical_insurance_chengzhen_zhigong_yiliao_huabojin_chaxun");
						}
						if (position == 3) {
							intent.putExtra(
									"operationType",
									"medical_insurance_chengzhen_zhigong_yiliao_jiuzhen_xinxi_chaxun");
						}
						if (position == 4) {
							intent.putExtra(
									"operationType",
									"medical_insurance_chengzhen_zhigong_yiliao_baoxiao_xinxi_chaxun");
						}
						if (position == 5) {
							intent.putExtra(
									"operationType",
									"medical_insurance_chengzhen_zhigong_yiliao_geren_quanyi_chaxun");
						}
						startActivity(intent);
					}
				}
			}
		});
	}

	private void setDatas() {
		// Created in browse mode (false), matching the initial value of isEdit.
		tangshanMedicalInsuranceAdapter = new TangshanMedicalInsuranceAdapter(
				TangshanMedicalInsuranceActivity.this, false,
				functionModuleModels);
		medicalInsuranceGV.setAdapter(tangshanMedicalInsuranceAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_titleLeft_first:
			this.finish();
			break;
		case R.id.btn_titleRight_first:
			// The mode is flipped before saveShortCut runs, so saving happens only on the press
			// that turns edit mode off; entering edit mode saves nothing.
			isEdit = !isEdit;
			tangshanMedicalInsuranceAdapter.setEditMode(isEdit);
			saveShortCut();
			break;
		default:
			break;
		}
	}

	private void saveShortCut() {
		if (!isEdit) {
			// A fresh list is built on each save, so it holds only the models flagged right now.
			// It can be empty, and the toast still shows in that case.
			ArrayList<FunctionModuleModel> List = new ArrayList<FunctionModuleModel>();
			for (FunctionModuleModel model : functionModuleModels) {
				if (model.isShortCut()) {
					List.add(model);
				}
			}
			Util.setTangshanMedicalInsuranceShortCut(this, List);
			Util.showToast(this, "快捷方式添加完毕");
		}
	}

	/**
	 * 根据图像名称获取图像资源
	 * 
	 * @param drawableStr
	 *            图像名称
	 * @return 图像的ID
	 */
	private int getDrawableId(String drawableStr) {
		// Returns 0 for a null or empty name; getIdentifier also returns 0 when no drawable of
		// that name exists in this package.
		return TextUtils.isEmpty(drawableStr) ? 0 : this.getResources()
				.getIdentifier(drawableStr, "drawable", this.getPackageName());
	}

	/**
	 * 加载本地资源文件里面的数据
	 */
	private void loadResourceData() {
		String[] tangshanMedicalEnsurances = this
				.getResources()
				.getStringArray(R.array.tangshan_chengzhen_zhigong_yiliao_baoxians);
		String[] tangshanMedicalEnsurancesDrawableNames = this
				.getResources()
				.getStringArray(
						R.array.tangshan_chengzhen_zhigong_yiliao_baoxians_drawable_names);
		// The two arrays are paired by index, and the loop is bounded by the names array, so the
		// drawable-name array needs at least as many entries.
		for (int index = 0; index < tangshanMedicalEnsurances.length; index++) {
			FunctionModuleModel functionModuleModel = new FunctionModuleModel();
			functionModuleModel
					.setDrawableId(getDrawableId(tangshanMedicalEnsurancesDrawableNames[index]));
			functionModuleModel.setFunctionName(tangshanMedicalEnsurances[index]);
			functionModuleModels.add(functionModuleModel);
		}
	}
}
