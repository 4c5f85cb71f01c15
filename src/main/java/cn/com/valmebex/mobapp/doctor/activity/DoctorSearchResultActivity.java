/*
 * Shows search results in a title-less window by passing three string extras to
 * DoctorSearchResultView. The sender must use exactly the keys searchCotent, searchType and
 * doctorCity, since any absent key is passed on as null.
 */
package cn.com.valmebex.mobapp.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.com.valmebex.mobapp.doctor.DoctorSearchResultView;

/** 
* Description: 医生搜索结果界面
*/
public class DoctorSearchResultActivity extends Activity {
	private DoctorSearchResultView doctorSearchResultView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		doctorSearchResultView = new DoctorSearchResultView(this);  
		setContentView(doctorSearchResultView);
		Intent intent = getIntent();
		doctorSearchResultView.setSearchContent(intent.getStringExtra("searchCotent"),
				intent.getStringExtra("searchType"),
				intent.getStringExtra("doctorCity"));
		
	}
}
