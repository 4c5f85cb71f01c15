/*
 * Builds the talent-market job list screen: onCreate inflates the layout, wires its controls to
 * this object's listeners and starts a first query on a worker thread. A query fetches one page of
 * jobs over HTTP, parses it into JobModel items appended to the shared list, and passes a freshly
 * built adapter to the handler, which updates the widgets. startPage, isLoadSuccess and isLoading
 * together drive paging: scrolling to the last row fetches the next page until a page shorter than
 * pageSize arrives. Spinner choices set the pay filter that later queries send, and navigation
 * goes out as broadcasts or an activity start.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.TalentMarketAdvanceSearchActivity;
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
 * The widget tree shown on screen is the layout returned by onCreate; this View's own getContext()
 * supplies the context handed to Util.getSearchCity.
 */
public class TalentMarketView extends View implements View.OnClickListener,AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	private UrlConnnection mUrlConnnection;
	private View mTalentMarketView = null;
	private ProgressDialog dialog = null;
	private Spinner spinner_pay;
	private Spinner spinner_workingPlace;
	private RelativeLayout layout_pay;
	private RelativeLayout layout_workingPlace;
	private ListView listView;
	private TextView tv_noData;
	private TextView tv_jobTitle;
	private TextView tv_title;
	private TextView btn_search;
	private Button btn_submit;
	private Button btn_back;

	private LinearLayout advacesearchLinearlayout;
	/**
	 * onItemSelected maps each position in this array to a pay value, so reordering the entries
	 * changes which filter each choice sends.
	 */
	private static String array_pay[] = {"薪资标准","不限","3000元以下","3000-5000元","5000-8000元","8000元以上"};
	/**
	 * onItemSelected maps position 0 to an empty place and position 1 to the city entry, so the
	 * order here must match that switch.
	 */
	private static String array_workingSpace[] = {"工作地点","广州"};
	private ArrayAdapter<String> adapter_pay;
	private ArrayAdapter<String> adapter_workingPlace;
	private TextView tv_lower_triangular_pay;
	private TextView tv_lower_triangular_workingPlace;
	/**
	 * Every loaded page is appended here, and it is written from worker threads; the adapter,
	 * onItemClick positions and the scroll position after a load all index into it.
	 */
	private List<JobModel> list;
	private Context context;
	/**
	 * Next page index to request; querySubmit raises it by one only when a full page of pageSize
	 * rows arrives.
	 */
	private int startPage = 0;
	private final int pageSize = 30;
	/**
	 * True once a page shorter than pageSize has arrived, which blocks scroll-triggered loads
	 * until a later query returns a full page.
	 */
	private boolean isLoadSuccess;
	/**
	 * Raised before a scroll-triggered worker starts and cleared when it finishes; volatile so the
	 * UI thread sees the worker's write.
	 */
	private volatile boolean isLoading;
	
	private String pay;
	private String workingPlace;
	public TalentMarketView(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Must run before anything else, because it creates the widget fields that the handler and
	 * listeners use, then calls initData, which starts the first load.
	 */
	public View onCreate(){
		inflater = LayoutInflater.from(context);
		mTalentMarketView = inflater.inflate(R.layout.layout_view_talent_market, null);
		listView = (ListView)mTalentMarketView.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		spinner_pay = (Spinner)mTalentMarketView.findViewById(R.id.spinner_pay);
		spinner_workingPlace = (Spinner)mTalentMarketView.findViewById(R.id.spinner_workingPlace);
		spinner_pay.setOnItemSelectedListener(this);
		spinner_workingPlace.setOnItemSelectedListener(this);
		tv_jobTitle = (TextView)mTalentMarketView.findViewById(R.id.tv_jobTitle);
		tv_jobTitle.setOnClickListener(this);
		btn_search  = (TextView)mTalentMarketView.findViewById(R.id.btn_serach);
		layout_pay = (RelativeLayout) mTalentMarketView.findViewById(R.id.layout_pay);
		layout_workingPlace = (RelativeLayout) mTalentMarketView.findViewById(R.id.layout_workingPlace);
		
		tv_lower_triangular_pay = (TextView) mTalentMarketView.findViewById(R.id.tv_lower_triangular_pay);
		tv_lower_triangular_workingPlace = (TextView) mTalentMarketView.findViewById(R.id.tv_lower_triangular_workingPlace);
		
		btn_submit = (Button)mTalentMarketView.findViewById(R.id.btn_submit);
		btn_search.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_title = (TextView)mTalentMarketView.findViewById(R.id.tv_Title);
		tv_title.setText(R.string.talentMarket);
		btn_back = (Button)mTalentMarketView.findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		tv_noData = (TextView)mTalentMarketView.findViewById(R.id.tv_noData);
		advacesearchLinearlayout =(LinearLayout) mTalentMarketView.findViewById(R.id.advacesearchLinearlayout);
		advacesearchLinearlayout.setOnClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once the list has come to rest at its last item
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { 
					// Example: with 30 rows loaded, last visible position 29 equals count minus
					// one, so if no load is running and the last page was full, page startPage is
					// requested.
					if (view.getLastVisiblePosition() == view.getCount() - 1 
							&& !isLoadSuccess && !isLoading) { 
						// Raised on the UI thread before the worker starts, so a second idle event
						// arriving during the fetch is ignored.
						isLoading = true;
						Thread t = new Thread(){
								public void run() {
									Looper.prepare();
									querySubmit(startPage);
									// Cleared once querySubmit returns, whether it found rows, no
									// rows or no network.
									isLoading = false;
								};
						};
						t.start();
					} 
				}
			}

		});
		initData();
		return mTalentMarketView;
	}
	/**
	 * Creates the empty list before any query can append to it, binds both arrays to the spinners,
	 * and loads page 0 on a worker thread without setting isLoading.
	 */
	private void initData() {
		list = new ArrayList<JobModel>();
		adapter_pay = new ArrayAdapter<String>(context, R.layout.cell_spinner_talent_market, array_pay);
		adapter_pay.setDropDownViewResource(R.layout.cell_spinner_dropdown_talent_market);
		adapter_workingPlace = new ArrayAdapter<String>(context, R.layout.cell_spinner_talent_market,array_workingSpace);
		adapter_workingPlace.setDropDownViewResource(R.layout.cell_spinner_dropdown_talent_market);
		spinner_pay.setAdapter(adapter_pay);
		spinner_workingPlace.setAdapter(adapter_workingPlace);

		Thread t = new Thread(){
			@Override
			public void run() {
				Looper.prepare();
				querySubmit(0);
			};
		};
		t.start();

	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_jobTitle:
				// Forwards to the search button, so both controls open the search view through the
				// same broadcast.
				btn_search.performClick();
				break;
			case R.id.btn_titleLeft_first:
				// Going back is left to whatever receives the BACK_VIEW broadcast.
				Intent intent_back_view = new Intent("BACK_VIEW");
				context.sendBroadcast(intent_back_view);
				break;
			case R.id.btn_serach:
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "talentMarketSearchView");
				context.sendBroadcast(intent_changeTab);
				break;
			case R.id.btn_submit:
				StatService.onEvent(context, "16", "eventLabel", 1);
				// Starts a fresh search: emptying the list and resetting startPage makes the
				// results replace the old ones; this query runs on the thread handling the click,
				// not on a worker.
				list.clear();
				startPage = 0;
				querySubmit(0);
				break;
			case R.id.layout_pay:
				// Highlights the pay header: it turns white with a green triangle while the place
				// header turns green with a white one; the next case is the mirror image.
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
			case R.id.advacesearchLinearlayout:
				Intent intent = new Intent(context,TalentMarketAdvanceSearchActivity.class);
				context.startActivity(intent);
				break;
			default:
				break;
		}

	}

	/**
	 * Same request as the one-argument overload, plus the job name, company name and address, each
	 * passed through Util.isNull; job.djh still comes from the pay field and job.workingPlace from
	 * the encoded search city. The work sits inside the Thread object created here.
	 */
	private void querySubmit(int start,
			String jobName, String djh, String workPlace,
			String companyName, String address){
		new Thread(){
			public void run() {		
				Looper.prepare();
				if(!NetWorkUtils.isHaveNetwork(context)){
					handler.sendEmptyMessage(5);
				}else{
					handler.sendEmptyMessage(2);
					String space = UrlConnnection.encodingHanzi(Util.getSearchCity(getContext()));
					String url_query = "http://203.0.113.10:8080/mobs/outMobileJobList2.shtml?start="+start+"&job.jobName="+Util.isNull(jobName)+"&job.djh="+
							Util.isNull(pay)+"&job.workingPlace="+Util.isNull(space)+
							"&job.companyName="+Util.isNull(companyName)+"&job.companyAddress="+Util.isNull(address)+UrlConnnection.VERIFIER;
					
					mUrlConnnection = new UrlConnnection(context, url_query, "get");
					String responce = mUrlConnnection.connection();
					if(responce ==null || "".equals(responce)){
						handler.sendEmptyMessage(4);
					}else{
						TalentMarketJson mTalentMarketJson = new TalentMarketJson(context);
						List<JobModel> mlist = mTalentMarketJson.getJobListFirst(responce);
						list.addAll(mlist);
						if(mlist.size() == pageSize){
							startPage++;
							isLoadSuccess = false;
						}else{
							isLoadSuccess = true;
						}
						if(list==null ||list.size()==0){
							handler.sendEmptyMessage(4);
						}else{
							TalentMarketListAdapter adapter = new  TalentMarketListAdapter(context, list);

							Bundle bundle = new Bundle();
							bundle.putParcelable("adapter", adapter);
							Message msg = new Message();
							msg.what = 1;
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}
				}
			};
		};
	}
	/**
	 * Blocks on the calling thread and reports only through handler messages: 5 when offline,
	 * otherwise 2 to show the dialog, then 4 for a null or empty response or an empty list, else 1
	 * with an adapter over the whole accumulated list. The city comes from Util.getSearchCity,
	 * encoded for the query string; the salary filter is the last spinner choice.
	 */
	private void querySubmit(int start){		
		if(!NetWorkUtils.isHaveNetwork(context)){
			handler.sendEmptyMessage(5);
		}else{
			handler.sendEmptyMessage(2);
			String space = UrlConnnection.encodingHanzi(Util.getSearchCity(getContext()));
			String url_query = "http://203.0.113.10:8080/mobs/outMobileJobList2.shtml?start="+start+"&job.jobName=&job.djh="+Util.isNull(pay)+"&job.workingPlace="+space+
					"&job.companyName=&job.companyAddress="+UrlConnnection.VERIFIER;
			mUrlConnnection = new UrlConnnection(context, url_query, "get");
			String responce = mUrlConnnection.connection();
			System.out.println("url:"+url_query);
			System.out.println("response:"+responce);
			if(responce ==null || "".equals(responce)){
				handler.sendEmptyMessage(4);
			}else{
				TalentMarketJson mTalentMarketJson = new TalentMarketJson(context);
				List<JobModel> mlist = mTalentMarketJson.getJobListFirst(responce);
				list.addAll(mlist);
				// Example: 30 parsed items means more may follow, so startPage goes from 0 to 1;
				// 12 items marks the last page and leaves startPage unchanged.
				if(mlist.size() == pageSize){
					startPage++;
					isLoadSuccess = false;
				}else{
					isLoadSuccess = true;
				}
				// Tests the accumulated list, not the page just fetched, so an empty later page
				// still redisplays the earlier rows.
				if(list==null ||list.size()==0){
					handler.sendEmptyMessage(4);
				}else{
					// A new adapter over the shared list is built on each load and sent as a
					// Parcelable in a Bundle, under the key the handler reads back.
					TalentMarketListAdapter adapter = new  TalentMarketListAdapter(context, list);

					Bundle bundle = new Bundle();
					bundle.putParcelable("adapter", adapter);
					Message msg = new Message();
					msg.what = 1;
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}
	}

	// 1: show results, 2: show loading dialog, 3: resubmit, 4: no data, 5: no network
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// The Handler was created without an explicit Looper, so these cases run on the looper
			// of the thread that constructed this view; worker threads only post codes here.
			switch(msg.what){
				case 1:
					TalentMarketListAdapter adapter = (TalentMarketListAdapter) msg.getData().getParcelable("adapter");
					listView.setAdapter(adapter);
					// Scrolls to the first row of the newest full page: after two full pages
					// startPage is 2, so row (2-1)*30 = 30 is selected; after one full page the
					// selection is row 0.
					if(startPage>0){
						listView.setSelection((startPage-1)*pageSize);
					}
					tv_noData.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if(dialog != null){
						dialog.dismiss();
					}
					break;
				case 2:
					// Each load creates a new dialog, and only the latest is kept in dialog for
					// cases 1 and 4 to dismiss.
					dialog = new ProgressDialog(context);
					dialog.setTitle(R.string.loadingTitle);
					dialog.setMessage(context.getString(R.string.loadingMessage));
					dialog.show();
					break;
				case 4:
					tv_noData.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					if(dialog != null){
						dialog.dismiss();
					}
					break;
				case 5:
					Util.toastWarning(context, "网络连接不可用");
					break;
				case 3:
					// Re-runs the search exactly as tapping submit would, with the list cleared
					// and paging reset.
					btn_submit.performClick();
					break;
			}
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		int parentID = parent.getId();
		switch (parentID) {
			case R.id.spinner_pay:
				// Positions 0 and 1 both clear the pay filter; positions 2 to 5 set the salary
				// value that later queries send as job.djh.
				switch (position) {
					case 0:
						pay="";
						break;
					case 1:
						pay="";
						break;
					case 2:
						pay="3000";
						break;
					case 3:
						pay="3000-5000";
						break;
					case 4:
						pay="5000-8000";
						break;
					case 5:
						pay="8000";
						break;
					default:
						break;
				}
				break;
			case R.id.spinner_workingPlace:
				// Position 0 clears the place and position 1 stores the city entry from
				// array_workingSpace.
				switch (position) {
					case 0:
						workingPlace="";
						break;
					case 1:
						workingPlace="广州";
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the shared list, which lines up with the rows because the adapter
		// is built over that same list.
		JobModel jobModel = list.get(position);
		Intent intent_changeTab = new Intent("UPDATE_VIEW");
		intent_changeTab.putExtra("WHICH_VIEW", "talentMarketPositionView");
		intent_changeTab.putExtra("id", jobModel.getJobID());
		context.sendBroadcast(intent_changeTab);
	}
}
