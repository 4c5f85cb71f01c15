/*
 * Fills a detail screen of six text fields from one of three sources. setMedicId stores an id and
 * starts a request whose task reads the medicine object of the reply into a MedicalModel. If one
 * arrives, it is kept in medicalModel and written out by setData. setHealthFoodModel and
 * setDrugInfoModel instead fill the fields at once from a model already in hand, with no request.
 * Every value shown passes through Util.isNullNOtDisplay, and back broadcasts BACK_VIEW.
 */
package cn.com.valmebex.mobapp.convenient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.model.HealthFoodModel;
import cn.com.valmebex.mobapp.convenient.model.MedicalModel;
import cn.com.valmebex.mobapp.model.DrugInfoModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品详情
 * 
 * 
 */
public class MedicDetailView extends RelativeLayout implements TitleListener, View.OnClickListener {
	// 标题
	private TitleView titleView;
	// 当前上下文
	private Context mContext;

	// 药品名Textview
	private TextView medicNameTextView;
	// 药品分类Textview
	private TextView medicTypeTextView;
	// 药品生产商Textview
	private TextView doctoryTextView;
	// 药品价格Textview
	private TextView priceTextView;
	// 药品医保价格Textview
	private TextView insurePriceTextView;
	// 药品适应症Textview
	private TextView indicationTextView;

	// 当前药品实体
	private MedicalModel medicalModel;

	// 获取药品的id
	private String medicId;

	public MedicDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflate first so that initViews can find the children, then attach the title listener to
		// the title found there.
		initData(context);
		initViews();
		setListener();
	}

	public MedicDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
	}

	public MedicDetailView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
	}

	private void initData(Context context) {
		// 当前上下文
		mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_medic_detail, this);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.medic_detail);
		// The right title button is hidden and next() is empty, so this screen has no confirm
		// action.
		titleView.setNextDefaultButtonVisible(View.INVISIBLE);

		medicNameTextView = (TextView) findViewById(R.id.medicNameTextView);
		medicTypeTextView = (TextView) findViewById(R.id.medicTypeTextView);
		doctoryTextView = (TextView) findViewById(R.id.doctoryTextView);
		priceTextView = (TextView) findViewById(R.id.priceTextView);
		insurePriceTextView = (TextView) findViewById(R.id.insurePriceTextView);
		indicationTextView = (TextView) findViewById(R.id.indicationTextView);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		titleView.setTitleListener(this);
	}

	/**
	 * Keeps the id for the request URL and starts loading at once. The fields change only if the
	 * reply holds a medicine object.
	 */
	public void setMedicId(String medicId) {
		this.medicId = medicId;

		// 获取数据
		getDataFormServer();
	}

	/**
	 * Maps mName to the name row, fanturer to the maker row, price and yiBaoPrice to the two price
	 * rows, and type and indication to their rows.
	 */
	private void setData(MedicalModel medicalModel) {
		medicNameTextView.setText("" + Util.isNullNOtDisplay(medicalModel.mName));
		medicTypeTextView.setText("" + Util.isNullNOtDisplay(medicalModel.type));

		doctoryTextView.setText("" + Util.isNullNOtDisplay(medicalModel.fanturer));
		priceTextView.setText("" + Util.isNullNOtDisplay(medicalModel.price));
		insurePriceTextView.setText("" + Util.isNullNOtDisplay(medicalModel.yiBaoPrice));

		indicationTextView.setText("" + Util.isNullNOtDisplay(medicalModel.indication));
	}

	/**
	 * 保健食品信息
	 */
	public void setHealthFoodModel(HealthFoodModel healthFoodModel) {
		// Health food models carry no prices, so both price rows get whatever
		// Util.isNullNOtDisplay returns for null. The maker row comes from manufacturer.
		medicNameTextView.setText(Util.isNullNOtDisplay(healthFoodModel.name));
		medicTypeTextView.setText(Util.isNullNOtDisplay(healthFoodModel.type));

		doctoryTextView.setText(Util.isNullNOtDisplay(healthFoodModel.manufacturer));
		priceTextView.setText(Util.isNullNOtDisplay(null));
		insurePriceTextView.setText(Util.isNullNOtDisplay(null));

		indicationTextView.setText(Util.isNullNOtDisplay(healthFoodModel.indication));
	}

	/**
	 * 药品信息
	 */
	public void setDrugInfoModel(DrugInfoModel drugInfoModel) {
		// Drug info models also carry no prices, so both price rows receive "-". The maker row
		// shows getFormOfDrug and the indication row shows getRemark.
		medicNameTextView.setText(Util.isNullNOtDisplay(drugInfoModel.getDrugName()));
		medicTypeTextView.setText(Util.isNullNOtDisplay(drugInfoModel.getDrugCategory()));

		doctoryTextView.setText(Util.isNullNOtDisplay(drugInfoModel.getFormOfDrug()));
		priceTextView.setText(Util.isNullNOtDisplay("-"));
		insurePriceTextView.setText(Util.isNullNOtDisplay("-"));

		indicationTextView.setText(Util.isNullNOtDisplay(drugInfoModel.getRemark()));
	}

	/**
	 * 返回键被按时
	 */
	@Override
	public void back(View parentView) {
		// 发消息给MainActivity，告诉它，要返回上一个界面了
		Intent intent = new Intent("BACK_VIEW");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 右上角被点击
	 */
	@Override
	public void next(View parentView) {
	}

	/**
	 * 本界面的点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * 从服务器上获取相关信息
	 */
	private void getDataFormServer() {
		// 检查网络
		if (NetWorkUtils.isHaveNetwork(mContext)) {
			// The cast requires the Context to be a MainActivity. Without a network the fields
			// keep their earlier contents and only a toast appears.
			new LoadDataAsyncTask((MainActivity) mContext).execute();
		} else {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取数据的异步加载
	 */
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, MedicalModel> {

		public LoadDataAsyncTask(Activity activitySHKY) {
			super(activitySHKY);
		}

		/**
		 * Appends medicId as the id parameter, fetches with a GET and builds the model from eight
		 * keys of the medicine object through optString, so a missing key becomes an empty string.
		 * Returns null when that object is absent or the reply fails to parse.
		 */
		@Override
		protected MedicalModel doInBackground(Void... params) {

			// 拼接地址
			String path = UrlConnnection.URL_getMedicine + "&id=" + medicId;
			System.out.println("url:" + path);
			String response = new UrlConnnection(mContext, path, "get").connection();

			ArrayList<MedicalModel> forumModels = new ArrayList<MedicalModel>();
			MedicalModel model = null;
			try {
				System.out.println("response:" + response);
				JSONObject jsonObject = new JSONObject(Util.isNull(response));

				JSONObject object = jsonObject.optJSONObject("medicine");

				// 响应中没有药品时返回null
				if (object != null) {
					model = new MedicalModel(object.optString("fanturer"), object.optString("id"),
							object.optString("indication"), object.optString("mName"), object.optString("price"),
							object.optString("type"), object.optString("yiBaoPrice"), object.optString("zType"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			return model;
		}

		@Override
		protected void onPostExecute(MedicalModel result) {
			super.onPostExecute(result);

			// A null result leaves medicalModel and the fields unchanged and only shows the toast.
			// Example: a reply of {} has no medicine object and ends here.
			if (result != null) {
				medicalModel = result;
				setData(medicalModel);
			} else {
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
