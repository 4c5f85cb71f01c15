/*
 * Shows the health channel menu as a grid of three tiles, each pairing an icon from drawableIds
 * with the label at the same index in the healthChannels string array. Tapping the first tile
 * broadcasts UPDATE_VIEW naming healthEncyclopediaView. The second and third tiles open
 * EatingTipsActivity directly. Back sends a BACK_VIEW broadcast for the host to handle.
 */
package cn.com.valmebex.mobapp.healthchannel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.TitleView;
import cn.com.valmebex.mobapp.healthchannel.activity.EatingTipsActivity;

public class HealthChannelView extends RelativeLayout implements View.OnClickListener,
		TitleListener {
	private Context mContext;
	private TitleView titleView;

	private GridView contentGridView;
	/**
	 * The grid size comes from this array, so the healthChannels array needs at least as many
	 * entries or getView throws ArrayIndexOutOfBoundsException.
	 */
	private int[] drawableIds = { R.drawable.health_encyclopedia,
			R.drawable.health_youdao, R.drawable.eating_tips };
	private String[] convenientBoxs = null;

	public HealthChannelView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
		loadData();
	}

	private void initData(Context context) {
		mContext = context;
		convenientBoxs = mContext.getResources().getStringArray(R.array.healthChannels);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_health_channel, this);
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.healthChannel);
		titleView.setNextDefaultButtonVisible(View.GONE);
		contentGridView = (GridView) findViewById(R.id.contentGridView);
	}

	private void setListener() {
		titleView.setTitleListener(this);
		contentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent startNextView = new Intent("UPDATE_VIEW");
				// Positions follow the order of drawableIds; reordering that array changes which
				// action each tile runs.
				if (position == 0) {
					String nextViewString = "healthEncyclopediaView";
					startNextView.putExtra("WHICH_VIEW", nextViewString);
					mContext.sendBroadcast(startNextView);
				} else if (position == 1) {
					Intent eatingTipIntent = new Intent(mContext, EatingTipsActivity.class);
					// Only this tile sets the name extra; the third tile starts the same activity
					// without it.
					eatingTipIntent.putExtra("name", "健康有道");
					mContext.startActivity(eatingTipIntent);
				} else if (position == 2) {
					Intent eatingTipIntent = new Intent(mContext, EatingTipsActivity.class);
					mContext.startActivity(eatingTipIntent);
				}
			}
		});
	}

	private void loadData() {
		contentGridView.setAdapter(new ConvenientBoxsAdapter());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private class ConvenientBoxsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return drawableIds.length;
		}

		@Override
		public Object getItem(int position) {
			return drawableIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh tile on every call and ignores convertView, so no tile is reused.
			View view = View.inflate(mContext, R.layout.item_convenience, null);
			TextView imageTextView = (TextView) view.findViewById(R.id.imageTextView);
			TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
			imageTextView.setBackgroundResource(drawableIds[position]);
			contentTextView.setText(convenientBoxs[position]);
			return view;
		}
	}

	@Override
	public void back(View parentView) {
		Intent intent_back_view = new Intent("BACK_VIEW");
		mContext.sendBroadcast(intent_back_view);
	}

	@Override
	public void next(View parentView) {

	}
}
