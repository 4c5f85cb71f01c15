/*
 * Shows a MedicationRemindersView, built in code, as the whole content of the activity; onResume
 * adds nothing beyond the framework call.
 */
package cn.com.valmebex.mobapp.convenient.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.com.valmebex.mobapp.convenient.MedicationRemindersView;

/*
 * 吃药提醒的alertDialog显示的activity
 * */
public class MedicationRemindersActivity extends Activity {

    private MedicationRemindersView medicationRemindersView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        medicationRemindersView = new MedicationRemindersView(this);
        setContentView(medicationRemindersView);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
}
