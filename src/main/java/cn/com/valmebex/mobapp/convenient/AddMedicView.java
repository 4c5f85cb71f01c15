/*
 * Shows every medicine stored through MedicationDao as a list and lets the user pick one or ask to
 * add a new one. Each constructor inflates the layout, binds the title bar, list and add row,
 * wires listeners and then loads the list, in that order because each step uses what the previous
 * one created. Picking a row sends a BACK_VIEW broadcast carrying that row's name, spec and count
 * in a bundle. The add row sends UPDATE_VIEW naming addNewMedicationInFamilyView, and the back
 * button sends a bare BACK_VIEW.
 */
package cn.com.valmebex.mobapp.convenient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.dao.MedicationDao;
import cn.com.valmebex.mobapp.model.MedicineModel;

import java.util.List;

/**
 * 加药品
 * 
 */
public class AddMedicView extends RelativeLayout implements TitleListener,
		View.OnClickListener {
	private Context mContext;
	private ListView medicListView;

	private MedicAdapter medicAdapter;
	private LinearLayout addMedicLinearLayout;
	private TitleView titleView;

	private MedicationDao medicationDao;
	/**
	 * Snapshot filled by setAdapter; the adapter reads it by index, so it must be set before the
	 * list asks for rows.
	 */
	private List<MedicineModel> medicineModels;

	/**
	 * All three constructors run the same four steps; findViewById in initViews only finds
	 * children after initData has inflated the layout into this view.
	 */
	public AddMedicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		//加载数据
		initData(context);
		//初始化视图
		initViews();
		//设置监听
		setListener();
		//设置适配器
		setAdapter();
	}

	public AddMedicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//加载数据
		initData(context);
		//初始化视图
		initViews();
		//设置监听
		setListener();
		//设置适配器
		setAdapter();
	}

	public AddMedicView(Context context) {
		super(context);
		
		//加载数据
		initData(context);
		//初始化视图
		initViews();
		//设置监听
		setListener();
		//设置适配器
		setAdapter();
	}

	/** 加载数据 */
	private void initData(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root makes the layout's views children of this RelativeLayout.
		mInflater.inflate(R.layout.view_add_medic, this);

		medicationDao = new MedicationDao(mContext);
	}

	/** 初始化视图 */
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setBackButtonBackground(R.drawable.edit_button);
		titleView.setBackButtonText("取消");
		titleView.setTitle(R.string.add_medic);
		titleView.setNextDefaultButtonText(R.string.add_newmedic_save);

		addMedicLinearLayout = (LinearLayout) findViewById(R.id.addMedicLinearLayout);

		medicListView = (ListView) findViewById(R.id.medicListView);
	}

	/** 设置监听 */
	private void setListener() {
		titleView.setTitleListener(this);
		addMedicLinearLayout.setOnClickListener(this);

		medicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's getItem returns the MedicineModel at that index, which is what
				// makes this cast hold.
				MedicineModel medicineModel = (MedicineModel) medicListView.getItemAtPosition(position);
				Intent intent_back_view = new Intent("BACK_VIEW");

				Bundle bundle = new Bundle();
				bundle.putString("medicName", medicineModel.getMedicineName());
				bundle.putString("medicSpec", medicineModel.getMedicineSpec());
				bundle.putString("medicCount", medicineModel.getMedicineCount());
				// isHaveData marks this broadcast as carrying a picked medicine, unlike the plain
				// BACK_VIEW sent by back(); the count goes in as a string.
				intent_back_view.putExtra("isHaveData", true);
				intent_back_view.putExtra("bundle", bundle);
				mContext.sendBroadcast(intent_back_view);
			}
		});

	}
	

	/** 设置适配器 */
	public void setAdapter() {
		//初始化数据
		medicineModels = medicationDao.findAllMedicineModels();
		// setAdapter is public and re-queries the DAO, so calling it again replaces the snapshot
		// and shows the current rows through a new adapter.
		medicAdapter = new MedicAdapter();
		medicListView.setAdapter(medicAdapter);
	}

	@Override
	public void back(View parentView) {
		Intent intent_back_view = new Intent("BACK_VIEW");
		mContext.sendBroadcast(intent_back_view);
	}

	/**
	 * The right-hand title button is given save text in initViews but has no action here.
	 */
	@Override
	public void next(View parentView) {
	}

	@Override
	public void onClick(View v) {
		// Only the add row is registered with this listener, so the default branch is not reached
		// from this class.
		switch (v.getId()) {
		case R.id.addMedicLinearLayout:
			Intent startNextView = new Intent("UPDATE_VIEW");
			startNextView.putExtra("WHICH_VIEW",
					"addNewMedicationInFamilyView");
			mContext.sendBroadcast(startNextView);
			break;

		default:
			break;
		}
	}

	/**
	 * Adapter over medicineModels; each position doubles as its item id.
	 */
	private class MedicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return medicineModels.size();
		}

		@Override
		public Object getItem(int position) {
			return medicineModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MedicineModel medicineModel = medicineModels.get(position);
			// A fresh row is inflated on every call; convertView is not reused.
			View view = View.inflate(mContext, R.layout.item_addmedic, null);
			TextView medicTextView = (TextView) view.findViewById(R.id.medicTextView);
			TextView countTextView = (TextView) view.findViewById(R.id.countTextView);
			TextView unitTextView = (TextView) view.findViewById(R.id.unitTextView);

			medicTextView.setText(medicineModel.getMedicineName());
			countTextView.setText(medicineModel.getMedicineCount());
			// The spec string fills the unit column of the row.
			unitTextView.setText(medicineModel.getMedicineSpec());

			return view;
		}

	}

}
