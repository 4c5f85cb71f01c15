/*
 * Shows the designated hospitals or drugstores that match filters passed in by the launching
 * intent. onCreate reads the extras and then starts one of two background tasks, chosen by
 * isHosptical. Each task builds a GET URL from the server ip, port and city stored in shared
 * preferences plus the encoded filters and page number, parses the JSON array into
 * HospitalDrugstoreModel rows, and appends them to modelLists. On the main thread the task hands
 * modelLists to MyListAdapter, whose rows open a map screen or the phone dialer. Paging state
 * lives in startPage and isLoadSuccess, which each task updates after parsing a page.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.map.MapViewActivity;
import cn.com.valmebex.mobapp.medical_insurance.HospitalDrugStoreListViewMedicalInsurance;
import cn.com.valmebex.mobapp.model.HospitalDrugstoreModel;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定点医院或药店结果查询
 */
public class HospitalAndDrugStoreResultActivity extends Activity implements
		View.OnClickListener {
	private Button backButton, nextDefaultButton;
	private TextView titleTextView;
	private ListView resultLV;

	private MyListAdapter resultAdapter;
	/**
	 * Accumulates rows from every page loaded so far; the adapter is given this same list object
	 * rather than a copy.
	 */
	private ArrayList<HospitalDrugstoreModel> modelLists = null;
	private Context mContext;
	/**
	 * Set to true when a page returns fewer than pageSize rows, meaning no further page is
	 * expected, and to false after a full page.
	 */
	private boolean isLoadSuccess;
	/**
	 * Zero-based page index sent as topage; it advances only after a full page.
	 */
	private int startPage = 0;
	private final int pageSize = 20;
	private boolean isHosptical = false; //是定点还是药店
	/**
	 * getStringExtra returns null for a missing key, so these empty defaults are replaced by null
	 * whenever the launching intent omits a key.
	 */
	private String area = "", grade = "", keywords = "", page = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hospital_drugstore_result);
		// initDatas must precede initViews, which attaches the adapter it creates, and must
		// precede the branch below, which reads the isHosptical flag it sets.
		initDatas();
		initViews();
		setListeners();
		if (isHosptical) {
			getHosptialDataFromNet();
		} else {
			getDrugStoreDataFromNet();
		}
	}

	private void initDatas() {
		mContext = this;
		modelLists = new ArrayList<HospitalDrugstoreModel>();
		// The adapter starts with a null list, so getCount reports 0 until setDatas supplies
		// modelLists.
		resultAdapter = new MyListAdapter(this, null);
		Intent intent = getIntent();
		if (intent != null) {
			area = intent.getStringExtra("area");
			grade = intent.getStringExtra("grade");
			keywords = intent.getStringExtra("keywords");
			isHosptical = intent.getBooleanExtra("isHosptical", false);
		}
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.backButton);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("查询结果");
		nextDefaultButton = (Button) findViewById(R.id.nextDefaultButton);
		nextDefaultButton.setVisibility(View.INVISIBLE);
		resultLV = (ListView) findViewById(R.id.resultLV);
		resultLV.setAdapter(resultAdapter);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			onBackPressed();
			break;
		}
	}

	private void getHosptialDataFromNet() { //请求定点医院数据
		// The page number is stored in a field before the task starts, because the task reads page
		// rather than startPage.
		page = String.valueOf(startPage);
		new HospitalAsyncTask(this).execute();
	}

	private void getDrugStoreDataFromNet() { //请求定点药店数据
		page = String.valueOf(startPage);
		new DrugStoreAsyncTask(this).execute();
	}

	/**
	 * Loads one page of drugstores on a background thread and publishes it from onPostExecute.
	 */
	private class DrugStoreAsyncTask extends
			StarWishAsyncTask<Void, Void, ArrayList<HospitalDrugstoreModel>> {

		public DrugStoreAsyncTask(Activity activity) {
			super(activity);
		}

		@Override
		protected ArrayList<HospitalDrugstoreModel> doInBackground(Void... arg0) {
			// Holds only this page's rows; it is both returned to onPostExecute and appended to
			// modelLists.
			ArrayList<HospitalDrugstoreModel> list = new ArrayList<HospitalDrugstoreModel>();
			SharedPreferences preference = mContext.getSharedPreferences(
					"ravenala", 0);
			// Missing preferences fall back to empty strings, which are inserted into the URL
			// unchanged.
			String ip = preference.getString("ip", "");
			String port = preference.getString("port", "");
			String cityName = preference.getString("cityName", "");
			String area_ = UrlConnnection.encodingHanzi(area);
			// area and keywords pass through encodingHanzi before they go into the query string,
			// while cityName is inserted as stored.
			String url = "https://" + ip + ":" + port + "/MAServer/getddlsyd.jsp?sss="
					+ cityName + "&ssxzq=" + area_ + "&ydmc="
					+ UrlConnnection.encodingHanzi(keywords) + "&topage=" + page + UrlConnnection.VERIFIER;
			System.out.println("url:" + url);
			UrlConnnection mUrlConnnection = new UrlConnnection(mContext, url,
					"get");
			String responce = mUrlConnnection.connection();
			try {
				System.out.println("response:" + responce);
				// A JSONException thrown here or inside the loop jumps past the append to
				// modelLists and the paging update, so the model list and page state stay as they
				// were.
				JSONObject topObject = new JSONObject(Util.isNull(responce));
				JSONArray jsonArray = topObject.getJSONArray("ddlsyd");
				for (int i = 0; i < jsonArray.length(); i++) {
					HospitalDrugstoreModel model = new HospitalDrugstoreModel();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					model.setName(Util.isNull(jsonObject.getString("ydmc")));
					model.setAddress(Util
							.isNull(jsonObject.getString("dz")));
					model.setArea(Util.isNull(jsonObject
							.getString("ssxzq")));
					model.setLongitude(Util.isNull(jsonObject.getString("longitude")));
					model.setLatitude(Util.isNull(jsonObject.getString("latitude")));
					// optString is used for contact so that a row with no contact field is still
					// parsed, whereas a missing field read with getString aborts the whole page.
					model.setTelePhone(Util.isNull(jsonObject.optString("contact")));
					list.add(model);
				}
				modelLists.addAll(list);
				// With pageSize 20, a page of 20 rows moves startPage from 0 to 1 and leaves
				// isLoadSuccess false. A page of 13 rows sets isLoadSuccess true and leaves
				// startPage unchanged.
				if (list.size() == pageSize) {
					startPage++;
					isLoadSuccess = false;
				} else {
					isLoadSuccess = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<HospitalDrugstoreModel> result) {
			super.onPostExecute(result);
			// The check looks only at this page's rows, but the adapter receives the whole
			// accumulated modelLists. An empty page shows the "没有数据" toast and leaves the list as
			// it is.
			if (result != null && result.size() > 0) {
				resultAdapter.setDatas(modelLists);
			} else {
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Follows the same flow as DrugStoreAsyncTask but calls the hospital endpoint. It adds the
	 * grade filter, sends yl, sfgsdd and sfsydd as empty parameters, reads the array "ddyljg", and
	 * also stores each row's grade.
	 */
	private class HospitalAsyncTask extends
			StarWishAsyncTask<Void, Void, ArrayList<HospitalDrugstoreModel>> {

		public HospitalAsyncTask(Activity activity) {
			super(activity);
		}

		@Override
		protected ArrayList<HospitalDrugstoreModel> doInBackground(
				Void... params) {
			ArrayList<HospitalDrugstoreModel> list = new ArrayList<HospitalDrugstoreModel>();
			SharedPreferences preference = mContext.getSharedPreferences(
					"ravenala", 0);
			String ip = preference.getString("ip", "");
			String port = preference.getString("port", "");
			String cityName = preference.getString("cityName", "");
			String area_ = UrlConnnection.encodingHanzi(area);
			String grade_ = UrlConnnection.encodingHanzi(grade);
			String url = "https://" + ip + ":" + port + "/MAServer/getddyljg.jsp?sss="
					+ cityName + "&ssxzq=" + area_ + "&yymc="
					+ UrlConnnection.encodingHanzi(keywords) + "&jgdj="
					+ grade_ + "&yl=&sfgsdd=&sfsydd=&topage=" + page + UrlConnnection.VERIFIER;
			System.out.println("url:" + url);
			UrlConnnection mUrlConnnection = new UrlConnnection(mContext, url,
					"get");
			String responce = mUrlConnnection.connection();
			try {
				System.out.println("response:" + responce);
				JSONObject topObject = new JSONObject(Util.isNull(responce));
				// A response without the "ddyljg" key throws JSONException, so the task returns an
				// empty list and the toast is shown.
				JSONArray jsonArray = topObject.getJSONArray("ddyljg");
				for (int i = 0; i < jsonArray.length(); i++) {
					HospitalDrugstoreModel model = new HospitalDrugstoreModel();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					model.setName(Util
							.isNull(jsonObject.getString("yymc")));
					model.setAddress(Util
							.isNull(jsonObject.getString("dz")));
					model.setArea(Util.isNull(jsonObject
							.getString("ssxzq")));
					model.setGrade(Util.isNull(jsonObject
							.getString("jgdj")));
					model.setLongitude(Util.isNull(jsonObject.getString("longitude")));
					model.setLatitude(Util.isNull(jsonObject.getString("latitude")));
					model.setTelePhone(Util.isNull(jsonObject.optString("contact")));
					list.add(model);
				}
				modelLists.addAll(list);
				// The paging rule is the same as in the drugstore task: only a full page of
				// pageSize rows advances startPage.
				if (list.size() == pageSize) {
					startPage++;
					isLoadSuccess = false;
				} else {
					isLoadSuccess = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<HospitalDrugstoreModel> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				resultAdapter.setDatas(modelLists);
			} else {
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Renders whatever list it currently references. setDatas swaps that reference and calls
	 * notifyDataSetChanged so the ListView re-queries getCount and getView.
	 */
	private class MyListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<HospitalDrugstoreModel> list;

		public MyListAdapter(Context context, List<HospitalDrugstoreModel> list) {
			this.context = context;
			this.list = list;
		}

		public void setDatas(List<HospitalDrugstoreModel> list) {
			this.list = list;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty, which covers the period before the first load
			// completes.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row layout is inflated only when no recycled view is offered, and its child views
			// are cached in the tag so later binds skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.cell_listview_hospital_drugstore, null);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_WannaGo = (TextView) convertView
						.findViewById(R.id.tv_WannaGo);
				viewHolder.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				viewHolder.layout_call = (LinearLayout) convertView
						.findViewById(R.id.layout_call);
				viewHolder.layout_WannaGo = (LinearLayout) convertView
						.findViewById(R.id.layout_WannaGo);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final HospitalDrugstoreModel model = list.get(position);
			viewHolder.tv_name.setText(Util.isNull(model.getName()));
			viewHolder.tv_address.setText(Util.isNull(model.getAddress()));
			// Listeners are reattached on every bind so that a recycled row acts on the model at
			// its current position. The text and its surrounding layout both store the model in
			// the static HospitalDrugStoreListViewMedicalInsurance.intentModel and open
			// MapViewActivity with the name and address.
			viewHolder.tv_WannaGo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HospitalDrugStoreListViewMedicalInsurance.intentModel = model;
					Intent intent_changeTab = new Intent(mContext,
							MapViewActivity.class);
					intent_changeTab.putExtra("name", Util.isNull(model.getName()));
					intent_changeTab.putExtra("address", Util.isNull(model.getAddress()));
					context.startActivity(intent_changeTab);
				}
			});
			viewHolder.layout_WannaGo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HospitalDrugStoreListViewMedicalInsurance.intentModel = model;
					Intent intent_changeTab = new Intent(mContext,
							MapViewActivity.class);
					intent_changeTab.putExtra("name", Util.isNull(model.getName()));
					intent_changeTab.putExtra("address", Util.isNull(model.getAddress()));
					context.startActivity(intent_changeTab);
				}
			});
			viewHolder.layout_call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null or empty phone number does not open the dialer. Otherwise ACTION_DIAL
					// opens the dialer with the number filled in, without placing the call.
					if (model.getTelePhone() == null
							|| "".equals(model.getTelePhone())) {
						Util.isNull(
								context.getString(R.string.IsNullTelePhone));
					} else {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + model.getTelePhone()));
						context.startActivity(intent);
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches the child views of one row layout so getView can find them on a recycled row
		 * without searching again.
		 */
		class ViewHolder {
			TextView tv_name;
			TextView tv_WannaGo;
			TextView tv_address;
			LinearLayout layout_WannaGo;
			LinearLayout layout_call;
		}
	}
}
