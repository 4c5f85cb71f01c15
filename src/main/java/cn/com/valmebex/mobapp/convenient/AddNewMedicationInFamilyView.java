/*
 * Form for adding a new medicine or viewing and editing a stored one, with a count counter, a
 * prescription checkbox, a delete action and a barcode-scan shortcut. It starts in add mode;
 * calling setMedicineId with an id the DAO finds fills the form, makes the text fields read-only
 * and relabels the title's right button as edit. next() reads that button's label to decide what
 * to do: the edit label unlocks the form and switches back to save, the save label updates the
 * loaded record or inserts a new one. Successful saves and deletes send BACK_VIEW with
 * isNeedRefresh true; scanning sends UPDATE_VIEW.
 */
package cn.com.valmebex.mobapp.convenient;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.dao.MedicationDao;
import cn.com.valmebex.mobapp.model.MedicineModel;
import cn.com.valmebex.mobapp.util.Util;

/**
 * 新加药品(家庭常备药篮条形码扫描连接)
 * 
 */
public class AddNewMedicationInFamilyView extends RelativeLayout implements
		TitleListener, View.OnClickListener {
	private Context mContext;
	private TitleView titleView;

	private EditText medicNameEditText;// 药品名称
	private EditText specEditText;// 规格
	private EditText medicFactoryEditText;// 生产厂家
	private EditText medicCountEditText;// 药品数量
	private CheckBox addmedicInfamilyKindCheckbox;// 处方药｜非处方药
	private EditText medicRemarkEditText;// 备注

	private ImageView newmidicMinusImageView;// 数量减
	private ImageView newmidicAddImageView;// 数量加

	private TextView deleteMedicTextView;// 删除
	private LinearLayout medicScanLinearLayout;// 条码扫描

	private MedicationDao medicationDao;
	/**
	 * Record loaded by setMedicineId; null means saves insert a new record, non-null means saves
	 * update it and delete removes it.
	 */
	private MedicineModel medicineModelDB;

	/**
	 * Counter behind the plus and minus buttons; it is set from the stored count in setMedicineId
	 * and never from text typed into the count field.
	 */
	private int medicCount = 0;
	private int medicId;

	/**
	 * Every constructor inflates first, then binds views, then wires listeners, because lookups
	 * and listeners need the inflated children.
	 */
	public AddNewMedicationInFamilyView(Context context) {
		super(context);
		//加载数据
		initData(context);
		//初始化视图
		initViews();
		//设置监听
		setListeners();
	}

	public AddNewMedicationInFamilyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//加载数据
		initData(context);
		//初始化视图
		initViews();
		//设置监听
		setListeners();
	}

	public AddNewMedicationInFamilyView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		//加载数据
		initData(context);
		//初始化视图
		initViews();
		//设置监听		
		setListeners();
	}

	/** 加载数据 */
	private void initData(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_add_newmedic_infamily, this);

		//数据库操作
		medicationDao = new MedicationDao(context);
	}

	/** 初始化视图 */
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		// Here the whole title bar, not just its back button, gets back_selector as its
		// background.
		titleView.setBackgroundResource(R.drawable.back_selector);
		titleView.setTitle(R.string.add_newmedic);// 标题
		titleView.setNextDefaultButtonText(R.string.add_newmedic_save);// 右上角按钮显示

		// getDimension returns pixels as a float; the casts truncate them to whole pixels for the
		// save button's width and height.
		LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(
				(int) mContext.getResources().getDimension(
						R.dimen.titleButtonWidth), (int) mContext
						.getResources().getDimension(R.dimen.titleButtonHeight));
		titleView.nextDefaultButton.setLayoutParams(linear);// 右上角按钮尺寸

		titleView.nextDefaultButton
				.setBackgroundResource(R.drawable.edit_button);//更改保存背景图片

		medicNameEditText = (EditText) findViewById(R.id.medicNameEditText);// 药品名称EditText
		specEditText = (EditText) findViewById(R.id.specEditText);// 药品规格EditText
		medicFactoryEditText = (EditText) findViewById(R.id.medicFactoryEditText);// 药品生产厂家EditText
		medicCountEditText = (EditText) findViewById(R.id.medicCountEditText);// 药品数量EditText
		addmedicInfamilyKindCheckbox = (CheckBox) findViewById(R.id.addmedicInfamilyKindCheckbox);// 处方药|非处方药
		newmidicMinusImageView = (ImageView) findViewById(R.id.newmidicMinusImageView);// 新加(-)
		newmidicAddImageView = (ImageView) findViewById(R.id.newmidicAddImageView);// 新加(+)
		medicRemarkEditText = (EditText) findViewById(R.id.medicRemarkEditText);// 备注EditText
		deleteMedicTextView = (TextView) findViewById(R.id.deleteMedicTextView);//删除
		medicScanLinearLayout = (LinearLayout) findViewById(R.id.medicScanLinearLayout);// 条形码扫描
	}

	/** 设置监听 */
	private void setListeners() {
		titleView.setTitleListener(this);
		newmidicMinusImageView.setOnClickListener(this);
		newmidicAddImageView.setOnClickListener(this);
		medicScanLinearLayout.setOnClickListener(this);
		deleteMedicTextView.setOnClickListener(this);
	}

	/** 设置医药id（判别是新建药品还是编辑）*/
	public void setMedicineId(int medicId) {
		// medicineModelDB is reassigned on every call; if the DAO returns null the fields stay as
		// they are and later saves insert a new record.
		this.medicId = medicId;
		//数据库查询
		medicineModelDB = medicationDao
				.findMedicineById(new StringBuilder(String.valueOf(medicId))
						.toString());
		if (medicineModelDB != null) {//更改保存==>编辑保存
			medicNameEditText.setText(new StringBuilder(String
					.valueOf(medicineModelDB.getMedicineName())).toString());
			specEditText.setText(new StringBuilder(String.valueOf(medicineModelDB.getMedicineSpec())).toString());
			medicFactoryEditText.setText(new StringBuilder(String
					.valueOf(medicineModelDB.getMedicineFactory())).toString());
			// A stored count that is not a whole number, for example 2.5 or empty text, starts the
			// counter at 0 while the field still shows the stored text.
			try {
				medicCount = Integer.parseInt(medicineModelDB.getMedicineCount());
			} catch (NumberFormatException e) {
				medicCount = 0;
			}
			medicCountEditText.setText(new StringBuilder(String
					.valueOf(medicineModelDB.getMedicineCount())).toString());
			// The scan shortcut is hidden once a stored record is shown.
			medicScanLinearLayout.setVisibility(View.INVISIBLE);
			int kind = medicineModelDB.getMedicineUnit();
			System.out.println("kind:" + kind);
			// Unit 1 shows as checked, matching next(), which writes 1 for checked and 0
			// otherwise.
			if (kind == 1) {
				addmedicInfamilyKindCheckbox.setChecked(true);
			} else {
				addmedicInfamilyKindCheckbox.setChecked(false);
			}
			medicRemarkEditText.setText(new StringBuilder(String
					.valueOf(medicineModelDB.getMedicineRemarks())).toString());

			//EditText设置为不可编辑
			setEditEnable(false);

			// This edit label is what next() tests against to know the form is read-only.
			titleView.setNextDefaultButtonText(R.string.add_newmedic_edit);//更改编辑
			
			//删除不可见
			deleteMedicTextView.setVisibility(View.INVISIBLE);
		}
	}

	/** 设置编辑状态 */
	private void setEditEnable(boolean isEdiable) {
		// Only the five text fields change; the checkbox and the plus and minus buttons stay
		// clickable in both modes.
		medicNameEditText.setEnabled(isEdiable);
		specEditText.setEnabled(isEdiable);
		medicFactoryEditText.setEnabled(isEdiable);
		medicCountEditText.setEnabled(isEdiable);
		medicRemarkEditText.setEnabled(isEdiable);
	}

	@Override
	public void back(View parentView) {
		Intent intent_back_view = new Intent("BACK_VIEW");
		mContext.sendBroadcast(intent_back_view);
		// Hides the soft keyboard after the back request is sent.
		Util.dismissInputMethod(mContext);

	}

	@Override
	public void next(View parentView) {
		String medicName = medicNameEditText.getText().toString().trim();
		String spec = specEditText.getText().toString().trim();
		String medicFactory = medicFactoryEditText.getText().toString().trim();
		// This local String shadows the int field of the same name, so the typed text, not the
		// counter, is what gets saved.
		String medicCount = medicCountEditText.getText().toString().trim();
		String medicRemark = medicRemarkEditText.getText().toString().trim();

		// Checked maps to 1 and unchecked to 0, the same coding setMedicineId reads back.
		int medicUnit = 0;
		if (addmedicInfamilyKindCheckbox.isChecked()) {
			medicUnit = 1;
		} else {
			medicUnit = 0;
		}

		// Mode comes from the button label: the save string means save, any other label (the edit
		// one set in setMedicineId) means unlock the form.
		if (mContext.getResources().getString(R.string.add_newmedic_save)
				.equals(titleView.getNextDefaultButtonText())) {//保存状态下

			if (medicineModelDB != null) {//数据库中不为空（编辑状态）
				// Reuses the loaded record's id so the DAO updates that row rather than adding
				// one.
				MedicineModel medicineModel = new MedicineModel(
						medicineModelDB.getId(), medicName, spec, medicFactory,
						medicCount, medicRemark, medicUnit);
				boolean isSuccess = medicationDao
						.updateMedicineModel(medicineModel);
				if (isSuccess) {
					Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();

					Intent intent_back_view = new Intent("BACK_VIEW");
					intent_back_view.putExtra("isNeedRefresh", true);
					mContext.sendBroadcast(intent_back_view);
				} else {
					Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
				}

			} else {//保存方式添加（数据库为空）
				MedicineModel medicineModel = new MedicineModel(Integer.valueOf(0), medicName,
						spec, medicFactory, medicCount, medicRemark, medicUnit);
				boolean isSuccess = medicationDao
						.addMedicineRecord(medicineModel);
				// On failure the form stays open with a toast; only success sends BACK_VIEW with a
				// refresh request.
				if (isSuccess) {
					Toast.makeText(mContext, "数据添加成功", Toast.LENGTH_SHORT)
							.show();

					Intent intent_back_view = new Intent("BACK_VIEW");
					intent_back_view.putExtra("isNeedRefresh", true);
					mContext.sendBroadcast(intent_back_view);
				} else {
					Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT).show();
				}
			}
		} else {//设置编辑模式
			// In read-only mode the first press only unlocks the fields and relabels the button;
			// the following press then takes the save branch and updates the record.
			setEditEnable(true);//EditText可编辑
			titleView.setNextDefaultButtonText(R.string.add_newmedic_save);//标题栏保存
			// Delete becomes visible again once editing is unlocked.
			deleteMedicTextView.setVisibility(View.VISIBLE);
		}
		Util.dismissInputMethod(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.medicScanLinearLayout:
			// 扫描条形码
			Intent barcodeScanView = new Intent("UPDATE_VIEW");
			barcodeScanView.putExtra("WHICH_VIEW",
					"barcodeScanView");
			mContext.sendBroadcast(barcodeScanView);
			break;
		case R.id.newmidicMinusImageView:
			// The counter never goes below 0: at 0 minus does nothing, at 3 it becomes 2 and the
			// field shows 2.
			if (medicCount > 0) {
				medicCountEditText.setText("" + (--medicCount));
			}
			break;
		case R.id.newmidicAddImageView:
			// Pre-increment updates the field value before it is shown, so 2 becomes 3 in both the
			// counter and the text.
			medicCountEditText.setText("" + (++medicCount));
			break;
		// Deleting uses medicineModelDB's id, so it needs a record loaded by setMedicineId first.
		case R.id.deleteMedicTextView:
			//删除
			boolean isSuccess = medicationDao.deleteMedicineModel(""
					+ medicineModelDB.getId());
			// Success returns with a refresh request; failure stays on the form with a toast, and
			// the keyboard is hidden either way.
			if (isSuccess) {
				Intent intent_back_view = new Intent("BACK_VIEW");
				intent_back_view.putExtra("isNeedRefresh", true);
				mContext.sendBroadcast(intent_back_view);
			} else {
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
			}
			Util.dismissInputMethod(mContext);
			break;
		default:
			break;
		}
	}

}
