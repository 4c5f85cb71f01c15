/*
 * Shows the chosen city's appointment phone number and either opens the phone dialer with it or
 * closes. The intent extra "cityNumber" indexes two string arrays that must list cities in the
 * same order.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.ResourceUtil;

/**
 * 预约挂号拨号对话框：显示所选城市的预约挂号电话，点击拨打
 */
public class DialDialog extends Activity implements View.OnClickListener {
    private String telephone;// 预约挂号电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dial);

        // 电话号码与R.array.register_books一一对应
        int cityNumber = getIntent().getIntExtra("cityNumber", 0);
        // The phone array is found by resource name through ResourceUtil instead of through R.
        telephone = getResources().getStringArray(
                ResourceUtil.getArrayId(this, "register_books_telephone"))[cityNumber];

        TextView contentTextView = (TextView) findViewById(R.id.contentTextView);
        contentTextView.setText(getResources().getStringArray(R.array.register_books)[cityNumber]
                + "：" + telephone);
        findViewById(R.id.dialButton).setOnClickListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialButton:
            // ACTION_DIAL puts the number in the dialer for the user to confirm, and this dialog
            // then closes.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)));
            finish();
            break;
        case R.id.cancelButton:
            finish();
            break;
        }
    }
}
