/*
 * Runs a paged job search fixed to the Tangshan work place, by job name or by company name, and
 * shows the hits in a list. A search click encodes the keyword into the field chosen by flag,
 * resets startPage to 0 and runs getJobList on a new thread. Scrolling to the last row while more
 * pages may exist fetches the next page the same way. getJobList builds the query URL, parses the
 * response into the shared list and posts codes 1 to 4 to handler, which makes the dialog and view
 * changes. Tapping a row opens the position screen with that job's ID.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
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

public class TangshanTalentMarketSearchActivity extends Activity implements OnClickListener, OnItemClickListener {
	private Context context;
	private TextView tv_title;
	private Button btn_back;

	private View mTalentMarketSearchView;
	private LayoutInflater flater;
	private TextView tv_byJobName, tv_byCompanyName;
	private ListView listView;
	private EditText et_keywords;
	private TextView btn_serach;

	private ProgressDialog dialog;
	private List<JobModel> list;
	private TalentMarketListAdapter listAdapter;
	private UrlConnnection mUrlConnnection = null;

	/**
	 * flag picks which keyword field a search fills; the two tab clicks set it to 1 or 2.
	 */
	private int flag = 1;// 1:工作 2:公司 3:全文
	private String keywords_jobName = "", keywords_CompanyName = "", keywords_FullText = "";
	/**
	 * startPage is the page index to request next; getJobList bumps it after each full page, so
	 * after pages 0 and 1 both come back full it is 2.
	 */
	private int startPage = 0;// 起始页码
	private final int pageSize = 30;
	/**
	 * isLoadSuccess true means the last page came back short, so the scroll listener stops asking
	 * for more.
	 */
	private boolean isLoadSuccess;
	/**
	 * Volatile because the worker thread clears it while the UI thread reads it; it keeps a second
	 * scroll from starting another fetch while one runs.
	 */
	private volatile boolean isLoading;// 是否正在加载下一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		flater = LayoutInflater.from(this);
		mTalentMarketSearchView = flater.inflate(R.layout.layout_view_talent_market_search, null);
		setContentView(mTalentMarketSearchView);

		tv_title = (TextView) mTalentMarketSearchView.findViewById(R.id.tv_Title);
		tv_title.setText(R.string.search);
		btn_back = (Button) mTalentMarketSearchView.findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);

		listView = (ListView) mTalentMarketSearchView.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// 搜索输入框
		et_keywords = (EditText) mTalentMarketSearchView.findViewById(R.id.et_keywords);
		// 搜索按钮
		btn_serach = (TextView) mTalentMarketSearchView.findViewById(R.id.btn_serach);
		btn_serach.setOnClickListener(this);
		// 按职位搜索
		tv_byJobName = (TextView) mTalentMarketSearchView.findViewById(R.id.tv_byJobName);
		// 按公司搜索
		tv_byCompanyName = (TextView) mTalentMarketSearchView.findViewById(R.id.tv_byCompanyName);

		tv_byJobName.setOnClickListener(this);
		tv_byCompanyName.setOnClickListener(this);

		// 显示无数据
		tv_noData = (TextView) mTalentMarketSearchView.findViewById(R.id.tv_noData);

		list = new ArrayList<JobModel>();

		/**
		 * 滑动到底部时加载更多
		 */
		listView.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动状态为静止时
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !isLoadSuccess && !isLoading) {
					isLoading = true;
					Thread thread = new Thread() {
						public void run() {
							Looper.prepare();
							getJobList(startPage);
							// Cleared only after getJobList returns, so the guard holds for the
							// whole fetch.
							isLoading = false;
						}
					};
					thread.start();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Runs on a worker thread and reports only through handler codes: 4 no network, 2 show the
	 * progress dialog, 3 empty response or no rows, 1 show the list.
	 */
	private void getJobList(int page) {
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);

			/**
			 * 工作地点
			 */
			String workingPlace = UrlConnnection.encodingHanzi("唐山");

			// The page number is appended straight after URL_LIST_TALENT_MARKET; after a search
			// only one keyword field is non-empty, and the work place is always the encoded city.
			String url_jobSearch = UrlConnnection.URL_LIST_TALENT_MARKET + page + "&job.jobName=" + keywords_jobName + "&job.djh=&job.workingPlace=" + workingPlace + "&job.companyName=" + keywords_CompanyName + "&job.companyAddress=" + UrlConnnection.VERIFIER;

			mUrlConnnection = new UrlConnnection(context, url_jobSearch, "get");
			String responce = mUrlConnnection.connection();
			if (responce != null && !"".equals(responce)) {
				TalentMarketJson mTalentMarketJson = new TalentMarketJson(context);
				// Page 0 is a new search, so earlier hits are dropped; later pages append to them.
				if (page == 0) {
					list.clear();
				}
				List<JobModel> mlist = mTalentMarketJson.getJobListFirst(responce);
				list.addAll(mlist);

				if (list == null || list.size() == 0) {
					handler.sendEmptyMessage(3);
				} else {
					// A page with exactly pageSize rows (30) means more may follow, so startPage
					// advances; a page of 29 marks the end.
					if (mlist.size() == pageSize) {
						startPage++;
						isLoadSuccess = false;
					} else {
						isLoadSuccess = true;
					}

					// A fresh adapter over the whole list is built here and attached by handler
					// code 1 on the UI thread.
					listAdapter = new TalentMarketListAdapter(context, list);
					handler.sendEmptyMessage(1);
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
			this.finish();
			break;
		case R.id.btn_serach:
			// Reports the search event to Baidu StatService.
			StatService.onEvent(context, "15", "eventLabel", 1);// 搜索
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_keywords.getWindowToken(), 0);

			String keywords = et_keywords.getEditableText().toString().trim();
			// A blank keyword only shows a warning; no request is made.
			if (keywords == null || "".equals(keywords)) {
				Util.toastWarning(context, context.getString(R.string.IsNull_keywords));
			} else {
				// Each case clears the other fields so the URL carries only the chosen one; case 3
				// warns and returns before any fetch.
				switch (flag) {
				case 1:
					keywords_jobName = UrlConnnection.encodingHanzi(keywords);
					keywords_CompanyName = "";
					keywords_FullText = "";
					break;
				case 2:
					keywords_jobName = "";
					keywords_CompanyName = UrlConnnection.encodingHanzi(keywords);
					keywords_FullText = "";
					break;
				case 3:
					keywords_jobName = "";
					keywords_CompanyName = "";
					Util.toastWarning(context, context.getString(R.string.underConstruction));
					return;

				default:
					break;
				}

				// A new search always starts at page 0, so getJobList clears the old hits.
				startPage = 0;
				Thread thread = new Thread() {
					public void run() {
						Looper.prepare();
						getJobList(startPage);
						super.run();
					}
				};
				thread.start();
			}
			break;
		case R.id.tv_byJobName:
			// Switching tab hides the no-data text and shows an empty adapter; clicking the tab
			// already selected does nothing.
			if (flag != 1) {
				tv_noData.setVisibility(View.GONE);
				et_keywords.setHint("搜索：请输入职位名称");
				tv_byJobName.setBackgroundResource(R.drawable.talent_market_search_d);
				tv_byCompanyName.setBackgroundResource(R.drawable.talent_market_search_c);
				listAdapter = new TalentMarketListAdapter(context, null);
				listView.setAdapter(listAdapter);
				flag = 1;
			}
			break;
		case R.id.tv_byCompanyName:
			if (flag != 2) {
				tv_noData.setVisibility(View.GONE);
				et_keywords.setHint("搜索：请输入公司名称");
				tv_byJobName.setBackgroundResource(R.drawable.talent_market_search_c);
				tv_byCompanyName.setBackgroundResource(R.drawable.talent_market_search_d);
				listAdapter = new TalentMarketListAdapter(context, null);
				listView.setAdapter(listAdapter);
				flag = 2;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes list directly, the same list the adapter was built on.
		JobModel jobModel = list.get(position);
		if (jobModel != null) {
			Intent newIntent = new Intent(context, TalentMarketPositionActivity.class);
			newIntent.putExtra("jobID", jobModel.getJobID());
			startActivity(newIntent);
		}
	}

	/**
	 * Created on the UI thread during construction, so messages posted from worker threads run
	 * their view changes there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 显示数据
				listView.setAdapter(listAdapter);
				// Setting a new adapter resets the scroll position, so after more than one full
				// page the list jumps to row (startPage - 1) * pageSize; e.g. startPage 2 selects
				// row 30.
				if(startPage > 0){
					listView.setSelection((startPage-1)*pageSize);
				}
				tv_noData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 2:// 加载
				// A new dialog is made for each fetch; codes 1 and 3 dismiss the latest one.
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 3:// 无数据
				tv_noData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 4:// 网络不可用
				Util.toastWarning(context, "网络连接不可用");
				break;
			default:
				break;
			}
		};
	};
	private TextView tv_noData;
}
