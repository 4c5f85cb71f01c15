/*
 * Shows a system maintenance screen titled "系统维护" whose visible back button closes it.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

/**
 * 操作提示 施工中
 * **/
public class UnderConstructionActivity extends Activity implements
		OnClickListener {
	private Button btn_titleLeft_first;
	private TextView tv_Title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tangshan_activity_under_construction);

		// 得到头部按钮
		btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		tv_Title.setVisibility(View.VISIBLE);
		tv_Title.setText("系统维护");
		// 设置返回按钮的监听
		btn_titleLeft_first.setOnClickListener(this);
	}

	/**
	 * 监听返回按钮
	 */
	public void onClick(View v) {
		// Only the back button id is handled; other views fall through and nothing happens.
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			finish();
			break;
		}
	}

}
