/*
 * Shows drug search results fetched from a server and lets the user open one. After the view is
 * built, setTypeAndMedicName starts a background load when a network is available.
 * LoadDataAsyncTask builds a query URL from type and medicName, turns each response row into a
 * DrugInfoModel and appends it to listDrugInfoModel; onPostExecute then attaches DrugsAdapter or
 * shows the no-data text. The adapter and the item click listener both read that same list by
 * position.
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
import cn.com.valmebex.mobapp.model.DrugInfoModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicSearchResultView extends RelativeLayout implements
		TitleListener, View.OnClickListener {
	private Context mContext;
	private ListView resultListView;
	private TitleView titleView;
	private String type;
	private String medicName;
	/**
	 * Filled by LoadDataAsyncTask on its background thread, then read on the UI thread by
	 * DrugsAdapter and the click listener.
	 */
	private ArrayList<DrugInfoModel> listDrugInfoModel;
	private TextView nodataTextView;

	public MedicSearchResultView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
	}

	public MedicSearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
	}

	public MedicSearchResultView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
	}

	/**
	 * Must run before initViews, because findViewById finds nothing until the layout's children
	 * have been inflated into this view.
	 */
	private void initData(Context context) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_medic_search_result, this);
		listDrugInfoModel = new ArrayList<DrugInfoModel>();
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.medic_search_result);
		titleView.setNextDefaultButtonVisible(View.INVISIBLE);

		nodataTextView = (TextView) findViewById(R.id.nodataTextView);
		resultListView = (ListView) findViewById(R.id.resultListView);

	}

	private void setListener() {
		titleView.setTitleListener(this);
		// The click position indexes listDrugInfoModel directly; this matches because DrugsAdapter
		// maps position n to element n of the same list.
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent nextIntent = new Intent("UPDATE_VIEW");
				nextIntent.putExtra("WHICH_VIEW",
						"medicDetailView");
				// The model is cast to Serializable so it can travel as an Intent extra, and
				// WHICH_VIEW names the target view for whatever handles UPDATE_VIEW.
				nextIntent.putExtra("DrugInfoModel",
						(Serializable) listDrugInfoModel.get(position));
				mContext.sendBroadcast(nextIntent);
			}
		});
	}

	/**
	 * Entry point for a search: stores both values for the background task and starts the load at
	 * once.
	 */
	public void setTypeAndMedicName(String type, String medicName) {
		this.type = type;
		this.medicName = medicName;
		getDataFormServer();
	}

	@Override
	public void back(View titleView) {
		mContext.sendBroadcast(new Intent(
				"BACK_VIEW"));
	}

	@Override
	public void next(View titleView) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * With no network the user only gets a short toast and the list stays as it was. The context
	 * must be a MainActivity, or the cast throws ClassCastException.
	 */
	private void getDataFormServer() {
		if (NetWorkUtils.isHaveNetwork(mContext)) {
			LoadDataAsyncTask mLoadDataAsyncTask = new LoadDataAsyncTask(
					(MainActivity) mContext);
			mLoadDataAsyncTask.execute();
		} else {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
		}
	}

	private class LoadDataAsyncTask extends
			StarWishAsyncTask<Void, Void, ArrayList<DrugInfoModel>> {

		public LoadDataAsyncTask(Activity activity) {
			super(activity);
		}

		@Override
		protected ArrayList<DrugInfoModel> doInBackground(Void... params) {
			String url = "";
			// Type common filters by name only, with barcode, grade and class left blank; the name
			// goes through encodingHanzi first.
			if ("common".equals(type)) {
				url = "https://"
						+ Util.getIp(mContext)
						+ ":"
						+ Util.getPort(mContext)
						+ "/MAServer/getnrdl.jsp?barcode=" + Util.isNull("") // 条码
						+ "&name=" + UrlConnnection.encodingHanzi(Util.isNull(medicName + "")) // 名称
						+ "&ngrade=" + Util.isNull("") // 等级
						+ "&nclass=" + Util.isNull("") // 归属分类
						+ "&topage=2"
						+ UrlConnnection.VERIFIER;
			}else{
				// Any other type reads medicName as grade:class. A:B gives grade A and class B, A
				// gives grade A alone, :B gives an empty grade and class B, and A:B:C matches
				// neither branch, so both stay empty. String.split drops trailing empty parts, so
				// A: counts as one part.
				String ngrade = "";	//等级
				String nclass = "";	//归属
				String[] splits = medicName.split(":");
				try {
					if (splits.length == 1) {
						ngrade = splits[0];
					}
					if (splits.length == 2) {
						ngrade = splits[0];
						nclass = splits[1];
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				url = "https://"
						+ Util.getIp(mContext)
						+ ":"
						+ Util.getPort(mContext)
						+ "/MAServer/getnrdl.jsp?barcode=" + Util.isNull("") // 条码
						+ "&name=" + Util.isNull("") // 名称
						+ "&ngrade=" + Util.isNull(ngrade + "") // 等级
						+ "&nclass=" + Util.isNull(nclass + "") // 归属分类
						+ "&topage=2"
						+ UrlConnnection.VERIFIER;
			}

			UrlConnnection mUrlConnnection = new UrlConnnection(mContext, url,
					"get");
			String responce = mUrlConnnection.connection();
			try {
				System.out.println("response:" + responce);
				JSONObject jsonObject = new JSONObject(Util.isNull(responce));
				// Each row of nrdls is an array read by index: 0 category, 1 name, 2 grade, 3
				// form, 4 and 5 the two directories, 6 remark. A row shorter than seven entries
				// throws JSONException, which ends the loop but keeps the rows already added.
				JSONArray nrdlArray = jsonObject.getJSONArray("nrdls");
				for (int i = 0; i < nrdlArray.length(); i++) {
					JSONArray drugArray = nrdlArray.getJSONArray(i);

					DrugInfoModel mDrugInfoModel = new DrugInfoModel();
					mDrugInfoModel.setDrugName(Util.isNull(drugArray
							.getString(1)));
					mDrugInfoModel.setDrugCategory(Util.isNull(drugArray
							.getString(0)));
					mDrugInfoModel.setGrade(Util.isNull(drugArray.getString(2)));
					mDrugInfoModel.setFormOfDrug(Util.isNull(drugArray.getString(3)));
					mDrugInfoModel.setIndustryAndCommerceDirectory(Util
							.isNull(drugArray.getString(4)));
					mDrugInfoModel.setBearDirectory(Util.isNull(drugArray.getString(5)));
					mDrugInfoModel.setRemark(Util.isNull(drugArray.getString(6)));

					listDrugInfoModel.add(mDrugInfoModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The shared list itself is returned, so the result seen by onPostExecute is the
			// adapter's data.
			return listDrugInfoModel;
		}

		@Override
		protected void onPostExecute(ArrayList<DrugInfoModel> result) {
			super.onPostExecute(result);
			// A null or empty result shows the no-data text and hides the list.
			if (result != null && result.size() > 0) {
				nodataTextView.setVisibility(View.GONE);
				resultListView.setAdapter(new DrugsAdapter(mContext));
			}else{
				nodataTextView.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.GONE);
			}
		}
	}

	private class DrugsAdapter extends BaseAdapter {
		private Context mContext;

		public DrugsAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return listDrugInfoModel.size();
		}

		@Override
		public Object getItem(int position) {
			return listDrugInfoModel.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is a new TextView showing the drug name, 60 dp tall with 20 dp left
			// padding, converted to pixels by Util.dp2Px.
			final TextView view = new TextView(mContext);
			view.setText(""+listDrugInfoModel.get(position).getDrugName());
			view.setPadding(Util.dp2Px(mContext, 20), 0, 0, 0);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setHeight(Util.dp2Px(mContext, 60));
			
			return view;
		}
	}
}
