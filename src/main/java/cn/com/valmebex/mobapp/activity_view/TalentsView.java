/*
 * Lets the user enter an ID card number and request the score page for it. onCreate inflates the
 * page, shows the bottom bar and registers this object for the back, query and reset buttons.
 * onClick validates the input, then broadcasts UPDATE_VIEW with WHICH_VIEW "talentsResultFormView"
 * and the number in the IDCardNum extra, and the receiver of that broadcast opens the result page.
 * onCreate must run before any click, because the click handling uses the fields it sets.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.Util;

/**
 * 技能人才界面
 * @ClassName: TalentsView
 * 
 * 
 * TalentsView is used to show talents-search-results'page , inits the user-interactive-views' datas and request actions . 
 */
public class TalentsView implements View.OnClickListener {
	private Context context = null;
	private LayoutInflater inflater = null;
	private View view = null;
	private TextView tv_title = null;
	private Button btn_back = null;
	/**
	 * Reused for each successful query and rebuilt each time with the current card number.
	 */
	private Intent intent_changeTab = null;

	/*查询按钮*/
	private Button btn_inquiry= null;
	/* 重置按钮 */
	private Button btn_reset = null;
	/* 输入用户身份证号码 */
	private EditText et_userIDCard = null;

	/*构造函数*/
	public TalentsView(Context context) {
		this.context = context;
	}

	/**
	 * 初始化各组件
	 * 
	 * @return View
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_talents_result, null);
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);//返回按钮
		view.findViewById(R.id.bottomView).setVisibility(View.VISIBLE); //显示底栏
		btn_back.setOnClickListener(this); // 为button设置监听器
		tv_title.setText("技能人才实操测试成绩"); //显示标题
		tv_title.setTextSize(16);
		btn_back.setVisibility(View.VISIBLE);

		btn_inquiry = (Button) view.findViewById(R.id.btn_inquiry);  //查询
		btn_inquiry.setOnClickListener(this); // 为button设置监听器

		btn_reset = (Button) view.findViewById(R.id.btn_reset); //重置
		btn_reset.setOnClickListener(this); // 为button设置监听器
		
		et_userIDCard = (EditText) view.findViewById(R.id.et_userIDCard); //用户身份证号码

		return view;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
		case R.id.btn_titleLeft_first:  //返回按钮
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_inquiry://查询按钮
			String str = et_userIDCard.getEditableText().toString().trim();
			//判断IDCard是否合法，为空或长度不对均不合法
			if (null == str || "".equals(str)) {
				Util.toastWarning(context, context.getString(R.string.IsNull_IDNumber));
			}else if (str.length() != 15 && str.length() != 18) {
				Util.toastWarning(context, "对不起，您所输入的身份证号长度不合法");
			} else {
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The query button's window token identifies the window whose soft keyboard is
				// hidden.
				imm.hideSoftInputFromWindow(btn_inquiry.getWindowToken(), 0);

				// The field can be cleared before the broadcast because str already holds the
				// trimmed value.
				et_userIDCard.setText("");

				intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "talentsResultFormView");
				intent_changeTab.putExtra("IDCardNum", str);
				context.sendBroadcast(intent_changeTab);
			}
			break;
		case R.id.btn_reset: //重置按钮
			et_userIDCard.setText("");
			break;
		}
	}
}
