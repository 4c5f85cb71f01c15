/*
 * Lists doctor search results in a grid. A caller passes the criteria to setSearchContent, which
 * stores them and starts a background request. Search type "common" queries by doctor name. Any
 * other type reads the content as a "title:section" pair, plus an optional city. The loader turns
 * the response's "doctorList" array into DoctorModel objects. On a non-empty result, onPostExecute
 * replaces the shared doctorModels list and attaches a fresh FamilyAdapter that reads it. Tapping
 * a grid item or its detail view opens DoctorDetailsActivity with that doctor's id. The hosting
 * Context must be a DoctorSearchResultActivity, since back() and the task constructor cast to it.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.NoScrollGridView;
import cn.com.valmebex.mobapp.convenient.TitleView;
import cn.com.valmebex.mobapp.doctor.activity.DoctorDetailsActivity;
import cn.com.valmebex.mobapp.doctor.activity.DoctorSearchResultActivity;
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

/**
 * 搜索结果
 */
public class DoctorSearchResultView extends RelativeLayout implements TitleListener{

	private TitleView titleView;
	private RelativeLayout haveMedicRelativeLayout;
	private Context mContext;
	/**
	 * These three criteria are set only by setSearchContent and read by the loader in
	 * doInBackground.
	 */
	private String searchContent;
	private String doctorCity;
	private String searchType;
	
	private NoScrollGridView familyMedicineGridView;
	/**
	 * Shared by FamilyAdapter and enterDoctorDetails and replaced as a whole in onPostExecute;
	 * positions from the grid index into whichever list it currently holds.
	 */
	private ArrayList<DoctorModel> doctorModels;
	//无药品页面
	private RelativeLayout noMedicRelativeLayout;
	
	public DoctorSearchResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListeners();
	}

	public DoctorSearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListeners();
	}

	public DoctorSearchResultView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListeners();
	}
	
	private void initData(Context context){
		mContext = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        inflater.inflate(R.layout.view_doctor_search_result, this); 
        // Created before initViews runs, so the adapter attached by setData sees an empty,
        // non-null list and shows zero items.
        doctorModels = new ArrayList<DoctorModel>();
	}
	
	private void initViews(){
		titleView = (TitleView)findViewById(R.id.titleView);
		//设置title
		titleView.setTitle(R.string.search_doctor_result);
		//隐藏下一步按钮
		titleView.setNextDefaultButtonVisible(View.INVISIBLE);	
		titleView.setNextDefaultButtonResource(R.drawable.medic_search);
		titleView.setNextDefaultButtonText("搜索");
		titleView.setTitleListener(this);
		
		noMedicRelativeLayout = (RelativeLayout)findViewById(R.id.noMedicRelativeLayout);
		haveMedicRelativeLayout = (RelativeLayout)findViewById(R.id.haveMedicRelativeLayout);
		
		familyMedicineGridView = (NoScrollGridView)findViewById(R.id.familyMedicineGridView);
		
		// Attaches an adapter over the still-empty list so the grid has an adapter before any
		// results arrive.
		setData();
	}
	
	private void setListeners(){
		familyMedicineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position refers to doctorModels as it is when the tap happens.
				enterDoctorDetails(position);
			}
		});
	}
	
	public void setSearchContent(String searchContent,String searchType,String doctorCity){
		this.searchContent = searchContent;
		this.doctorCity = doctorCity;
		this.searchType = searchType;
		getDataFormServer();
	}

	/**
	 * Builds a new FamilyAdapter each time; because the adapter reads the outer field, the grid
	 * shows the current list.
	 */
	public void setData() {
		NoScrollGridView gridView = familyMedicineGridView;
		gridView.setAdapter(new FamilyAdapter(mContext));
	}

	private class FamilyAdapter extends BaseAdapter {
		private Context context;

		public FamilyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the outer field on every call, so the count follows the list the field
			// currently references.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final DoctorModel doctorModel =doctorModels.get(position);
			// Reuses a recycled row when one is given; the children are still looked up on every
			// call.
			if (convertView == null) {
				convertView = View.inflate(context,R.layout.item_quicklook_doctor, null);
			}
			SmartImageView tuxiangImageView = (SmartImageView) convertView.findViewById(R.id.tuxiangImageView);
			
			TextView reminderNameTextView = (TextView) convertView.findViewById(R.id.reminderNameTextView);
			TextView medicNameTextView = (TextView) convertView.findViewById(R.id.medicNameTextView);
			TextView timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
			TextView detailTextView = (TextView) convertView.findViewById(R.id.detailTextView);
			
			if(!TextUtils.isEmpty(doctorModel.imgUrl)){
				tuxiangImageView.setImageUrl(doctorModel.imgUrl);
			}
			reminderNameTextView.setText(doctorModel.dName+"");
			// The row shows the title in medicNameTextView and the section in timeTextView.
			medicNameTextView.setText(doctorModel.title+"");
			timeTextView.setText(doctorModel.section+"");
			// Tapping the detail view and tapping the grid item both lead to enterDoctorDetails
			// with the same position.
			detailTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					enterDoctorDetails(position);
				}
			});

			return convertView;

		}

	}
	
	private void enterDoctorDetails(int position){
		Intent intent = new Intent(mContext,DoctorDetailsActivity.class);
		// Passes the model's id string under the extra key "doctorId".
		intent.putExtra("doctorId", doctorModels.get(position).id);
		mContext.startActivity(intent);
	}

	@Override
	public void back(View parentView) {
		((DoctorSearchResultActivity)mContext).finish();
	}

	@Override
	public void next(View parentView) {
		// Starts no activity; it only sends the "UPDATE_VIEW" broadcast with WHICH_VIEW set to
		// "doctorSearchView", and whatever receives that decides what happens.
		Intent intent = new Intent("UPDATE_VIEW");
		intent.putExtra("WHICH_VIEW", "doctorSearchView");
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * 从服务器获取数据
	 */
	private void getDataFormServer(){
		if(NetWorkUtils.isHaveNetwork(mContext)){
			// Without a network, only a toast is shown.
			new LoadDataAsyncTask((DoctorSearchResultActivity)mContext).execute();
		}else{
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, ArrayList<DoctorModel>> {

		public LoadDataAsyncTask(Activity activity) {
			super(activity);
		}

		@Override
		protected ArrayList<DoctorModel> doInBackground(Void... params) {
			String url = "";
			// Comparing from the constant means a null searchType falls into the advanced branch
			// instead of throwing.
			if("common".equals(searchType)){
				//简单搜索
				url = UrlConnnection.URL_getDoctorByType+"&dName="+UrlConnnection.encodingHanzi(searchContent)+"&hospitalName=&title=&section=";
			}else{
				String keShi="";//科室
				String zhiCheng="";//职称
				String doctorName=""; 
				String doctorCityStr="";
				//高级搜索
				String[] strings = searchContent.split(":");
				try {
					if(strings.length==1){
						zhiCheng = strings[0];
					}
					if(strings.length==2){
						zhiCheng = strings[0];
						keShi = strings[1];
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty or null city is sent as an empty city parameter.
				if(!TextUtils.isEmpty(doctorCity)){
					doctorCityStr = doctorCity;
				}
				// In this branch doctorName is always empty, so only title, section and city
				// narrow the search.
				url = UrlConnnection.URL_getDoctorByType+"&dName="+doctorName+"&hospitalName=&title="+UrlConnnection.encodingHanzi(zhiCheng)+"&section="+UrlConnnection.encodingHanzi(keShi)+"&city="+UrlConnnection.encodingHanzi(doctorCityStr);
			}
			
			System.out.println("url:"+url);
			UrlConnnection UrlConnnection = new UrlConnnection(mContext, url, "get");
			String response = UrlConnnection.connection();
			
			// This local list shadows the field. It is returned empty, never null, when parsing
			// fails or "doctorList" is absent, so the size check in onPostExecute handles that
			// case.
			ArrayList<DoctorModel> doctorModels = new ArrayList<DoctorModel>();
			try {
				System.out.println("response:"+response);
                JSONObject jsonObject = new JSONObject(Util.isNull(response));
                
                JSONArray jsonArray = jsonObject.optJSONArray("doctorList");
                
                if(jsonArray!=null){
	                for(int j = 0 ; j < jsonArray.length(); j++){
	                	// getJSONObject throws if an element is not an object, which ends the
	                	// loop; models added before that point are still returned.
	                	JSONObject doctorObject = jsonArray.getJSONObject(j);
	                	
	                	DoctorModel doctorModel = new DoctorModel(
	        					doctorObject.optString("beSkilledIn"), 
	        					doctorObject.optString("dGrode"), 
	        					doctorObject.optString("dName"), 
	        					doctorObject.optString("hospitalName"), 
	        					doctorObject.optString("id"), 
	        					doctorObject.optString("imgUrl"), 
	        					doctorObject.optString("section"), 
	        					doctorObject.optString("title") );
	    				
	    				doctorModels.add(doctorModel);
					}
                }
                
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return doctorModels;
		}

		@Override
		protected void onPostExecute(ArrayList<DoctorModel> result) {
			super.onPostExecute(result);
			// On an empty result the previous list and adapter stay in place and only a toast
			// appears.
			if(result!=null&&result.size()>0){
				doctorModels = result;
				// A new adapter is set so the grid redraws from the list just assigned to the
				// field.
				familyMedicineGridView.setAdapter(new FamilyAdapter(mContext));
			}else{
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
