/*
 * Shows a paged list of job postings for Tangshan, fetched over HTTP, with a pay-range filter,
 * links to the search and advanced-search screens, and a detail screen for each job. querySubmit
 * builds the request URL, parses the reply with TalentMarketJson and appends the rows to the
 * shared list. It then posts an adapter to the main-thread handler, which binds it to the ListView
 * or shows the no-data view. The fields startPage, isLoadSuccess and isLoading hold the paging
 * state. The scroll listener and worker threads read and update them, and the submit button resets
 * them.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.TalentMarketAdvanceSearchActivity;
import cn.com.valmebex.mobapp.activity.TalentMarketPositionActivity;
import cn.com.valmebex.mobapp.adapter.TalentMarketListAdapter;
import cn.com.valmebex.mobapp.json.TalentMarketJson;
import cn.com.valmebex.mobapp.model.JobModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, spinner-selection and list-item listener; onCreate registers this
 * as the listener on each view.
 */
public class TangshanTalentMarketActivity extends Activity implements OnClickListener,OnItemSelectedListener,OnItemClickListener{
	private View mTalentMarketView = null;
	private Context context;
	private LayoutInflater inflater;
	
	private LinearLayout advacesearchLinearlayout;//点击进入人才市场高级搜索
	
	private Button btn_back;
	private TextView tv_title;
	private TextView tv_noData;
	private ListView listView;
	/**
	 * Rows from every loaded page, in display order; worker threads append to it, the adapter is
	 * built over it, onItemClick indexes it by position, and only the submit button clears it.
	 */
	private List<JobModel> list;
	
	/**
	 * Replaced by a new connection on every query.
	 */
	private UrlConnnection mUrlConnnection;
	
	/**
	 * A new dialog is created for each message 2; messages 1 and 4 dismiss the most recent one.
	 */
	private ProgressDialog dialog = null;
	/** 当前页数 */
	private int startPage = 0;
	/** 每页数目 */
	private final int pageSize = 30;
	/** 最后一页加载数据是否成功 */
	private boolean isLoadSuccess;
	/** 是否正在加载下一页 */
	private volatile boolean isLoading;
	
	
	/**
	 * Position 0 of each array is the label shown before a choice is made; onItemSelected maps
	 * array_pay positions to the values sent to the server.
	 */
	private static String[] array_pay = new String[]{"薪资标准","不限","3000元以下","3000-5000元","5000-8000元","8000元以上"};
	private static String[] array_workingSpace = new String[]{"工作地点","唐山"};
	/**
	 * Sent as job.djh in every query and passed through Util.isNull, since it stays null until the
	 * pay spinner first reports a selection.
	 */
	private String pay;
	private String workingPlace;
	
	private ArrayAdapter<String> adapter_pay;
	private ArrayAdapter<String> adapter_workingPlace;
	
	private Spinner spinner_pay;
	private Spinner spinner_workingPlace;
	
	private TextView btn_search;
	private TextView tv_jobTitle;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		inflater = LayoutInflater.from(context);
		mTalentMarketView = inflater.inflate(R.layout.layout_view_talent_market,
				null);
		setContentView(mTalentMarketView);
		
		listView = (ListView) mTalentMarketView.findViewById(R.id.listView);
		
		listView.setOnItemClickListener(this);
		
		spinner_pay = (Spinner) mTalentMarketView.findViewById(R.id.spinner_pay);
		spinner_workingPlace = (Spinner) mTalentMarketView.findViewById(R.id.spinner_workingPlace);
		
		spinner_pay.setOnItemSelectedListener(this);
		spinner_workingPlace.setOnItemSelectedListener(this);
		
		tv_jobTitle = (TextView) mTalentMarketView.findViewById(R.id.tv_jobTitle);
		tv_jobTitle.setOnClickListener(this);
		
		btn_search = (TextView) mTalentMarketView.findViewById(R.id.btn_serach);
		
		//下拉框布局
		layout_pay = (RelativeLayout) mTalentMarketView.findViewById(R.id.layout_pay);
		layout_workingPlace = (RelativeLayout) mTalentMarketView.findViewById(R.id.layout_workingPlace);
		tv_lower_triangular_pay = (TextView) mTalentMarketView.findViewById(R.id.tv_lower_triangular_pay);
		tv_lower_triangular_workingPlace = (TextView) mTalentMarketView.findViewById(R.id.tv_lower_triangular_workingPlace);
		
		
		btn_submit = (Button) mTalentMarketView.findViewById(R.id.btn_submit);
		
		btn_search.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		tv_title = (TextView) mTalentMarketView.findViewById(R.id.tv_Title);
		tv_title.setText("人力资源市场");
		
		btn_back = (Button) mTalentMarketView.findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		tv_noData = (TextView) mTalentMarketView.findViewById(R.id.tv_noData);
		
		/**
		 * 点击进入人才市场高级搜索
		 */
		advacesearchLinearlayout = (LinearLayout) mTalentMarketView.findViewById(R.id.advacesearchLinearlayout);
		advacesearchLinearlayout.setOnClickListener(this);
		
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more rows only once scrolling stops with the last row visible; for
				// example, with 30 rows loaded, the last visible position must be 29.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// isLoadSuccess true means the last page came back short, so there is nothing
					// more to fetch; isLoading stops a second thread from starting while one is
					// still in flight.
					if (isLoadSuccess == false && !isLoading) {
						
						isLoading = true;
						Thread thread = new Thread() {
							@Override
							public void run() {
								Looper.prepare();

								/*** 加载数据 */
								querySubmit(startPage);
								// Cleared after querySubmit returns, including its early return on
								// an empty reply, so a later scroll can try again.
								isLoading = false;
							}
						};
						thread.start();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		
		initData();
	}
	
	/**
	 * Builds the spinner adapters, then fetches the first page on a background thread so the
	 * network call stays off the UI thread.
	 */
	private void initData() {
		list = new ArrayList<JobModel>();
		adapter_pay = new ArrayAdapter<String>(context,R.layout.cell_spinner_talent_market,array_pay);
		adapter_pay.setDropDownViewResource(R.layout.cell_spinner_dropdown_talent_market);
		adapter_workingPlace = new ArrayAdapter<String>(context,R.layout.cell_spinner_talent_market,array_workingSpace);
		adapter_workingPlace.setDropDownViewResource(R.layout.cell_spinner_dropdown_talent_market);
		
		spinner_pay.setAdapter(adapter_pay);
		spinner_workingPlace.setAdapter(adapter_workingPlace);
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				/*** 加载数据 */
				querySubmit(0);
			}
		};
		thread.start();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		// Forwards to the search button so both views open the same search screen.
		case R.id.tv_jobTitle://搜索框要点击搜索
			btn_search.performClick();
			break;
		case R.id.btn_titleLeft_first:
			finish();
			break;
		case R.id.btn_serach:
			startActivity(new Intent(context,TangshanTalentMarketSearchActivity.class));
			
			break;
		case R.id.btn_submit:
			// Logs a statistics event through Baidu StatService before running the new query.
			StatService.onEvent(context, "16", "eventLabel", 1);
			// The list and page are reset before querying, so the new results replace the old rows
			// instead of being appended to them.
			list.clear();
			startPage = 0;
			querySubmit(0);
			break;
		// Highlights whichever filter box was tapped: it gets a white background and a green
		// triangle, and the other box goes green with a white triangle.
		case R.id.layout_pay:
			layout_pay.setBackgroundResource(R.drawable.background_white);
			layout_workingPlace.setBackgroundResource(R.drawable.btn_green);
			tv_lower_triangular_pay.setBackgroundResource(R.drawable.icon_lower_triangular_green);
			tv_lower_triangular_workingPlace.setBackgroundResource(R.drawable.icon_lower_triangular_whilt);
			break;
		case R.id.layout_workingPlace:
			layout_pay.setBackgroundResource(R.drawable.btn_green);
			layout_workingPlace.setBackgroundResource(R.drawable.background_white);
			tv_lower_triangular_pay.setBackgroundResource(R.drawable.icon_lower_triangular_whilt);
			tv_lower_triangular_workingPlace.setBackgroundResource(R.drawable.icon_lower_triangular_green);
			break;
		case R.id.advacesearchLinearlayout://点击进入人才市场高级搜索
			Intent intent = new Intent(context,TalentMarketAdvanceSearchActivity.class);
			this.context.startActivity(intent);
			break;
		}
	}
	
	/**
	 * Assigned in onCreate, even though they are declared below onClick.
	 */
	private RelativeLayout layout_pay;
	private RelativeLayout layout_workingPlace;
	private TextView tv_lower_triangular_pay;
	private TextView tv_lower_triangular_workingPlace;
	
	private Button btn_submit;
	
	private void querySubmit(final int page, final String jobName, final String djh, final String workPlace, final String companyName, final String address){
		new Thread(){
			public void run(){
				Looper.prepare();
				/* 检测网络连接状态 */
				if (!NetWorkUtils.isHaveNetwork(context)) {
					handler.sendEmptyMessage(5);
					return;
				}
				
				handler.sendEmptyMessage(2);
				// The city comes from Util.getSearchCity and is encoded for the URL; every text
				// parameter goes through Util.isNull.
				String space = UrlConnnection.encodingHanzi(Util.getSearchCity(context));
				String url_query = "http://203.0.113.10:8080/mobs/outMobileJobList2.shtml?start=" + page +
						"&job.jobName=" + Util.isNull(jobName) +
						"&job.djh=" + Util.isNull(pay)+
						"&job.workingPlace=" + Util.isNull(space) +
						"&job.companyName=" + Util.isNull(companyName) +
						"&job.companyAddress=" + Util.isNull(address)
						+ UrlConnnection.VERIFIER;
				mUrlConnnection = new UrlConnnection(context,url_query,"get");
				String responce = mUrlConnnection.connection();
				if(responce==null||"".equals(responce)){
					handler.sendEmptyMessage(4);
					return;
				}
				TalentMarketJson mTalentMarketJson = new TalentMarketJson(context);
				List<JobModel> mlist = mTalentMarketJson.getJobListFirst(responce);
				// The rows are appended and paging is updated the same way as in the
				// single-argument querySubmit.
				list.addAll(mlist);
				
				/** 返回满一页时还有下一页，否则视为已加载完 */
				if (mlist.size() == pageSize) {
					startPage = startPage + 1;
					isLoadSuccess = false;
				} else {
					isLoadSuccess = true;
				}
				if(list==null||list.size()==0){
					handler.sendEmptyMessage(4);
				}else{
					TalentMarketListAdapter adapter = new TalentMarketListAdapter(context, list);

					Bundle bundle = new Bundle();
					bundle.putParcelable("adapter", adapter);
					Message msg = new Message();
					msg.what = 1;
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		};
	}
	
	/**
	 * Makes the network call on the calling thread. It sends message 2 to show the progress
	 * dialog, then message 1 or 4 with the result, or message 5 alone when there is no network.
	 */
	private void querySubmit(final int page){
		/* 检测网络连接状态 */
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(5);
		}else{
			handler.sendEmptyMessage(2);
			// The city is fixed to 唐山 and encoded for the URL, and the name, company and address
			// filters are sent empty.
			String space = UrlConnnection.encodingHanzi("唐山");
			String url_query = "http://203.0.113.10:8080/mobs/outMobileJobList2.shtml?start=" + page +
					"&job.jobName=" +
					"&job.djh=" + Util.isNull(pay)+
					"&job.workingPlace=" + space +
					"&job.companyName=" +
					"&job.companyAddress="
					+ UrlConnnection.VERIFIER;
			mUrlConnnection = new UrlConnnection(context,url_query,"get");
			String responce = mUrlConnnection.connection();
			System.out.println("url:"+url_query);
			System.out.println("response:"+responce);
			// A null or empty reply shows the no-data view and leaves both list and startPage
			// unchanged.
			if(responce==null||"".equals(responce)){
				handler.sendEmptyMessage(4);
				return;
			}
			TalentMarketJson mTalentMarketJson = new TalentMarketJson(context);
			List<JobModel> mlist = mTalentMarketJson.getJobListFirst(responce);
			list.addAll(mlist);
			/** 返回满一页时还有下一页，否则视为已加载完 */
			if (mlist.size() == pageSize) {
				startPage = startPage + 1;
				isLoadSuccess = false;
			} else {
				isLoadSuccess = true;
			}
			// Checks the whole list, not mlist, so an empty later page still keeps the earlier
			// rows on screen.
			if(list==null||list.size()==0){
				handler.sendEmptyMessage(4);
			}else{
				// A fresh adapter over the whole list is sent in a Bundle, which putParcelable
				// requires to be a Parcelable.
				TalentMarketListAdapter adapter = new TalentMarketListAdapter(context, list);

				Bundle bundle = new Bundle();
				bundle.putParcelable("adapter", adapter);
				Message msg = new Message();
				msg.what = 1;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		int parentID = parent.getId();
		switch(parentID){
		case R.id.spinner_pay:
			// Positions 0 (the label) and 1 (no limit) both clear the filter; the others give the
			// range text the server receives as job.djh.
			switch(position){
			case 0:
				pay = "";
				break;
			case 1:
				pay = "";
				break;
			case 2:
				pay = "3000";
				break;
			case 3:
				pay = "3000-5000";
				break;
			case 4:
				pay = "5000-8000";
				break;
			case 5:
				pay = "8000";
				break;
			}
			break;
		// Only stores the choice; nothing is fetched until the submit button runs a query.
		case R.id.spinner_workingPlace:
			switch(position){
			case 0:
				 workingPlace = "";
				break;
			case 1:
				workingPlace = "唐山";
				break;
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its no-argument constructor
	 * binds it to the main looper. Worker threads can post here safely to touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//还是上一次加载过后的位置
				TalentMarketListAdapter adapter= msg.getData().getParcelable("adapter");
				listView.setAdapter(adapter);
				// Scrolls to the first row of the last full page; for example, after two full
				// pages startPage is 2, so the selection is 30 × 1 = 30.
				if(startPage>0)
					listView.setSelection((int) (pageSize*(startPage-1)));
				tv_noData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (dialog != null) dialog.dismiss();
				break;
			case 2:
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 3:
				// Runs the same reset-and-query path as tapping the submit button.
				btn_submit.performClick();
				break;
			case 4:
				tv_noData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				if (dialog != null) dialog.dismiss();
				break;
			case 5:
				/* 提示网络不可用 */
				Util.toastWarning(context,"网络连接不可用");
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes list directly because the bound adapter is built over that same
		// list.
		JobModel jobModel = list.get(position);
		if (jobModel != null) {
			Intent newIntent = new Intent();
			newIntent.setClass(context, TalentMarketPositionActivity.class);
			newIntent.putExtra("jobID",jobModel.getJobID());
			startActivity(newIntent);
		}
	}
}
