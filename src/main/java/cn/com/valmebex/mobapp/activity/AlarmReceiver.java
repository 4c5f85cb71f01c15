/*
 * Handles a reminder alarm broadcast: it vibrates for one second, then opens AlertDialog in a new
 * task and passes along the reminder id as a string and the name.
 */
package cn.com.valmebex.mobapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import cn.com.valmebex.mobapp.util.Util;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Util.printClassName(getClass());

		// A missing id extra becomes the string "-1", which AlertDialog treats as no stored
		// reminder.
		String reminderId = new StringBuilder().append(intent.getLongExtra("reminderId", -1)).toString();
		String name=intent.getStringExtra("name");
		System.out.println("reminderId:"+reminderId);
		
		Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(1000);
		
		Intent dialog = new Intent(context, AlertDialog.class);
		// A receiver's context is not an activity, so starting one from here needs
		// FLAG_ACTIVITY_NEW_TASK.
		dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialog.putExtra("reminderId", reminderId);
		dialog.putExtra("name", name);
		context.startActivity(dialog);
	}

}
