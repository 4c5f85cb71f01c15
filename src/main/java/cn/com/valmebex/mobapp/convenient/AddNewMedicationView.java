/*
 * Minimal add-medicine screen with a title bar and a barcode-scan row. Each constructor inflates
 * the layout, then binds and wires the views, in that order since the lookups need the inflated
 * children. Back sends BACK_VIEW, tapping the scan row sends UPDATE_VIEW naming barcodeScanView,
 * and the save-labelled right button has no action.
 */
package cn.com.valmebex.mobapp.convenient;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;

/**
 * 保存还是取消
 * 
 */
public class AddNewMedicationView extends RelativeLayout implements
		TitleListener, View.OnClickListener {
	private Context mContext;
	private TitleView titleView;

	private LinearLayout medicScanLinearLayout;// 条码扫描

	public AddNewMedicationView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListeners();
	}

	public AddNewMedicationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListeners();
	}

	public AddNewMedicationView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListeners();
	}

	private void initData(Context context) {
		mContext = context;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this makes the layout's views children of this view, which findViewById
		// in initViews relies on.
		mInflater.inflate(R.layout.view_add_newmedic, this);// 关联layout文件
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setBackButtonText("取消");
		titleView.setTitle(R.string.add_newmedic);// 标题
		titleView.setNextDefaultButtonText(R.string.add_newmedic_save);// 右上角按钮显示
																// 保存

		medicScanLinearLayout = (LinearLayout) findViewById(R.id.medicScanLinearLayout);// 条形码扫描
	}

	private void setListeners() {
		titleView.setTitleListener(this);
		medicScanLinearLayout.setOnClickListener(this);
	}

	@Override
	public void back(View parentView) {
		Intent intent_back_view = new Intent("BACK_VIEW");
		mContext.sendBroadcast(intent_back_view);
	}

	/**
	 * The button is labelled save but does nothing, so only back and scan lead anywhere from this
	 * screen.
	 */
	@Override
	public void next(View parentView) {
	}

	@Override
	public void onClick(View v) {
		// Only the scan row is registered with this listener, so the default branch is not reached
		// from this class.
		switch (v.getId()) {
		case R.id.medicScanLinearLayout:
			// 扫描条形码
			Intent barcodeScanView = new Intent("UPDATE_VIEW");
			barcodeScanView.putExtra("WHICH_VIEW",
					"barcodeScanView");
			mContext.sendBroadcast(barcodeScanView);
			break;
		default:
			break;
		}
	}
}
