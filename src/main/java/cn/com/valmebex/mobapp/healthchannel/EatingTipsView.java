/*
 * Shows a titled list of eating tips inside a custom layout. Each constructor inflates the layout,
 * creates an EatingTipDao, looks up the title and list views, and registers as the title listener,
 * in that order. List data arrives later through setAdapterData, which wraps it in the inner
 * adapter. Each row can be shared, which opens ShareActivity with the tip's text and a URL built
 * from its type, or collected, which stores the tip through the DAO once the user is logged in.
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
import cn.com.valmebex.mobapp.dao.EatingTipDao;
import cn.com.valmebex.mobapp.healthchannel.activity.EatingTipsActivity;
import cn.com.valmebex.mobapp.healthchannel.model.EatingTipModel;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;

public class EatingTipsView extends RelativeLayout implements TitleListener,
		View.OnClickListener 
{
	private Context mContext;
	private TitleView titleView;
	private EatingTipDao eatingTipDao;

	private ListView contentListView;
	/**
	 * Replaced on each setAdapterData call; the row collect handlers refresh the list through this
	 * field.
	 */
	private EatingTipAdapter eatingTipAdapter;

	public EatingTipsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
	}

	public EatingTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
	}

	public EatingTipsView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
	}

	/**
	 * Inflates view_eating_tips with this view as its root; this must run before initViews, or its
	 * findViewById lookups return null.
	 */
	private void initData(Context context) {
		mContext = context;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_eating_tips, this);
		eatingTipDao = new EatingTipDao(mContext);
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.eating_tips);
		titleView.setNextDefaultButtonVisible(View.INVISIBLE);
		contentListView = (ListView) findViewById(R.id.contentListView);
	}

	public void setTitle(String title) {
		titleView.setTitle(title);
	}

	/**
	 * Builds a new adapter on every call instead of updating the old one; a null list shows as an
	 * empty list because getCount then returns 0.
	 */
	public void setAdapterData(ArrayList<EatingTipModel> eatingTipModels) {
		eatingTipAdapter = new EatingTipAdapter(eatingTipModels);
		contentListView.setAdapter(eatingTipAdapter);
	}

	private void setListener() {
		titleView.setTitleListener(this);
	}

	/**
	 * Casts the hosting context to EatingTipsActivity, so hosting this view in any other context
	 * throws ClassCastException on back.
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

	private class EatingTipAdapter extends BaseAdapter {
		private ArrayList<EatingTipModel> eatingTipModels;

		public EatingTipAdapter(ArrayList<EatingTipModel> eatingTipModels) {
			this.eatingTipModels = eatingTipModels;
		}

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final EatingTipModel eatingTipModel = eatingTipModels.get(position);
			// Reuses a recycled row when one is given; the listeners and button background below
			// are set again on every call, so a reused row never keeps the previous tip's
			// handlers.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_eatingtips, null);
			}
			Button collecteButton = (Button) convertView
					.findViewById(R.id.collecteButton);
			Button shareButton = (Button) convertView
					.findViewById(R.id.shareButton);
			TextView eatingContentTextView = (TextView) convertView
					.findViewById(R.id.eatingContentTextView);
			// Wrapping the text in u tags makes Html.fromHtml render it underlined; a null content
			// shows as the word null.
			eatingContentTextView.setText(Html.fromHtml("<u>" + eatingTipModel.content
					+ "</u>"));
			shareButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ShareActivity.class);
					// Shares the title now shown in the title bar, which setTitle may have changed
					// from the default eating tips string.
					intent.putExtra("title", titleView.titleTextView.getText().toString());
					intent.putExtra("content", "分享——" + eatingTipModel.content + "--");
					// For example, a tip of type 2 appends &type=2 to URL_EatingTip.
					intent.putExtra("url", UrlConnnection.URL_EatingTip + "&type=" + eatingTipModel.type);
					mContext.startActivity(intent);
				}
			});
			collecteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Login is required before the DAO is touched; a tip already found by its id
					// only triggers a toast and is not added again.
					if (Util.isLogin(mContext)) {
						EatingTipModel eatingModelDB = eatingTipDao
								.findEatingTipModelById(eatingTipModels.get(
										position).id);
						if (eatingModelDB != null) {
							Util.showToast(mContext, "已经收藏");
						} else {
							boolean addEatingTipModel = eatingTipDao
									.addEatingTipModel(eatingTipModel);
							if (addEatingTipModel) {
								// Marks the in-memory model and redraws the list, so the state
								// check below switches this row's button to the collected
								// drawable; a failed add changes nothing and shows no message.
								eatingTipModel.state = true;
								Util.showToast(mContext, "收藏成功");
								eatingTipAdapter.notifyDataSetChanged();
							}
						}
					} else {
						Util.showToast(mContext, "未登陆");
					}
				}
			});
			if (eatingTipModel.state) {
				collecteButton.setBackgroundResource(R.drawable.collection_eating_c);
			} else {
				collecteButton.setBackgroundResource(R.drawable.collection_eating_d);
			}
			return convertView;
		}
	}
}
