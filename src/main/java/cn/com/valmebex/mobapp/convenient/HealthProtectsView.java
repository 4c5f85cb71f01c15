/*
 * Shows the health food products of one category. setType stores the category pair, shows the
 * sub-type and starts a load that turns the healthFoodsList JSON array into HealthFoodModel
 * objects. A non-empty result replaces medicalModels and gets a new DrugsAdapter that reads that
 * same list, so row positions are list indexes. Tapping a row broadcasts UPDATE_VIEW with the
 * tapped model, and back broadcasts BACK_VIEW. Nothing loads until setType is called.
 */
package cn.com.valmebex.mobapp.convenient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.model.HealthFoodModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保健品
 */
public class HealthProtectsView extends RelativeLayout implements TitleListener, View.OnClickListener {

	// 标题
	private TitleView titleView;
	// 显示保健品类型的textview
	private TextView suckTextView;
	// ListView
	private ListView drugListView;

	// 当前上下文
	private Context mContext;

	// 保健品的分类名
	private String type;
	// 保健品的类型
	private String ztype;

	// 保健品列表的model
	private ArrayList<HealthFoodModel> medicalModels;

	public HealthProtectsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each constructor runs the same three steps in this order. initData inflates the layout
		// into this view, initViews finds the children it added, and setListener uses those
		// children, so any other order leaves the fields null when used.
		initData(context);
		initViews();
		setListener();
	}

	public HealthProtectsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
	}

	public HealthProtectsView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
	}

	private void initData(Context context) {
		// 当前上下文
		mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_drugs, this);

		// 保健品列表
		medicalModels = new ArrayList<HealthFoodModel>();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle("保健食品");

		titleView.setNextDefaultButtonText(R.string.add_newmedic_save);
		titleView.setNextDefaultButtonVisible(View.INVISIBLE);
		suckTextView = (TextView) findViewById(R.id.suckTextView);
		drugListView = (ListView) findViewById(R.id.drugListView);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		titleView.setTitleListener(this);
		drugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("点击条目");
				// 发消息给MainActivity，告诉它要加载详情界面
				Intent intent2 = new Intent("UPDATE_VIEW");
				// 要去的子界面是详情界面
				intent2.putExtra("WHICH_VIEW", "medicDetailView");
				// position indexes medicalModels directly. This holds because the adapter reads
				// the same list. The model travels under the medicalModel key together with the
				// view name.
				intent2.putExtra("medicalModel", (Serializable) medicalModels.get(position));
				mContext.sendBroadcast(intent2);
			}
		});
	}

	/**
	 * Stores both values for the URL that doInBackground builds, shows ztype in the header and
	 * starts the request. Until this is called, type and ztype are null and the list is empty.
	 */
	public void setType(String type, String ztype) {
		this.type = type;
		this.ztype = ztype;
		suckTextView.setText("" + ztype);

		// 获取数据
		getDataFormServer();
	}

	/**
	 * 返回键被按时
	 */
	@Override
	public void back(View parentView) {
		// 发消息给MainActivity，告诉它，要返回上一个界面了
		Intent intent = new Intent("BACK_VIEW");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 右上角被点击
	 */
	@Override
	public void next(View parentView) {
	}

	/**
	 * 本界面的点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * 从服务器上获取相关信息
	 */
	private void getDataFormServer() {
		// 检查网络
		if (NetWorkUtils.isHaveNetwork(mContext)) {
			// The cast requires the hosting Context to be a MainActivity, or it throws
			// ClassCastException. Without a network nothing is requested and the current list
			// stays on screen.
			new LoadDataAsyncTask((MainActivity) mContext).execute();
		} else {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取数据的异步加载
	 */
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, ArrayList<HealthFoodModel>> {

		public LoadDataAsyncTask(Activity activitySHKY) {
			super(activitySHKY);
		}

		/**
		 * Joins type and ztype, each passed through UrlConnnection.encodingHanzi, as the type and
		 * zType parameters, fetches with a GET and builds one model per element of
		 * healthFoodsList. A missing array and a JSONException both end in an empty list, not
		 * null.
		 */
		@Override
		protected ArrayList<HealthFoodModel> doInBackground(Void... params) {

			// 拼接地址
			String path = UrlConnnection.URL_getHealthFoods + "&type=" + UrlConnnection.encodingHanzi(type) + "&zType="
					+ UrlConnnection.encodingHanzi(ztype);
			System.out.println("url:" + path);
			String response = new UrlConnnection(mContext, path, "get").connection();

			ArrayList<HealthFoodModel> forumModels = new ArrayList<HealthFoodModel>();
			try {
				System.out.println("response:" + response);
				JSONObject jsonObject = new JSONObject(Util.isNull(response));

				JSONArray forumArray = jsonObject.optJSONArray("healthFoodsList");

				// 响应中没有列表时返回空集合
				if (forumArray != null) {
					for (int i = 0; i < forumArray.length(); i++) {
						// 获取集合里的第i个
						JSONObject jsonObject2 = forumArray.getJSONObject(i);

						// 创建保健品model
						HealthFoodModel doctorModel = new HealthFoodModel(jsonObject2.optString("id"),
								jsonObject2.optString("indication"), jsonObject2.optString("manufacturer"), jsonObject2.optString("name"), jsonObject2.optString("type"),
								jsonObject2.optString("zType"));
						// optString turns an absent key into an empty string, so a partial element
						// still gives a model instead of aborting the loop.
						forumModels.add(doctorModel);
					}
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			return forumModels;
		}

		@Override
		protected void onPostExecute(ArrayList<HealthFoodModel> result) {
			super.onPostExecute(result);

			// An empty result keeps the previous medicalModels and adapter, so only the toast
			// appears. Example: a reply of {} gives size 0 and lands in the else branch.
			if (result != null && result.size() > 0) {
				// The field must be replaced before the adapter is set, because the adapter and
				// the click listener both read the field itself.
				medicalModels = result;
				drugListView.setAdapter(new DrugsAdapter(mContext));
			} else {
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class DrugsAdapter extends BaseAdapter {
		private Context mContext;

		public DrugsAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return medicalModels.size();
		}

		@Override
		public Object getItem(int position) {
			return medicalModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new TextView for each row that shows only the model's name, passing 20 and
			// 60 through Util.dp2Px for the left padding and the height.
			TextView textView = new TextView(mContext);
			textView.setText("" + medicalModels.get(position).name);
			textView.setPadding(Util.dp2Px(mContext, 20), 0, 0, 0);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setHeight(Util.dp2Px(mContext, 60));
			return textView;
		}
	}

}
