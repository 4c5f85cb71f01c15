/*
 * Shows the user's saved items in one list screen and switches among five collections: news, job
 * positions, health encyclopedia entries and two kinds of eating tips. Each collection is read
 * from its DAO into a shared list of string maps with the keys title, time, flag and id, and a
 * private adapter renders that list with a relative time. Reloads started by tab or submit clicks
 * run on a new thread, which posts messages 1 and 2 to a handler. Those messages show a progress
 * dialog and then install a fresh adapter and dismiss the dialog. The shared field whichCollection
 * decides what getList loads, so each tab sets it before reloading. Tapping a row opens a detail
 * screen chosen by its flag, and a long tap deletes the entry after confirmation.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.CivicNewsDetailActivity;
import cn.com.valmebex.mobapp.activity.TalentMarketPositionActivity;
import cn.com.valmebex.mobapp.dao.EatingTipDao;
import cn.com.valmebex.mobapp.dao.HealthDao;
import cn.com.valmebex.mobapp.dao.T_CollectionNewsDao;
import cn.com.valmebex.mobapp.dao.T_CollectionPositionDao;
import cn.com.valmebex.mobapp.healthchannel.activity.EatingTipsActivity;
import cn.com.valmebex.mobapp.healthchannel.model.EatingTipModel;
import cn.com.valmebex.mobapp.healthchannel.model.HealthModel;
import cn.com.valmebex.mobapp.model.CivicNewsModel;
import cn.com.valmebex.mobapp.model.JobModel;
import cn.com.valmebex.mobapp.util.TimeTool;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not an Activity; it builds and returns a View from onCreate, which the host places on screen,
 * and it handles that view's clicks, item taps and long taps itself.
 */
public class MyCollectionView implements View.OnClickListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	private Context context;
	private View view;
	private TextView tv_title;
	private Button btn_back;
	private LayoutInflater inflater;
	private ListView listView;
	/**
	 * Rows currently shown. getList and queryByKeywords replace it with a new list, and the
	 * adapter, item taps and deletes all index into it by list position.
	 */
	private List<Map<String, String>> list;
	private T_CollectionNewsDao mT_CollectionNewsDao;
	private List<CivicNewsModel> listNews;
	private T_CollectionPositionDao mT_CollectionPositionDao;
	private List<JobModel> listJob;
	private EditText et_keywords;
	private TextView btn_serach;
	private String keywords;
	private Button btn_submit;
	private int whichCollection = 1;//1为我的资讯收藏  2为职位收藏 3为健康百科  4为健康有道 5为饮食贴士
	/**
	 * Created on message 1 and dismissed on message 2, so every load must send 1 before 2.
	 */
	private ProgressDialog dialog;
	private MyListAdapter listAdapter;
	private Button btn_CivicNews,btn_talentMarket,yangshengBaikeButton,jiankangYoudaoButton,yinshiTieshiButton;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object.
	 * Messages sent from worker threads are handled there in order, so the dialog from message 1
	 * already exists when message 2 dismisses it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 2:
				// A new adapter is built on every load rather than notifying the old one, so the
				// list field captured at this moment is what the ListView shows.
				listAdapter = new MyListAdapter(context,whichCollection,
						list);
				listView.setAdapter(listAdapter);
				dialog.dismiss();
				break;
			case 3:
				// Re-runs a load of the current collection through the submit button's click
				// handler.
				btn_submit.performClick();
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Only the DAOs are created here. onCreate must run before any click or list callback, because
	 * the views and listeners are bound there.
	 */
	public MyCollectionView(Context context) {
		this.context = context;
		mT_CollectionNewsDao = new T_CollectionNewsDao(context);
		mT_CollectionPositionDao = new T_CollectionPositionDao(context);
		eatingTipDao = new EatingTipDao(context);
		healthDao = new HealthDao(context);
	}
	
	/**
	 * Resets to the news collection, binds all widgets, and highlights the news tab. It returns
	 * the view at once, and the first load follows 200 ms later.
	 */
	public View onCreate() {
		whichCollection = 1;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_mycollection, null);
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		tv_title.setText("我的收藏");
		btn_back.setVisibility(View.VISIBLE);

		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		et_keywords = (EditText) view.findViewById(R.id.et_keywords);
		btn_serach = (TextView) view.findViewById(R.id.btn_serach);
		btn_serach.setOnClickListener(this);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		btn_CivicNews = (Button) view.findViewById(R.id.btn_CivicNews);
		btn_CivicNews.setOnClickListener(this);
		btn_talentMarket = (Button) view.findViewById(R.id.btn_talentMarket);
		btn_talentMarket.setOnClickListener(this);
		
		yangshengBaikeButton = (Button)view.findViewById(R.id.yangshengBaikeButton);
		jiankangYoudaoButton = (Button)view.findViewById(R.id.jiankangYoudaoButton);
		yinshiTieshiButton = (Button)view.findViewById(R.id.yinshiTieshiButton);
		
		yangshengBaikeButton.setOnClickListener(this);
		jiankangYoudaoButton.setOnClickListener(this);
		yinshiTieshiButton.setOnClickListener(this);
		
		setButtonColorAndBackgroundColor(true,false,false,false,false);
		
		// This Handler belongs to the thread calling onCreate, so the first getList runs on that
		// thread, not on a worker thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getList();
			}
		}, 200);
		
		return view;
	}

	/**
	 * Builds rows from the DAO chosen by whichCollection. Collections 4 and 5 use the same
	 * eating-tip query with a different type argument, and both mark their rows with flag "4". The
	 * row order matches healthModels and eatingTipModels, and onItemClick relies on that when it
	 * reads those lists by position.
	 */
	private void getList() {
		handler.sendEmptyMessage(1);
		list = new ArrayList<Map<String, String>>();
		if (whichCollection == 1) {
			listNews = mT_CollectionNewsDao.getAll();
			for (int i = 0; i < listNews.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", listNews.get(i).getNewsTitle());
				map.put("time", listNews.get(i).getNewsTime());
				map.put("flag", "1");
				map.put("id", listNews.get(i).getNewsID());

				list.add(map);
			}
		} else if (whichCollection == 2) {
			listJob = mT_CollectionPositionDao.getAll();
			for (int i = 0; i < listJob.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", listJob.get(i).getJobName());
				map.put("time", listJob.get(i).getIssueTime());
				map.put("flag", "2");
				map.put("id", listJob.get(i).getJobID());

				list.add(map);
			}
		} else if(whichCollection == 3){
			// Stored in a field because a flag-3 tap later reads the id from this list at the
			// tapped position.
			healthModels = healthDao.findAllHealthModels();
			 for(int i =0;i<healthModels.size();i++){
				Map<String, String> map = new HashMap<String, String> ();
				map.put("title", healthModels.get(i).title);
				map.put("time", healthModels.get(i).addTime);
				map.put("flag", "3");
				map.put("id", healthModels.get(i).id);
				list.add(map);
			}
		}else{
			if(whichCollection == 4){
				eatingTipModels = eatingTipDao.findAllEatingTipModels("疾病");
			}else if(whichCollection == 5){
				eatingTipModels = eatingTipDao.findAllEatingTipModels("饮食");
			}
			for(int i =0;i<eatingTipModels.size();i++){
				Map<String, String> map = new HashMap<String, String> ();
				// Eating tips have no title, so their content text fills the title column.
				map.put("title", eatingTipModels.get(i).content);
				map.put("time", eatingTipModels.get(i).addTime);
				map.put("flag", "4");
				map.put("id", eatingTipModels.get(i).id);
				list.add(map);
			}
		}
		handler.sendEmptyMessage(2);
	}

	/**
	 * Searches only news and job collections and ignores whichCollection. Example: 2 matching news
	 * and 3 matching jobs give rows 0 to 1 with flag "1" and rows 2 to 4 with flag "2".
	 */
	private void queryByKeywords() {
		handler.sendEmptyMessage(1);
		list = new ArrayList<Map<String, String>>();
		listNews = mT_CollectionNewsDao.getRecordsByKeywords(keywords);
		listJob = mT_CollectionPositionDao.getRecordsByKeywords(keywords);

		for (int i = 0; i < listNews.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", listNews.get(i).getNewsTitle());
			map.put("time", listNews.get(i).getNewsTime());
			map.put("flag", "1");
			map.put("id", listNews.get(i).getNewsID());
			list.add(map);
		}

		for (int i = 0; i < listJob.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", listJob.get(i).getJobName());
			map.put("time", listJob.get(i).getIssueTime());
			map.put("flag", "2");
			map.put("id", listJob.get(i).getJobID());
			list.add(map);
		}
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			// Asks the host, through the "BACK_VIEW" broadcast, to leave this screen.
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_serach:
			// The text is trimmed first, so input of only spaces counts as empty and shows the
			// warning toast instead of searching.
			keywords = et_keywords.getEditableText().toString().trim();

			if (keywords == null || "".equals(keywords)) {
				Util.toastWarning(context,context.getString(R.string.IsNull_keywords));
			} else {
				Thread thread1 = new Thread() {
					public void run() {
						// Gives the worker thread its own looper before the query; results still
						// reach the UI only through the handler messages.
						Looper.prepare();
						queryByKeywords();
						super.run();
					};
				};
				thread1.start();
			}
			break;
		case R.id.btn_submit:
			Thread thread = new Thread() {
				public void run() {
					Looper.prepare();
					getList();
					super.run();
				};
			};
			thread.start();
			break;
		// Each tab sets the highlight and whichCollection before clicking submit, because the
		// worker thread started there reads whichCollection when getList runs.
		case R.id.btn_CivicNews:
			setButtonColorAndBackgroundColor(true,false,false,false,false);
			whichCollection = 1;
			btn_submit.performClick();
			break;
		case R.id.btn_talentMarket:
			setButtonColorAndBackgroundColor(false,true,false,false,false);
			whichCollection = 2;
			btn_submit.performClick();
			break;
		case R.id.yangshengBaikeButton:
			setButtonColorAndBackgroundColor(false,false,true,false,false);
			whichCollection = 3;
			btn_submit.performClick();
			break;
		case R.id.jiankangYoudaoButton:
			setButtonColorAndBackgroundColor(false,false,false,true,false);
			whichCollection = 4;
			btn_submit.performClick();
			break;
		case R.id.yinshiTieshiButton:
			setButtonColorAndBackgroundColor(false,false,false,false,true);
			whichCollection = 5;
			btn_submit.performClick();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each true argument selects its button and clears the other four. If several are true, the
	 * last true one in the order news, jobs, encyclopedia, health tips, eating tips wins. If none
	 * are true, nothing changes.
	 */
	private void setButtonColorAndBackgroundColor(boolean isCivicNews,boolean isTalentMarket,boolean isYangshengBaike,boolean isJiankangYoudao,boolean isYinshiTieshi){
		if(isCivicNews){
			setSelectedState(btn_CivicNews, true);
			setSelectedState(btn_talentMarket, false);
			setSelectedState(yangshengBaikeButton, false);
			setSelectedState(jiankangYoudaoButton, false);
			setSelectedState(yinshiTieshiButton, false);
		}
		if(isTalentMarket){
			setSelectedState(btn_CivicNews, false);
			setSelectedState(btn_talentMarket, true);
			setSelectedState(yangshengBaikeButton, false);
			setSelectedState(jiankangYoudaoButton, false);
			setSelectedState(yinshiTieshiButton, false);
		}
		if(isYangshengBaike){
			setSelectedState(btn_CivicNews, false);
			setSelectedState(btn_talentMarket, false);
			setSelectedState(yangshengBaikeButton, true);
			setSelectedState(jiankangYoudaoButton, false);
			setSelectedState(yinshiTieshiButton, false);
		}
		if(isJiankangYoudao){
			setSelectedState(btn_CivicNews, false);
			setSelectedState(btn_talentMarket, false);
			setSelectedState(yangshengBaikeButton, false);
			setSelectedState(jiankangYoudaoButton, true);
			setSelectedState(yinshiTieshiButton, false);
		}
		if(isYinshiTieshi){
			setSelectedState(btn_CivicNews, false);
			setSelectedState(btn_talentMarket, false);
			setSelectedState(yangshengBaikeButton, false);
			setSelectedState(jiankangYoudaoButton, false);
			setSelectedState(yinshiTieshiButton, true);
		}
	}
	
	private void setSelectedState(Button buttonView , boolean state){
		if(state){
			buttonView.setBackgroundColor(Color.parseColor("#f4deb9"));
			buttonView.setTextColor(context.getResources().getColor(R.color.white));
			// The selected tab stops taking clicks, so tapping the current tab does not start
			// another reload.
			buttonView.setClickable(false);
		}else{
			buttonView.setClickable(true);
			buttonView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			buttonView.setTextColor(Color.parseColor("#9e9ea0"));
		}
	}
	
	/**
	 * Renders each row map as a title and a relative time, using ViewHolder tags to reuse recycled
	 * row views.
	 */
	private class MyListAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, String>> list;
		private LayoutInflater inflater;

		class ViewHolder {
			TextView tv_title;
			TextView tv_time;
		}
		
		/**
		 * The whichCollection argument is not stored; rows carry their own flag.
		 */
		public MyListAdapter(Context context, int whichCollection,
				List<Map<String, String>> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows instead of failing.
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
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// The inflater is only needed when a row view is created, so it is obtained here
				// rather than in the constructor.
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.cell_listview_collection,
						null);

				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Title text comes from the map built by getList or queryByKeywords.
			String title = list.get(position).get("title");
			// 创建一个 SpannableString对象
			SpannableString sp = new SpannableString(title+"");

			// 设置背景色
			sp.setSpan(new BackgroundColorSpan(Color.parseColor("#ec5358")), 0,
					title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// 将信息显示到布局中的TextView中
			viewHolder.tv_title.setText(title);

			// Shows how long ago the stored time was, not the raw timestamp.
			viewHolder.tv_time.setText(getTime(list.get(position).get("time")));
			return convertView;
		}

		/**
		 * Returns "" for a null or empty time. Otherwise it formats the current time to a string
		 * and parses it back with the same TimeTool parser as the stored time. It then turns the
		 * difference map between the two dates into display text.
		 */
		private String getTime(String time) {
			String disPlayTime = "";

			if (time == null || "".equals(time)) {
				return disPlayTime;
			} else {
				Date oldDate = TimeTool.formatTimeToMillisecond(time);// 发表时间

				String currentTime = TimeTool.formatCurrentTimeToString();
				Date newDate = TimeTool.formatTimeToMillisecond(currentTime);

				Map<String, Long> map = TimeTool.calculatingTimeDifference(
						oldDate, newDate);
				disPlayTime = TimeTool.calculatingTimeDifference(map);
			}
			return disPlayTime;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The flag set when the list was built decides the target, so keyword results (flags 1 and
		// 2) route the same as tab results.
		String flag = list.get(position).get("flag");
		if ("1".equals(flag)) {// 进入咨询详情
			Intent intent_changeTab = new Intent(context,
					CivicNewsDetailActivity.class);
			intent_changeTab.putExtra("newsID", list.get(position).get("id"));
			context.startActivity(intent_changeTab);
		} else if ("2".equals(flag)) {// 进入职位详情
			Intent intent_changeTab = new Intent(context,
					TalentMarketPositionActivity.class);
			intent_changeTab.putExtra("jobID", list.get(position).get("id"));
			context.startActivity(intent_changeTab);
		}else if ("3".equals(flag)) {//健康百科详情
			Intent startNextView = new Intent("UPDATE_VIEW");
			startNextView.putExtra("WHICH_VIEW","encyclopediaDetailsView");
			// The id comes from healthModels at the same position as the tapped row, which matches
			// only while the list was built from healthModels.
			startNextView.putExtra("id", healthModels.get(position).id);
			context.sendBroadcast(startNextView);
		}else if(eatingTipModels!=null && eatingTipModels.size()>position){
			//打开健康有道或者饮食贴士页面
			Intent eatingTipIntent = new Intent(context,EatingTipsActivity.class);
			// Only tips of type "疾病" pass the "健康有道" name; other tips start the activity without
			// extras.
			if("疾病".equals(eatingTipModels.get(position).type)){
				eatingTipIntent.putExtra("name", "健康有道");
			}
			context.startActivity(eatingTipIntent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Returning true below consumes the long tap, so onItemClick does not also fire for it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("删除确认")
				.setMessage("您确认要删除此条收藏吗？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {							
						// The row is read when confirm is pressed, so it uses the list as it is at
						// that moment.
						String flag = list.get(position).get("flag");
						String rowID = list.get(position).get("id");
						if("1".equals(flag)){
							// The news and job DAOs report a count of deleted rows, where any
							// value above zero counts as success. The health and eating-tip DAOs
							// instead return a boolean.
							int num =mT_CollectionNewsDao.deleteByNewsID(rowID);
							if ( num > 0 ) {
								Util.toastWarning(context,"删除成功！");
								// After a delete, getList reloads the collection selected by
								// whichCollection, even if the list came from a keyword search. It
								// runs on the dialog callback's thread and sends the same show and
								// dismiss messages.
								getList();
							} else {
								Util.toastWarning(context,"删除失败！");
							}
						}else if("2".equals(flag)){
							int num =mT_CollectionPositionDao.deleteByNewsID(rowID);
							if ( num > 0 ) {
								Util.toastWarning(context,"删除成功！");
								getList();
							} else {
								Util.toastWarning(context,"删除失败！");
							}
						}else if("3".equals(flag)){
							
							boolean isSuccess=healthDao.deleteHealthModel(rowID);
							
							
							if ( isSuccess) {
								Util.toastWarning(context,"删除成功！");
								getList();
							} else {
								Util.toastWarning(context,"删除失败！");
							}
						}else{
							boolean isSuccess=eatingTipDao.deleteEatingTipModel(rowID);
							
							
							if ( isSuccess) {
								Util.toastWarning(context,"删除成功！");
								getList();
							} else {
								Util.toastWarning(context,"删除失败！");
							}
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						
					}
				});
		builder.show();
		return true;
	}

	
	/*** 健康百科***/
	private HealthDao healthDao;
	/**
	 * Filled by getList for collection 3 and read by position in onItemClick; it stays null until
	 * that collection has been loaded.
	 */
	private List<HealthModel> healthModels;
	/***饮食贴士***/
	private EatingTipDao eatingTipDao;
	/**
	 * Filled by getList for collections 4 and 5. The size check in onItemClick guards taps at
	 * positions beyond its length, including while it is still null.
	 */
	private List<EatingTipModel> eatingTipModels;
}
