/*
 * A city-choice screen built as a LinearLayout that inflates view_query_city into itself. The
 * constructor inflates the layout, then finds the title bar and the two city rows, then attaches
 * the click listener, and it must keep that order because the lookups need the inflated children.
 * Tapping a city row stores that city through Util, records the hosting Activity in
 * Util.queryCityActivity and opens that city's screen. Back either finishes the host or broadcasts
 * BACK_VIEW, depending on the origin given to setFrom. The Context must be an Activity, because
 * the click handlers cast it to one.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.tangshan.GuangzhouPersonLoginActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanInvestmentActivity;
import cn.com.valmebex.mobapp.util.Util;

/**
 * 查询城市
 */
public class QueryCityView extends LinearLayout implements OnClickListener {

	private Context mContext;
	
	// 是否是城市列表界面跳进
	private String from;
	
	private Button btn_titleLeft_first;
	private TextView tv_Title;
	
	private View bottomView;
	
	private LinearLayout guangzhouLL;
	private LinearLayout tangshanLL;
	
	/**
	 * Forwarded to the Tangshan screen as the Util.isNeedLoginExtra extra; it stays false until
	 * setFrom supplies a value.
	 */
	public boolean isNeedLogin = false;
	

	/**
	 * initData->initViews->setListeners()
	 * @param context
	 */
	public QueryCityView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListeners();
	}
	
	private void initData(Context context) {
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_query_city, this);

		
	}

	private void initViews() {
		
		btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		tv_Title.setText("查询");
		
		bottomView = findViewById(R.id.bottomView);
		
		guangzhouLL = (LinearLayout) findViewById(R.id.guangzhouLL);
		tangshanLL = (LinearLayout) findViewById(R.id.tangshanLL);
		
	}
	
	private void setListeners() {
		btn_titleLeft_first.setOnClickListener(this);
		guangzhouLL.setOnClickListener(this);
		tangshanLL.setOnClickListener(this);
		
	}
	
	
	/**
	 * Call this before the user taps: from picks the back-button path, and isNeedLogin is read
	 * only when the Tangshan row is clicked.
	 */
	public void setFrom(String from, boolean isNeedLogin) {
		this.from = from;
		this.isNeedLogin = isNeedLogin;
	}
	

	public void onClick(View v) {
		
		switch (v.getId()) {
		
		// If from is still null or holds anything other than QueryCityActivity, the view
		// broadcasts BACK_VIEW instead of finishing the host Activity.
		case R.id.btn_titleLeft_first:
			// 判断是否从城市列表界面进入，是则关闭当前界面
			if ("QueryCityActivity".equals(from)) {
				((Activity)mContext).finish();
			}else {
				// back view
				mContext.sendBroadcast(new Intent("BACK_VIEW"));
			}
			break;
			
		// Request code 10100 identifies this launch when the host Activity receives the result.
		case R.id.guangzhouLL:
			
			Util.setQueryCity(mContext,"广州");
			Util.queryCityActivity = (Activity)mContext;
			((Activity)mContext).startActivityForResult(new Intent(mContext, GuangzhouPersonLoginActivity.class), 10100);
			
			break;

		case R.id.tangshanLL:
			
			Util.queryCityActivity = (Activity)mContext;
			Util.setQueryCity(mContext,"唐山");
			Intent intent = new Intent(mContext, TangshanInvestmentActivity.class);
			intent.putExtra(Util.isNeedLoginExtra, isNeedLogin);
			// Unlike the Guangzhou row, this launch uses startActivity, so no result comes back to
			// the host.
			mContext.startActivity(intent);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * back key / return key 被压下了
	 */
	public void performClickBackKey() {
		// back view
		mContext.sendBroadcast(new Intent("BACK_VIEW"));  
    }

}
