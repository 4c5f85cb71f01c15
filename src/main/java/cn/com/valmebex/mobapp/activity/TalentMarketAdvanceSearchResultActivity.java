/*
 * Shows the results of an advanced job search as a paged list, filtered by the salary and
 * work-place values passed in the launching intent. onCreate starts loading the first page. Later
 * pages load when the user stops scrolling at the last row and more pages may exist. Each load
 * runs getJobList on a worker thread: it requests one page, advances startPage when the page is
 * full, and posts the parsed jobs to the main-thread handler. The handler appends them to the
 * shared list and rebuilds the adapter. Tapping a row opens the position detail screen for that
 * job.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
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
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 人才市场搜索结果列表类
 * */
public class TalentMarketAdvanceSearchResultActivity extends Activity implements
		View.OnClickListener {
	private Button btn_titleLeft_first;
	private TextView tv_Title,tv_noData;
	
	private ListView listView;
	private List<JobModel> list;
	private TalentMarketListAdapter listAdapter;
	/**
	 * Index of the next page to request. getJobList raises it only after a full page, so a short
	 * page leaves it pointing at the last page fetched.
	 */
	private int startPage=0;
	/**
	 * A page holding exactly this many rows is taken to mean more rows may follow.
	 */
	private final int pageSize=30;
	/**
	 * Set true once a page comes back shorter than pageSize, which blocks further scroll-triggered
	 * loads.
	 */
	private boolean isLoadSuccess;
	/**
	 * Volatile because the scroll listener sets it on the main thread while the load thread clears
	 * it.
	 */
	private volatile boolean isLoading;
	private ProgressDialog dialog;
	private String xinZi;
	private String gongzuoDidian;
	
	// 列表加载完毕
	private static final int DB_LOAD_FINISHED = 1;
	// 列表加载
	private static final int DB_LOADING = 2;
	
	//无记录
	private static final int DB_NO = 3;
	//网络未连接
	private static final int LINK_FAILED = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_talent_market_advance_search);
		list = new ArrayList<JobModel>();
		initViews();
		setListener();
		// Starts the first page directly, without the isLoading check that the scroll path uses.
		getJobFromServer(0);
	}

	// 初始化控件
	private void initViews() {
		Intent intent = getIntent();
		gongzuoDidian=intent.getStringExtra("gongzuoDidian");
		xinZi=intent.getStringExtra("xinzi");
		btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);

		tv_Title = (TextView) findViewById(R.id.tv_Title);
		tv_noData = (TextView) findViewById(R.id.tv_noData);
		tv_Title.setText("结果");
		listView = (ListView) findViewById(R.id.listView);
	}

	// 事件监听
	private void setListener() {
		btn_titleLeft_first.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list the adapter shows, so the tapped row maps
				// straight to its job.
				JobModel jobModel = list.get(position);
				Intent newIntent = new Intent(
						TalentMarketAdvanceSearchResultActivity.this,
						TalentMarketPositionActivity.class);
				newIntent.putExtra("jobID", jobModel.getJobID());
				startActivity(newIntent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when scrolling has stopped with the final row on screen, more pages
				// may exist and no load is in flight.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					if (!isLoadSuccess && !isLoading) {
						// Set before the thread starts so a second idle event cannot start a
						// parallel load; the worker in getJobFromServer clears it.
						isLoading = true;
						Thread thread = new Thread() {
							public void run() {
								Looper.prepare();
								getJobFromServer(startPage);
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
	}

	// 从服务器获取招聘信息
	private void getJobFromServer(final int startPage) {
		Thread thread = new Thread() {
			public void run() {
				// Gives the thread a Looper so the Toast.makeText call in getJobList can run here
				// when there is no network.
				Looper.prepare();
				getJobList(startPage);
				super.run();
				// Cleared only after getJobList returns, whether it posted results, posted DB_NO
				// or showed the toast.
				isLoading = false;
			}
		};
		thread.start();
	}

	// 根据页数加载招聘列表
	private void getJobList(int startPage) {
		if (NetWorkUtils.isHaveNetwork(TalentMarketAdvanceSearchResultActivity.this)) {
			handler.sendEmptyMessage(DB_LOADING);
			// The page index is appended right after the base URL. The job name, company name and
			// company address filters are sent empty, the xinZi value goes in job.djh and the work
			// place in job.workingPlace.
			String url_jobSearch = UrlConnnection.URL_LIST_TALENT_MARKET
					+ startPage
					+ "&job.jobName="
					+ "&job.djh="
					+ UrlConnnection.encodingHanzi(Util.isNull(xinZi))
					+ "&job.workingPlace="
					+ UrlConnnection.encodingHanzi( Util.isNull(gongzuoDidian))
					+"&job.companyName="
					+"&job.companyAddress="
					+ UrlConnnection.VERIFIER;
			System.out.println("url:" + url_jobSearch);
			UrlConnnection mUrlConnnection = new UrlConnnection(
					TalentMarketAdvanceSearchResultActivity.this, url_jobSearch, "get");
			String responce = mUrlConnnection.connection();
			// A missing or empty response posts DB_NO. isLoadSuccess and startPage stay unchanged,
			// so a later scroll can retry.
			if (responce == null || "".equals(responce)) {
				handler.sendEmptyMessage(DB_NO);
				return;
			}
			TalentMarketJson mTalentMarketJson = new TalentMarketJson(
					TalentMarketAdvanceSearchResultActivity.this);
			List<JobModel> mlist = mTalentMarketJson.getJobListFirst(responce);
			// this.startPage is the field, which the parameter shadows. A first page of 30 rows
			// moves the field from 0 to 1 and keeps paging open; a page of 12 rows sets
			// isLoadSuccess and ends paging.
			if (mlist.size() == pageSize) {
				this.startPage++;
				isLoadSuccess = false;
			} else {
				isLoadSuccess = true;
			}
			handler.obtainMessage(DB_LOAD_FINISHED, mlist).sendToTarget();

		} else {
			Toast.makeText(TalentMarketAdvanceSearchResultActivity.this, "请检查网络", 0)
					.show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			this.onBackPressed();
			break;
		}
	}

	/**
	 * 响应列表加载的各个状态
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 列表加载完毕
			case DB_LOAD_FINISHED:
				// Appends to the list that the item-click listener also reads; a new adapter is
				// then built over the whole list.
				list.addAll((List<JobModel>) msg.obj);
				if (list.size() == 0) {
					sendEmptyMessage(DB_NO);
					break;
				}
				listAdapter = new TalentMarketListAdapter(
						TalentMarketAdvanceSearchResultActivity.this, list);
				listView.setAdapter(listAdapter);
				// 重新定位到上次加载的最后一项
				if (startPage > 0) {
					// When the page just loaded was full, startPage was already raised, so this
					// lands on that page's first row. Loading page index 1 raises startPage to 2
					// and selects (2 - 1) * 30 = 30. A short page leaves startPage as it was.
					listView.setSelection((startPage - 1) * pageSize);
				}
				tv_noData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (dialog != null)
					dialog.dismiss();
				break;
			case LINK_FAILED:
				Util.toastWarning(TalentMarketAdvanceSearchResultActivity.this, "网络连接不可用");
				break;
			case DB_LOADING:
				// Each load creates a new dialog; DB_LOAD_FINISHED and DB_NO dismiss the most
				// recent one.
				dialog = new ProgressDialog(TalentMarketAdvanceSearchResultActivity.this);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(getString(R.string.loadingMessage));
				dialog.show();
				break;
			case DB_NO:
				// Keeps earlier rows visible when a later page returns nothing; the empty view
				// appears only when no rows were ever loaded.
				if (list.isEmpty()) {
					tv_noData.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				if (dialog != null)
					dialog.dismiss();
				break;

			}
		};
	};
}
