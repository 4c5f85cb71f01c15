/*
 * Shows a title-less screen filled by a QueryCityView, which is told this activity's FROM tag and
 * whether the launching intent asked for a login.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.com.valmebex.mobapp.activity_view.QueryCityView;
import cn.com.valmebex.mobapp.util.Util;

public class QueryCityActivity extends Activity{

    public static final String FROM = "QueryCityActivity";
    public boolean isNeedLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If the extra is absent, the flag stays false.
        isNeedLogin = getIntent().getBooleanExtra(Util.isNeedLoginExtra, false);
        View view = new QueryCityView(this);
        ((QueryCityView)view).setFrom(FROM, isNeedLogin);
        setContentView(view);
    }

}
