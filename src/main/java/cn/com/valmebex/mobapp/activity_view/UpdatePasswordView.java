/*
 * A LinearLayout that inflates its own password form into itself when it is constructed. The
 * constructor runs initData, initViews and setListeners in that order. The back button broadcasts
 * BACK_VIEW. The confirm button broadcasts UPDATE_VIEW with WHICH_VIEW "updatePasswordView",
 * carrying only that view name and none of the typed values.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

public class UpdatePasswordView extends LinearLayout implements View.OnClickListener {

	/**
	 * 声明Context
	 */
	private Context mContext = null;

	/**
	 * 标题（中），标题左部按钮
	 */
	private TextView tv_Title = null;
	private Button btn_titleLeft_first = null;

	/**
	 * 底栏
	 */
	private View bottomView = null;

	/**
	 * 密码输入框、确认密码输入框、确认按钮
	 */
	private EditText passwordET = null, passwordRepeatET = null;
	private Button confirmBT = null;

	/**
	 * <pre>
	 * 构造函数
	 * </pre>
	 * 
	 * @param context
	 */
	public UpdatePasswordView(Context context) {
		super(context);
		initData(context);
		// The order matters: initViews searches children that initData has just inflated, and
		// setListeners needs the buttons that initViews found, so swapping the calls would give
		// null widgets.
		initViews();
		setListeners();
	}

	private void initData(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views as children, which is why
		// findViewById on this view finds them.
		inflater.inflate(R.layout.view_update_password, this);
	}

	/**
	 * <pre>
	 * 获取各控件对象
	 * </pre>
	 */
	private void initViews() {
		btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		tv_Title.setText("修改密码");
		bottomView = findViewById(R.id.bottomView);
		passwordET = (EditText) findViewById(R.id.passwordET);
		passwordRepeatET = (EditText) findViewById(R.id.passwordRepeatET);
		confirmBT = (Button) findViewById(R.id.confirmBT);
	}

	/**
	 * <pre>
	 * 绑定监听
	 * </pre>
	 */
	private void setListeners() {
		btn_titleLeft_first.setOnClickListener(this);
		confirmBT.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first: // 返回按钮
			mContext.sendBroadcast(new Intent("BACK_VIEW"));
			break;
		case R.id.confirmBT: // 确认密码修改按钮
			// The broadcast carries no password text, so the receiver gets only the view name.
			Intent nextIntent = new Intent("UPDATE_VIEW");
			nextIntent.putExtra("WHICH_VIEW", "updatePasswordView");
			mContext.sendBroadcast(nextIntent);
			break;
		default:
			break;
		}
	}
}
