/*
 * Builds a job search screen in which the user picks job-name or company-name mode and fetches
 * result pages from a remote list URL on worker threads. getJobList fills the shared list and
 * adapter off the UI thread, then posts message codes to the handler, which shows a progress
 * dialog, the results, or the empty-state text on the thread that created this object. Scrolling
 * idle onto the last row fetches the next page until a short page marks the end. Back and item
 * clicks leave this screen by broadcast. onCreate must run before any click or scroll, because it
 * assigns every view.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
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
 * 人才市场搜索页面
 * 
 */
public class TalentMarketSearchView implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Context context;
	private LayoutInflater flater;
	private View mTalentMarketSearchView;
	private TextView tv_title;
	private TextView tv_noData;
	private Button btn_back;
	private UrlConnnection mUrlConnnection = null;
	private ListView listView;
	private EditText et_keywords;
	private TextView btn_serach;
	private TextView tv_byJobName;
	private TextView tv_byCompanyName;
	private int flag = 1;// 1：通过职位名称搜索；2：通过公司名称搜索；3：全文检索
	private List<JobModel> list;
	private TalentMarketListAdapter listAdapter;
	private ProgressDialog dialog;
	/**
	 * These hold keywords already URL-encoded by encodingHanzi; after a search, at most one of the
	 * job and company keywords is non-empty.
	 */
	private String keywords_jobName = "";
	private String keywords_CompanyName = "";
	private String keywords_FullText = "";
	/**
	 * Index of the next page to request; it starts at 0 and advances only when a full page
	 * arrives.
	 */
	private int startPage = 0;
	private final int pageSize = 30;// 每页显示
	/**
	 * Set once a page brings back fewer than pageSize items, which stops further scroll loads.
	 */
	private boolean isLoadSuccess;//是否已加载全部数据
	/**
	 * Volatile because the scroll listener sets it on the UI thread and the worker thread clears
	 * it.
	 */
	private volatile boolean isLoading;//是否正在加载下一页

	public TalentMarketSearchView(Context context) {
		this.context = context;
	}

	public View onCreate() {
		flater = LayoutInflater.from(context);
		mTalentMarketSearchView = flater.inflate(
				R.layout.layout_view_talent_market_search, null);
		tv_title = (TextView) mTalentMarketSearchView.findViewById(R.id.tv_Title);
		tv_title.setText(R.string.search);
		btn_back = (Button) mTalentMarketSearchView.findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		listView = (ListView) mTalentMarketSearchView.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		et_keywords = (EditText) mTalentMarketSearchView.findViewById(R.id.et_keywords);
		btn_serach = (TextView) mTalentMarketSearchView.findViewById(R.id.btn_serach);
		btn_serach.setOnClickListener(this);
		tv_byJobName = (TextView) mTalentMarketSearchView.findViewById(R.id.tv_byJobName);
		tv_byCompanyName = (TextView) mTalentMarketSearchView
				.findViewById(R.id.tv_byCompanyName);
		tv_byJobName.setOnClickListener(this);
		tv_byCompanyName.setOnClickListener(this);
		tv_noData = (TextView) mTalentMarketSearchView.findViewById(R.id.tv_noData);
		list = new ArrayList<JobModel>();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// For example, with 30 rows loaded, the count is 30 and a last visible position of
				// 29 triggers a load.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					if (!isLoadSuccess && !isLoading) {
						isLoading = true;
						Thread thread = new Thread() {
							@Override
							public void run() {
								try {
									Looper.prepare();
									// The worker thread gets a Looper before fetching; the finally
									// block clears isLoading even if the fetch throws, so a later
									// scroll can retry.
									getJobList(startPage);
								} finally {
									isLoading = false;
								}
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

		return mTalentMarketSearchView;
	}

	/**
	 * Message codes: 1 shows the results, 2 opens the progress dialog, 3 shows the empty state,
	 * and 4 warns that there is no network.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 填充数据
				listView.setAdapter(listAdapter);
				if(startPage>0){
					// Setting a new adapter returns to the top, so this jumps to the new page. For
					// example, after a full second page startPage is 2 and row 30 is selected; a
					// short page leaves startPage as it was.
					listView.setSelection((startPage-1)*pageSize);
				}
				tv_noData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 4:// 网络连接不可用
				Util.toastWarning(context, "网络连接不可用");
				break;
			case 2:// 加载对话框
				// Each code 2 makes a new dialog, and only the newest one is kept for codes 1 and
				// 3 to dismiss.
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 3:// 暂无招聘职位
				tv_noData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * 从网络获取职位列表
	 * 
	 * @param pno 页码
	 */
	private void getJobList(int pno) {
		if (!NetWorkUtils.isHaveNetwork(context)) {// 提示网络不可用
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);// 显示加载界面
			// The page number is appended straight to the base URL, the empty job.djh and
			// companyAddress fields follow, and the search city is encoded here while the keywords
			// were encoded at search time.
			String url_jobSearch = UrlConnnection.URL_LIST_TALENT_MARKET
					+ pno + "&job.jobName=" + keywords_jobName
					+ "&job.djh=&job.workingPlace="
					+ UrlConnnection.encodingHanzi(Util.getSearchCity(context))
					+ "&job.companyName=" + keywords_CompanyName
					+ "&job.companyAddress=" + UrlConnnection.VERIFIER;
			System.out.println("*******************" + url_jobSearch);
			mUrlConnnection = new UrlConnnection(context, url_jobSearch, "get");
			String responce = mUrlConnnection.connection();// 获取返回JSON数据
			if (responce != null && !"".equals(responce)) {
				TalentMarketJson mTalentMarketJson = new TalentMarketJson(context);
				// Page 0 means a new search, so the old results are dropped; later pages append to
				// them.
				if(pno==0){
					list.clear();
				}
				List<JobModel> mlist = mTalentMarketJson.getJobListFirst(responce);
				list.addAll(mlist);
				// If a later page comes back empty while earlier rows exist, this takes the else
				// branch, where a size of 0 marks the end.
				if (list == null || list.size() == 0) {
					handler.sendEmptyMessage(3);
				} else {
					// For example, 30 items advance startPage for the next scroll, while 12 items
					// set isLoadSuccess and stop paging.
					if(mlist.size()==pageSize){
						startPage++;
						isLoadSuccess = false;
					}else{
						isLoadSuccess = true;
					}
					listAdapter = new TalentMarketListAdapter(context, list);
					handler.sendEmptyMessage(1);// 填充列表
				}
			} else {
				// A null or empty response also shows the empty state and hides any results
				// already listed.
				handler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:// 返回上一页面
			// 发送返回视图指令，显示上一页
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_serach:// 搜索
			// Records one search event with the analytics service before the keyboard is hidden.
			StatService.onEvent(context, "15", "eventLabel", 1);// 搜索次数
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_keywords.getWindowToken(), 0);
			String keywords = et_keywords.getEditableText().toString()
					.trim();
			// trim() means input made only of spaces counts as empty and triggers the warning.
			if (keywords == null || "".equals(keywords)) {
				Util.toastWarning(context, context.getString(R.string.IsNull_keywords));
			} else {// 搜索职位
				switch (flag) {
				case 1:// 通过职位名称搜索
					keywords_jobName = UrlConnnection.encodingHanzi(keywords);
					keywords_CompanyName = "";
					keywords_FullText = "";
					break;
				case 2:// 通过公司名称搜索
					keywords_jobName = "";
					keywords_CompanyName = UrlConnnection
							.encodingHanzi(keywords);
					keywords_FullText = "";
					break;
				case 3:// 全文检索
					keywords_jobName = "";
					keywords_CompanyName = "";
					Util.toastWarning(context,
							context.getString(R.string.underConstruction));
					return;
				}
				// Resetting to 0 makes getJobList clear the old results and recompute
				// isLoadSuccess.
				startPage = 0;
				Thread thread = new Thread(){
					@Override
					public void run() {
						Looper.prepare();
						getJobList(startPage);
						super.run();
					}
				};
				thread.start();
			}
			break;
		case R.id.tv_byJobName:// 通过职位名称
			if (flag != 1) {
				tv_noData.setVisibility(View.GONE);
				et_keywords.setHint("搜索：请输入职位名称");
				tv_byJobName
						.setBackgroundResource(R.drawable.talent_market_search_d);
				tv_byCompanyName
						.setBackgroundResource(R.drawable.talent_market_search_c);
				// Switching mode shows an adapter with no data, which clears the visible rows, and
				// resets the mode, so the next search uses the new field.
				listAdapter = new TalentMarketListAdapter(context, null);
				listView.setAdapter(listAdapter);
				flag = 1;
			}
			break;
		case R.id.tv_byCompanyName:// 通过公司名称
			if (flag != 2) {
				tv_noData.setVisibility(View.GONE);
				et_keywords.setHint("搜索：请输入公司名称");
				tv_byJobName
						.setBackgroundResource(R.drawable.talent_market_search_c);
				tv_byCompanyName
						.setBackgroundResource(R.drawable.talent_market_search_d);
				listAdapter = new TalentMarketListAdapter(context, null);
				listView.setAdapter(listAdapter);
				flag = 2;
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the shared list that the current adapter was built from.
		JobModel jobModel = list.get(position);
		// Asks by broadcast for the position view and passes the chosen job's id as the "id"
		// extra.
		Intent intent_changeTab = new Intent("UPDATE_VIEW");
		intent_changeTab.putExtra("WHICH_VIEW", "talentMarketPositionView");
		intent_changeTab.putExtra("id", jobModel.getJobID());
		context.sendBroadcast(intent_changeTab);
	}
}
