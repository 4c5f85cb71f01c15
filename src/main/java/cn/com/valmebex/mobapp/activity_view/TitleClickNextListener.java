/*
 * Callback interface with a single method that receives the clicked View.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.view.View;

public interface TitleClickNextListener {
	public void clickNext(View v);
}
