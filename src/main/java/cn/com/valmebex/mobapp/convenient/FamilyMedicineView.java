/*
 * Shows the medicines stored in a local database as a grid, or an empty-state layout when there
 * are none. setData loads every MedicineModel through MedicationDao, toggles which of two layouts
 * is visible and attaches a fresh FamilyAdapter. It is public, so the host can call it again to
 * refresh after changes. Tapping a grid cell or the title bar's add button broadcasts a request to
 * open the add-medication screen, and only the cell tap includes an id.
 */
package cn.com.valmebex.mobapp.convenient;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.dao.MedicationDao;
import cn.com.valmebex.mobapp.model.MedicineModel;

import java.util.List;

public class FamilyMedicineView extends RelativeLayout implements
		TitleListener {
	private Context mContext;
	private TitleView titleView;
	private NoScrollGridView familyMedicineGridView;// 家庭医疗箱
	private RelativeLayout noMedicRelativeLayout;// 没有药品的布局
	private RelativeLayout haveMedicRelativeLayout;// 有药品的布局
	private MedicationDao medicationDao;// 数据库处理对象
	private List<MedicineModel> medicineModels;// 药品列表

	public FamilyMedicineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListeners();
	}

	public FamilyMedicineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListeners();
	}

	public FamilyMedicineView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListeners();
	}

	private void initData(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_family_medicine, this);
		// Created here because initViews calls setData, which needs the DAO, and initViews runs
		// before setListeners.
		medicationDao = new MedicationDao(context);
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.family_medic);
		titleView.setNextDefaultButtonVisible(View.VISIBLE);
		titleView.setNextDefaultButtonResource(R.drawable.add);
		titleView.setNextDefaultButtonText("添加");
		titleView.setTitleListener(this);
		noMedicRelativeLayout = (RelativeLayout) findViewById(R.id.noMedicRelativeLayout);
		haveMedicRelativeLayout = (RelativeLayout) findViewById(R.id.haveMedicRelativeLayout);

		familyMedicineGridView = (NoScrollGridView) findViewById(R.id.familyMedicineGridView);
		// Loads data during construction, so the grid is filled as soon as the view is built.
		setData();
	}

	private void setListeners() {
		familyMedicineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent("UPDATE_VIEW");
				intent.putExtra("WHICH_VIEW", "addNewMedicationInFamilyView");
				// Passes the tapped model's id so the target screen knows which stored medicine
				// was chosen; position indexes medicineModels, the same list the adapter reads.
				intent.putExtra("id", medicineModels.get(position).getId());
				mContext.sendBroadcast(intent);
			}
		});

	}

	/**
	 * 初始化数据；
	 */
	public void setData() {
		// Reloads the full list on each call and replaces the field that both the adapter and the
		// click handler read.
		medicineModels = medicationDao.findAllMedicineModels();
		if (medicineModels.size() > 0) {
			noMedicRelativeLayout.setVisibility(View.GONE);
			haveMedicRelativeLayout.setVisibility(View.VISIBLE);
			familyMedicineGridView.setAdapter(new FamilyAdapter(mContext));
		} else {
			noMedicRelativeLayout.setVisibility(View.VISIBLE);
			haveMedicRelativeLayout.setVisibility(View.GONE);
		}
	}

	private class FamilyAdapter extends BaseAdapter {
		private Context context;

		public FamilyAdapter(Context context) {
			this.context = context;
		}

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
			MedicineModel model = medicineModels.get(position);
			// Inflates a fresh item_family row on every call without reusing convertView.
			View view = View.inflate(context, R.layout.item_family, null);
			TextView nameTextView = (TextView) view
					.findViewById(R.id.nameTextView);
			TextView countTextView = (TextView) view
					.findViewById(R.id.countTextView);
			nameTextView.setText(model.getMedicineName());

			String u;
			// Unit code 1 picks "盒" and every other value, 0 included, picks "瓶", so a model with
			// count 3 and unit 2 shows "3瓶".
			if (model.getMedicineUnit() == 1) {
				u = "盒";
			} else {
				u = "瓶";
			}

			countTextView.setText(model.getMedicineCount() + u);
			return view;
		}

	}

	@Override
	public void back(View view) {
		Intent intent = new Intent("BACK_VIEW");
		mContext.sendBroadcast(intent);
	}

	@Override
	public void next(View view) {
		// Same target screen as a grid tap but with no id extra.
		Intent intent = new Intent("UPDATE_VIEW");
		intent.putExtra("WHICH_VIEW", "addNewMedicationInFamilyView");
		mContext.sendBroadcast(intent);
	}
}
