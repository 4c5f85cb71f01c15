/*
 * Shows a list of medicines fetched from a server that match a disease type and a symptom keyword.
 * A caller passes both keywords to setType. setType shows the symptom text and, when a network is
 * available, starts LoadDataAsyncTask. That task builds a query URL and parses the "medicineList"
 * JSON array into MedicalModel objects off the main thread. On completion it swaps them into
 * medicalModels and attaches a fresh DrugsAdapter. The adapter and the item click handler read the
 * same medicalModels field, so a tapped row maps to the list on screen, and navigation goes out as
 * broadcasts to the hosting context.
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
import cn.com.valmebex.mobapp.convenient.model.MedicalModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugsView extends RelativeLayout implements TitleListener,
		View.OnClickListener {
	private Context mContext;
	private ListView drugListView;// 药品列表；
	/**
	 * Replaced whole, not appended to, each time a non-empty fetch result arrives; it starts empty
	 * and no adapter is attached until then.
	 */
	private ArrayList<MedicalModel> medicalModels;// 医药model集合；
	private String type;// 疾病类型关键字；
	private String ztype;// 疾病症状关键字
	private TitleView titleView;
	private TextView suckTextView;// 症状显示；

	public DrugsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
	}

	public DrugsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
	}

	public DrugsView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
	}

	/**
	 * Inflates view_drugs with this layout as parent, so the findViewById calls in initViews work
	 * only after this has run; every constructor keeps the order initData, initViews, setListener.
	 */
	private void initData(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_drugs, this);
		medicalModels = new ArrayList<MedicalModel>();
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle("对症找药");
		titleView.setNextDefaultButtonText(R.string.add_newmedic_save);
		titleView.setNextDefaultButtonVisible(View.INVISIBLE);
		suckTextView = (TextView) findViewById(R.id.suckTextView);
		drugListView = (ListView) findViewById(R.id.drugListView);
	}

	private void setListener() {
		titleView.setTitleListener(this);
		drugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("点击条目");
				// A tap asks the host to switch to the medicine detail screen, passing the row's
				// MedicalModel id turned into a String by the +"" concatenation.
				Intent intent = new Intent("UPDATE_VIEW");
				intent.putExtra("WHICH_VIEW", "medicDetailView");
				intent.putExtra("id",medicalModels.get(position).id+"" );
				mContext.sendBroadcast(intent);
			}
		});
	}

	/**
	 * Entry point for loading: both fields must be set before the task runs because doInBackground
	 * reads them when building the URL; a null ztype is displayed as the text "null" because of
	 * the concatenation.
	 */
	public void setType(String type, String ztype) {
		this.type = type;
		this.ztype = ztype;
		suckTextView.setText(ztype + "");
		getDataFormServer();// 根据关键字获取数据
	}

	@Override
	public void back(View view) {
		mContext.sendBroadcast(new Intent("BACK_VIEW"));
	}

	@Override
	public void next(View view) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * 根据类型关键字获取数据
	 */
	private void getDataFormServer() {

		// With no network the task is not started, and the list already on screen stays unchanged.
		if (NetWorkUtils.isHaveNetwork(mContext)) {
			LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask(
					(MainActivity) mContext);
			loadDataAsyncTask.execute();

		} else {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
		}
	}

	private class LoadDataAsyncTask extends
			StarWishAsyncTask<Void, Void, ArrayList<MedicalModel>> {

		public LoadDataAsyncTask(Activity activity) {
			super(activity);
		}

		@Override
		protected ArrayList<MedicalModel> doInBackground(Void... params) {
			String url = UrlConnnection.URL_getMedicineList;
			// Both keywords go through encodingHanzi before being appended as the type and zType
			// query parameters.
			url = url + "&type=" + UrlConnnection.encodingHanzi(type);
			url = url + "&zType=" + UrlConnnection.encodingHanzi(ztype);
			System.out.println("url:" + url);
			UrlConnnection connnection = new UrlConnnection(mContext, url,
					"get");
			String responce = connnection.connection();
			ArrayList<MedicalModel> modelList = new ArrayList<MedicalModel>();
			// A JSONException part way through stops parsing but keeps models already added, so a
			// bad entry at index 3 still returns entries 0 to 2.
			try {
				System.out.println("response:" + responce);
				JSONObject object = new JSONObject(Util.isNull(responce));
				JSONArray array = object.getJSONArray("medicineList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					// Absent keys become empty strings because optString is used instead of
					// getString.
					MedicalModel medicalModel = new MedicalModel(jsonObject
							.optString("fanturer"), jsonObject.optString("id"),
							jsonObject.optString("indication"), jsonObject
									.optString("mName"), jsonObject
									.optString("price"), jsonObject
									.optString("responce"), jsonObject
									.optString("yiBaoPrice"), jsonObject
									.optString("zType"));
					modelList.add(medicalModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return modelList;
		}

		@Override
		protected void onPostExecute(ArrayList<MedicalModel> result) {
			super.onPostExecute(result);
			// An empty result leaves the previous list and adapter on screen and only shows a
			// toast.
			if (result != null && result.size() > 0) {
				medicalModels = result;
				// A new adapter is created instead of notifying an old one; it reads
				// medicalModels, which was just replaced above.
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
			// Row ids are list positions, not the model ids sent in the click broadcast.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new TextView on every call without reusing convertView; each row shows the
			// medicine name with 20dp left padding and a fixed 60dp height, converted to pixels by
			// dp2Px.
			TextView textView = new TextView(mContext);
			textView.setText(medicalModels.get(position).mName + "");
			textView.setPadding(Util.dp2Px(mContext, 20), 0, 0, 0);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setHeight(Util.dp2Px(mContext, 60));
			return textView;
		}

	}

}
