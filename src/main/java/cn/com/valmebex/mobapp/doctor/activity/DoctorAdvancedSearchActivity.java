/*
 * Title-less activity whose whole content is a DoctorAdvancedSearchView built in code; it reads no
 * intent extras. requestWindowFeature comes before setContentView, as Android requires.
 */
package cn.com.valmebex.mobapp.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.com.valmebex.mobapp.doctor.DoctorAdvancedSearchView;

/** 
* Description: 医生高级搜索界面
*/
public class DoctorAdvancedSearchActivity extends Activity {
	private DoctorAdvancedSearchView doctorAdvancedSearchView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		doctorAdvancedSearchView = new DoctorAdvancedSearchView(this);  
		setContentView(doctorAdvancedSearchView);
	}
}
