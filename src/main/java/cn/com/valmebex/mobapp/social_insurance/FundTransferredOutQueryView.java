/*
 * Lists the user's transferred-out fund payments as a table of rows built from a server response.
 * onCreate inflates the page and starts a worker that runs initData. That method calls the server
 * using values saved in preferences, decodes the Base64 body, parses a JSON array into a list of
 * maps and sends handler code 5. The handler then inflates one row per map into the layout. Codes
 * 2, 3 and 4 mean the same as in the other query pages: progress dialog, no data and no network.
 */
package cn.com.valmebex.mobapp.social_insurance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转出地基金查询
 * 
 */
public class FundTransferredOutQueryView implements View.OnClickListener {
	private static final String TAG = "FundTransferredOutQueryView";
	private LayoutInflater inflater;
	private View mFundTransferredInQueryView;
	private Button btn_back;
	private Context context;
	private ProgressDialog dialog = null;
	private TextView tv_noData;// 没有查到数据时显示
	private LinearLayout layout;// 查到数据时显示
	private TextView tv_title;

	/**
	 * Written on the worker thread and read by handler case 5; the list is rebuilt on each
	 * successful parse and holds one map per JSON element.
	 */
	private Map<String, String> map;// 用来保存固定表格的一组数据
	private List<Map<String, String>> list;

	public FundTransferredOutQueryView(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns the view at once; the table rows are added later, when message 5 arrives on the
	 * handler.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		mFundTransferredInQueryView = inflater.inflate(
				R.layout.layout_view_fund_transferred_out_query, null);

		btn_back = (Button) mFundTransferredInQueryView
				.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);

		layout = (LinearLayout) mFundTransferredInQueryView
				.findViewById(R.id.layout);
		tv_noData = (TextView) mFundTransferredInQueryView
				.findViewById(R.id.tv_noData);

		tv_title = (TextView) mFundTransferredInQueryView
				.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.fundTransferredOut);

		Thread dataThread = new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				initData();
				super.run();
			}

		};
		dataThread.start();

		return mFundTransferredInQueryView;
	}

	/**
	 * Every failure (empty or undecodable body, "error", the localized no-data text, an empty
	 * array or bad JSON) ends in message 3, and only a fully parsed array leads to message 5.
	 */
	private void initData() {
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);

			// The server host, port, user id and device id all come from the private preferences
			// file and are joined into the request URL with a JSON flag and the connection class's
			// VERIFIER suffix.
			SharedPreferences preference = context.getSharedPreferences(
					"ravenala", Context.MODE_PRIVATE);
			String userID = preference.getString("userID", null);
			String ip = preference.getString("ip", null);
			String port = preference.getString("port", null);
			String deviceID = preference.getString("deviceID", null);
			String url = "https://" + ip + ":" + port
					+ "/MAServer/lssQueryr.jsp?m=10&sid="+userID+"&i="+deviceID
					+"&json=true"+UrlConnnection.VERIFIER;
			Log.i(TAG, "url_personInfoQuery:"+url);
			UrlConnnection urlConnection = new UrlConnnection(context, url, "get");
			String responce = urlConnection.connection();
			System.out.println("response:" + responce);

			if (responce != null && !"".equals(responce)) {
				String result;
				try {
					// Base64.decode throws IllegalArgumentException on malformed input, which is
					// caught and shown as no data. The decoded bytes become a String in the
					// platform's default charset.
					result = new String(Base64.decode(responce, Base64.DEFAULT));
				} catch (IllegalArgumentException e) {
					handler.sendEmptyMessage(3);
					return;
				}
				System.out.println("FundTransferredOutQueryView:"+result);
				if (TextUtils.isEmpty(result)) {
					handler.sendEmptyMessage(3);
				} else if ("error".equals(result)) {
					handler.sendEmptyMessage(3);
				} else if (context.getString(R.string.noData).equals(result)) {
					handler.sendEmptyMessage(3);
				} else {
					try {
						// Invalid JSON throws JSONException, which is handled below as no data. A
						// valid but empty array is caught just after and sent as message 3.
						JSONArray jsonArray = new JSONArray(result);
						if (jsonArray==null || jsonArray.length()==0) {
							handler.sendEmptyMessage(3);
							return;
						}
						list = new ArrayList<Map<String, String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// A new map per element keeps the rows in the list separate. The JSON
							// keys must match exactly, including their trailing colons and spaces.
							map = new HashMap<String, String>();

							// 姓名
							map.put("xingmingTextView", Util
									.isNullNOtDisplay(jsonObject
											.getString("姓名: ")));
							// 险种类型
							try {
								// Only the insurance-type field falls back to "-" when it is
								// missing. A missing name, amount, account or status field throws
								// JSONException and turns the whole response into no data.
								map
										.put(
												"xianzhongLeixingTextview",
												Util
														.isNullNOtDisplay(jsonObject
																.getString("险种类型:")));
							} catch (Exception e) {
								map.put("xianzhongLeixingTextview", "-");
							}
							// 金额
							map.put("jineTextView", Util
									.isNullNOtDisplay(jsonObject
											.getString("金额:")));
							// 转入地银行账号
							map.put("zhuanrudiYinhangZhanghaoTextView", Util
									.isNullNOtDisplay(jsonObject
											.getString("转入地银行账号: ")));
							// 支付状态
							map.put("zhifuZhuangtaiTextView", Util
									.isNullNOtDisplay(jsonObject
											.getString("支付状态: ")));
							list.add(map);
						}
						System.out.println("list.size():" + list.size());
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
						return;
					}
					// Sent only after the loop finishes, so the handler never reads a list that is
					// still being filled.
					handler.sendEmptyMessage(5);
				}
			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_titleLeft_first:// 返回
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_SafetyAssessment:// 保险资金安全评估中，暂时不做，点击弹出提示
			Util
					.toastWarning(context, context
							.getString(R.string.underConstruction));
			break;
		default:
			break;
		}
	}

	/**
	 * Case 5 clears the layout first, so a repeated query replaces the old rows instead of adding
	 * to them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 2:

				dialog = new ProgressDialog(context);

				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));

				dialog.show();
				break;
			case 3:
				layout.setVisibility(View.GONE);
				tv_noData.setVisibility(View.VISIBLE);
				dialog.dismiss();
				break;
			case 4:
				Util.toastWarning(context, "网络连接不可用");
				break;
			case 5:
				// 动态添加表格
				// 先把原来的表格删掉
				layout.removeAllViews();

					// 添加表格
					for (int i = 0; i < list.size(); i++) {
						// Each map becomes one inflated row, and its values are read with the same
						// keys initData stored.
						Map<String, String> commontMaps = list.get(i);
						// 固定表格
						View commonView = inflater.inflate(
								R.layout.shebao_common_zhuanchujijinchaxun,
								null);
						// 姓名
						TextView xingmingTextView = (TextView) commonView
								.findViewById(R.id.xingmingTextView);
						String div1 = commontMaps
								.get("xingmingTextView");
						xingmingTextView.setText(div1);
						// 险种类型
						TextView xianzhongLeixingTextview = (TextView) commonView
								.findViewById(R.id.xianzhongLeixingTextview);
						String div2 = commontMaps
								.get("xianzhongLeixingTextview");
						xianzhongLeixingTextview.setText(div2);

						// 转入地银行账号
						TextView zhuanrudiYinhangZhanghaoTextView = (TextView) commonView
								.findViewById(R.id.zhuanrudiYinhangZhanghaoTextView);
						String div3 = commontMaps
								.get("zhuanrudiYinhangZhanghaoTextView");
						zhuanrudiYinhangZhanghaoTextView.setText(div3);

						// 金额
						TextView jineTextView = (TextView) commonView
								.findViewById(R.id.jineTextView);
						String div4 = commontMaps
								.get("jineTextView");
						jineTextView.setText(div4);

						// 支付状态
						TextView zhifuZhuangtaiTextView = (TextView) commonView
								.findViewById(R.id.zhifuZhuangtaiTextView);
						String div5 = commontMaps
								.get("zhifuZhuangtaiTextView");
						zhifuZhuangtaiTextView.setText(div5);

						layout.addView(commonView);
						}
					// The table is shown even if rows came from an earlier list, since case 5
					// always reads whatever list currently holds.
					layout.setVisibility(View.VISIBLE);
					tv_noData.setVisibility(View.GONE);
					// The dialog is dismissed here only when message 2 has already created it.
					if(dialog != null){
					dialog.dismiss();
					}

					break;
				default:
					break;
				}
			}
		};
	
}
