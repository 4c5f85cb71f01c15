/*
 * Collects an ID number for the social security card lookup. When the Ok button is pressed, the
 * text is checked to be non-empty and 15 or 18 characters long, then the number is passed to
 * TangshanShebakaResultActivity under "cardNum" and this screen closes.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.Util;

public class TangshanShebakaLoginActivity extends Activity implements View.OnClickListener{
	
	private Button btn_titleLeft_first;
	private TextView tv_Title;
	private EditText numberET;
	private Button okBT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tangshan_activity_shebaoka_login);
		
		initViews();
		setListeners();
	}
	
	/** 初始化组件 */
	private void initViews() {
		btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		tv_Title.setText("用户登录");
		// The layout's bottom view is hidden on this screen.
		findViewById(R.id.bottomView).setVisibility(View.GONE);
		numberET = (EditText) findViewById(R.id.numberET);
		okBT = (Button) findViewById(R.id.okBT);
	}
	private void setListeners() {
		btn_titleLeft_first.setOnClickListener(this);
		okBT.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			finish();
			break;
		case R.id.okBT:
			String idnumber = numberET.getText().toString().trim();
			if (TextUtils.isEmpty(idnumber)) {
				Util.toastWarning(TangshanShebakaLoginActivity.this, getString(R.string.IsNull_IDNumber));
				break;
			}
			// Only the length is checked: a 16-character entry is rejected, but an 18-character
			// entry passes whatever characters it contains.
			if(15 != idnumber.length() && 18 != idnumber.length()){
				Util.toastWarning(TangshanShebakaLoginActivity.this, getString(R.string.NotFitLength_IDNumber));
				break;
			}
			
			Intent intent = new Intent(this, TangshanShebakaResultActivity.class);
			intent.putExtra("cardNum", idnumber);
			startActivity(intent);
			// Closing here means going back from the result screen does not return to this form.
			finish();
			
			break;
		default:
			break;
		}
	}

}
