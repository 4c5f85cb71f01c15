/*
 * Shows a server-supplied list of regulation titles and opens a detail screen for the tapped one.
 * onCreate builds the page, then starts LoadDataAsyncTask, which fetches the first page on a
 * background thread while a progress dialog is shown. Back on the UI thread, the task parses the
 * JSON into zeceFaguis and attaches a RegulationAdapter that reads that same list, so the list
 * must be filled before the adapter is set. The item click listener looks up zeceFaguis by row
 * position and passes that entry's title and id to TangshanRegulationOrGuideDetailsActivity.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.tangshan.ZeceFagui;
import cn.com.valmebex.mobapp.util.ProgressDialogUtil;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 法规 
 *
 */
public class TangshanRegulationActivity extends Activity implements OnClickListener{
	
	private Context context;
	private Button btn_back;
	private TextView tv_title,tv_page_first,tv_page_nearby,tv_page_personCenter,tv_noData;
	private Intent intent_changeTab;
	private String moduleName;
	private String[] strsModuleName;
	private LayoutInflater inflater;
	private View view;
	private LinearLayout layout;
	
	private ListView contentListView;
	/**
	 * Holds the items parsed from the server. RegulationAdapter draws rows from it, and the click
	 * listener looks up the tapped entry by the same position, so list order is row order.
	 */
	private ArrayList<ZeceFagui> zeceFaguis;
	private int offset = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which is why it runs at the top of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		moduleName = getIntent().getStringExtra("moduleName");
		zeceFaguis = new ArrayList<ZeceFagui>();
		
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_regulation_guide_firstpage, null);
		setContentView(view);
		layout = (LinearLayout)view.findViewById(R.id.layout);
		
		tv_noData = (TextView)view.findViewById(R.id.tv_noData);
		tv_noData.setText("没有查询到模块信息");
		
		tv_title = (TextView)view.findViewById(R.id.tv_Title);
		btn_back = (Button)view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		tv_title.setText(moduleName);
		btn_back.setVisibility(View.VISIBLE);
		
		tv_page_first = (TextView)view.findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_nearby = (TextView)view.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView)view.findViewById(R.id.tab_personInfo);
		
		/**法规指南**/
		contentListView = (ListView)view.findViewById(R.id.contentListView);
		contentListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,TangshanRegulationOrGuideDetailsActivity.class);
				// Position indexes zeceFaguis directly. The title gets "详细" appended, and the
				// numeric id is turned into a String because the detail screen reads "id" as a
				// string extra.
				intent.putExtra("title", zeceFaguis.get(position).getTitle() + "详细");
				intent.putExtra("id", zeceFaguis.get(position).getId() + "");
				startActivity(intent);
			}
	    });
		// offset is still 0 here, so only the first page, start=0, is requested.
		getDataFromServer(offset);
	}
	
	private void getDataFromServer(int offest){
		new LoadDataAsyncTask(this,offest).execute();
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
	
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, String> {
		
		private Activity activity;
		private int offset = 0;
		public LoadDataAsyncTask(Activity activity,int offset) {
			super(activity);
			this.activity = activity;
			this.offset = offset;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogUtil.showDialog(activity);
		}
		

		@Override
		protected String doInBackground(Void... params) {
			// The offset is appended as the start parameter, so with offset 0 the query ends in
			// start=0.
			String url = "http://203.0.113.10:8080/mobs/getPageList.shtml?start="+offset;
			UrlConnnection urlConnection = new UrlConnnection(context, url, "get", null);
			String result = urlConnection.connection();
			System.out.println("result:---" + result);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Covers null, empty and whitespace-only responses. For example, "  " trims to empty
			// and shows the toast instead of being parsed.
			if (TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())) {
				Util.showToast(context, "当前没有任何数据");
			} else {
				dealResult(result);
			}
			// Runs on both branches, so the layout view is hidden whether or not any data came
			// back.
			layout.setVisibility(View.GONE);
			ProgressDialogUtil.dismissDialog();
		}
		
		/**
		 * Expects an object whose lawList is an array of arrays, each inner array holding the id
		 * at index 0 and the title at index 1; for example, [[12,"Title"]] yields one item with id
		 * 12. A malformed inner entry is skipped by the inner catch and the rest still load. If
		 * the outer object or lawList cannot be read, no adapter is set and the list stays empty.
		 */
		private void dealResult(String result){
			
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				JSONArray lawList = jsonObject.getJSONArray("lawList");
				for(int i=0;i<lawList.length();i++){
					try {
						JSONArray infos = lawList.getJSONArray(i);
						ZeceFagui zeceFagui = new ZeceFagui();
						zeceFagui.setId(infos.getInt(0));
						zeceFagui.setTitle(infos.getString(1));
						zeceFaguis.add(zeceFagui);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Set only after the loop, so the adapter sees every parsed item.
				contentListView.setAdapter(new RegulationAdapter());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Adapter over zeceFaguis. Its row ids are list positions, not the server ids.
	 */
	private class RegulationAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return zeceFaguis.size();
		}

		@Override
		public Object getItem(int position) {
			return zeceFaguis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused.
			View view = View.inflate(context, R.layout.item_regulation, null);
			TextView contentTextView = (TextView)view.findViewById(R.id.contentTextView);
			contentTextView.setText(zeceFaguis.get(position).getTitle());
			return view;
		}
		
	}
}
