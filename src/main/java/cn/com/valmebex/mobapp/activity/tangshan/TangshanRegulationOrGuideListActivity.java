/*
 * Lists the regulations or guides of one category and type, fetched on a worker thread and
 * displayed through a Handler. onCreate reads the ctype and wtype extras, builds the page, wires
 * the bottom tabs to broadcasts, and starts a thread that runs initData(0). initData checks the
 * network, builds the request URL, parses the reply with RegulationOrGuideJsonParse, fills list
 * and creates the adapter, then posts a numbered message. handleMessage does all view work on the
 * main thread. Tapping a row starts the detail screen with that item's URL.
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
import android.view.Window;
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
 * 法规指南列表
 */

public class TangshanRegulationOrGuideListActivity extends Activity implements OnClickListener,OnItemClickListener{
	private Context context;
	private Button btn_back;
	private TextView tv_title,tv_page_first,tv_page_nearby,tv_page_personCenter,tv_noData;
	private String ctype;
	private String wtype;
	private LayoutInflater inflater;
	private View view;
	private ListView listView;
	private List<ModelRegulationOrGuide> list;
	private ListAdapterRegulationOrGuide adapter;
	
	private ProgressDialog dialog = null;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * touch views on behalf of the worker thread. Codes: 1 shows the filled list, 2 opens the
	 * progress dialog, 3 shows the no-data text, 4 warns that the network is unavailable.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:// 设置适配器
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// 0 is View.VISIBLE.
				listView.setVisibility(0);
				tv_noData.setVisibility(View.GONE);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 2:// 初始化进度条
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 3:
				// 8 is View.GONE, so the list is hidden and the no-data text is shown.
				listView.setVisibility(8);
				tv_noData.setVisibility(0);
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			// Sent only when there is no network, and message 2 is never sent on that path, so
			// there is no dialog to dismiss here.
			case 4:
				Util.toastWarning(context, "网络连接不可用");
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		
		ctype = this.getIntent().getStringExtra("ctype");
		wtype = this.getIntent().getStringExtra("wtype");
		list = new ArrayList<ModelRegulationOrGuide>();
		
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_regulation_guide_listpage, null);
		setContentView(view);
		
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		tv_title.setText(wtype);
		tv_title.setTextSize(16);
		btn_back.setVisibility(View.VISIBLE);
		
		tv_page_first = (TextView) view.findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_nearby = (TextView)view.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) view.findViewById(R.id.tab_personInfo);
		
		tv_page_nearby.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The tab switch is left to whatever receiver listens for "UPDATE_VIEW"; the
				// WHICH_VIEW extra names the page to show.
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
			    intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
			    context.sendBroadcast(intent_changeTab);
			}
	    });
		
		tv_page_personCenter.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
			    intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
			    context.sendBroadcast(intent_changeTab);
			}
	    });
		
		/** 初始化数据 **/
		listView = (ListView)view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		Thread dataThread = new Thread() {
			@Override
			public void run() {
				// Gives the worker thread its own Looper before loading starts.
				Looper.prepare();
				initData(0);
				super.run();
			}
		};
		dataThread.start();
	}
	
	/**
	 * Runs on the worker thread and never touches views directly; every UI change goes through
	 * handler messages. Message 2 is sent before the fetch, so the dialog is visible while the
	 * request runs.
	 */
	private void initData(int page) {
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);

			// Both values pass through UrlConnnection.encodingHanzi before being placed in the
			// query.
			String ctype_ = UrlConnnection.encodingHanzi(ctype);
			String wtype_ = UrlConnnection.encodingHanzi(wtype);
			
			StringBuilder sb = new StringBuilder();
			sb.append(UrlConnnection.URL_REGULATION_OR_GUIDE_LIST);
			sb.append(ctype_);
			sb.append("&params.wtype=");
			sb.append(wtype_);
			sb.append("&");
			sb.append("start");
			sb.append("=").append(page);
			// For example, page 0 yields URL_REGULATION_OR_GUIDE_LIST + encoded ctype +
			// "&params.wtype=" + encoded wtype + "&start=0".
			String url = sb.toString();
			
			RegulationOrGuideJsonParse mRegulationOrGuideJsonParse = new RegulationOrGuideJsonParse(context);
			List<ModelRegulationOrGuide> baseList = mRegulationOrGuideJsonParse.getList(url);

			// A null or empty result takes the no-data path and leaves list and adapter untouched.
			if (baseList == null || baseList.size() == 0) {
				handler.sendEmptyMessage(3);
				return;
			} else {
				// Items are appended, so list keeps anything added earlier. Since only initData(0)
				// is called, it holds the first page.
				for (ModelRegulationOrGuide model : baseList) {
					list.add(model);
				}
				// Built before message 1 is sent, because case 1 sets this adapter on the list
				// view.
				adapter = new ListAdapterRegulationOrGuide(context, list);
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(context,TangshanRegulationOrGuideDetailsActivity.class);
		// The title comes from the category, not from the tapped item.
		intent.putExtra("title", ctype + "详细");
		
		String url = list.get(position).getUrl();
		// For the "办事指南" category, the item URL is passed as the from parameter of a server page.
		// For any other category, the raw item URL is sent.
		if ("办事指南".equals(ctype)) {
			url = "http://203.0.113.10:8080/mobs/showBszr.jsp?from=" + url;
		}
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
}
