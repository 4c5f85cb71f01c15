/*
 * Hosts QuickLookDoctorView full screen without a title bar; the view casts its context to this
 * class to start loads and to finish the activity on back.
 */
package cn.com.valmebex.mobapp.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.com.valmebex.mobapp.doctor.QuickLookDoctorView;

/**
 * Description: 速览医生
 */
public class QuickLookDoctorActivity extends Activity {
	private QuickLookDoctorView quickLookDoctorView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		quickLookDoctorView = new QuickLookDoctorView(this);  
		setContentView(quickLookDoctorView);
	}
}
