/*
 * Shows one health encyclopedia article fetched by its id and lets the user collect it locally or
 * share it. A non-empty id given to setNewsId starts LoadDataAsyncTask when a network is
 * available. The task builds the request URL, parses the healthNews object into a HealthModel,
 * then on the main thread stores it and fills the title, time and web view. The collect and share
 * title buttons both read the stored model, and share reuses the URL the task built.
 */
package cn.com.valmebex.mobapp.healthchannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity.ShareActivity;
import cn.com.valmebex.mobapp.activity_view.TitleClickNextListener;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.TitleView;
import cn.com.valmebex.mobapp.dao.HealthDao;
import cn.com.valmebex.mobapp.healthchannel.model.HealthModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class EncyclopediaDetailsView extends RelativeLayout implements View.OnClickListener,
		TitleListener, TitleClickNextListener {
	private Context mContext;
	private TitleView titleView;

	/**
	 * Holds the last article that loaded; it stays null until a load succeeds, which next and
	 * clickNext check.
	 */
	private HealthModel healthModel;
	private String newsId;
	/**
	 * Written by the background task and read by clickNext on the main thread, so the share link
	 * is the URL that was fetched.
	 */
	private String url;
	private HealthDao healthDao;

	private TextView contentTitleTextView;
	private TextView contentTimeTextView;
	private WebView contentWebView;

	private ShareView shareView;

	public EncyclopediaDetailsView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
		loadData();
	}

	private void initData(Context context) {
		mContext = context;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_encyclopedia_details, this);
		healthDao = new HealthDao(mContext);
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.encyclopedia_detail);
		// The default next button acts as collect and is handled by next; the extra click button
		// acts as share and is handled by clickNext.
		titleView.setNextDefaultButtonVisible(View.VISIBLE);
		titleView.setNextClickButton(View.VISIBLE);
		titleView.setNextDefaultButtonResource(R.drawable.collection_selector);
		titleView.setNextDefaultButtonText("收藏");
		titleView.setNextClickButtonBackground(R.drawable.encyclopedia_selector);
		contentTitleTextView = (TextView) findViewById(R.id.contentTitleTextView);
		contentTimeTextView = (TextView) findViewById(R.id.contentTimeTextView);
		contentWebView = (WebView) findViewById(R.id.contentWebView);
		shareView = (ShareView) findViewById(R.id.shareView);
	}

	private void setListener() {
		titleView.setTitleListener(this);
		titleView.setTitleClickNextListener(this);
	}

	private void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * An empty or null id is stored but sends no request, so the screen keeps whatever it showed
	 * before.
	 */
	public void setNewsId(String newsId) {
		this.newsId = newsId;
		if (!TextUtils.isEmpty(newsId)) {
			getDataFormServer();
		}
	}

	private class LoadDataAsyncTask extends
			StarWishAsyncTask<Void, Void, HealthModel> {
		public LoadDataAsyncTask(Activity activity) {
			super(activity);
		}

		@Override
		protected HealthModel doInBackground(Void... params) {
			// For example, id 15 gives URL_getHealthNewsById followed by &id=15.
			url = UrlConnnection.URL_getHealthNewsById + "&id=" + newsId;
			System.out.println("url:" + url);
			UrlConnnection urlConnection = new UrlConnnection(mContext, url, "get");
			String response = urlConnection.connection();
			HealthModel healthModel = null;
			try {
				System.out.println("response:" + response);
				JSONObject jsonObject = new JSONObject(Util.isNull(response));
				JSONObject mJsonObject = jsonObject.optJSONObject("healthNews");
				// A response with no healthNews object, or one that fails to parse, leaves the
				// result null, so onPostExecute shows the no-data toast.
				if (mJsonObject != null) {
					String content = mJsonObject.optString("content");
					String id = mJsonObject.optString("id");
					String isimg = mJsonObject.optString("isimg");
					String reading = mJsonObject.optString("reading");
					String sContent = mJsonObject.optString("sContent");
					String statu = mJsonObject.optString("statu");
					String time = mJsonObject.optString("time");
					String title = mJsonObject.optString("title");
					healthModel = new HealthModel(content, id, isimg, reading, sContent, statu, time, title);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return healthModel;
		}

		@Override
		protected void onPostExecute(HealthModel result) {
			super.onPostExecute(result);
			if (result != null) {
				// Only a non-null result replaces the field, so a failed reload keeps the earlier
				// article available to collect and share.
				healthModel = result;
				setData(result);
			} else {
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void setData(HealthModel healthModel) {
		contentTitleTextView.setText("" + healthModel.title);
		contentTimeTextView.setText("" + healthModel.time);
		// Concatenating with an empty string turns a null title, time or content into the text
		// null instead of failing.
		contentWebView.loadDataWithBaseURL(null, "" + healthModel.content, "text/html", "UTF-8", null);
		// Switches the collect icon to its collected look when the article already exists in the
		// local database.
		HealthModel healthLocal = healthDao.findHealthModelById(healthModel.id);
		if (healthLocal != null) {
			titleView.setNextDefaultButtonResource(R.drawable.collection_c);
		}
	}

	@Override
	public void back(View parentView) {
		Intent intent_back_view = new Intent("BACK_VIEW");
		mContext.sendBroadcast(intent_back_view);
	}

	@Override
	public void next(View parentView) {
		// nothing loaded yet, nothing to collect
		if (healthModel == null) {
			return;
		}
		// Looks the id up first so the same article is not stored twice; a successful add sets the
		// same icon that setData shows for a stored article.
		HealthModel healthLocal = healthDao.findHealthModelById(healthModel.id);
		if (healthLocal != null) {
			Toast.makeText(mContext, "已经收藏", Toast.LENGTH_SHORT).show();
		} else {
			boolean addHealthModel = healthDao.addHealthModel(healthModel);
			if (addHealthModel) {
				Util.showToast(mContext, "收藏成功");
				titleView.setNextDefaultButtonResource(R.drawable.collection_c);
			} else {
				Util.showToast(mContext, "收藏失败");
			}
		}
	}

	@Override
	public void clickNext(View parentView) {
		// nothing loaded yet, nothing to share
		if (healthModel == null) {
			return;
		}
		Intent shareActivity = new Intent(mContext, ShareActivity.class);
		shareActivity.putExtra("title", mContext.getString(R.string.health_encyclopedia));
		shareActivity.putExtra("content", "分享——" + healthModel.title + "：" + healthModel.sContent + "--");
		shareActivity.putExtra("url", url);
		mContext.startActivity(shareActivity);
	}

	private void getDataFormServer() {
		if (NetWorkUtils.isHaveNetwork(mContext)) {
			// Casts the context to MainActivity for the task, so this view must be hosted by
			// MainActivity or the cast throws.
			new LoadDataAsyncTask((MainActivity) mContext).execute();
		} else {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
		}
	}
}
