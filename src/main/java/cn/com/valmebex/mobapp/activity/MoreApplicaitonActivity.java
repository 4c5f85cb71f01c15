/*
 * Shows a grid of recommended apps, fetched as a JSON array each time the activity resumes, and
 * downloads and opens an app's package when its cell is tapped. The network check, fetch, JSON
 * parsing, icon loading and download all run on worker threads, which report back only through
 * numbered messages to the handler, and only the handler touches the views. Message 1 shows a
 * progress dialog, 2 binds the parsed list, 3 shows the empty view, 6 warns of no network, and 4
 * and 5 come before and after a download. The list field is set by message 2 and read by item
 * clicks; the file field is written by the download thread and read by message 5.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.GridViewAdapterMoreApplication;
import cn.com.valmebex.mobapp.model.AppInfo;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用推荐
 */
public class MoreApplicaitonActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView gridView_moreApplication;
	/**
	 * Set only when message 2 is handled; onItemClick indexes into it, so a click position refers
	 * to the list last bound to the adapter.
	 */
	private List<AppInfo> list;
	private GridViewAdapterMoreApplication adapter;

	private TextView tv_noData;

	private TextView tv_title;
	private Button btn_back;
	private TextView tv_page_first;
	private TextView tv_page_nearby;
	private TextView tv_page_personCenter;
	/**
	 * Last downloaded package, written on the download thread and read on the main thread when
	 * message 5 is handled.
	 */
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_layout_more_application);

		gridView_moreApplication = (GridView) findViewById(R.id.gridView_moreApplication);
		gridView_moreApplication.setOnItemClickListener(this);
		tv_noData = (TextView) findViewById(R.id.tv_noData);

		tv_title = (TextView) findViewById(R.id.tv_Title);
		tv_title.setText("更多推荐");
		btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);

		// 底部导航
		tv_page_first = (TextView) findViewById(R.id.tab_firstPage);
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_nearby = (TextView) findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) findViewById(R.id.tab_personInfo);

		tv_page_nearby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreApplicaitonActivity.this,
						NearbyPageActivity.class);
				MoreApplicaitonActivity.this.startActivity(intent);
				// Finishing here makes the tab switch replace this screen, so Back does not return
				// to it.
				MoreApplicaitonActivity.this.finish();
			}
		});

		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreApplicaitonActivity.this,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				MoreApplicaitonActivity.this.startActivity(intent);
				MoreApplicaitonActivity.this.finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh list on every resume, so coming back to the screen refetches and replaces the
		// grid rather than appending to it.
		final List<AppInfo> newList = new ArrayList<AppInfo>();
		String moreApplicationUrl = "http://203.0.113.10:8080/mobs/yytj/android_json.jsp";
		final UrlConnnection mUrlConnnection = new UrlConnnection(this,
				moreApplicationUrl, "get");
		Thread thread = new Thread() {
			public void run() {

				if (!NetWorkUtils.isHaveNetwork(MoreApplicaitonActivity.this)) {
					// Message 6 only shows a toast; no dialog has been created on this path, so
					// there is nothing to dismiss.
					handler.sendEmptyMessage(6);
				} else {
					// The dialog goes up before the blocking request, and messages 2 and 3 both
					// dismiss it.
					handler.sendEmptyMessage(1);

					String responce = mUrlConnnection.connection();
					if (responce != null && !"".equals(responce)) {
						try {
							JSONArray jsonArray = new JSONArray(responce);
							// An empty array such as [] is treated as no data, the same as a null
							// or empty response.
							if (jsonArray == null || jsonArray.length() == 0) {
								handler.sendEmptyMessage(3);
								return;
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								AppInfo info = new AppInfo();
								info.setAppName(Util.isNull(jsonObject
										.getString("name")));
								info.setIntroduce(Util.isNull(jsonObject
										.getString("introduce")));

								// Each icon is fetched synchronously on this thread, so loading
								// time grows with the number of entries.
								Bitmap bitmap = UrlConnnection
										.getBitmap(Util.isNull(jsonObject
												.getString("icon")));
								info.setAppIcon(new BitmapDrawable(bitmap));
								info.setUrl(Util.isNull(jsonObject
										.getString("url")));
								newList.add(info);

							}
							// The whole list is handed over in one message after parsing; a
							// JSONException on any entry drops every entry and sends 3 instead.
							handler.obtainMessage(2, newList).sendToTarget();

						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(3);
						}

						super.run();
					} else {
						handler.sendEmptyMessage(3);
					}
				}
			}
		};
		thread.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		JPushInterface.activityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		JPushInterface.activityStopped(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			this.finish();
			break;
		default:
			break;
		}
	}

	private ProgressDialog dialog = null;

	/**
	 * Created on the thread that constructs the activity, so these cases run where views may be
	 * updated.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog = new ProgressDialog(MoreApplicaitonActivity.this);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 2:
				list = (List<AppInfo>) msg.obj;
				// An empty or null payload falls back to the same view as message 3 and still
				// dismisses the dialog.
				if (list == null || list.size() == 0) {
					tv_noData.setVisibility(View.VISIBLE);
					gridView_moreApplication.setVisibility(View.GONE);
					if (dialog != null) {
						dialog.dismiss();
					}
					return;
				}

				tv_noData.setVisibility(View.GONE);
				gridView_moreApplication.setVisibility(View.VISIBLE);

				// A new adapter per load replaces the old contents entirely.
				adapter = new GridViewAdapterMoreApplication(
						MoreApplicaitonActivity.this, list);
				gridView_moreApplication.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				if (dialog != null) {
					dialog.dismiss();
				}

				break;
			case 3:
				tv_noData.setVisibility(View.VISIBLE);
				gridView_moreApplication.setVisibility(View.GONE);
				if (dialog != null) {
					dialog.dismiss();
				}

				break;
			case 4:
				Util.toastWarning(MoreApplicaitonActivity.this, "正在下载中，请稍候……");
				break;
			case 5:
				// Skipped when the download left the field null.
				if (file != null)
					openFile(file);
				break;
			case 6:
				Util.toastWarning(MoreApplicaitonActivity.this, "网络连接不可用");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppInfo info = list.get(position);
		final String url = info.getUrl();
		String split = "[/]";
		String[] s = url.split(split);
		// Takes the last path segment as the local file name; for example, a URL ending in
		// /files/app.apk gives app.apk.
		final String fileName = s[s.length - 1];
		Thread thread = new Thread() {
			public void run() {
				handler.sendEmptyMessage(4);
				// Blocks this worker thread; the result is stored in the shared field before
				// message 5 is sent, so the handler sees the new file.
				file = UrlConnnection.downLoadFile(url, fileName);
				handler.sendEmptyMessage(5);
				super.run();
			}
		};
		thread.start();

	}

	// 打开文件
	public void openFile(File file) {
		// NEW_TASK plus the package-archive MIME type passes the file URI to whichever activity
		// handles package installs.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

}
