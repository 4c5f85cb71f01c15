/*
 * Shows a title-less screen whose whole content is the view returned by
 * PersonalLoginView.onCreate, which is handed this activity's FROM tag; the title feature is
 * requested before any content is set.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.com.valmebex.mobapp.activity_view.PersonalLoginView;

public class GuangzhouPersonLoginActivity extends Activity {

    public static final String FROM = "GuangzhouPersonLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = new PersonalLoginView(this).onCreate(FROM);
        setContentView(view);
    }

}
