/*
 * Gives Tangshan screens a shared base. onCreate drops the window title and keeps the activity as
 * mContext. Subclasses then call initTitle after setContentView to set up a common title bar.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

public class TangshanBaseActivity extends Activity {
    protected Context mContext;
    protected Button btn_titleLeft_first;
    protected Button btn_titleRight_first;

    protected TextView tv_Title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
    }

    /**
     * Call this only after setContentView with a layout that holds both title buttons, tv_Title
     * and bottomView; a missing id gives null, and the next call on it throws.
     */
    protected void initTitle(String title) {
        btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
        btn_titleLeft_first.setVisibility(View.VISIBLE);
        btn_titleRight_first = (Button) findViewById(R.id.btn_titleRight_first);
        btn_titleRight_first.setVisibility(View.GONE);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        tv_Title.setText(title);
        findViewById(R.id.bottomView).setVisibility(View.GONE);
    }

}
