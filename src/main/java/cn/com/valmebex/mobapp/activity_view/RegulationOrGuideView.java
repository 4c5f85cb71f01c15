/*
 * Shows the sub-modules of one top-level module (moduleName) as a list and passes a tap on one to
 * the list page by broadcast. onCreate inflates the page, wires the back button, bottom tabs and
 * list, then starts a worker thread that runs initData. initData checks the network, fetches the
 * sub-module names into strsModuleName and posts message codes to handler, which builds the
 * adapter and hides the placeholders. strsModuleName is written by the worker thread and read by
 * the handler and the item listener; items exist to be tapped only after the update branch has set
 * the adapter.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.json.RegulationOrGuideJsonParse;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

/**
 * 法律法规&办事指南(mobs)
 */
public class RegulationOrGuideView implements OnClickListener{

	// 保存控件id的数组
	private static int[] ids_linearLayout = new int[]{R.id.layout_1,R.id.layout_2,R.id.layout_3,R.id.layout_4,R.id.layout_5,
			R.id.layout_6,R.id.layout_7,R.id.layout_8,R.id.layout_9,R.id.layout_10};
	
	// 保存控件id的数组
	private static int[] ids_partLine_view = new int[]{R.id.view_1,R.id.view_2,R.id.view_3,R.id.view_4,R.id.view_5,
			R.id.view_6,R.id.view_7,R.id.view_8,R.id.view_9,R.id.view_10};
	
	// 保存控件id的数组
	private static int[] ids_textView = new int[]{R.id.textView_1,R.id.textView_2,R.id.textView_3,R.id.textView_4,
			R.id.textView_5,R.id.textView_6,R.id.textView_7,R.id.textView_8,R.id.textView_9,R.id.textView_10,
			R.id.textView_11,R.id.textView_12,R.id.textView_13,R.id.textView_14,R.id.textView_15,R.id.textView_16,
			R.id.textView_17,R.id.textView_18,R.id.textView_19,R.id.textView_20};

	private Context context;
	private View view;
	private LayoutInflater inflater;
	private ProgressDialog dialog = null;
	private ListView contentListView;
	private Button btn_back;
	private TextView tv_title;
	private TextView tv_page_first;
	private TextView tv_page_nearby;
	private TextView tv_page_personCenter;
	private TextView tv_noData;
	private LinearLayout layout;
	
	/**
	 * Used as the page title, sent as the encoded query value for the module request, and
	 * forwarded as ctype to the list page.
	 */
	private String moduleName;
	
	private final static int WHAT_UPDATA_UI = 0x0001;
	private final static int WHAT_SHOW_DIALOG = 0x0002;	
	private final static int WHAT_NO_DATA = 0x0003;	
	private final static int WHAT_NETWORK_NOT_AVAILABLE = 0x0004;	
	
	/**
	 * Sub-module names from the server; null until initData assigns it, and both the adapter rows
	 * and the tapped item positions index into it.
	 */
	private String[] strsModuleName;
	
	private Intent intent_changeTab;
	
	/**
	 * @param context
	 * @param moduleName--模块名称
	 */
	public RegulationOrGuideView(Context context, String moduleName) {
		super();
		this.context = context;
		this.moduleName = moduleName;
	}

	/**
	 * 填充界面
	 */
	public View onCreate() {
		
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_regulation_guide_firstpage, null);

		layout = (LinearLayout) view.findViewById(R.id.layout);
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		tv_noData.setText("没有查询到模块信息");
		
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		
		tv_title.setText(moduleName);
		btn_back.setVisibility(View.VISIBLE);
		
		tv_page_first = (TextView) view.findViewById(R.id.tab_firstPage);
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
		
		
		contentListView = (ListView) view.findViewById(R.id.contentListView);
		contentListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				Intent intent = new Intent("UPDATE_VIEW");
				intent.putExtra("WHICH_VIEW", "regulationOrGuideList_View");
				// These extras match the list page's constructor arguments: wtype is the tapped
				// name and ctype is this module. A tap on position 2, for example, forwards
				// strsModuleName[2].
				intent.putExtra("wtype", strsModuleName[position]);
				intent.putExtra("ctype", moduleName);
				
				context.sendBroadcast(intent);
				
			}
		});
		
		
		// 耗时操作，分线程进行
		Thread thread = new Thread(){
			// initData runs on this worker thread, so the network check and the HTTP fetch stay
			// off the thread that built the view.
			public void run() {
				Looper.prepare();
				initData();
				super.run();
			}
		};
		thread.start();
		
		return view;
	}

	private void initData() {
		

		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(WHAT_NETWORK_NOT_AVAILABLE);
			
		}else {
			

			// 发送消息给handler，显示加载数据的dialog
			handler.sendEmptyMessage(WHAT_SHOW_DIALOG);

			
			// 对汉字进行编码
			String ctype = UrlConnnection.encodingHanzi(moduleName);
			

			// The encoded module name is appended directly after the base module URL, with no
			// other parameters.
			String url_module = UrlConnnection.URL_REGULATION_OR_GUIDE_MODULE+ctype;
			RegulationOrGuideJsonParse jsonParse = new RegulationOrGuideJsonParse(
					context);
			strsModuleName = jsonParse.getModules(url_module);
			
			// A null array and a zero-length array are both treated as no data.
			if (strsModuleName == null || strsModuleName.length <= 0) {
				handler.sendEmptyMessage(WHAT_NO_DATA);
			}else {
				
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
		// Runs on the thread that created this object. Field initializers run before the
		// constructor body, so handler is ready before onCreate starts the worker thread.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case WHAT_UPDATA_UI:
				
				contentListView.setAdapter(new RegulationAdapter(strsModuleName));
				
				// layout is hidden on both the update path and the no-data path; only the
				// visibility of tv_noData differs.
				layout.setVisibility(View.GONE);
				tv_noData.setVisibility(View.GONE);
				
				// dismiss depends on dialog already being set: initData posts the show-dialog
				// message before the update or no-data message from the same thread, and the
				// handler processes one sender's messages in the order they were sent.
				dialog.dismiss();
				break;
				
			case WHAT_SHOW_DIALOG:
				
				// 显示加载数据的dialog
				dialog = new ProgressDialog(context);
				// 设置Dialog的标题
				dialog.setTitle(R.string.loadingTitle);
				// 设置Dialog的信息
				dialog.setMessage(context.getString(R.string.loadingMessage));

				dialog.show();
				
				break;

			case WHAT_NO_DATA:
				
				// 显示无模块信息的提示
				layout.setVisibility(View.GONE);
				tv_noData.setVisibility(View.VISIBLE);
				
				dialog.dismiss();
				break;
				
			case WHAT_NETWORK_NOT_AVAILABLE:
				
				// Only a toast is shown here; no dialog was opened on this path, so none is
				// dismissed.
				Util.toastWarning(context,"网络连接不可用");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Adapts the string array for the list: getCount returns the array length, getItem returns the
	 * name at that index, and getItemId returns the position itself.
	 */
	private class RegulationAdapter extends BaseAdapter{
		
		private String[] mstrsModuleName;

		public RegulationAdapter(String[] strsModuleName) {
			super();
			this.mstrsModuleName = strsModuleName;
		}

		public int getCount() {
			
			return mstrsModuleName.length;
		}

		public Object getItem(int position) {
			
			return mstrsModuleName[position];
		}

		public long getItemId(int position) {
			
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Each call inflates a new item_regulation row instead of reusing convertView.
			View view = View.inflate(context, R.layout.item_regulation, null);
			TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
			contentTextView.setText(mstrsModuleName[position].toString());
			
			return view;
		}
		
	}

}
