/*
 * Callback interface with two methods, back and next, each receiving the clicked View.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.view.View;

public interface TitleListener {
	public void back(View v);
	public void next(View v);
}
