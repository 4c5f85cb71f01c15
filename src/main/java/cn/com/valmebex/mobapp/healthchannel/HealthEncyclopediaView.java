/*
 * Shows a paged list of health news entries fetched from the server, and loads the next page when
 * the list is scrolled to its end. getDataFormServer starts a LoadDataAsyncTask, which fetches and
 * parses one page off the UI thread. Its onPostExecute appends the rows to the shared healthModels
 * list, advances startPage and endPage, and rebuilds the adapter. isLoading and isLoadSuccess gate
 * further requests, so only one page load runs at a time and loading stops after a short page. Row
 * taps and the title bar's back button are reported by broadcasts rather than direct calls.
 */
package cn.com.valmebex.mobapp.healthchannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.TitleView;
import cn.com.valmebex.mobapp.healthchannel.model.HealthModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康百科
 *
 */
public class HealthEncyclopediaView extends RelativeLayout implements 
	TitleListener, View.OnClickListener {
	
	private Context mContext;
	
	private TitleView titleView;
	
	private ViewPager encyclopediaViewPager;
	private ListView encyclopediaListView;
	//起始页
	private int startPage=0;
	//截止页
	private int endPage=30;
	/**
	 * Rows in a full page. A result of exactly this size means more rows may follow, and the
	 * paging window moves by this amount.
	 */
	private final int pageSize=30;
	//是否加载成功
	private boolean isLoadSuccess;
	//是否正在加载下一页
	private volatile boolean isLoading;
	
	/**
	 * Every row loaded so far, in load order. The adapter and the item click handler both index
	 * into this list by position.
	 */
	private ArrayList<HealthModel> healthModels;

	/**
	 * Only this constructor requests the first page (startPage 0, endPage 30). The two XML
	 * constructors inflate the layout and wire listeners, but leave the list empty until a scroll
	 * triggers a load.
	 */
	public HealthEncyclopediaView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
		getDataFormServer(startPage, endPage);
	}

	public HealthEncyclopediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
	}

	public HealthEncyclopediaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
	}
	
	/**
	 * Must run before initViews, since the child views found there exist only after the layout is
	 * inflated into this view.
	 */
	private void initData(Context context){
		this.mContext=context;
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_health_encyclopedia, this);
		
		healthModels=new ArrayList<HealthModel>();
	}

	private void initViews() {
		titleView=(TitleView)findViewById(R.id.titleView);
		titleView.setTitle(R.string.health_encyclopedia);
		titleView.setNextDefaultButtonVisible(View.INVISIBLE);
		encyclopediaViewPager=(ViewPager)findViewById(R.id.encyclopediaViewPager);
		encyclopediaListView=(ListView)findViewById(R.id.encyclopediaListView);
	}

	private void setListener() {
		titleView.setTitleListener(this);
		
		encyclopediaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reports the tap as an UPDATE_VIEW broadcast naming encyclopediaDetailsView and
				// carrying the tapped entry's id, instead of opening a screen directly.
				Intent startNextView=new Intent("UPDATE_VIEW");
				startNextView.putExtra("WHICH_VIEW", "encyclopediaDetailsView");
				// position maps directly into healthModels because the adapter serves that list in
				// the same order.
				startNextView.putExtra("id", healthModels.get(position).id);
				mContext.sendBroadcast(startNextView);
			}
		});
		
		encyclopediaListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//判断是否滚动到最底部
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&view.getLastVisiblePosition() == view.getCount() - 1){
					// Skips the request once a short page has marked the list complete, or while
					// an earlier page is still in flight.
					if (!isLoadSuccess && !isLoading) {
						getDataFormServer(startPage, endPage);
					}
				}
			}
				
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	private void setAdapter(){
		// A fresh adapter is set after each page, which resets the scroll position; the selection
		// below moves it afterwards.
		encyclopediaListView.setAdapter(new EncyclopediaAdapter());
		//设置跳转显示位置（新加载列表的第一项显示在屏幕开始）
		System.out.println("endpage:"+endPage);
		// Trace: after the first full page endPage becomes 60, and 60 - 60 = 0, so the list stays
		// at the top. Only later pages jump to index endPage - pageSize.
		if(endPage - pageSize*2 > 1){
			encyclopediaListView.setSelection(endPage - pageSize);
		}
	}
	
	@Override
	public void back(View parentView) {
		mContext.sendBroadcast(new Intent("BACK_VIEW"));
	}

	@Override
	public void next(View parentView) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			

		default:
			break;
		}
	}

	//=============================================================================================================>方法
	
	/**
	 * 获取新闻数据从服务器
	 */
	private void getDataFormServer(int starPage,int endPage) {
		// Without a network isLoading stays false, so the next idle scroll at the bottom tries
		// again.
		if (NetWorkUtils.isHaveNetwork(mContext)) {
			isLoading = true;
			// Casts mContext to MainActivity, so this view only works when hosted by that
			// activity.
			new LoadDataAsyncTask((MainActivity)mContext, starPage, endPage).execute();
		}else {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 获取数据
	 */
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, ArrayList<HealthModel>>{
		
		/**
		 * Page bounds captured at creation, so the request uses the window as it was when this
		 * load started.
		 */
		private int lstarPage,lendPage;
		
		public LoadDataAsyncTask(Activity activity,int starPage,int endPage) {
			super(activity);
			this.lstarPage=starPage;
			this.lendPage=endPage;
		}

		@Override
		protected ArrayList<HealthModel> doInBackground(Void... params) {
			String url=UrlConnnection.URL_getAllHealthNewsList+"&startPage="+lstarPage+"&endPage="+lendPage;//根据指定地址获取数据
			System.out.println("url:"+url);
			UrlConnnection urlConnnection=new UrlConnnection(mContext, url, "get");
			String responce =urlConnnection.connection();
			ArrayList<HealthModel> doctorModels = new ArrayList<HealthModel>();
			try {
				System.out.println("response:"+responce);
				// Any JSONException ends in an empty list, which onPostExecute reports as no data.
				JSONObject jsonObject=new JSONObject(Util.isNull(responce));
				String string=jsonObject.optString("healthNewsList").toString();
				System.out.println("string:"+string);
				// A missing key gives an empty string. That, or any value of two characters or
				// fewer such as an empty bracket pair, yields an empty list.
				if (string.length() <= 2) {
					return doctorModels;
				}
				// 列表字符串形如 [[...],[...]]，去掉外层括号后按 "]," 拆分为各条记录
				String []healthNews=string.substring(1, string.length()-1).split("],");
				// Trace: "[[a,b,c,d],[e,f,g,h]]" splits into "[a,b,c,d" and "[e,f,g,h]". Dropping
				// the leading bracket and any trailing one leaves "a,b,c,d" and "e,f,g,h".
				for (String str : healthNews) {
					String[] content=str.substring(1, str.endsWith("]") ? str.length()-1 : str.length()).split(",");
					// Records with fewer than four comma-separated parts are dropped, and parts
					// beyond the fourth are ignored.
					if (content.length>=4) {
						// Part 0 goes to the second argument, part 1 to the last, part 2 to the
						// fifth and part 3 to the seventh; all other arguments are empty strings.
						HealthModel healthModel=new HealthModel("", content[0], "", "", content[2], "", content[3], content[1]);
						doctorModels.add(healthModel);
					}
				}
				return doctorModels;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return doctorModels;
		}
		
		@Override
		protected void onPostExecute(ArrayList<HealthModel> result) {
			super.onPostExecute(result);
			// Cleared before the result checks, so a failed or empty load does not block later
			// scroll-triggered requests.
			isLoading = false;
			if (result != null && result.size()>0) {
				healthModels.addAll(result);
				System.out.println("result.size():"+result.size());
				//判断是否全部加载完成
				if(result.size()==pageSize){
					startPage+=pageSize;
					endPage+=pageSize;
					System.out.println("startPage:"+startPage);
					System.out.println("endPage:"+endPage);
					isLoadSuccess=false;
				}else {
					isLoadSuccess=true;
				}
				setAdapter();
			}else {
				// An empty result leaves the paging window and isLoadSuccess unchanged, so
				// scrolling to the bottom again retries the same page.
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			}
		};
	}
	
	/**
	 * 界面
	 */
	private class EncyclopediaAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return healthModels.size();
		}

		@Override
		public Object getItem(int position) {
			return healthModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HealthModel healthModel = healthModels.get(position);
			
			// Recycled rows keep their inflated layout; only the text is rebound below.
			if(convertView==null){
				//绑定layout
				convertView=View.inflate(mContext, R.layout.item_health_encyclopedia, null);
			}
			//缓存子控件
			TextView tv_news_title=(TextView)convertView.findViewById(R.id.tv_news_title);
			TextView tv_news_introduction=(TextView)convertView.findViewById(R.id.tv_news_introduction);
			TextView tv_news_time=(TextView)convertView.findViewById(R.id.tv_news_time);
			//设置内容
			tv_news_title.setText(""+healthModel.title);
			tv_news_introduction.setText(""+healthModel.sContent);
			tv_news_time.setText(""+healthModel.time);
			return convertView;
		}
		
	}
	
}
