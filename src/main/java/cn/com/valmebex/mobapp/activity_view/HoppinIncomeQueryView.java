/*
 * Inflates the personal information query screen, sets its title from R.string.personalInfo and
 * shows the back button. It also holds a Handler that drives a loading ProgressDialog from message
 * codes. The back button and the safety-assessment button are both registered with this object's
 * onClick.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

/**
 * 查询视图类
 */
public class HoppinIncomeQueryView implements View.OnClickListener {

    /**
     * 返回
     */
    private Button btn_back = null;

    /**
     * 标题栏
     */
    private TextView tv_title = null;
	
	/**
     * 安全测评查询业务功能项
     */
    private Button btn_SafetyAssessment = null;

    /**
     * View inflater
     */
    private LayoutInflater inflater = null;

    /**
     * Root View
     */
    private View mHoppinIncomeQueryView = null;

    /**
     * 进度条
     */
    private ProgressDialog dialog = null;

    private Context context;

    /**
     * 构造方法
     */
    public HoppinIncomeQueryView(Context context) {
        this.context = context;
    }

    /**
     * create方法，用来init
     *
     * @return View
     */
    public View onCreate() {

        inflater = LayoutInflater.from(context);

        mHoppinIncomeQueryView = inflater.inflate(R.layout.layout_view_personal_info_query, null);

        btn_back = (Button) mHoppinIncomeQueryView.findViewById(R.id.btn_titleLeft_first);
		btn_SafetyAssessment = (Button) mHoppinIncomeQueryView.findViewById(R.id.btn_SafetyAssessment);
        btn_back.setOnClickListener(this);
		btn_SafetyAssessment.setOnClickListener(this);
        btn_back.setVisibility(View.VISIBLE);

        tv_title = (TextView) mHoppinIncomeQueryView.findViewById(R.id.tv_Title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.personalInfo);

        // The fields point into this tree, so a second call to onCreate repoints them at the new
        // tree it returns.
        return mHoppinIncomeQueryView;
    }

/**
 * Handler处理后台线程传过来的Message
 */

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Code 2 creates and shows a new ProgressDialog, and codes 1 and 3 dismiss it, so a 1
            // or a 3 needs an earlier 2 because dialog starts out null. The no-argument Handler
            // built during field setup handles messages on the looper of the thread that
            // constructed this view.
            int what = msg.what;

            switch (what) {
                // 结束ProgressDialog
                //最终查询结束后的正式数据
                case 1:
                    msg.getData();
                    dialog.dismiss();
                    break;
                // 显示ProgressDialog
                case 2:
                    dialog = new ProgressDialog(context);
                    dialog.setTitle(R.string.loadingTitle);
                    dialog.setMessage(context.getString(R.string.loadingMessage));
                    dialog.show();
                    break;
                case 3:
                    dialog.dismiss();
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
    }
}
