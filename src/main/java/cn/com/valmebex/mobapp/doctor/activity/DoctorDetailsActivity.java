/*
 * Shows one doctor in a title-less window: it builds a DoctorDetailsView and hands it the doctorId
 * string extra that QuickLookDoctorView puts on the intent; an absent extra arrives as null.
 */
package cn.com.valmebex.mobapp.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.com.valmebex.mobapp.doctor.DoctorDetailsView;

public class DoctorDetailsActivity extends Activity {
	private DoctorDetailsView doctorDetailsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		doctorDetailsView = new DoctorDetailsView(this);  
		setContentView(doctorDetailsView);
		Intent intent = getIntent();
		doctorDetailsView.setDoctorId(intent.getStringExtra("doctorId"));
	}
}
