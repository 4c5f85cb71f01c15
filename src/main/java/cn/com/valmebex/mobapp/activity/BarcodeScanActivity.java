/*
 * Lets the user choose a one-dimensional or QR scan, hands the scan to an external scanner app
 * through an implicit intent, and forwards the scanned text to DrugInfoActivityBarcodeScanResult
 * as a product number. onCreate wires the buttons and image areas to onClick, which starts the
 * scanner with request code 0, and onActivityResult acts only on that same code. The bottom tabs
 * open other screens, onResume registers the activity in MainActivity.list, and onStart/onStop
 * report page visits to JPush.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;

/**
 * 二维条形码扫描显示界面
 */
public class BarcodeScanActivity extends Activity implements OnClickListener {
	private Button btn_back;// 返回键
	private TextView tv_title;// 标题
	private Button btn_oneCode;// 一维条形码
	private Button btn_twoCode;// 二维条形码
	private LinearLayout oneCodeLinearlayout;// 一维条形码图片
	private LinearLayout twoCodeLinearlayout; // 二维条形码图片
	/**
	 * Static, so every instance shares this one intent; each click overwrites its SCAN_MODE extra,
	 * so the mode sent is the one set by that click.
	 */
	private static Intent intent_barcodeScan = new Intent("com.google.zxing.client.android.SCAN");// 条形码扫描实例
	private String productNumber;// 产品编号
	private TextView tv_page_first;// 首页
	private TextView tv_page_personCenter;// 个人信息
	private TextView tv_page_nearby;// 附近

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after the content is set
		// makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_view_barcode_scan);

		tv_title = (TextView) findViewById(R.id.tv_Title);
		tv_title.setText(R.string.barcode_scan);

		// 首页
		tv_page_first = (TextView) findViewById(R.id.tab_firstPage);
		tv_page_first
				.setBackgroundResource(R.drawable.tab_first_down);
		// 附近
		tv_page_nearby = (TextView) findViewById(R.id.tab_nearby);
		// 个人信息
		tv_page_personCenter = (TextView) findViewById(R.id.tab_personInfo);

		tv_page_nearby.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentNearby = new Intent(BarcodeScanActivity.this,
						NearbyPageActivity.class);
				startActivity(intentNearby);
			}
		});

		tv_page_personCenter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BarcodeScanActivity.this,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivity(intent);
			}
		});

		// 一维条形码
		btn_oneCode = (Button) findViewById(R.id.btn_oneCode);
		// 二维条形码
		btn_twoCode = (Button) findViewById(R.id.btn_twoCode);
		// 一维条形码图片
		oneCodeLinearlayout = (LinearLayout) findViewById(R.id.oneCodeLinearlayout);
		// 二维条形码图片
		twoCodeLinearlayout = (LinearLayout) findViewById(R.id.twoCodeLinearlayout);
		// 返回键
		btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);

		btn_oneCode.setOnClickListener(this);
		btn_twoCode.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		oneCodeLinearlayout.setOnClickListener(this);
		twoCodeLinearlayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this screen appends it to the shared list again.
		MainActivity.list.add(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 极光推送页面统计开始
		JPushInterface.activityStarted(BarcodeScanActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 极光推送页面统计结束
		JPushInterface.activityStopped(BarcodeScanActivity.this);
	}

	// 扫描结果输出显示
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 0 is the request code that every startActivityForResult call in onClick uses; results
		// for any other code are ignored.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// 获取扫描到的条形码结果
				String contents = intent.getStringExtra("SCAN_RESULT");
				// 获取扫描结果的类型
				intent.getStringExtra("SCAN_RESULT_FORMAT");
				// The scanned text, unchanged, is what DrugInfoActivityBarcodeScanResult receives
				// under the "productNumber" extra.
				productNumber = contents;
				// 把产品编号传入DrugInfoActivityBarcodeScanResult
				Intent intentDrugInfo = new Intent(BarcodeScanActivity.this,
						DrugInfoActivityBarcodeScanResult.class);
				intentDrugInfo.putExtra("productNumber", productNumber);
				startActivity(intentDrugInfo);
			} else if (resultCode == RESULT_CANCELED) {
				// 显示提示
				Util.toastWarning(BarcodeScanActivity.this, "扫描取消");
			}
		}
	}

	@Override
	public void onClick(View v) {
		try {
		// The button and the image area of each code type start the same scan, so tapping either
		// one behaves identically.
		switch (v.getId()) {
		// 一维条形码
		case R.id.btn_oneCode:
			intent_barcodeScan.putExtra("SCAN_MODE", "1D_CODE_MODE");
			// Throws ActivityNotFoundException when no installed app handles the ZXing SCAN
			// action; the catch below turns that into a warning toast instead of a crash.
			this.startActivityForResult(intent_barcodeScan, 0);
			break;

		case R.id.oneCodeLinearlayout:
			intent_barcodeScan.putExtra("SCAN_MODE", "1D_CODE_MODE");
			this.startActivityForResult(intent_barcodeScan, 0);
			break;

		// 二维条形码
		case R.id.btn_twoCode:
			intent_barcodeScan.putExtra("SCAN_MODE", "QR_CODE_MODE");
			this.startActivityForResult(intent_barcodeScan, 0);
			break;

		case R.id.twoCodeLinearlayout:
			intent_barcodeScan.putExtra("SCAN_MODE", "QR_CODE_MODE");
			this.startActivityForResult(intent_barcodeScan, 0);
			break;
		// 点击返回按钮
		case R.id.btn_titleLeft_first:
			// Closes this screen and returns to the previous activity in the back stack.
			finish();
			break;

		default:
			break;
		}
		} catch (ActivityNotFoundException e) {
			// 未安装条形码扫描程序
			Util.toastWarning(BarcodeScanActivity.this, "未找到扫描程序");
		}
	}
}
