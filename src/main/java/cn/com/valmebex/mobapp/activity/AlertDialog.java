/*
 * Activity started by AlarmReceiver that shows the reminder message, choosing its text from the
 * intent extras, and closes when OK is pressed.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.dao.ReminderDao;
import cn.com.valmebex.mobapp.model.ReminderModel;
import cn.com.valmebex.mobapp.util.Util;

public class AlertDialog extends Activity {

	private TextView nameTextView;
	private Button okButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Util.printClassName(getClass());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alarm);
		
		String reminderId=getIntent().getStringExtra("reminderId");
		String name=getIntent().getStringExtra("name");
		
		System.out.println("reminderId:"+reminderId);
		
		nameTextView=(TextView)this.findViewById(R.id.nameTextView);
		// A non-empty name wins. Otherwise an id other than -1 loads the reminder through
		// ReminderDao, and an id of -1 with no name leaves the layout's own text. Any exception,
		// for example parseInt failing on an id outside int range such as 5000000000, falls back
		// to the generic message.
		if(!TextUtils.isEmpty(reminderId)){
			try{
				if(!TextUtils.isEmpty(name)){
					nameTextView.setText(name +"，该吃药了……");
				}else if(Integer.parseInt(reminderId)!=-1){
					ReminderDao reminderDao = new ReminderDao(this);
					ReminderModel reminderModel=reminderDao.findReminderById(reminderId);
					System.out.println("reminderModel:"+reminderModel.toString());
					nameTextView.setText(reminderModel.getName() +"，该吃药了……");
				}
			}catch(Exception e){
				nameTextView.setText("亲，该吃药了……");
			}
		}else{
			nameTextView.setText("亲，该吃药了……");
		}
		
		
		okButton=(Button)this.findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.this.finish();
			}
		});
	}
}
