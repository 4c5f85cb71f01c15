/*
 * Shows a placeholder page whose title comes from the caller, with a visible back button that
 * broadcasts BACK_VIEW for whatever receiver handles navigation.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

/**
 * 开发中界面
 * @ClassName: UnderConstructionView
 * 
 * 
 * UnderConstructionView is used to show under-construction page. 
 */
public class UnderConstructionView {
	private Context context = null;
	private LayoutInflater filter = null;
	private Button btn_back = null;
	private TextView tv_title = null;
	private View view = null;

	/*构造函数*/
	public UnderConstructionView(Context context) {
		this.context = context;
	}

	/**
	 * 显示正在开发页面
	 * @Title: onCreate
	 * @param title
	 * @return View
	 */
	public View onCreate(String title) {
		// Each call inflates a new view, so the title and the listener belong only to the view
		// returned by that call.
		filter = LayoutInflater.from(context);
		view = filter.inflate(R.layout.layout_view_under_construction, null);
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		tv_title.setText(title);  //显示页面标题

		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		// The anonymous listener reads the context field, which the constructor sets before
		// onCreate can run.
		btn_back.setOnClickListener(new View.OnClickListener() {  //监听按钮返回
			public void onClick(View v) {
				Intent intent_back_view = new Intent("BACK_VIEW");
				context.sendBroadcast(intent_back_view);
			}
		});

		return view;
	}

}
