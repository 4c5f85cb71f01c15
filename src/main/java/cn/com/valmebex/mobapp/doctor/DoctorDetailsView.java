/*
 * Shows one doctor's details inside a custom layout. Each constructor inflates the layout, binds
 * the child views and registers this view as the title bar's listener. After that, a caller must
 * call setDoctorId, which starts a background request for that doctor. The response's "doctor"
 * JSON object becomes a DoctorModel, and onPostExecute writes it into the text views and image.
 * The hosting Context must be a DoctorDetailsActivity, because back() and the task constructor
 * both cast it to that type.
 */
package cn.com.valmebex.mobapp.doctor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.TitleView;
import cn.com.valmebex.mobapp.doctor.activity.DoctorDetailsActivity;
import cn.com.valmebex.mobapp.doctor.model.DoctorModel;
import cn.com.valmebex.mobapp.smartimageview.SmartImageView;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生详情
 */
public class DoctorDetailsView extends RelativeLayout implements TitleListener, View.OnClickListener{

	private TitleView titleView;
	private Context mContext;
	/**
	 * Set only through setDoctorId and appended directly to the fetch URL, so it is always
	 * assigned before the request that uses it is started.
	 */
	private String doctorId;//用来请求数据的Id
	
	private SmartImageView doctorImg;
	private TextView doctorName;
	private TextView sectionTextView;
	private TextView zhichengTextView;
	private TextView hospitalNameTextView;
	private TextView beSkilledInTextView;
	
	/**
	 * All three constructors run the same order: inflate first, because initViews looks up
	 * children of the inflated layout, and setListener needs titleView to be bound already.
	 */
	public DoctorDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
	}

	public DoctorDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initData(context);
		initViews();
		setListener();
	}

	public DoctorDetailsView(Context context) {
		super(context);
		
		initData(context);
		initViews();
		setListener();
	}
	
	/**
	 * Inflating with this as the root attaches the layout's children to this view, which is why
	 * plain findViewById in initViews can find them.
	 */
	private void initData(Context context){
		mContext = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        inflater.inflate(R.layout.view_doctor_details, this); 
	}
	
	private void initViews(){
		titleView = (TitleView)findViewById(R.id.titleView);
		//设置title
		titleView.setTitle(R.string.doctor_detail);
		//隐藏下一步按钮
		titleView.setNextDefaultButtonVisible(View.INVISIBLE);	
		
		doctorName = (TextView)findViewById(R.id.doctorName);
		zhichengTextView = (TextView)findViewById(R.id.zhichengTextView);
		sectionTextView = (TextView)findViewById(R.id.sectionTextView);
		hospitalNameTextView = (TextView)findViewById(R.id.hospitalNameTextView);
		beSkilledInTextView = (TextView)findViewById(R.id.beSkilledInTextView);
		doctorImg = (SmartImageView)findViewById(R.id.doctorImg);
	}
	
	/**
	 * 设置医生Id用于请求数据
	 * @param doctorId
	 */
	public void setDoctorId(String doctorId){
		// Each call starts a new request. A null id is concatenated as the text "null" in the URL.
		this.doctorId = doctorId;
		
		getDataFormServer();
	}
	
	private void setListener(){
		titleView.setTitleListener(this);
	}

	/**
	 * The cast throws ClassCastException if the view is hosted by any other Context type.
	 */
	@Override
	public void back(View parentView) {
		((DoctorDetailsActivity)mContext).finish();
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
	
	/**
	 * 从服务器获取数据
	 */
	private void getDataFormServer(){
		// Without a network, only a toast is shown and no request is queued or retried.
		if(NetWorkUtils.isHaveNetwork(mContext)){
			new LoadDataAsyncTask((DoctorDetailsActivity)mContext).execute();
		}else{
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, DoctorModel> {

		public LoadDataAsyncTask(Activity activity) {
			super(activity);
		}

		@Override
		protected DoctorModel doInBackground(Void... params) {
			
			// The id is simply appended, e.g. id "12" yields URL_getDoctorById followed by "12".
			String url = UrlConnnection.URL_getDoctorById+doctorId;
			UrlConnnection UrlConnnection = new UrlConnnection(mContext, url, "get");
			String response = UrlConnnection.connection();
			
			// Stays null if the response has no "doctor" object or parsing throws JSONException;
			// onPostExecute then shows the no-data toast.
			DoctorModel doctorModel = null;
			try {
				System.out.println("response:"+response);
                JSONObject jsonObject = new JSONObject(Util.isNull(response));
                
                JSONObject doctorObject = jsonObject.optJSONObject("doctor");
                
                if(doctorObject!=null){
					// optString returns an empty string for a missing key, so absent fields become
					// "" rather than null.
					doctorModel = new DoctorModel(
							doctorObject.optString("beSkilledIn"), 
							doctorObject.optString("dGrode"), 
							doctorObject.optString("dName"), 
							doctorObject.optString("hospitalName"), 
							doctorObject.optString("id"), 
							doctorObject.optString("imgUrl"), 
							doctorObject.optString("section"), 
							doctorObject.optString("title") );
                }

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return doctorModel;
		}

		@Override
		protected void onPostExecute(DoctorModel result) {
			// onPostExecute runs on the UI thread, so setData may touch views directly.
			super.onPostExecute(result);
			if(result!=null){
				setData(result);
			}else{
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void setData(DoctorModel doctorModel){
		// The title field fills zhichengTextView; dGrode and id are parsed but not displayed.
		doctorName.setText(doctorModel.dName+"");
		sectionTextView.setText(doctorModel.section+"");
		zhichengTextView.setText(doctorModel.title+"");
		hospitalNameTextView.setText(doctorModel.hospitalName+"");
		beSkilledInTextView.setText(doctorModel.beSkilledIn+"");
		// The image is requested only for a non-empty URL; otherwise doctorImg keeps what the
		// layout gives it.
		if(!TextUtils.isEmpty(doctorModel.imgUrl)){
			doctorImg.setImageUrl(doctorModel.imgUrl);
		}
		
	}

}
