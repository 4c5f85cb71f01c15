/*
 * Builds a detail screen that shows a web page in a WebView. The class is not itself a View: the
 * caller constructs it with a Context, then calls onCreate(title, url), which inflates a fresh
 * layout, sets up the title bar and web view, and returns the root for the caller to display. The
 * page loads only when NetWorkUtils reports a network; otherwise a warning is posted through the
 * handler. The back button broadcasts BACK_VIEW and does not close anything itself.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.Util;

/**
 * 法律法规&办事指南详情
 */
public class RegulationOrGuideDetailsView implements OnClickListener{

	private Context context;
	private View view;
	private LayoutInflater inflater;
	private Button btn_back;
	private TextView tv_title;
	private WebView webView;
	private TextView tv_noData;
	private LinearLayout layout;
	
	private String title;
	private String url;
	
	private final static int WHAT_NETWORK_NOT_AVAILABLE = 0x0001;	
	
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs this object; the warning therefore shows only after the current onCreate call
	 * returns to that Looper.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_NETWORK_NOT_AVAILABLE:
				Util.toastWarning(context, "网络连接不可用");
				break;
			}
		}
	};
	
	/**
	 * @param context
	 */
	public RegulationOrGuideDetailsView(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 填充界面
	 */
	public View onCreate(String title, String url) {
		
		this.title = title;
		this.url = url;
		
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_regulation_details, null);

		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		
		tv_title.setText("详细");
		btn_back.setVisibility(View.VISIBLE);
		
		webView = (WebView) view.findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// SINGLE_COLUMN asks the WebView to fit page content into the width of the screen.
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);   
		
		Toast toast = Toast.makeText(context, "加载时间可能稍长，请稍候……", Toast.LENGTH_LONG);
		/** 设置Toast显示的位置 **/
		toast.setGravity(Gravity.BOTTOM, 0, 90);
		// The loading hint is shown before the network check, so it appears even when no page will
		// be loaded.
		toast.show();
		
		System.out.println("url:"+url);
		
		// With no network the URL is never loaded and the returned view keeps an empty WebView.
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(WHAT_NETWORK_NOT_AVAILABLE);
			
		}else {
			webView.loadUrl(url);   
		}
		
		return view;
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

}
