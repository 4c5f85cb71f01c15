/*
 * Builds a query screen that loads a list of records over HTTPS and shows one inflated row per
 * record. onCreate inflates the layout and starts a worker thread running initData, which reads
 * connection settings from shared preferences, calls the server, Base64-decodes the reply and
 * parses it as a JSON array into the shared list field. The worker never touches views. It reports
 * each stage to the handler by message code: 2 shows progress, 3 shows the empty state, 4 means no
 * network and 5 renders the list. In initData, code 2 is always sent before 3 or 5, so the
 * progress dialog exists by the time either of them dismisses it.
 */
package cn.com.valmebex.mobapp.social_insurance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import cn.com.valmebex.mobapp.util.SocialInsuranceUtil;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the title bar's back button, so onClick receives those
 * clicks.
 */
public class LayoffDistributionQueryView implements View.OnClickListener {
	private Context context;
	private Button btn_back;
	private View mLayoffDistributionQueryView;
	private LinearLayout layout;
	private TextView tv_noData;
	private TextView tv_title;
	private TextView xingmingTextView;
	private TextView danweiMingchengTextView;
	private TextView feikuanQihaoTextView;
	private TextView daiyuJineTextView; 
	private TextView xianzhongLeixingTextView;
	private TextView zhifuZhuangtaiTextView;
	private LayoutInflater inflater;
	
	
	/**
	 * Created only when message 2 is handled, and dismissed by messages 3 and 5; it stays null
	 * until the first message 2.
	 */
	private ProgressDialog dialog = null;

	/**
	 * Only stores the context; nothing is inflated until onCreate is called.
	 */
	public LayoffDistributionQueryView(Context context) {
		this.context = context;
	}

	/**
	 * Returns the inflated view at once, while the data is still loading, so the caller can attach
	 * it; rows appear later when message 5 arrives.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		mLayoffDistributionQueryView = inflater.inflate(
				R.layout.layout_view_layoff_distribution_query, null);
		btn_back = (Button) mLayoffDistributionQueryView.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);

		layout=(LinearLayout) mLayoffDistributionQueryView.findViewById(R.id.layout);
		tv_noData=(TextView) mLayoffDistributionQueryView.findViewById(R.id.tv_noData);
		/* 标题 */
		tv_title = (TextView) mLayoffDistributionQueryView.findViewById(R.id.tv_Title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.layoffDistribution);		

		// 显示数据
		Thread dataThread = new Thread() {
			@Override
			public void run() {
				// Gives this worker thread its own Looper, which Android requires before any code
				// on the thread can build a Handler without naming one.
				Looper.prepare();
				initData();
				super.run();
			}
		};
		dataThread.start();

		return mLayoffDistributionQueryView;
	}

	/**
	 * Runs on the worker thread, so network I/O stays off the handler's thread; every outcome is
	 * handed back as a message code rather than applied to views here.
	 */
	private void initData() {
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);// 网络连接不可用
		} else {
			handler.sendEmptyMessage(2);			
			/******************************************************************/
			SharedPreferences preference = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);   
			// All four settings are read from the same private preferences file and are spliced
			// directly into the request URL.
			String userID = preference.getString("userID",null);//身份认证后的本机唯一标识
			String ip= preference.getString("ip", null);//服务器的ip地址
			String port= preference.getString("port", null);//端口号
			String deviceID= preference.getString("deviceID", null);	//当前设备的ID信息		
			// m=6 selects the query on the server, sid and i identify the session and device, and
			// json=true asks for the JSON form of the reply.
			String url_personInfoQuery ="https://" + ip +":"+port +"/MAServer/lssQueryr.jsp?m=6&sid=" + userID
						+ "&i=" + deviceID
						+ "&json=true"+UrlConnnection.VERIFIER; 
			/******************************************************************/				
			UrlConnnection urlConnection = new UrlConnnection(context,url_personInfoQuery, "get");
			// A blocking call; a null or empty reply is treated the same as a failed query and
			// ends in message 3.
			String responce = urlConnection.connection();
			if (responce != null && !"".equals(responce)) {				
				String result;
				try {
					// A reply that is not valid Base64 makes decode throw
					// IllegalArgumentException, which is mapped to the empty state instead of
					// crashing the thread.
					result=new String(Base64.decode(responce, Base64.DEFAULT));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
					return;
				}
				System.out.println("LayoffDistributionQueryView:----"+result);
				// An empty string, the literal "error" and the app's own no-data text are all
				// server answers that mean nothing to show.
				if (TextUtils.isEmpty(result))
				{
					handler.sendEmptyMessage(3);
				}
				else if("error".equals(result))
				{
					handler.sendEmptyMessage(3);
				}
				else if(context.getString(R.string.noData).equals(result))
				{
					handler.sendEmptyMessage(3);
				}
				else{					
					try {
						// Throws JSONException if the text is not a JSON array; that is caught
						// below and mapped to message 3.
						JSONArray jsonArray = new JSONArray(result);						
						if (jsonArray == null || jsonArray.length() == 0) {
							handler.sendEmptyMessage(3);
							return;
						} else {	
							// A fresh list is built on every run and handed to the handler only
							// through this field, so it must be complete before message 5 is sent.
							list=new ArrayList<Map<String, String>>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								map=new HashMap<String, String>();
								// Each element must have all six labelled keys, trailing colon and
								// space included. One missing key makes getString throw, and the
								// whole result is dropped.
								map.put("xingmingTextView", Util.isNullNOtDisplay(jsonObject.getString("姓名: ")));
								map.put("danweiMingchengTextView",Util.isNullNOtDisplay( jsonObject.getString("单位名称: ")));						
								map.put("feikuanQihaoTextView",Util.isNullNOtDisplay(jsonObject.getString("费款期号: ")));
								map.put("daiyuJineTextView",Util.isNullNOtDisplay(jsonObject.getString("待遇金额: ")));
								map.put("xianzhongLeixingTextView",Util.isNullNOtDisplay(jsonObject.getString("险种类型: ")));
								map.put("zhifuZhuangtaiTextView",Util.isNullNOtDisplay(jsonObject.getString("支付状态: ")));
																
								list.add(map);
							}System.out.println("list.size():"+list.size());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
						return;
					}	
					
				
					// Reached only after every element parsed, so case 5 never sees a partly
					// filled list.
					handler.sendEmptyMessage(5);
				}
			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * 显示信息
	 */
	private void initData1() {
		if (!NetWorkUtils.isHaveNetwork(context)) {
			handler.sendEmptyMessage(4);// 网络连接不可用
		} else {
			handler.sendEmptyMessage(2);
			String[] strs = SocialInsuranceUtil.queryData(context,"6");
			if (strs == null) {
				
				handler.sendEmptyMessage(3);
				Util.toastWarning(context, context.getString(R.string.noData));
			} else if (strs != null
					&& "NotLogin".equals(strs[0])) {
				handler.sendEmptyMessage(3);
				/********************* 跳转到个人登录 ************************/
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW",
						"personalLoginView");
				context.sendBroadcast(intent_changeTab);
				/********************* 跳转到个人登录 ************************/
			} else if (strs != null
					&& "ERROR".equals(strs[0])) {
				handler.sendEmptyMessage(3);
				Util.toastWarning(context, context.getString(R.string.fail_getData));
			} else if (strs != null
					&& context.getString(R.string.noData).equals(strs[0])) {
				handler.sendEmptyMessage(3);
				Util.toastWarning(context, context.getString(R.string.noData));
			} else {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("xingmingTextView",Util.isNull(strs[2]));
				bundle.putString("danweiMingchengTextView", Util.isNull(strs[5]));
				bundle.putString("feikuanQihaoTextView", Util.isNull(strs[8]));
				bundle.putString("daiyuJineTextView", Util.isNull(strs[11]));	
				bundle.putString("xianzhongLeixingTextView", Util.isNull(strs[11]));	
				bundle.putString("zhifuZhuangtaiTextView", Util.isNull(strs[11]));	
				message.setData(bundle);
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Bound to the Looper of the thread that constructs this object, so handleMessage and all view
	 * changes run there, not on the worker thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:{
				Bundle bundle = msg.getData();					
				xingmingTextView.setText(Util.isNullNOtDisplay(bundle.getString("xingmingTextView")));							
				danweiMingchengTextView.setText(Util.isNullNOtDisplay(bundle.getString("danweiMingchengTextView")));				
				feikuanQihaoTextView.setText(Util.isNullNOtDisplay(bundle.getString("feikuanQihaoTextView")));		
				daiyuJineTextView.setText(Util.isNullNOtDisplay(bundle.getString("daiyuJineTextView")));					
				xianzhongLeixingTextView.setText(Util.isNullNOtDisplay(bundle.getString("xianzhongLeixingTextView")));
				zhifuZhuangtaiTextView.setText(Util.isNullNOtDisplay(bundle.getString("zhifuZhuangtaiTextView")));
				layout.setVisibility(View.VISIBLE);
				tv_noData.setVisibility(View.GONE);			
				dialog.dismiss();}
				break;
			case 2:
				// Each code 2 creates a new dialog and replaces the field, so the dismiss calls in
				// cases 3 and 5 close the most recent one.
				dialog = new ProgressDialog(context);
				dialog.setTitle(R.string.loadingTitle);
				dialog.setMessage(context.getString(R.string.loadingMessage));
				dialog.show();
				break;
			case 3:
				// Hides the results container and shows the no-data text; the dismiss relies on an
				// earlier message 2 having set dialog.
				layout.setVisibility(View.GONE);
				tv_noData.setVisibility(View.VISIBLE);
				dialog.dismiss();
				break;
			case 4:
				Util.toastWarning(context, "网络连接不可用");
				break;
			case 5:
				
				// Inflates one row per map in list order and appends it after any children the
				// layout already has. For example, a three-element array yields three rows.
				for(int i = 0; i<list.size(); i++){
					
					Map<String,String> commontMaps=list.get(i); 
					  				
					View commonView = inflater.inflate(R.layout.shebao_common_content, null);
					  				
					// These locals shadow the fields of the same names and refer only to the row
					// just inflated.
					TextView xingmingTextView = (TextView) commonView.findViewById(R.id.xingmingTextView);
					  				
					xingmingTextView.setText(commontMaps.get("xingmingTextView"));
					  				
					TextView danweiMingchengTextView = (TextView) commonView.findViewById(R.id.danweiMingchengTextView);
					  				
					danweiMingchengTextView.setText(commontMaps.get("danweiMingchengTextView"));
					
					TextView feikuanQihaoTextView = (TextView) commonView.findViewById(R.id.feikuanQihaoTextView);
					  				
					feikuanQihaoTextView.setText(commontMaps.get("feikuanQihaoTextView"));
					
					TextView daiyuJineTextView = (TextView) commonView.findViewById(R.id.daiyuJineTextView);
					  				
					daiyuJineTextView.setText(commontMaps.get("daiyuJineTextView"));
					
					TextView xianzhongLeixingTextView = (TextView) commonView.findViewById(R.id.xianzhongLeixingTextView);
					  				
					xianzhongLeixingTextView.setText(commontMaps.get("xianzhongLeixingTextView"));
					TextView zhifuZhuangtaiTextView = (TextView) commonView.findViewById(R.id.zhifuZhuangtaiTextView);
					  				
					zhifuZhuangtaiTextView.setText(commontMaps.get("zhifuZhuangtaiTextView"));
					
					layout.addView(commonView);
					  		
					}
					
					layout.setVisibility(View.VISIBLE);
					tv_noData.setVisibility(View.GONE);	
					// Guarded because message 5 can in principle arrive without a preceding
					// dialog.
					if(dialog!=null)
					dialog.dismiss();
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The back button broadcasts BACK_VIEW, leaving navigation to whichever receiver listens
		// for that action.
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			// 跳转到 总主界面
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_SafetyAssessment:			
			Util.toastWarning(context, context.getString(R.string.underConstruction));
			break;
		default:
			break;
		}
	}
	/**
	 * Written by the worker thread in initData and read by the handler in case 5; message 5 is the
	 * only handoff between them.
	 */
	private List<Map<String,String>> list;
	private Map<String,String> map;

}
