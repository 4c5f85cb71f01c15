/*
 * Builds the exceptions screen: it inflates the layout, fills the message and title from string
 * resources, and returns the root from onCreate. Navigation happens only through broadcasts: the
 * back button sends BACK_VIEW, and the first-page and nearby tabs send UPDATE_VIEW, naming the
 * view to show in WHICH_VIEW.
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
 * 异常页
 */
public class ExceptionsView extends View implements View.OnClickListener{
	private LayoutInflater inflater;
	private View view;
	private TextView tv_exceptions;
	private TextView tv_Title,tv_page_first,tv_page_nearby,tv_page_personCenter;
	private Context context;
	private Button btn_back;
	
	public ExceptionsView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * onCreate:
	 *初始化布局
	 *
	 * @return View 返回类型
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_exceptions,null);
		tv_exceptions = (TextView)view.findViewById(R.id.tv_exceptions);
		tv_exceptions.setText(R.string.exceptionsContent);
		tv_Title = (TextView)view.findViewById(R.id.tv_Title);
		tv_Title.setText(R.string.exceptions);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		tv_page_first = (TextView)view.findViewById(R.id.tab_firstPage);
		tv_page_nearby = (TextView)view.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView)view.findViewById(R.id.tab_personInfo);
		// 当前页
		tv_page_personCenter.setBackgroundResource(R.drawable.tab_personalcenter_down);
		// The person-center tab is only highlighted as the current page and gets no listener,
		// while each of the other two tabs broadcasts its own target view name.
		tv_page_first.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");  
				intent_changeTab.putExtra("WHICH_VIEW", "firstPageView");  
				context.sendBroadcast(intent_changeTab);
			}
		});
		tv_page_nearby.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");  
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");  
				context.sendBroadcast(intent_changeTab);
			}
		});
		return view;
	}

	/**
	 * Only the back button is routed here; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:
			Intent intent_back_view = new Intent("BACK_VIEW");  
			context.sendBroadcast(intent_back_view);
			break;
		}
	}

}
