/*
 * Builds the payment-history search page: a back button, a radio group of insurance types, a query
 * button and a bottom tab bar. Tapping query maps the checked radio button to a command string and
 * opens the per-year history activity with it. The back button and the tabs do not switch pages
 * themselves; they send broadcasts for a receiver to act on.
 */
package cn.com.valmebex.mobapp.social_insurance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.PaymentHistoryQueryPerYearActivity;

/**
 * 缴费历史查询页面
 * 
 */
public class HistoryQueryView implements View.OnClickListener {

	private Context mContext;

	private View mView;
	private TextView chaxunTextView;// 查询
	private RadioGroup fenzuRadioGroup;// 分组radiogroup 基本养老保险 失业保险 工伤保险 生育保险

	public HistoryQueryView(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Inflates the layout, wires the title bar, the query button and the radio group, then sets up
	 * the tab bar before returning the view.
	 */
	public View onCreate() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_view_history_query, null);

		btn_titleLeft_first = (Button) mView
				.findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		btn_titleLeft_first.setOnClickListener(this);

		tv_Title = (TextView) mView.findViewById(R.id.tv_Title);
		tv_Title.setText("缴费历史");

		chaxunTextView = (TextView) mView.findViewById(R.id.chaxunTextView);
		chaxunTextView.setOnClickListener(this);

		fenzuRadioGroup = (RadioGroup) mView.findViewById(R.id.fenzuRadioGroup);

		installTabPageResource();

		return mView;
	}

	private Button btn_titleLeft_first;

	private TextView tv_Title;

	/**
	 * Highlights the tabs by setting the first tab's background to tab_first_down and the
	 * person-center tab's to tab_personalcenter_up. Only the nearby and person-center tabs get
	 * click listeners.
	 */
	private void installTabPageResource() {
		tv_page_first = (TextView) mView.findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);

		tv_page_nearby = (TextView) mView.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) mView.findViewById(R.id.tab_personInfo);

		tv_page_personCenter
				.setBackgroundResource(R.drawable.tab_personalcenter_up);

		tv_page_nearby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tab sends an UPDATE_VIEW broadcast naming the page to switch to in the
				// WHICH_VIEW extra.
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
				mContext.sendBroadcast(intent_changeTab);

			}
		});

		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"personalCenterView");
				mContext.sendBroadcast(intent_changeTab);

			}
		});

	}

	private TextView tv_page_first;
	private TextView tv_page_nearby;
	private TextView tv_page_personCenter;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:// 返回
			Intent intent_back_view = new Intent("BACK_VIEW");
			mContext.sendBroadcast(intent_back_view);
			break;
		case R.id.chaxunTextView:// 查询
			// Returns -1 when no button is checked, which matches none of the branches below.
			int checkedRadioButtonId = fenzuRadioGroup
					.getCheckedRadioButtonId();
			Intent intent = new Intent(mContext,
					PaymentHistoryQueryPerYearActivity.class);
			// Stays null when nothing is checked, and the activity is then started with a null
			// command extra.
			String commondStr = null;
			if (checkedRadioButtonId == R.id.jibenYanglaoBaoxianRadioButton) {// 基本养老保险
				commondStr = "2:t110";
			} else if (checkedRadioButtonId == R.id.shenyuBaoxianRadioButton) {// 生育保险
				commondStr = "2:t510";
			} else if (checkedRadioButtonId == R.id.gongshangBaoxianRadioButton) {// 工伤保险
				commondStr = "2:t410";
			} else if (checkedRadioButtonId == R.id.shiyeBaoxianRadioButton) {// 失业保险
				commondStr = "2:t210";
			}
			intent.putExtra("commondStr", commondStr);
			mContext.startActivity(intent);

			break;
		default:
			break;
		}
	}

}
