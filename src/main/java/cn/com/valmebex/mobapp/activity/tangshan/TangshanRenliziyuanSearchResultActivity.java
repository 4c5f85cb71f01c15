/*
 * Shows the job search results as a list that grows one page at a time. onCreate reads the search
 * criteria from the launching intent, wires the scroll listener and starts the first load. Each
 * load runs LoadDataAsyncTask, which builds a GET URL from the current page index and the
 * criteria, fetches it on a background thread and hands the text to dealResult on the UI thread.
 * dealResult parses the jobs, appends them to the shared list, advances startPage after a full
 * page and rebuilds the adapter. isLoading and isLoadSuccess gate the scroll listener so that only
 * one request runs at a time and paging stops after a short page.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.TalentMarketListAdapter;
import cn.com.valmebex.mobapp.json.TalentMarketJson;
import cn.com.valmebex.mobapp.model.JobModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.ProgressDialogUtil;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级搜索结果
 */
public class TangshanRenliziyuanSearchResultActivity extends TangshanBaseActivity implements View.OnClickListener {

	//返回
	private Button btn_titleLeft_first;
	//标题
	private TextView tv_Title;
	//listView
	private ListView listView;
	//数据集合
	private List<JobModel> list;
	// 列表的适配器
	private TalentMarketListAdapter listAdapter;

	/** 当前要加载的页码 */
	private int startPage = 0;

	/**这里添加一页有多少条数据*/
	private final int pageSize = 30;
	
	private ProgressDialog dialog;// 进度条
	
	private String gongzuoDidian;
	
	private TextView tv_noData;
	
	private String xinZi;

	private String jobName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_talent_market_advance_search);
		initTitle("职位招聘");
		// The list must exist before getDataFromServer, because every loaded page is appended to
		// it; initViews must also run before setListener, which uses the views it assigns.
		list = new ArrayList<JobModel>();
		initViews();
		setListener();
		getDataFromServer();
	}
	
	/**
	 * True once a page came back with fewer than pageSize items, meaning there are no more pages
	 * to fetch; reset to false whenever a full page arrives.
	 */
	private boolean isLoadSuccess;
	/** 是否正在加载下一页 */
	private volatile boolean isLoading;
	/**
	 * 
	 * @category 初始化组件
	 */
	private void initViews(){
		Intent intent = getIntent();
		// The criteria are read once here and reused for every page request, so all pages share
		// the same filters.
		gongzuoDidian = intent.getStringExtra("gongzuoDidian");
		xinZi = intent.getStringExtra("xinzi");
		jobName = intent.getStringExtra("jobName");
		btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		tv_noData = (TextView) findViewById(R.id.tv_noData);
		tv_Title.setText("结果");
		listView = (ListView) findViewById(R.id.listView);
	}
	/**
	 * 设置Item点击事件
	 */
	private void setListener(){
		btn_titleLeft_first.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Next-page loading is driven only by this listener: it fires when scrolling stops with
		// the last row visible.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动状态是空闲，并且最后一项已显示出来时加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					// Fetch only if more pages may remain and no request is already in flight.
					if(isLoadSuccess == false && !isLoading){
						getDataFromServer();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	
	
	private void getDataFromServer() {
		// Set before the task starts so that scroll events arriving before the reply cannot start
		// a second request for the same page; onPostExecute clears it.
		isLoading = true;
		// The company name and address filters are always sent empty. startPage is passed by
		// value, so the task keeps the page index as it was at this moment.
		new LoadDataAsyncTask(TangshanRenliziyuanSearchResultActivity.this,startPage,jobName,xinZi,gongzuoDidian,"","").execute();
	}
	
	private void getJobList(int startNumber) {
		if (!NetWorkUtils.isHaveNetwork(TangshanRenliziyuanSearchResultActivity.this)) {
			Toast.makeText(TangshanRenliziyuanSearchResultActivity.this, "请检查网络",Toast.LENGTH_SHORT).show();
		} else {
			handler.sendEmptyMessage(2);
			String url_jobSearch = UrlConnnection.URL_LIST_TALENT_MARKET + startNumber
					+ "&job.jobName="
					+ ""
					+ "&job.djh="
					+ UrlConnnection.encodingHanzi(Util
							.isNull(xinZi))
					+ "&job.workingPlace="
					+ UrlConnnection.encodingHanzi(Util
							.isNull(gongzuoDidian))
					+ "&job.companyName=&job.companyAddress="
					+ UrlConnnection.VERIFIER;
			String responce;
			System.out.println("url:" + url_jobSearch);
			UrlConnnection mUrlConnnection = new UrlConnnection(TangshanRenliziyuanSearchResultActivity.this,
					url_jobSearch, "get");
			responce = mUrlConnnection.connection();
			if (null!=responce&&!"".equals(responce)) {
				TalentMarketJson mTalentMarketJson = new TalentMarketJson(
						TangshanRenliziyuanSearchResultActivity.this);
				List<JobModel> mlist = mTalentMarketJson.getJobListFirst(responce);
				list.addAll(mlist);
				if (list != null && list.size() != 0) {
					if(mlist.size()==pageSize){
						startPage++;
						isLoadSuccess = false;
					}else{
						isLoadSuccess = true;
					}
					listAdapter = new TalentMarketListAdapter(
							TangshanRenliziyuanSearchResultActivity.this, list);
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(3);
				}
			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}
	
	
	
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	
	
	
	
	
		
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 成功
				listView.setAdapter(listAdapter);
				if(startPage>0){
					listView.setSelection((startPage - 1) * 30);
				}
				tv_noData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (null != dialog) {
					dialog.dismiss();
				}
				break;
			case 2:
				dialog = new ProgressDialog(TangshanRenliziyuanSearchResultActivity.this);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 3:
				tv_noData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				if (null != dialog) {
					dialog.dismiss();
				}
				break;
			case 4:
				Util.toastWarning(TangshanRenliziyuanSearchResultActivity.this, "网络连接不可用");
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Fetches one page of results: a progress dialog is shown before the request, the GET runs off
	 * the UI thread, and the reply is handled back on the UI thread.
	 */
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, String> {

		private Activity activity;

		/**
		 * Snapshot of the page index at creation; it shadows the activity's startPage, which only
		 * dealResult advances.
		 */
		private int startPage;

		public LoadDataAsyncTask(Activity context,int startPage,String jobName,
				String xinzi, String gongzuoDidian,
				String gongsiMingcheng,String gongsiDizhi) {
			super(context);
			activity = context;
			this.startPage = startPage;
			this.jobName = jobName;
			this.xinzi = xinzi;
			this.gongzuoDidian = gongzuoDidian;
			this.gongsiMingcheng = gongsiMingcheng;
			this.gongsiDizhi = gongsiDizhi;
		}
		
		private String jobName;
		
		private String xinzi;
		private String gongzuoDidian;
		private String gongsiMingcheng;
		private String gongsiDizhi;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogUtil.showDialog(activity);
		}

		@Override
		protected String doInBackground(Void... params) {
			// The URL is the base address followed by the page index, then each criterion passed
			// through Util.isNull and encodingHanzi, with VERIFIER appended at the end.
			String jobSearchURL = UrlConnnection.URL_LIST_TALENT_MARKET + startPage
					+ "&job.jobName="
					+ UrlConnnection.encodingHanzi(Util
							.isNull(jobName))
					+ "&job.djh="
					+ UrlConnnection.encodingHanzi(Util
							.isNull(TangshanRenliziyuanSearchResultActivity.this.xinZi))
					+ "&job.workingPlace="
					+ UrlConnnection.encodingHanzi(Util
							.isNull(gongzuoDidian))
					+ "&job.companyName="
					+ UrlConnnection.encodingHanzi(Util
							.isNull(gongsiMingcheng))
					+ "&job.companyAddress="
					+ UrlConnnection.encodingHanzi(Util
							.isNull(gongsiDizhi)) + UrlConnnection.VERIFIER;
			UrlConnnection urlConnection = new UrlConnnection(TangshanRenliziyuanSearchResultActivity.this.mContext,
					jobSearchURL, "get");
			String result = urlConnection.connection();
			System.out.println("result:---"+result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cleared before the reply is handled, including empty replies, so a later scroll can
			// fetch again; after an empty reply startPage has not moved and the same page is
			// requested.
			isLoading = false;
			// A null, empty or whitespace-only reply counts as no data, and the list is left
			// unchanged.
			if (TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())) {
				Util.showToast(TangshanRenliziyuanSearchResultActivity.this.mContext, "当前没有任何数据");
			} else {
				dealResult(result);
			}
			// The dialog is dismissed on both branches, after dealResult has finished.
			ProgressDialogUtil.dismissDialog();
		}
	}
	
	/**
	 * 处理获取到的数据
	 * @param result
	 */
	private void dealResult(String result) {
			if (TextUtils.isEmpty(result)) {
				Util.showToast(mContext, "数据为空");
				return;
			}
			TalentMarketJson mTalentMarketJson = new TalentMarketJson(mContext);
			List<JobModel> mlist = mTalentMarketJson.getJobListFirst(result);
			// The list is cumulative: each page is appended after the pages already loaded.
			list.addAll(mlist);
			if (list == null || list.size() == 0) {
				Util.showToast(mContext, "数据为空");
			}
			// A page of exactly pageSize (30) items means more may follow, so the next request
			// asks for the next index; a shorter page, such as 12 items or 0, ends paging.
			if(mlist.size()==pageSize){
				startPage++;
				isLoadSuccess = false;
			}else{
				isLoadSuccess = true;
			}
			// A new adapter over the whole list is created each time, and setting it puts the view
			// back at the top, so the selection below restores the position.
			listAdapter = new TalentMarketListAdapter(
					TangshanRenliziyuanSearchResultActivity.this, list);
			listView.setAdapter(listAdapter);
			// With full pages, the first load makes startPage 1 and selects row 0; the second
			// makes it 2 and selects row 30, the first row of the page just added.
			if(startPage>0){
				listView.setSelection((startPage - 1) * 30);
			}
	}

}
