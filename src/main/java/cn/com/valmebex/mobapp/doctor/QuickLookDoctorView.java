/*
 * Shows a grid of doctors for the user's search city, loaded from the server twenty at a time,
 * with title-bar buttons to go back or open doctor search. Construction inflates the layout and
 * starts the first load, and later pages are requested when the grid comes to rest on its last
 * item. Each LoadDataAsyncTask appends to the shared doctorModels list on the UI thread, and
 * FamilyAdapter reads that list directly. Tapping a doctor opens DoctorDetailsActivity with its
 * id.
 */
package cn.com.valmebex.mobapp.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.TitleView;
import cn.com.valmebex.mobapp.doctor.activity.DoctorDetailsActivity;
import cn.com.valmebex.mobapp.doctor.activity.DoctorSearchActivity;
import cn.com.valmebex.mobapp.doctor.activity.QuickLookDoctorActivity;
import cn.com.valmebex.mobapp.doctor.model.DoctorModel;
import cn.com.valmebex.mobapp.smartimageview.SmartImageView;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickLookDoctorView extends RelativeLayout implements
		TitleListener {
	private Context mContext;
	private GridView familyMedicineGridView;
	private TitleView titleView;
	private RelativeLayout noMedicRelativeLayout, haveMedicRelativeLayout;
	/**
	 * Set once a page comes back shorter than pageSize; while it is true the scroll listener makes
	 * no further requests.
	 */
	private boolean  isLoadSuccess;
	private volatile boolean isLoading; // a page is being loaded
	private ArrayList<DoctorModel> doctorModels;
	/**
	 * Zero-based index sent to the server, advanced only after a full page arrives.
	 */
	private int startPage = 0; // data start page
	/**
	 * Also the count asked for, so a page of exactly this size is taken to mean more may follow.
	 */
	private int pageSize = 20; // size of data page

	public QuickLookDoctorView(Context context) {
		super(context);
		// Order matters: initData inflates the layout that initViews looks up, and initViews
		// already starts the first load.
		initData(context);
		initViews();
		setListeners();
	}

	public QuickLookDoctorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListeners();
	}

	public QuickLookDoctorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListeners();
	}

	private void initData(Context context) {
		mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_quicklook_doctor, this);
		doctorModels = new ArrayList<DoctorModel>();

	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.quicklook_doctor);
		titleView.setNextDefaultButtonVisible(View.VISIBLE);
		titleView.setNextDefaultButtonResource(R.drawable.medic_search);
		titleView.setNextDefaultButtonText("搜索");
		titleView.setTitleListener(this);
		noMedicRelativeLayout = (RelativeLayout) findViewById(R.id.noMedicRelativeLayout);
		haveMedicRelativeLayout = (RelativeLayout) findViewById(R.id.haveMedicRelativeLayout);
		familyMedicineGridView = (GridView) findViewById(R.id.familyMedicineGridView);
		// The first load starts during construction, so the view must be built with a
		// QuickLookDoctorActivity context, because the load and back() cast it to that type.
		setData();

	}

	private void setListeners() {
		familyMedicineGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						enterDoctorDetails(position);
					}
				});
		familyMedicineGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println("onScrollStateChanged");
				// load the next page once the list stops at its last item
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)
						&& !isLoadSuccess && !isLoading) {
					// isLoading stops a second request while one is in flight, and isLoadSuccess
					// stops requests after the last page. An empty result leaves startPage
					// unchanged, so scrolling to the end again retries the same page.
					getDataFormServer();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				System.out.println("onScroll");

			}
		});

	}

	public void setData() {
		getDataFormServer();
		// The adapter reads doctorModels live, so it starts empty until the task replaces it.
		familyMedicineGridView.setAdapter(new FamilyAdapter(mContext));
	}

	private void enterDoctorDetails(int position) {
				Intent nextIntent = new Intent(mContext,
						DoctorDetailsActivity.class);
				// The id is the string read from the JSON, and DoctorDetailsActivity reads it back
				// under the same key.
				nextIntent.putExtra("doctorId",
				doctorModels.get(position).id);
				mContext.startActivity(nextIntent);
	}

	@Override
	public void back(View parentView) {
		((QuickLookDoctorActivity) mContext).finish();

	}
	@Override
	public void next(View parentView) {
		Intent intent = new Intent(mContext,DoctorSearchActivity.class);
		mContext.startActivity(intent);

	}

	private void getDataFormServer() {
		if (NetWorkUtils.isHaveNetwork(mContext)) {
			// Set before the task starts so a scroll event in between cannot launch a second load;
			// without a network nothing starts and the flag is left as it was.
			isLoading = true;
			new LoadDataAsyncTask((QuickLookDoctorActivity) mContext)
					.execute();
		} else {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
		}
	}

	private class LoadDataAsyncTask extends
			StarWishAsyncTask<Void, Void, ArrayList<DoctorModel>> {

		public LoadDataAsyncTask(Activity activity) {
			super(activity);
		}

		@Override
		protected ArrayList<DoctorModel> doInBackground(Void... params) {

			// For the third page this sends startPage=2&endPage=20; the city goes through
			// encodingHanzi before being appended.
			String url = UrlConnnection.URL_getAllDoctors
					+ "&startPage=" + startPage + "&endPage=" + pageSize
					+ "&city="
					+ UrlConnnection.encodingHanzi(Util.getSearchCity(getContext()));

			System.out.println("url:" + url);
			String responce = new UrlConnnection(mContext, url, "get")
					.connection();
			// Shadows the field, so the background thread never touches the list the adapter
			// reads; merging happens in onPostExecute on the UI thread.
			ArrayList<DoctorModel> doctorModels = new ArrayList<DoctorModel>();
			try {
				System.out.println("response:" + responce);
				JSONObject responseJSONObject = new JSONObject(
						Util.isNull(responce));
				JSONArray accounts = responseJSONObject
						.optJSONArray("doctorList");
				JSONObject accountJSONObject;
				// A missing doctorList leaves accounts null, so the loop is skipped and an empty
				// list comes back.
				for (int i = 0; accounts != null && i < accounts.length(); i++) {
					accountJSONObject = accounts.getJSONObject(i);
					doctorModels.add(new DoctorModel(accountJSONObject
							.optString("beSkilledIn"), accountJSONObject
							.optString("dGrode"), accountJSONObject
							.optString("dName"), accountJSONObject
							.optString("hospitalName"), accountJSONObject
							.optString("id"), accountJSONObject
							.optString("imgUrl"), accountJSONObject
							.optString("section"), accountJSONObject
							.optString("title")));
				}
			} catch (JSONException e) {
				// Items parsed before the error are still returned.
				e.printStackTrace();
			}
			return doctorModels;

		}

		@Override
		protected void onPostExecute(ArrayList<DoctorModel> result) {
			super.onPostExecute(result);
			// Cleared whatever the result, so an empty page does not block later loads.
			isLoading = false;
			if (result != null && result.size() > 0) {
				doctorModels.addAll(result);
				// A full page of 20 moves to the next page; a shorter one, say 7 items, marks the
				// list complete.
				if(result.size() == pageSize){
					isLoadSuccess = false;
					startPage ++;
				}else {
					isLoadSuccess = true;
				}
				// A fresh adapter resets the scroll position, so the selection below restores it:
				// after the second full page startPage is 2 and the grid jumps to position 20, the
				// first item of that page.
				familyMedicineGridView.setAdapter(new FamilyAdapter(mContext));
				if(startPage > 0){
					familyMedicineGridView.setSelection((startPage-1) * pageSize);
				}
			} else {
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class FamilyAdapter extends BaseAdapter {
		private Context context;

		public FamilyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return doctorModels.size();
		}

		@Override
		public Object getItem(int position) {
			return doctorModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			DoctorModel doctorModel = doctorModels.get(position);
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_quicklook_doctor, null);
			}
			SmartImageView tuxiangImageView = (SmartImageView) convertView
					.findViewById(R.id.tuxiangImageView);
			TextView reminderNameTextView = (TextView) convertView
					.findViewById(R.id.reminderNameTextView);
			TextView medicNameTextView = (TextView) convertView
					.findViewById(R.id.medicNameTextView);
			TextView timeTextView = (TextView) convertView
					.findViewById(R.id.timeTextView);
			TextView detailTextView = (TextView) convertView
					.findViewById(R.id.detailTextView);
			if (!TextUtils.isEmpty(doctorModel.imgUrl)) {
				tuxiangImageView.setImageUrl(doctorModel.imgUrl);
			}
			reminderNameTextView.setText("" + doctorModel.dName);
			medicNameTextView.setText("" + doctorModel.title);
			timeTextView.setText("" + doctorModel.section);
			// Replaced on every bind so a recycled cell opens the doctor at its current position.
			detailTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					enterDoctorDetails(position);
				}
			});
			return convertView;
		}
	}
}
