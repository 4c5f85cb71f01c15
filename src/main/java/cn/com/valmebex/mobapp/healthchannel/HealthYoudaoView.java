/*
 * Shows eating tips in a list whose data is supplied from outside through setAdapterData; the view
 * fetches nothing itself. Each row shows its tip underlined and has share and collect buttons.
 * Their click handlers are rebound on every getView call to the tip at that position. The title
 * bar's back action is passed to the hosting EatingTipsActivity.
 */
package cn.com.valmebex.mobapp.healthchannel;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.ShareActivity;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.TitleView;
import cn.com.valmebex.mobapp.healthchannel.activity.EatingTipsActivity;
import cn.com.valmebex.mobapp.healthchannel.model.EatingTipModel;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;

/**
 * 健康有道
 *
 */
public class HealthYoudaoView extends RelativeLayout implements
		TitleListener, View.OnClickListener {

	private Context mContext;

	private TitleView titleView;

	private EatingTipAdapter eatingTipAdapter;
	private ListView contentListView;

	public HealthYoudaoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
	}

	public HealthYoudaoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
	}

	public HealthYoudaoView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
	}

	/**
	 * Inflates the layout into this view. initViews depends on this having run first.
	 */
	private void initData(Context context) {
		this.mContext = context;
		// 绑定layout
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_eating_tips, this);

	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.eating_tips);
		titleView.setNextDefaultButtonVisible(View.INVISIBLE);
		contentListView = (ListView) findViewById(R.id.contentListView);

	}
	
	/**
	 * Adapter
	 * @param eatingTipModels
	 */
	public void setAdapterData(ArrayList<EatingTipModel> eatingTipModels){
		// A new adapter replaces any earlier one and holds the caller's list reference, not a
		// copy.
		eatingTipAdapter=new EatingTipAdapter(eatingTipModels);
		contentListView.setAdapter(eatingTipAdapter);
	}

	private void setListener() {
		titleView.setTitleListener(this);
	}

	/**
	 * Casts mContext to EatingTipsActivity, so this view must be hosted by that activity.
	 */
	@Override
	public void back(View parentView) {
		((EatingTipsActivity) mContext).onBackPressed();
	}

	@Override
	public void next(View parentView) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	// 界面Adapter
	private class EatingTipAdapter extends BaseAdapter {

		private ArrayList<EatingTipModel> eatingTipModels;

		public EatingTipAdapter(ArrayList<EatingTipModel> eatingTipModels) {
			this.eatingTipModels = eatingTipModels;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so setAdapterData(null) shows no rows instead of
			// failing here.
			return eatingTipModels == null ? 0 : eatingTipModels.size();
		}

		@Override
		public Object getItem(int position) {
			return eatingTipModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Declared final so the click handlers created below can capture this position's tip.
			final EatingTipModel eatingTipModel = eatingTipModels.get(position);
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_eatingtips,
						null);
			}
			// 缓存子控件
			Button collecteButton = (Button) convertView
					.findViewById(R.id.collecteButton);
			Button shareButton = (Button) convertView
					.findViewById(R.id.shareButton);
			// The content is wrapped in u tags and parsed as HTML, so it shows underlined and any
			// markup inside it is rendered as well.
			TextView eatingContentTextView = (TextView) convertView
					.findViewById(R.id.eatingContentTextView);
			// 设置内容
			eatingContentTextView.setText(Html.fromHtml("<u>"
					+ eatingTipModel.content + "</u>"));

			// Listeners are replaced on every bind, so a recycled row never acts on the tip it
			// showed before.
			shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens ShareActivity without passing the tip along.
					Intent intent = new Intent(mContext, ShareActivity.class);
					mContext.startActivity(intent);
				}
			});
			collecteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Collecting needs a logged-in user; otherwise only a warning toast is shown.
					// The tip id is passed as both the first and the last argument, with the
					// content before the last one and empty strings for the rest.
					if (Util.isLogin(mContext)) {
						Util.collentNews(mContext, eatingTipModel.id,
								"", "", "", "","",
								eatingTipModel.content,
								eatingTipModel.id);
					} else {
						Util.toastWarning(mContext,
								"对不起，未登录状态不可进行收藏操作");
					}
				}
			});
			return convertView;
		}

	}

}
