/*
 * A verification form built as a LinearLayout that inflates view_safety_verification into itself
 * and titles the page 修改密码. The constructor inflates the layout first, then finds the title bar,
 * the confirm button and the three input fields, then sets the listeners, because the lookups need
 * the inflated children. Back broadcasts BACK_VIEW, and confirm broadcasts UPDATE_VIEW naming
 * personalCenterView.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

/**
 * 安全验证
 */
public class SafetyVerificationView extends LinearLayout implements OnClickListener {

	private Context mContext;
	
	private Button btn_titleLeft_first;
	private TextView tv_Title;
	
	private View bottomView;
	
	private Button confirmBT;
	private EditText personIdET;
	private EditText medicalCardET;
	private EditText phoneET;
	

	/**
	 * initData->initViews->setListeners()
	 * @param context
	 */
	public SafetyVerificationView(Context context) {
		// The order of these three calls matters: findViewById returns null until the layout is
		// inflated, and setListeners needs the views that initViews found.
		super(context);
		initData(context);
		initViews();
		setListeners();
	}
	
	private void initData(Context context) {
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_safety_verification, this);

		
	}

	private void initViews() {
		
		btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		// The title text is set here in code, so it replaces whatever tv_Title holds in the
		// inflated layout.
		tv_Title.setText("修改密码");
		
		bottomView = findViewById(R.id.bottomView);
		
		confirmBT = (Button) findViewById(R.id.confirmBT);
		
		personIdET = (EditText) findViewById(R.id.personIdET);
		medicalCardET = (EditText) findViewById(R.id.medicalCardET);
		phoneET = (EditText) findViewById(R.id.phoneET);
		
	}
	
	private void setListeners() {
		btn_titleLeft_first.setOnClickListener(this);
		confirmBT.setOnClickListener(this);
		
	}
	
	

	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.btn_titleLeft_first:
			
			mContext.sendBroadcast(new Intent("BACK_VIEW"));
			break;

		// Confirm switches directly to the personal center view; the broadcast carries only the
		// WHICH_VIEW name.
		case R.id.confirmBT:
			
			// change view
			Intent nextIntent = new Intent("UPDATE_VIEW");
			nextIntent.putExtra("WHICH_VIEW", "personalCenterView");
			mContext.sendBroadcast(nextIntent);
		
			break;
			
		default:
			break;
		}
		
	}
	

}
