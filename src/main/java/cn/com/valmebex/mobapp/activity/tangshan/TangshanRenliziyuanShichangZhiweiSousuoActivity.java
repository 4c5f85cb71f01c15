/*
 * Sets up the job search form: onCreate loads the layout and title, then getViews looks up the
 * input field and option text views and makes the title bar's left button close the screen; only
 * that button has a click handler.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

public class TangshanRenliziyuanShichangZhiweiSousuoActivity extends TangshanBaseActivity implements View.OnClickListener{


	private EditText searchET;
	private TextView searchTV, hangyeTV, zhinengTV, gongsiXingzhiTV, xinziFanweiTV;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tangshan_activity_renli_ziyuan_shichang_zhiwei_sousuo);
		initTitle("职位搜索");
		
		
		
		getViews();
	}

	
	private void getViews() {
		// btn_titleLeft_first is inherited from TangshanBaseActivity and must already be non-null
		// when this runs.
		btn_titleLeft_first.setOnClickListener(this);
		searchET = (EditText) findViewById(R.id.searchET);
		searchTV = (TextView) findViewById(R.id.searchTV);
		hangyeTV = (TextView) findViewById(R.id.hangyeTV);
		zhinengTV = (TextView) findViewById(R.id.zhinengTV);
		gongsiXingzhiTV = (TextView) findViewById(R.id.gongsiXingzhiTV);
		xinziFanweiTV = (TextView) findViewById(R.id.xinziFanweiTV);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			finish();
			break;
		default:
			break;
		}
		
	}

}
