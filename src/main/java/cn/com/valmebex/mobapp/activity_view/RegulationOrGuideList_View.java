/*
 * Shows the entries for one module (ctype) and one business type (wtype). onCreate inflates the
 * page, wires the bottom tabs and the list, then starts a worker thread that calls initData(0).
 * initData checks the network, fetches and parses the list over HTTP, appends the results to the
 * shared list field and posts message codes to handler, which runs on the constructing thread and
 * updates the views and the progress dialog. Navigation happens only by broadcast: UPDATE_VIEW
 * with a WHICH_VIEW name for tab and item taps, and BACK_VIEW for the back button. onCreate must
 * run before any message is handled, because the handler uses the views it finds.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.ListAdapterRegulationOrGuide;
import cn.com.valmebex.mobapp.json.RegulationOrGuideJsonParse;
import cn.com.valmebex.mobapp.model.ModelRegulationOrGuide;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律法规&办事指南列表(mobs)
 */
public class RegulationOrGuideList_View implements OnClickListener,OnItemClickListener{

	private Context context;
	private View view;
	private LayoutInflater inflater;
	private ProgressDialog dialog = null;
	private ListView listView;
	private ListAdapterRegulationOrGuide adapter;
	/**
	 * Filled by the worker thread and read on item click. It persists across calls, so each
	 * initData call adds to earlier results instead of replacing them.
	 */
	private List<ModelRegulationOrGuide> list;
	private Button btn_back;
	private TextView tv_title;
	private TextView tv_page_first;
	private TextView tv_page_nearby;
	private TextView tv_page_personCenter;
	private TextView tv_noData;
	
	private String wtype;
	private String ctype;
	
	/**
	 * Message codes posted from the worker thread; each one maps to one branch of handler.
	 */
	private final static int WHAT_UPDATA_UI = 0x0001;
	private final static int WHAT_SHOW_DIALOG = 0x0002;	
	private final static int WHAT_NO_DATA = 0x0003;	
	private final static int WHAT_NETWORK_NOT_AVAILABLE = 0x0004;	
	
	/**
	 * @param context
	 * @param ctype 模块
	 * @param wtype 业务
	 */
	public RegulationOrGuideList_View(Context context,String ctype, String wtype) {
		// handler is declared further down but is already initialized here, because field
		// initializers run before the constructor body.
		super();
		this.context = context;
		this.ctype = ctype;
		this.wtype = wtype;
		list = new ArrayList<ModelRegulationOrGuide>();
	}

	/**
	 * 填充界面
	 */
	public View onCreate() {
		
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_regulation_guide_listpage, null);

		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		
		tv_title.setText(wtype);
		tv_title.setTextSize(16);
		btn_back.setVisibility(View.VISIBLE);
		
		tv_page_first = (TextView) view.findViewById(R.id.tab_firstPage);
		// The tab_first_down background marks the first-page tab as the current one.
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		
		
		tv_page_nearby = (TextView) view.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) view.findViewById(R.id.tab_personInfo);

		// “附近”
		tv_page_nearby.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
				context.sendBroadcast(intent_changeTab);

			}
		});

		// “个人中心”
		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
				context.sendBroadcast(intent_changeTab);

			}
		});
		
		
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		// 耗时操作，分线程进行
		Thread dataThread = new Thread(){
			public void run() {
				Looper.prepare();
				initData(0);
				super.run();
			}
		};
		dataThread.start();
		
		return view;
	}

	/**
	 * page becomes the start query parameter; onCreate passes only 0.
	 */
	private void initData(int page) {
		

		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(WHAT_NETWORK_NOT_AVAILABLE);
			
		}else {
			

			// 发送消息给handler，显示加载数据的dialog
			handler.sendEmptyMessage(WHAT_SHOW_DIALOG);

			
			// 对汉字进行编码
			String ctype_ = UrlConnnection.encodingHanzi(ctype);
			// The ctype value is joined directly after the base URL, so page 0 gives
			// URL_REGULATION_OR_GUIDE_LIST + encoded ctype + &params.wtype= + encoded wtype +
			// &start=0.
			String wtype_ = UrlConnnection.encodingHanzi(wtype);
			

			// 根据模块和业务名称查询列表
			String url = UrlConnnection.URL_REGULATION_OR_GUIDE_LIST+ctype_+"&params.wtype="+wtype_+"&start="+page;
			RegulationOrGuideJsonParse mRegulationOrGuideJsonParse = new RegulationOrGuideJsonParse(
					context);
			List<ModelRegulationOrGuide> baseList = mRegulationOrGuideJsonParse.getList(url);
			
			// A null result and an empty result both lead to the no-data message.
			if (baseList == null || baseList.size() == 0) {
				 
				// 解析到的列表为空
				handler.sendEmptyMessage(WHAT_NO_DATA);
				
			}else {
				
				// 解析到了列表数据
				for (ModelRegulationOrGuide model : baseList) {
					list.add(model);
				}
				
				// A new adapter is built over the whole accumulated list, and handler then
				// attaches it to the ListView.
				adapter = new ListAdapterRegulationOrGuide(context, list);
				
				// 发送消息给handler，更新UI
				handler.sendEmptyMessage(WHAT_UPDATA_UI);
			}
			
		}
		
	}
	

	public void onClick(View v) {
		
		int id = v.getId();
		
		switch (id) {
		case R.id.btn_titleLeft_first:
			
			// back view
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;

		default:
			break;
		}
		
	}

	
	
	/** 处理更新UI的Handler */
	private Handler handler = new Handler() {
		// Each branch runs on the Looper of the thread that built this object, so the view changes
		// happen there and not on the worker thread.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case WHAT_UPDATA_UI:
				
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				listView.setVisibility(View.VISIBLE);
				tv_noData.setVisibility(View.GONE);
				
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
				
			case WHAT_SHOW_DIALOG:
				
				// 显示加载数据的dialog
				dialog = new ProgressDialog(context);
				// 设置Dialog的标题
				dialog.setTitle(R.string.loadingTitle);
				// 设置Dialog的信息
				dialog.setMessage(context.getString(R.string.loadingMessage));

				// Each show-dialog message creates a new ProgressDialog and replaces the dialog
				// field.
				dialog.show();
				
				break;

			case WHAT_NO_DATA:
				
				// 显示无数据的提示
				listView.setVisibility(View.GONE);
				tv_noData.setVisibility(View.VISIBLE);
				
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
				
			case WHAT_NETWORK_NOT_AVAILABLE:
				
				// Only a toast is shown here; on this path initData never posts the show-dialog
				// message, so there is no dialog to dismiss.
				Util.toastWarning(context,"网络连接不可用");
				break;

			default:
				break;
			}
		}
	};


		
		/**
		 * position indexes list directly, which matches the adapter built over that same list.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Intent intent_changeTab = new Intent("UPDATE_VIEW");
			intent_changeTab.putExtra("WHICH_VIEW", "regulationOrGuideDetailsView");
			
			// The title extra is the module name followed by 详细; for example, 办事指南 becomes 办事指南详细.
			intent_changeTab.putExtra("title", ctype+"详细");
			
			
			String url = list.get(position).getUrl();
			
			// 如果来自“办事指南”，在url前拼接以下地址
			if ("办事指南".equals(ctype)) {
				url = "http://203.0.113.10:8080/mobs/showBszr.jsp?from="+url;
			}
			
			intent_changeTab.putExtra("url", url);
			
			context.sendBroadcast(intent_changeTab);
			
		}

}
