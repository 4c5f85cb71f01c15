/*
 * Title-less activity showing a DoctorSearchView built in code; QuickLookDoctorView's title-bar
 * search button opens it, and it reads no extras.
 */
package cn.com.valmebex.mobapp.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.com.valmebex.mobapp.doctor.DoctorSearchView;

public class DoctorSearchActivity extends Activity {
	private DoctorSearchView doctorSearchView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		doctorSearchView = new DoctorSearchView(this);  
		setContentView(doctorSearchView);
	}
}
