/*
 * Lists the accounts stored through T_AccountDao and lets the user choose the preferred account,
 * delete accounts or start adding one. The caller constructs the view, calls onCreate to inflate
 * and wire the widgets, and then calls initData to load the rows and create the adapter; the edit
 * controls rely on that adapter existing. Navigation goes out as "BACK_VIEW" and "UPDATE_VIEW"
 * broadcasts, the latter carrying a "WHICH_VIEW" extra. Choosing or promoting a preferred account
 * copies its city address, port, user ID, ID card number, city name and user name into the
 * "ravenala" SharedPreferences file. The list object is shared between this view and its adapter,
 * so rows removed here disappear from the screen.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.tangshan.QueryCityActivity;
import cn.com.valmebex.mobapp.dao.T_AccountDao;
import cn.com.valmebex.mobapp.model.AccountModel;
import cn.com.valmebex.mobapp.util.TimeTool;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AccountManagerView extends View implements OnClickListener{
	private Context context;
	private View mAccountManagerView;// 账户管理View
	private LayoutInflater inflater;
	private Button btn_back;// 返回上一界面
	private Button btn_completed;// 完成
	private TextView tv_title;
	private TextView tv_noData;// 暂无登录账号
	private LinearLayout layout;
	private Button btn_account_edit;
	private Button btn_account_add;// 添加账号
	private RelativeLayout tianjiaZhanghuRelativeLayout;
	private ListView listView_account;
	private List<AccountModel> list;
	private ListAdapter adapter = null;
	private SharedPreferences preferences;
	private Editor editor;
	private T_AccountDao mT_AccountDao;
	protected UrlConnnection mUrlConnection;// 网络连接

	public AccountManagerView(Context context) {
		super(context);
		this.context = context;
		mT_AccountDao = new T_AccountDao(context);
	}

	/**
	 * Inflates and wires the widgets but loads no rows; initData must run afterwards before the
	 * list or the edit controls do anything.
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		mAccountManagerView = inflater.inflate(
				R.layout.layout_view_account_manager, null);
		btn_back = (Button) mAccountManagerView
				.findViewById(R.id.btn_titleLeft_first);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		btn_completed = (Button) mAccountManagerView.findViewById(R.id.btn_titleRight_first);
		// The label doubles as the edit-mode state: onClick reads it back, and "完成" means edit
		// mode is on. Any change to these strings must also be made in onClick and deleteAccount.
		btn_completed.setText("编辑");
		btn_completed.setTextSize(10);
		btn_completed.setOnClickListener(this);
		btn_completed.setVisibility(Button.VISIBLE);
		tv_title = (TextView) mAccountManagerView.findViewById(R.id.tv_Title);
		tv_noData = (TextView) mAccountManagerView.findViewById(R.id.tv_noData);
		layout = (LinearLayout) mAccountManagerView.findViewById(R.id.layout);
		tv_title.setText(R.string.accountManager);
		btn_account_edit = (Button) mAccountManagerView
				.findViewById(R.id.btn_account_edit);
		btn_account_add = (Button) mAccountManagerView
				.findViewById(R.id.btn_account_add);
		listView_account = (ListView) mAccountManagerView
				.findViewById(R.id.listView_account);
		tianjiaZhanghuRelativeLayout=(RelativeLayout) mAccountManagerView.findViewById(R.id.tianjiaZhanghuRelativeLayout);
		btn_account_edit.setOnClickListener(this);
		btn_account_add.setOnClickListener(this);
		tianjiaZhanghuRelativeLayout.setOnClickListener(this);
		mAccountManagerView.setTag("AccountManagerView");
		return mAccountManagerView;
	}
	
	/**
	 * Reloads every account from the DAO on each call. When the result is null or empty, the list
	 * area is hidden and the adapter is not replaced, so it stays null if no accounts were ever
	 * loaded.
	 */
	public void initData(){
		list = mT_AccountDao.getAll();
		if (list == null || list.size() == 0) {
			tv_noData.setVisibility(TextView.VISIBLE);//没有登陆过的账号
			layout.setVisibility(LinearLayout.GONE);
		}else {
			tv_noData.setVisibility(TextView.GONE);
			layout.setVisibility(LinearLayout.VISIBLE);
			// The adapter receives the same list instance as the field, so changeAccount and
			// deleteAccount index into and mutate exactly the rows being shown.
			adapter = new ListAdapter(list, context);
			listView_account.setAdapter(adapter);// 填充
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v
				.getId();
		switch (id) {
		case KeyEvent.KEYCODE_BACK://id 等于返回键码时按返回按钮处理
			btn_back.performClick();
			break;
		case R.id.btn_titleLeft_first://返回上一页
			Intent intent_back_view = new Intent("BACK_VIEW");
			Bundle bundle = new Bundle();
			bundle.putString("flag", "400");
			intent_back_view.putExtras(bundle);
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_titleRight_first:// 编辑和完成按钮
			String editAndComplete = btn_completed.getText()
					.toString().trim();
			// With no adapter, which happens when no accounts were loaded, a tap does nothing.
			// Otherwise the label flips the mode: "完成" turns editing off and relabels the button
			// "编辑", and any other label turns editing on. notifyDataSetChanged redraws the rows so
			// their delete buttons appear or disappear.
			if(adapter != null){
				if ("完成".equals(editAndComplete)) {
					btn_completed.setText("编辑");
					adapter.isEditStatus = false;
					adapter.notifyDataSetChanged();
				} else {
					btn_completed.setText("完成");
					adapter.isEditStatus = true;
					adapter.notifyDataSetChanged();
				}
			}
			break;
		// This only switches edit mode on; leaving edit mode again goes through the title button.
		case R.id.btn_account_edit:
			adapter.isEditStatus = true;
			adapter.notifyDataSetChanged();
			break;
		// The add button and the surrounding row share one action: they open QueryCityActivity
		// with the login-required extra set to true.
		case R.id.btn_account_add:
		case R.id.tianjiaZhanghuRelativeLayout:
			Intent intent = new Intent(context,QueryCityActivity.class);
			intent.putExtra(Util.isNeedLoginExtra, true);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}
	

	
	/**
	 * Rows are identified by their position, since getItemId returns it. The outer view toggles
	 * the public isEditStatus and then calls notifyDataSetChanged so every row is rebound with or
	 * without its delete button.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<AccountModel> list = new ArrayList<AccountModel>();
		public boolean isEditStatus = false;
		private Context context;
		private T_AccountDao mT_AccountDao;

		public ListAdapter(List<AccountModel> list, Context context) {
			this.list = list;
			this.context = context;
			mT_AccountDao = new T_AccountDao(context);
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder viewHolder;
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(
							R.layout.cell_listview_account_manager, null);
					viewHolder = new ViewHolder();
					viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
					viewHolder.btn_changePreferedAccount=(TextView) convertView.findViewById(R.id.btn_ChangePreferedAccount);
					viewHolder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				final AccountModel mAccountManagerModel = list.get(position);
				//如果账户是首选，把首选图标显示出来，不是首选的按钮可以更改为首选按钮
				if ("1".equals(mAccountManagerModel.getPreferedAccount()) ) {
					viewHolder.btn_changePreferedAccount.setBackgroundResource(R.drawable.prefered_account);
					viewHolder.btn_changePreferedAccount.setOnClickListener(null);
				}else{
					viewHolder.btn_changePreferedAccount.setBackgroundResource(R.drawable.unprefered_account);
					viewHolder.btn_changePreferedAccount.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//更改首选账号
							changeAccount(position);
						}
					});
				}
				
				//唐山市账号的姓名经格式化后显示
				if(!TextUtils.isEmpty(mAccountManagerModel.getCityName()) && mAccountManagerModel.getCityName().contains("唐山")){
					viewHolder.tv_userName.setText(Util.formatName(mAccountManagerModel.getUserName()));
				}else {
					viewHolder.tv_userName.setText(mAccountManagerModel.getUserName());
				}
				//是否是编辑状态
				if(isEditStatus){
					viewHolder.btn_delete.setVisibility(TextView.VISIBLE);
					viewHolder.btn_delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle(R.string.deleteSure);
							builder.setPositiveButton(context.getResources().getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											deleteAccount(position);
										}
									});
							builder.setNegativeButton(context.getResources().getString(R.string.cancle),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
							AlertDialog alert = builder.create();
							alert.show();
						}
					});
				}else {
					viewHolder.btn_delete.setVisibility(TextView.GONE);
				}
				
				} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		private class ViewHolder {
			TextView tv_userName;
			TextView btn_changePreferedAccount;
			TextView btn_delete;
		}
	}
	
	/**
	 * Computes the days between the account's stored login time and now. At 5 or more days (for
	 * example, a login 6 days ago gives day = 6), the method only warns and broadcasts the
	 * personal login screen, and no stored data changes. Below 5 days, the account becomes the
	 * preferred one.
	 */
	private void changeAccount(final int position){
		final AccountModel model = list.get(position);
		if ((Long) TimeTool.calculatingTimeDifference(
				TimeTool.formatTimeToMillisecond(model.getLoginTime()),
				TimeTool.formatTimeToMillisecond(TimeTool
						.formatCurrentTimeToString())).get("day") >= 5) {
			//过了5天，登录态失效，需重新登录
			Util.toastWarning(context, "登录态已失效，请重新登录！");
			Intent intent_PersonalLoginView = new Intent("UPDATE_VIEW");
			intent_PersonalLoginView.putExtra("WHICH_VIEW", "personalLoginView");
			context.sendBroadcast(intent_PersonalLoginView);
		}else {
			preferences = context.getSharedPreferences("ravenala", context.MODE_PRIVATE); // 个人信息保存在唯一一个文件中
			mT_AccountDao.changePreferedAccount();
			//更换推送别名
			String userID = model.getUserIDCode();
			// Registers the account's user ID as the JPush alias so that pushes follow the newly
			// preferred account.
			JPushInterface.setAlias(context, userID, new TagAliasCallback() { 
				@Override 
				public void gotResult(int code, String alias, Set<String> tags) { 
						switch (code) { 
						} 
				} 
			});
			// The chosen account is rewritten with preferedAccount 1 and the current time as its
			// loginTime, which restarts the five-day window checked above once the list is
			// reloaded from the DAO.
			ContentValues values = new ContentValues();
			values.put("userIDCode", model.getUserIDCode());
			String loginTime = TimeTool.formatCurrentTimeToString();
			values.put("loginTime",loginTime);
			values.put("preferedAccount", 1);
			mT_AccountDao.insertOrUpdate(values);
			
			//保存首选城市信息到首选项
			preferences = context.getSharedPreferences("ravenala", context.MODE_PRIVATE); // 个人信息保存在唯一一个文件中
			editor = preferences.edit();
			editor.putString("ip", model.getCityIP());
			editor.putString("port", model.getCityPort());
			editor.putString("userID", model.getUserIDCode());
			editor.putString("userIDCardNum", model.getUserIDCardNumber());
			editor.putString("cityName", model.getCityName());
			editor.putString("userName", model.getUserName());
			editor.commit();
			// When the city name is null or empty, an empty string is passed instead.
			Util.setQueryCity(getContext(), !TextUtils.isEmpty(model.getCityName())?model.getCityName():"");
			//切换到个人中心界面
			Intent intent_PersonalLoginView = new Intent("UPDATE_VIEW");
			intent_PersonalLoginView.putExtra("WHICH_VIEW", "personalCenterView");
			context.sendBroadcast(intent_PersonalLoginView);
		}
	}
	
	/**
	 * Deletes the database row first. If the deleted account was preferred and others remain, a
	 * neighbour is promoted and its data copied into the preferences: with 3 accounts, deleting
	 * position 2 promotes position 1, and deleting position 0 also promotes position 1. Deleting a
	 * non-preferred account only removes its database row and its list row.
	 */
	private void deleteAccount(final int position){
		AccountModel deleteModel = list.get(position);
		mT_AccountDao.deleteByUserIDCode(deleteModel.getUserIDCode());
		if ("1".equals(deleteModel.getPreferedAccount())) {
			if (list.size() > 1) {// 删除的首选账号不是最后一个账号
				// 删除的是列表末尾的账号时改用前一个账号
				int next = position + 1 < list.size() ? position + 1 : position - 1;
				AccountModel model = list.get(next);
				ContentValues values = new ContentValues();
				values.put("preferedAccount", "1");
				mT_AccountDao.update(model.getUserIDCode(), values);
				list.get(next).setPreferedAccount("1");
				// 保存首选账号到首选项
				preferences = context.getSharedPreferences("ravenala", context.MODE_PRIVATE); // 个人信息保存在唯一一个文件中
				editor = preferences.edit();
				editor.putString("ip", model.getCityIP());
				editor.putString("port", model.getCityPort());
				editor.putString("userID", model.getUserIDCode());
				editor.putString("userIDCardNum", model.getUserIDCardNumber());
				editor.putString("cityName", model.getCityName());
				editor.putString("userName", model.getUserName());
				editor.commit();
				Util.setQueryCity(getContext(), !TextUtils.isEmpty(model.getCityName())?model.getCityName():"");
			} else {// 账号列表中仅仅存在一个
				// With the last account gone, the stored preference keys are blanked to empty
				// strings rather than removed.
				btn_completed.setText("编辑");
				preferences = context.getSharedPreferences("ravenala", context.MODE_PRIVATE);
				editor = preferences.edit();
				editor.putString("ip", "");
				editor.putString("port", "");
				editor.putString("userID", "");
				editor.putString("userIDCardNum", "");
				editor.putString("cityName", "");
				editor.putString("userName", "");
				editor.commit();
			}
		}
		// Removal comes last because next was computed from the original indices; removing first
		// would shift the neighbour's position.
		list.remove(position);
		adapter.notifyDataSetChanged();

	}
}
