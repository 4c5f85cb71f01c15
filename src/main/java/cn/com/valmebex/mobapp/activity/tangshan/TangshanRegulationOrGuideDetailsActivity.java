/*
 * Shows the full text of one regulation or guide entry in a WebView. onCreate reads the launching
 * intent. If it carries a "url" extra, that page loads directly. Otherwise LoadDataAsyncTask
 * fetches a JSON record for the "id" extra off the UI thread, then puts its "content" HTML into
 * the WebView and its "title" into the header. A progress dialog stays up from before the request
 * until the response is handled. The back button closes the screen.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.ProgressDialogUtil;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 法规和指南详细
 *
 */
public class TangshanRegulationOrGuideDetailsActivity extends Activity implements OnClickListener{
	
	private Context context;
	private Button btn_back;
	private TextView tv_title,tv_noData;
	private WebView webView;
	
	private LayoutInflater inflater;
	private View view;
	private LinearLayout layout;
	
	private String id,title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView below, or Android rejects the window feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_regulation_details, null);
		setContentView(view);
		
		tv_title = (TextView)view.findViewById(R.id.tv_Title);
		btn_back = (Button)view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		
		tv_title.setText("详细");
		btn_back.setVisibility(View.VISIBLE);
		
		webView = (WebView)view.findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		// Single-column layout reflows the page content to the screen width.
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		
		// A non-null "url" extra takes priority, so no request by id is made and the header keeps
		// the generic "详细" text.
		if (getIntent().getStringExtra("url") != null) {// 从指南列表进入时显示条目的页面
			webView.loadUrl(getIntent().getStringExtra("url"));
		} else {
			new LoadDataAsyncTask(this).execute();
		}
	}
	
	@Override
	public void onClick(View v) {
		// This local shadows the id field and only holds the clicked view's resource id.
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * doInBackground reads the outer id field, which onCreate sets before execute is called.
	 */
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, String> {
		
		private Activity activity;
		
		public LoadDataAsyncTask(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogUtil.showDialog(activity);
		}
		

		@Override
		protected String doInBackground(Void... params) {
			String url = "http://203.0.113.10:8080/mobs/getListById.shtml?id="+id;
			UrlConnnection urlConnection = new UrlConnnection(context, url, "get", null);
			String result = urlConnection.connection();
			System.out.println("result:---" + result);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// An empty or whitespace-only response shows a toast and leaves the WebView blank; the
			// dialog is dismissed either way.
			if (TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())) {
				Util.showToast(context, "当前没有任何数据");
			} else {
				dealResult(result);
			}
			ProgressDialogUtil.dismissDialog();
		}
		
		private void dealResult(String result){
			
			JSONObject jsonObject;
			try {
				// If "content" exists but "title" is missing, the page still renders, because
				// getString("title") throws only after loadDataWithBaseURL has run, and the header
				// stays "详细".
				jsonObject = new JSONObject(result);
				String content = jsonObject.getString("content");
				webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
				tv_title.setText(jsonObject.getString("title")+"详情");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
