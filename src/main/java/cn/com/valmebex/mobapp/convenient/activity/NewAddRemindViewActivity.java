/*
 * Shows a NewAddRemindView, built in code with this activity as its context, as the activity's
 * entire content.
 */
package cn.com.valmebex.mobapp.convenient.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.com.valmebex.mobapp.convenient.NewAddRemindView;

/*
 * 添加提醒，主要包括提醒的设定
 * */
public class NewAddRemindViewActivity extends Activity {
	private NewAddRemindView newAddRemindView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newAddRemindView = new NewAddRemindView(this);
		setContentView(newAddRemindView);
	}
}
