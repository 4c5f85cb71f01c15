/*
 * Builds and drives a two-tab news screen: a tab strip, an image carousel with dot indicators, and
 * a paged news list. onCreate must be called first; it inflates the layout, wires the listeners
 * and loads the second tab. Every load goes through initDataPage, which fetches the photo list and
 * one page of news on a worker thread and posts the page back to the handler, so view changes
 * happen in handleMessage. The handler appends each page to listNews, updates startPage and
 * isLoadSuccess for the scroll listener's next request, and rebuilds the list adapter and
 * carousel. Tab switches reset paging state and drop replies tagged with the other tab.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.json.CivicNewsJsonParse;
import cn.com.valmebex.mobapp.model.CivicNewsModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.TimeTool;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 社保新闻view
 */
public class CivicNewsView extends View implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	private View mCivicNewsView;
	private Button btn_back;
	private TextView tv_title;
	private TextView tv_noData;
	private TextView tv_firstpage_two_pages, tv_secondpage_two_pages;
	
	private LinearLayout layout;
	private ViewPager viewPager;
	private List<View> listViewPager;
	private ViewGroup layout_viewGroup;
	private MyAdapter myadapter;
	private int position;
	/**
	 * Carousel page layouts, picked by photo index, so initViewPager has a layout only for the
	 * first six photos.
	 */
	private int[] ids_viewpager_Layout = {R.layout.cell_civicnews_viewpage_1, 
								 R.layout.cell_civicnews_viewpage_2,
								 R.layout.cell_civicnews_viewpage_3,
								 R.layout.cell_civicnews_viewpage_4,
								 R.layout.cell_civicnews_viewpage_5,
								 R.layout.cell_civicnews_viewpage_6};
	
	private ListView listView_news;
	/**
	 * URL-encoded tab name, appended to both the news list URL and the photo URL.
	 */
	private String type = "";
	/**
	 * Current tab: 1 for the first tab, 2 for the second; the handler ignores page replies tagged
	 * with a different value.
	 */
	private int selectedItem = 0;
	private TextView[] textViews; // 标题栏滑动的小部件
	private List<CivicNewsModel> listNews = null; // 新闻列表
	private List<CivicNewsModel> listNewsPhoto = null; // 新闻图片列表
	private Context context;
	private ListViewAdapter listViewAdapter = null; // listview适配器
	/**
	 * Zero-based page index that the next scroll-triggered request asks for; raised only after a
	 * full page arrives.
	 */
	private int startPage = 0;
	/**
	 * Set once a page shorter than pageSize arrives, which stops further scroll loads until a tab
	 * switch resets it.
	 */
	private boolean isLoadSuccess;
	/**
	 * Set before the worker starts and cleared by the worker after it posts its reply, so the
	 * scroll listener does not start a second load meanwhile.
	 */
	private volatile boolean isLoading;// 是否正在加载下一页
	/**
	 * A reply of exactly this many items is taken to mean more pages may follow.
	 */
	private final int pageSize = 30;
	/**
	 * Replaced by each load's what=2 message and dismissed when that load's reply is handled.
	 */
	private ProgressDialog dialog = null;
	
	public CivicNewsView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Must run before any other method, since it creates every view and the listNews list the
	 * others use; it returns the inflated root for the caller to display.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		mCivicNewsView = inflater.inflate(R.layout.layout_view_civic_news,null);
		btn_back = (Button) mCivicNewsView.findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) mCivicNewsView.findViewById(R.id.tv_Title);
		tv_title.setText(R.string.CivicNews);
		tv_noData = (TextView) mCivicNewsView.findViewById(R.id.tv_noData);
		tv_firstpage_two_pages = (TextView) mCivicNewsView.findViewById(R.id.tv_firstpage_two_pages);
		tv_secondpage_two_pages = (TextView) mCivicNewsView.findViewById(R.id.tv_secondpage_two_pages);
		tv_firstpage_two_pages.setText("热点新闻");
		tv_secondpage_two_pages.setText("社保新闻");
		// Marks the second tab as selected, matching the initData(2) call below.
		setButtonBackground(false);
		layout = (LinearLayout) mCivicNewsView.findViewById(R.id.layout);
		tv_firstpage_two_pages.setOnClickListener(this);
		tv_secondpage_two_pages.setOnClickListener(this);
		viewPager = (ViewPager) mCivicNewsView.findViewById(R.id.viewPager);
		layout_viewGroup = (ViewGroup)mCivicNewsView.findViewById(R.id.layout_viewGroup);
		listView_news = (ListView) mCivicNewsView.findViewById(R.id.listView_news);
		listView_news.setOnItemClickListener(this);
		// Created once and shared with each ListViewAdapter, so pages accumulate in it until a tab
		// switch clears it.
		listNews = new ArrayList<CivicNewsModel>();
		listView_news.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible, e.g. 30 loaded rows
				// and last visible position 29.
				if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1 ){
					// 判断是否还有数据没有加载,如果有则还需要再请求一次
					if( !isLoadSuccess && !isLoading ){
						// Requests page startPage of the current tab; after the first full page
						// this is page 1.
						String hotNewsPage_url = UrlConnnection.URL_LISTNEWS_HOTNEWS + startPage
								+"&type="+type+UrlConnnection.VERIFIER;
						initDataPage(hotNewsPage_url);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		initData(2);
		return mCivicNewsView;
	}
	
	/**
	 * layout:
	 * 设置两个按钮的背景色
	 *
	 * @Parameters isFirstClicked: 是否第一个按钮被点击
	 * @return void 返回类型 
	 */
	private void setButtonBackground(boolean isFirstClicked) {
		// The selected tab gets the opaque grey, the other the same grey with partial alpha.
		if( isFirstClicked ){// 第一个被点击
			tv_firstpage_two_pages.setBackgroundColor(Color.parseColor("#636363"));
			tv_secondpage_two_pages.setBackgroundColor(Color.parseColor("#99636363"));
		} else{
			tv_firstpage_two_pages.setBackgroundColor(Color.parseColor("#99636363"));
			tv_secondpage_two_pages.setBackgroundColor(Color.parseColor("#636363"));
		}
	}
	
	/**
	 * 
	 * initData:
	 * 初始化数据
	 *
	 * @Parameters selectedItem: 已选择item
	 * 1：热点新闻，2：社保新闻
	 * @return void 返回类型
	 */
	private void initData(int selectedItem) {
		listViewPager = new ArrayList<View>();
		this.selectedItem = selectedItem;
		// The what=3 message colours the tab buttons through the handler, with arg1 carrying the
		// tab.
		Message msg = new Message();
		switch (selectedItem) {
		case 1:
			msg.arg1 = 1;
			msg.what = 3;
			handler.sendMessage(msg);
			// The first request for a tab always asks for page 0.
			type = UrlConnnection.encodingHanzi("热点新闻");
			String hotNewsPage_url = UrlConnnection.URL_LISTNEWS_HOTNEWS + "0"
					+"&type="+type+UrlConnnection.VERIFIER;
			initDataPage(hotNewsPage_url);
			break;
		case 2:
			msg.arg1 = 2;
			msg.what = 3;
			handler.sendMessage(msg);
			type = UrlConnnection.encodingHanzi("社保新闻");
			String SocialSecurityNewsPage_url = UrlConnnection.URL_LISTNEWS_HOTNEWS + "0"
					+"&type="+type+UrlConnnection.VERIFIER;
			initDataPage(SocialSecurityNewsPage_url);
			break;
		}
	}
	
	/**
	 * 
	 * initDataPage:
	 * 初始化数据page
	 *
	 * @Parameters url:地址
	 * @return void
	 */
	private void initDataPage(final String listUrl) {
		// Without a network only a warning toast is posted and nothing is loaded, so isLoading
		// stays false.
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);
			isLoading = true;
			final int item = selectedItem;// 加载的是哪个标签
			Thread thread = new Thread() {
				@Override
				public void run() {
					CivicNewsJsonParse mCivicNewsJsonParse = new CivicNewsJsonParse(context);// 每次加载用自己的解析器
					// The photo list is fetched on every load, including scroll-triggered pages,
					// and replaces listNewsPhoto from this thread.
					String urlNewsPhoto = UrlConnnection.URL_NEWSPHOTO + type+ UrlConnnection.VERIFIER;
					listNewsPhoto = mCivicNewsJsonParse.getNewsPhoto(urlNewsPhoto);
					// The reply's arg1 is the tab captured before the thread started, which lets
					// the handler discard pages for a tab that is no longer selected.
					List<CivicNewsModel> listNews2 = mCivicNewsJsonParse.getListNews(listUrl);
					// 列表在主线程中加入
					handler.obtainMessage(1, item, 0, listNews2).sendToTarget();
					super.run();
					isLoading = false;
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Message codes: 1 a page arrived, 2 show the progress dialog, 3 colour the tab buttons, 4 no
	 * network.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<CivicNewsModel> listNews2 = (List<CivicNewsModel>) msg.obj;
				if (msg.arg1 != selectedItem) {// 已切换到另一个标签
					break;
				}
				// Appends rather than replaces, since scroll loads add pages to the same list.
				listNews.addAll( listNews2 );
				// Worked example: pages of 30 and 30 raise startPage to 2 and keep scroll loading
				// on; a following page of 12 leaves startPage at 2 and sets isLoadSuccess, which
				// ends scroll loads.
				if( listNews2.size() == pageSize ){
					startPage ++;
					isLoadSuccess = false;
				}else{
					isLoadSuccess = true;
				}
				// The no-data text appears only when both the news list and the photo list are
				// empty.
				if ((listNews == null || listNews.size() == 0)
						&& (listNewsPhoto == null || listNewsPhoto.size() == 0)) {
					layout.setVisibility(View.GONE);
					tv_noData.setVisibility(View.VISIBLE);
					dialog.dismiss();
				} else {
					// 初始化适配器
					listViewAdapter = new ListViewAdapter(context, listNews);
					if (listViewAdapter != null) {
						listView_news.setAdapter(listViewAdapter);
						// Scrolls to the first row of the page just loaded: after two full pages
						// startPage is 2, so row (2-1)*30 = 30 is selected.
						if( startPage > 0 ){
							listView_news.setSelection( (startPage-1)*pageSize);
						}
						listViewAdapter.notifyDataSetChanged();
					}
					// The carousel is rebuilt on every reply, including scroll-loaded pages.
					initViewPager();
					layout.setVisibility(View.VISIBLE);
					tv_noData.setVisibility(View.GONE);
					dialog.dismiss();
				}
				break;
			case 2:
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 3:
				int arg1 = msg.arg1;
				switch (arg1) {
				case 1:
					setButtonBackground(true);
					break;
				case 2:
					setButtonBackground(false);
					break;
				}
				break;
			case 4:
				Util.toastWarning(context, "网络连接不可用");
				break;
			}
		}
	};
	
	
	
	/**
	 * Builds one carousel page and one dot per entry of listNewsPhoto in the same loop, then
	 * installs a fresh adapter and page listener.
	 */
	private void initViewPager() {
        listViewPager = new ArrayList<View>();  
        // Old dots are removed so repeated rebuilds do not stack indicators.
        layout_viewGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        int pageNum = listNewsPhoto.size();
        textViews = new TextView[pageNum];
        for (int i = 0; i < pageNum; i++) {
        	final CivicNewsModel model = listNewsPhoto.get(i);
        	View view = inflater.inflate(ids_viewpager_Layout[i], null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            // The image is set only when the model's list has a non-null first element, which is
            // cast to Bitmap.
            if (model.getList() != null && model.getList().size() > 0
					&& model.getList().get(0) != null) {
            	Bitmap bitmap = (Bitmap)model.getList().get(0);
            	imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
            imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping a carousel image broadcasts the same UPDATE_VIEW request as a list
					// row, carrying that photo's news id.
					Intent intent_changeTab = new Intent("UPDATE_VIEW");  
					intent_changeTab.putExtra("WHICH_VIEW", "civicNewsDetailView");  
					intent_changeTab.putExtra("id", model.getNewsID());
					context.sendBroadcast(intent_changeTab);
				}
			});
            listViewPager.add(view);  
            //显示小点
            TextView textView = new TextView(context);  
            // Dots are 15x15 pixels; the first starts selected, matching the carousel's initial
            // page 0.
            textView.setLayoutParams(new FrameLayout.LayoutParams(15, 15));  
            textViews[i] = textView;  
            if (i == 0) {  
            	textViews[i].setBackgroundResource(R.drawable.radio_sel);  
            } else {  
            	textViews[i].setBackgroundResource(R.drawable.radio); 
            }  
            layout_viewGroup.addView(textViews[i]); 
        }
        //适配器
        myadapter = new MyAdapter();  
        viewPager.setAdapter(myadapter);
        viewPager.setOnPageChangeListener(new MyListener());          
	}
	
	/**
	 * Serves the prebuilt views in listViewPager; each view is its own key, so isViewFromObject
	 * compares identity and instantiateItem adds and returns the stored view.
	 */
	class MyAdapter extends PagerAdapter{  
        @Override  
        public int getCount() {  
            return listViewPager == null ? 0 : listViewPager.size();  
        }  
        @Override  
        public boolean isViewFromObject(View view, Object object) {  
            return view == object;  
        }  
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            ((ViewPager)container).removeView(listViewPager.get(position));  
        } 
        
        @Override  
        public void finishUpdate(ViewGroup container) {  
            super.finishUpdate(container);  
        }
        
        /**
         * position-- 需要绑定的位置  
         * 返回放在当前ViewPager中的对象，这里是view           
         */
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            ((ViewPager)container).addView(listViewPager.get(position));  
            return listViewPager.get(position);
        }
        
        @Override  
        public int getItemPosition(Object object) {  
            return super.getItemPosition(object);  
        }
        
        

        @Override    
        public CharSequence getPageTitle(int position) {    
            return super.getPageTitle(position);    
        }    
    }
	/**
	 * Highlights the dot whose index equals the selected page and resets all others; textViews has
	 * one entry per carousel page because initViewPager fills both in one loop.
	 */
	class MyListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// 设置底部小原点选中状态
			for (int i = 0; i < textViews.length; i++) {
				if (position != i) {
					textViews[i].setBackgroundResource(R.drawable.radio);
				} else {
					textViews[i].setBackgroundResource(R.drawable.radio_sel);
				}
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
	
	
	/**
	 * Adapter that shows the first list element of each model as a bitmap, reusing rows through a
	 * ViewHolder kept in the row's tag.
	 */
	class NewsPhotoAdapter extends BaseAdapter implements Parcelable{
		private LayoutInflater inflater = null;
		private Context context;
		private List<CivicNewsModel> list;
		public NewsPhotoAdapter(Context context,List<CivicNewsModel> list){
			this.context = context;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list==null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.cell_gallery_civic_news, null);
				viewHolder.imageView = (ImageView)convertView.findViewById(R.id.imageView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			} 
			// Needs each model's list to be non-empty with a Bitmap as its first element.
			viewHolder.imageView.setImageBitmap((Bitmap)list.get(position).getList().get(0));
			return convertView;
		}
		
		class ViewHolder{
			ImageView imageView;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}

	}
	
	/**
	 * Renders rows for the list it was given, which is the shared listNews, so rows reflect
	 * whatever pages have been appended to it.
	 */
	class ListViewAdapter extends BaseAdapter implements Parcelable {
		private List<CivicNewsModel> list = null;
		private LayoutInflater inflater = null;
		private Context context;
		public ListViewAdapter(Context context, List<CivicNewsModel> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(context);
			ViewHolder viewHolder;
			// Inflates only for new rows; recycled rows bring their ViewHolder in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.content_listview_news, null);
				viewHolder.tv_news_title = (TextView)convertView.findViewById(R.id.tv_news_title);
				viewHolder.tv_news_introduction = (TextView)convertView.findViewById(R.id.tv_news_introduction);
				viewHolder.tv_news_time = (TextView)convertView.findViewById(R.id.tv_news_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String title = Util.isNull(list.get(position).getNewsTitle());
			String introduction = Util.isNull(list.get(position).getNewsIntroduction());
			// 简介过长时截断
			if( introduction.length() > 49 ){
				// Intros over 49 characters keep only the first 29 plus an ellipsis: a
				// 60-character intro becomes 30 characters, while a 45-character one is shown
				// whole.
				introduction = introduction.substring(0, 29) + "…";
			}
			
			String time_fans = Util.isNull(list.get(position).getNewsTime());// 格式化时间戳
			String disPlayTime = "";
			// An empty time leaves the label blank; otherwise the stored time is formatted, parsed
			// to a Date, compared with the current time, and the difference is rendered by
			// TimeTool.
			if( !"".equals(time_fans) ){
				String time = Util.formatTimeString(time_fans);
				Date oldDate = TimeTool.formatTimeToMillisecond(time);
				Date newDate = TimeTool.formatTimeToMillisecond(TimeTool.formatCurrentTimeToString());
				Map<String, Long> map = TimeTool.calculatingTimeDifference(oldDate, newDate);
				disPlayTime = TimeTool.calculatingTimeDifference(map);
			}
			viewHolder.tv_news_title.setText( title );
			viewHolder.tv_news_introduction.setText( introduction );
			viewHolder.tv_news_time.setText( disPlayTime );
			return convertView;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

		}

		private class ViewHolder {
			TextView tv_news_title,tv_news_introduction,tv_news_time;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_firstpage_two_pages:
			// Only a real tab change reloads; tapping the active tab does nothing.
			if (selectedItem != 1) {
				startPage = 0; // 全局变量，初始化为0
				isLoadSuccess = false;
				// Paging state and the accumulated list are reset before selectedItem changes, so
				// the new tab starts at page 0 and late replies tagged 2 are dropped.
				listNews.clear();
				// Logs a StatService event, id 11 for this tab and 12 for the other.
				StatService.onEvent(context, "11", "eventLabel", 1);
				selectedItem = 1;
				setButtonBackground(true);
				type = UrlConnnection.encodingHanzi("热点新闻");
				String hotNewsPage_url = UrlConnnection.URL_LISTNEWS_HOTNEWS + startPage
						+"&type="+type+UrlConnnection.VERIFIER;
				initDataPage(hotNewsPage_url);
			}
			break;
		case R.id.tv_secondpage_two_pages:
			if (selectedItem != 2) {
				startPage = 0; // 全局变量，初始化为0
				isLoadSuccess = false;
				listNews.clear();
				StatService.onEvent(context, "12", "eventLabel", 1);
				selectedItem = 2;
				setButtonBackground(false);
				type = UrlConnnection.encodingHanzi("社保新闻");
				String socialSecurityNewsPage_url = UrlConnnection.URL_LISTNEWS_HOTNEWS + startPage
						+"&type="+type+UrlConnnection.VERIFIER;
				initDataPage(socialSecurityNewsPage_url);
			}
			break;
		case R.id.btn_titleLeft_first:
			// The back button only broadcasts BACK_VIEW and changes no state here.
			Intent intent_back_view = new Intent("BACK_VIEW");  
			context.sendBroadcast(intent_back_view);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes listNews directly; the news id goes in the UPDATE_VIEW
		// broadcast under id, with WHICH_VIEW naming the detail view.
		Intent intent_changeTab = new Intent("UPDATE_VIEW");  
		intent_changeTab.putExtra("WHICH_VIEW", "civicNewsDetailView");  
		intent_changeTab.putExtra("id", listNews.get(position).getNewsID());
		context.sendBroadcast(intent_changeTab);
	}

}
