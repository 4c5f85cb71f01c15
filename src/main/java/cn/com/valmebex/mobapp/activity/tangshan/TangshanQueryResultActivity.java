/*
 * Displays the result of one insurance query: the launching Intent supplies an operation key and a
 * parameter string, the screen title is chosen from the key, the parameters are Base64-encoded and
 * posted on a background task, and the Base64 reply is decoded and parsed into model objects. The
 * same key then picks both the parser and the renderer in dealResult, so a key must appear in both
 * if-chains to get a titled, populated page. onCreate fixes the call order: initDatas fills
 * operationType and paraString before initViews and getDataFromServer read them. Every renderer
 * writes into the shared contentLL, first clearing it and then adding one inflated row per record,
 * and the TYPE value lets several insurance kinds reuse one row layout with relabelled fields.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.tangshan.Baoxiao;
import cn.com.valmebex.mobapp.model.tangshan.HuaboJin;
import cn.com.valmebex.mobapp.model.tangshan.Jiaofei;
import cn.com.valmebex.mobapp.model.tangshan.Jiuzhen;
import cn.com.valmebex.mobapp.model.tangshan.PersonInfo;
import cn.com.valmebex.mobapp.model.tangshan.ShengyuQuanyiDan;
import cn.com.valmebex.mobapp.model.tangshan.YibaoQuanyiDan;
import cn.com.valmebex.mobapp.model.tangshan.parsejson.TangShanParseJsonUtil;
import cn.com.valmebex.mobapp.util.ProgressDialogUtil;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles its own clicks; only the title-bar back button is registered, so onClick needs no other
 * branch to work.
 */
public class TangshanQueryResultActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	/**
	 * Container that every render method clears and refills; it is looked up in initViews, so no
	 * render may run before that.
	 */
	private LinearLayout contentLL;
	private Button btn_titleLeft_first;
	private TextView tv_Title;
	/**
	 * Looked up only to be hidden, so the result page shows no bottom bar.
	 */
	private View bottomView;

	/**
	 * Key from the launching Intent; it is compared by exact string equality, so case matters (the
	 * resident rights key uses a capital Q in "geren_Quanyi").
	 */
	private String operationType;
	/**
	 * Raw query parameters from the Intent; it is sent Base64-encoded, and getDataFromServer calls
	 * getBytes on it, so the Intent must carry a non-null value.
	 */
	private String paraString;

	/**
	 * Tells the shared render methods which insurance kind they draw so they can swap labels,
	 * fields or hide rows; dealResult passes the constant that matches the key's group.
	 */
	private static enum TYPE {
		ChengzhenZhigongYiliaoBaoxian, // 城镇职工医疗保险
		ChengzhenJuminYiliaoBaoxian,// 城镇居民医疗保险
		ChengzhenZhigongShengyuBaoxian// 城镇职工生育保险
	}

	/**
	 * Runs the setup steps in a fixed order and ends by starting the network request, so the
	 * progress dialog appears as soon as the screen is created.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested once content
		// is set; the layout supplies its own title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tangshan_activity_query_details);
		initDatas();
		initViews();
		setListener();
		// Starts the request last, after contentLL and the title exist, because the async result
		// writes into those views.
		getDataFromServer();
	}

	/**
	 * Copies the two Intent extras into fields; an absent extra leaves the field null, which the
	 * equals checks tolerate and which gives the default title.
	 */
	private void initDatas() {
		mContext = this;
		operationType = getIntent().getStringExtra("operationType");
		paraString = getIntent().getStringExtra("paraString");
		System.out.println("operationType:" + operationType + "paraString:" + paraString);
	}

	/**
	 * Binds the title-bar views and the content container; setResultTitle is called here because
	 * it needs tv_Title and operationType, both set by now.
	 */
	private void initViews() {
		btn_titleLeft_first = (Button) this.findViewById(R.id.btn_titleLeft_first);
		// The left title button is made visible so that it can act as back; its click listener is
		// attached later in setListener.
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		setResultTitle();
		bottomView = this.findViewById(R.id.bottomView);
		bottomView.setVisibility(View.GONE);

		contentLL = (LinearLayout) findViewById(R.id.contentLL);
	}

	/**
	 * Maps each operation key to a screen title through an exact-match if-chain; a key that
	 * matches nothing keeps the generic title set on the next line.
	 */
	private void setResultTitle() {
		// Default title, replaced below only if a key matches exactly.
		tv_Title.setText("查询详细页");
		// 城镇职工医疗保险
		if ("medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiben_xinxi".equals(operationType)) {
			tv_Title.setText("医保信息查询");
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_jiuzhen_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医保个人就诊信息查询");
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiaofei_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医保缴费信息查询");
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_huabojin_chaxun".equals(operationType)) {
			tv_Title.setText("划拨金查询");
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_geren_quanyi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医保个人权益单");
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_baoxiao_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("报销手工信息查询");
		} else if ("medical_insurance_shengyu_baoxian_jiaofei_xinxi".equals(operationType)) {
			tv_Title.setText("生育保险缴费查询");
		} else if ("medical_insurance_shengyu_baoxian_jiuzheng_xinxi".equals(operationType)) {
			tv_Title.setText("就诊信息查询");
		} else if ("medical_insurance_shengyu_baoxian_geren_quanyi".equals(operationType)) {
			tv_Title.setText("生育保险个人权益单");
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_jiben_xinxi".equals(operationType)) {
			tv_Title.setText("医保信息查询");
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_jiaofei_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医疗保险缴费信息");
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_jiuzhen_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医疗保险就诊信息");
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_baoxiao_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医疗保险报销信息");
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_geren_Quanyi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医疗保险个人权益信息");
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiben_xinxi".equals(operationType)) {
			tv_Title.setText("生育保险基本信息");
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiaofei_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("生育保险缴费信息");
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiuzhen_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("生育保险就诊信息");
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_baoxiao_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("生育保险报销信息");
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("生育保险个人权益信息");
		}
	}

	private void setListener() {
		btn_titleLeft_first.setOnClickListener(this);
	}

	/**
	 * Builds the single POST field that the background task sends.
	 */
	private void getDataFromServer() {
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		System.out.println("paraString---" + paraString);
		// NO_WRAP keeps the encoded value on one line; for example a paraString of "ab" gives the
		// bytes 0x61 0x62, which encode to "YWI=". getBytes uses the platform default charset, and
		// dealResult decodes the reply with that same default.
		String result = Base64.encodeToString(paraString.getBytes(), Base64.NO_WRAP);
		// The whole query travels in this one named field; no other parameter is added.
		requestParams.add(new BasicNameValuePair("parambase64ed", result));
		// The list is handed to the task, which reads it in doInBackground on its worker thread.
		new LoadDataAsyncTask(TangshanQueryResultActivity.this, requestParams).execute();
	}

	/**
	 * Closing the activity is the only action; every other view id falls to the empty default
	 * branch.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Performs the POST off the main thread and delivers the reply back to dealResult; it reads
	 * the outer mContext, so it must not outlive the activity's views.
	 */
	private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, String> {

		/**
		 * Kept so the progress dialog is shown against the same activity the task was created for.
		 */
		private Activity activity;
		private List<NameValuePair> requestParams;

		/**
		 * The activity is passed to the superclass constructor and also stored for the dialog call
		 * in onPreExecute.
		 */
		public LoadDataAsyncTask(Activity activity, List<NameValuePair> requestParams) {
			super(activity);
			this.activity = activity;
			this.requestParams = requestParams;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the worker starts; onPostExecute dismisses it on both the empty and the
			// non-empty path, so it is not left on screen after a reply.
			ProgressDialogUtil.showDialog(activity);
		};

		@Override
		protected String doInBackground(Void... params) {
			// Every operation key posts to this same endpoint; the only per-query input sent is
			// the parambase64ed field.
			String url = "http://203.0.113.10:5556/WebReceive.aspx";
			UrlConnnection urlConnection = new UrlConnnection(mContext, url, "post", requestParams);
			// The reply is taken as one string and passed on unchanged, without decoding or
			// trimming.
			String result = urlConnection.connection();
			System.out.println("result:---" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Treats null, empty and whitespace-only replies alike as no data, so dealResult only
			// ever receives text with content.
			if (TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())) {
				Util.showToast(mContext, "当前没有任何数据");
			} else {
				dealResult(result);
			}
			// Dismissed after dealResult finishes rendering, so the dialog stays up while the rows
			// are built.
			ProgressDialogUtil.dismissDialog();
		}
	}

	/**
	 * Decodes the reply and routes it by operationType to one parser and one renderer, each parser
	 * returning a model or list for the renderer to display.
	 */
	private void dealResult(String result) {
		/**
		 * result是经过Base64编码的字符串，现在需要进行解码，解码用从服务器获取的字符串转化为字节数组，然后再new String
		 */
		String decodeResult;
		try {
			// Base64.DEFAULT accepts line breaks in the reply as well, so a wrapped server payload
			// still decodes.
			decodeResult = new String(Base64.decode(result, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			Util.showToast(mContext, "当前没有任何数据");
			return;
		}
		// 城镇职工医疗保险
		if ("medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiben_xinxi".equals(operationType)) {
			PersonInfo personInfo = TangShanParseJsonUtil.parsePersonInfo(decodeResult);
			dealPersonInfoUI(personInfo, TYPE.ChengzhenZhigongYiliaoBaoxian);
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiaofei_xinxi_chaxun"
				.equals(operationType)) {
			ArrayList<Jiaofei> jiaofeiList = TangShanParseJsonUtil.parseJiaofei(decodeResult);
			dealYibaoGerenJiaofei_and_shengyuBaoxianJiaofeiUI(jiaofeiList, TYPE.ChengzhenZhigongYiliaoBaoxian);
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_huabojin_chaxun".equals(operationType)) {
			ArrayList<HuaboJin> huaboJinList = TangShanParseJsonUtil.parseHuaBoJin(decodeResult);
			dealGerenHuabojinUI(huaboJinList);
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_geren_quanyi_chaxun"
				.equals(operationType)) {
			ArrayList<YibaoQuanyiDan> quanyiDanList = TangShanParseJsonUtil.parseQuanyiDan(decodeResult);
			dealYibaoQuanyiDanUI(quanyiDanList);
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_jiuzhen_xinxi_chaxun"
				.equals(operationType)) {
			ArrayList<Jiuzhen> jiuzhenList = TangShanParseJsonUtil.parseJiuzhen(decodeResult);
			dealJiuzhenUI(jiuzhenList, TYPE.ChengzhenZhigongYiliaoBaoxian);
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_baoxiao_xinxi_chaxun"
				.equals(operationType)) {
			ArrayList<Baoxiao> baoxiaoList = TangShanParseJsonUtil.parseBaoxiao(decodeResult);
			dealBaoxiaoUI(baoxiaoList, TYPE.ChengzhenZhigongYiliaoBaoxian);
		}
		// 城镇居民医疗保险
		else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_jiben_xinxi".equals(operationType)) {
			PersonInfo personInfo = TangShanParseJsonUtil.parsePersonInfo(decodeResult);
			dealPersonInfoUI(personInfo, TYPE.ChengzhenJuminYiliaoBaoxian);
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_jiaofei_xinxi_chaxun"
				.equals(operationType)) {
			ArrayList<Jiaofei> jiaofeiList = TangShanParseJsonUtil.parseJiaofei(decodeResult);
			dealYibaoGerenJiaofei_and_shengyuBaoxianJiaofeiUI(jiaofeiList, TYPE.ChengzhenJuminYiliaoBaoxian);
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_jiuzhen_xinxi_chaxun"
				.equals(operationType)) {
			ArrayList<Jiuzhen> jiuzhenList = TangShanParseJsonUtil.parseJiuzhen(decodeResult);
			dealJiuzhenUI(jiuzhenList, TYPE.ChengzhenJuminYiliaoBaoxian);
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_baoxiao_xinxi_chaxun"
				.equals(operationType)) {
			ArrayList<Baoxiao> baoxiaoList = TangShanParseJsonUtil.parseBaoxiao(decodeResult);
			dealBaoxiaoUI(baoxiaoList, TYPE.ChengzhenJuminYiliaoBaoxian);
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_geren_Quanyi_chaxun"
				.equals(operationType)) {
			ArrayList<YibaoQuanyiDan> quanyiDanList = TangShanParseJsonUtil.parseQuanyiDan(decodeResult);
			dealJuminYibaoQuanyiDanUI(quanyiDanList);
		}
		// 城镇职工生育保险
		else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiben_xinxi".equals(operationType)) {
			PersonInfo personInfo = TangShanParseJsonUtil.parsePersonInfo(decodeResult);
			dealPersonInfoUI(personInfo, TYPE.ChengzhenZhigongShengyuBaoxian);
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiaofei_xinxi_chaxun"
				.equals(operationType)) {
			ArrayList<Jiaofei> jiaofeiList = TangShanParseJsonUtil.parseJiaofei(decodeResult);
			dealYibaoGerenJiaofei_and_shengyuBaoxianJiaofeiUI(jiaofeiList, TYPE.ChengzhenZhigongShengyuBaoxian);
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiuzhen_xinxi_chaxun"
				.equals(operationType)) {
			ArrayList<Jiuzhen> jiuzhenList = TangShanParseJsonUtil.parseJiuzhen(decodeResult);
			dealJiuzhenUI(jiuzhenList, TYPE.ChengzhenZhigongShengyuBaoxian);
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_baoxiao_xinxi_chaxun"
				.equals(operationType)) {
			ArrayList<Baoxiao> baoxiaoList = TangShanParseJsonUtil.parseBaoxiao(decodeResult);
			// Staff maternity reimbursements use a separate renderer with their own layout rather
			// than dealBaoxiaoUI.
			chengZhenZhigongShengyuBaoxianDealBaoxiaoUI(baoxiaoList, TYPE.ChengzhenZhigongShengyuBaoxian);
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_xinxi_chaxun"
				.equals(operationType)) {
			ArrayList<YibaoQuanyiDan> quanyiDanList = TangShanParseJsonUtil.parseQuanyiDan(decodeResult);
			// Staff maternity rights data is parsed into the same YibaoQuanyiDan model as medical
			// rights and read through its maternity-specific getters.
			chengZhenZhigongShengyuBaoxianGerenQuanyi(quanyiDanList);
		}
		// Logs the decoded text after rendering; a key that matches no branch above reaches only
		// this line, so contentLL is left as it was.
		System.out.println("decodeResult---" + decodeResult);
	}

	/**
	 * Fills one basic-information card from a single PersonInfo; a null model, which the caller
	 * gets straight from the parser, shows a no-data toast and leaves contentLL untouched.
	 */
	private void dealPersonInfoUI(PersonInfo personInfo, TYPE type) {
		if (personInfo != null) {
			// Cleared first so that a repeated call does not stack a second card under the first.
			contentLL.removeAllViews();
			View view = View.inflate(mContext,
					R.layout.tangshan_view_medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiben_xinxi, null);
			TextView bianhaoTV = (TextView) view.findViewById(R.id.bianhaoTV);
			TextView xingmingTV = (TextView) view.findViewById(R.id.xingmingTV);
			TextView shenfenzhenghaoTV = (TextView) view.findViewById(R.id.shenfenzhenghaoTV);
			TextView renyuanhaomaTV = (TextView) view.findViewById(R.id.renyuanhaomaTV);
			TextView danweiMingchengTV = (TextView) view.findViewById(R.id.danweiMingchengTV);
			TextView xianzhongLeixingTV = (TextView) view.findViewById(R.id.xianzhongLeixingTV);
			TextView canbaoZhuangtaiTV = (TextView) view.findViewById(R.id.canbaoZhuangtaiTV);
			TextView canbaoRiqiTV = (TextView) view.findViewById(R.id.canbaoRiqiTV);
			TextView zhongzhiRiqiTV = (TextView) view.findViewById(R.id.zhongzhiRiqiTV);
			TextView daiyuZhuangtaiTV = (TextView) view.findViewById(R.id.daiyuZhuangtaiTV);
			TextView zhanghuYETV = (TextView) view.findViewById(R.id.zhanghuYETV);
			TextView dangqianMenzhenTongchouJijinZhifuEduTip = (TextView) view.findViewById(R.id.dangqianMenzhenTongchouJijinZhifuEduTip);

			bianhaoTV.setText(personInfo.getId());
			xingmingTV.setText(Util.formatName(personInfo.getName()));
			// The identity number and the name pass through Util formatters before display instead
			// of being shown as received.
			shenfenzhenghaoTV.setText(Util.formatFirstAndEnd(personInfo.getPersonID()));
			renyuanhaomaTV.setText(personInfo.getCategory());
			danweiMingchengTV.setText(personInfo.getCompanyName());
			xianzhongLeixingTV.setText(personInfo.getEnsureType());
			// A missing or empty status falls back to a fixed label rather than leaving the field
			// blank.
			if (!TextUtils.isEmpty(personInfo.getEnsureStatus())) {
				canbaoZhuangtaiTV.setText(personInfo.getEnsureStatus());
			} else {
				canbaoZhuangtaiTV.setText("参保缴费");
			}
			canbaoRiqiTV.setText(personInfo.getStartDate());
			zhongzhiRiqiTV.setText(personInfo.getEndDate());
			daiyuZhuangtaiTV.setText(personInfo.getTreatmentStatus());
			zhanghuYETV.setText(personInfo.getAccountBalance());
			// Maternity insurance hides the whole balance row, while resident insurance reuses
			// that row for the outpatient pooled-fund allowance; staff medical insurance keeps the
			// account balance.
			if(type == TYPE.ChengzhenZhigongShengyuBaoxian){
				view.findViewById(R.id.yueLL).setVisibility(View.GONE);
			} else if(type == TYPE.ChengzhenJuminYiliaoBaoxian){
				dangqianMenzhenTongchouJijinZhifuEduTip.setText("当前门诊统筹\n基金支付额度");
				// Overwrites the balance set just above, so for resident insurance the row shows
				// the allowance value under the relabelled tip.
				zhanghuYETV.setText(personInfo.getDagnqianMenzhenTongchouJijinZhifuEdu());
			}
			contentLL.addView(view);
		} else {
			Util.showToast(TangshanQueryResultActivity.this, "此时间段内您没有参与此项数据信息");
		}
	}

	/**
	 * Renders one reimbursement card per record in order; a null or empty list shows the no-data
	 * toast and leaves the previous content in place.
	 */
	private void dealBaoxiaoUI(ArrayList<Baoxiao> BaoxiaoList, TYPE type) {
		if (BaoxiaoList != null && BaoxiaoList.size() > 0) {
			// Cleared once before the loop, so the cards from this reply replace earlier content
			// and are not appended to it.
			contentLL.removeAllViews();
			for (Baoxiao baoxiao : BaoxiaoList) {
				View view = View.inflate(mContext,
						R.layout.tangshan_view_medical_insurance_chengzhen_zhigong_yiliao_baoxian_baoxiao_xinxi_chaxun, null);
				TextView xianzhongLeixingTV = (TextView) view.findViewById(R.id.xianzhongLeixingTV);
				TextView ruyuanRiqi = (TextView) view.findViewById(R.id.ruyuanRiqi);
				TextView chuyuanRiqi = (TextView) view.findViewById(R.id.chuyuanRiqi);
				TextView yiliaofeiZongeTV = (TextView) view.findViewById(R.id.yiliaofeiZongeTV);
				TextView gerenZhanghuZhifuJineTV = (TextView) view.findViewById(R.id.gerenZhanghuZhifuJineTV);
				TextView tongchouZhifuJinETV = (TextView) view.findViewById(R.id.tongchouZhifuJinETV);
				TextView gerenZifuJine = (TextView) view.findViewById(R.id.gerenZifuJine);
				TextView gerenZifeiJine = (TextView) view.findViewById(R.id.gerenZifeiJine);
				TextView baoxiaoRiqiTV = (TextView) view.findViewById(R.id.baoxiaoRiqiTV);

				xianzhongLeixingTV.setText(baoxiao.getBaoxiaoLeibie());
				ruyuanRiqi.setText(baoxiao.getRuyuanRiqi());
				chuyuanRiqi.setText(baoxiao.getChuyuanRiqi());
				yiliaofeiZongeTV.setText(baoxiao.getYiliaofeiZongjine());
				tongchouZhifuJinETV.setText(baoxiao.getTongchouZhifuJine());
				gerenZhanghuZhifuJineTV.setText(baoxiao.getZhanghuZhifuJine());
				gerenZifuJine.setText(baoxiao.getGerenZifuJine());
				gerenZifeiJine.setText(baoxiao.getGerenZifeiJine());
				baoxiaoRiqiTV.setText(baoxiao.getBaoxiaoRiqi());

				// Cards are added in list order, so the screen keeps the order the parser
				// returned.
				contentLL.addView(view);
			}
		} else {
			Util.showToast(TangshanQueryResultActivity.this, "此时间段内您没有参与此项数据信息");
		}
	}

	/**
	 * Renders payment records for all three insurance kinds with one layout; a null or empty list
	 * gives the no-data toast instead.
	 */
	private void dealYibaoGerenJiaofei_and_shengyuBaoxianJiaofeiUI(ArrayList<Jiaofei> jiaofeiList, TYPE type) {
		if (jiaofeiList != null && jiaofeiList.size() > 0) {
			contentLL.removeAllViews();
			for (Jiaofei jiaofei : jiaofeiList) {
				View view = View.inflate(mContext,
						R.layout.tangshan_view_medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiaofei_xinxi_chaxun, null);
				TextView xianzhongLeixingTV = (TextView) view.findViewById(R.id.xianzhongLeixingTV);
				TextView feikuanSuoshuqiTV = (TextView) view.findViewById(R.id.feikuanSuoshuqiTV);
				TextView jiaofeiRiqiTV = (TextView) view.findViewById(R.id.jiaofeiRiqiTV);
				TextView jiaofeiLeixingTV = (TextView) view.findViewById(R.id.jiaofeiLeixingTV);
				TextView danweiJiaofeiJineTV = (TextView) view.findViewById(R.id.danweiJiaofeiJineTV);
				TextView gerenJiaofeiJineTV = (TextView) view.findViewById(R.id.gerenJiaofeiJineTV);
				TextView jiaofeiHejiTV = (TextView) view.findViewById(R.id.jiaofeiHejiTV);

				feikuanSuoshuqiTV.setText(jiaofei.getFeikuanSuoshuqi());
				xianzhongLeixingTV.setText(jiaofei.getXianzhongLeixing());
				jiaofeiRiqiTV.setText(jiaofei.getJiaofeiRiqi());
				jiaofeiLeixingTV.setText(jiaofei.getJiaofeiLeixing());
				danweiJiaofeiJineTV.setText(jiaofei.getDanweiJiaofeiJine());
				gerenJiaofeiJineTV.setText(jiaofei.getGerenJiaofeiJine());
				jiaofeiHejiTV.setText(jiaofei.getJiaofeiHeji());
				// Resident insurance has a government subsidy instead of an employer payment, so
				// the employer label and its value are swapped in that slot; the other two kinds
				// keep the employer amount.
				if(type == TYPE.ChengzhenJuminYiliaoBaoxian) {
					TextView zhenfuButieTip = (TextView) view.findViewById(R.id.zhenfuButieTip);
					zhenfuButieTip.setText("政府补贴金额");
					danweiJiaofeiJineTV.setText(jiaofei.getZhengfuButie());
				}

				contentLL.addView(view);
			}
		} else {
			Util.showToast(TangshanQueryResultActivity.this, "此时间段内您没有参与此项数据信息");
		}
	}

	/**
	 * Renders visit records with one layout shared by all three insurance kinds and relabels its
	 * amount fields by type; a null or empty list gives the no-data toast.
	 */
	private void dealJiuzhenUI(ArrayList<Jiuzhen> jiuzhenList, TYPE type) {
		if (jiuzhenList != null && jiuzhenList.size() > 0) {
			contentLL.removeAllViews();
			for (Jiuzhen jiuzhen : jiuzhenList) {
				View view = View.inflate(mContext,
						R.layout.tangshan_view_medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiuzhen_xinxi_chaxun, null);
				TextView yiliaoJiGouTV = (TextView) view.findViewById(R.id.yiliaoJiGouTV);
				TextView ruyuanRiqiTV = (TextView) view.findViewById(R.id.ruyuanRiqiTV);
				TextView chuyuanRiqiTV = (TextView) view.findViewById(R.id.chuyuanRiqiTV);
				TextView yiliaofeiZongeTV = (TextView) view.findViewById(R.id.yiliaofeiZongeTV);
				TextView gerenZhanghuZhifuJineTV = (TextView) view.findViewById(R.id.gerenZhanghuZhifuJineTV);
				TextView jiuzhengRiqiTV = (TextView) view.findViewById(R.id.jiuzhengRiqiTV);
				TextView jiuzhengLeibieTV = (TextView) view.findViewById(R.id.jiuzhengLeibieTV);
				TextView tongchouZhifuJinETV = (TextView) view.findViewById(R.id.tongchouZhifuJinETV);

				yiliaoJiGouTV.setText(jiuzhen.getJiuzhenYiliaoJigouXinxi());
				ruyuanRiqiTV.setText(jiuzhen.getRuyuanRiqi());
				chuyuanRiqiTV.setText(jiuzhen.getChuyuanRiqi());
				yiliaofeiZongeTV.setText(jiuzhen.getYiliaofeiZongjine());
				gerenZhanghuZhifuJineTV.setText(jiuzhen.getZhanghuZhifuJine());
				jiuzhengRiqiTV.setText(jiuzhen.getJiuzhenRiqi());
				jiuzhengLeibieTV.setText(jiuzhen.getJiuzhenLeibie());
				tongchouZhifuJinETV.setText(jiuzhen.getTongchouZhifuJine());
				
				// For maternity the two amount fields are reused: the account-payment field shows
				// the maternity fund payment and the pooled-fund field shows the self-paid amount,
				// with their tips relabelled to match.
				if(type == TYPE.ChengzhenZhigongShengyuBaoxian){
					TextView shengyuYilaoFeiyongZhifuQingkuang = (TextView) view.findViewById(R.id.shengyuYilaoFeiyongZhifuQingkuang);
					shengyuYilaoFeiyongZhifuQingkuang.setText("生育\n医疗\n费用\n支付\n情况");
					
					TextView shengyuBaoxianJijinZhifuJineTip = (TextView) view.findViewById(R.id.shengyuBaoxianJijinZhifuJineTip);
					shengyuBaoxianJijinZhifuJineTip.setText("生育保险基金\n支付金额");
					
					TextView gerenZifuJineTip = (TextView) view.findViewById(R.id.gerenZifuJineTip);
					gerenZifuJineTip.setText("个人自付金额");

					gerenZhanghuZhifuJineTV.setText(jiuzhen.getShengyuBaoxianJijinZhifu());
					tongchouZhifuJinETV.setText(jiuzhen.getGerenZifuJine());
				} else if(type == TYPE.ChengzhenJuminYiliaoBaoxian){
					jiuzhengLeibieTV.setText(jiuzhen.getJiuzhenLeixing());
					
					TextView shengyuBaoxianJijinZhifuJineTip = (TextView) view.findViewById(R.id.shengyuBaoxianJijinZhifuJineTip);
					shengyuBaoxianJijinZhifuJineTip.setText("门诊统筹基金\n支付额度");
					
					gerenZhanghuZhifuJineTV.setText(jiuzhen.getGerenZifuJine());//个人自付金额
					tongchouZhifuJinETV.setText(jiuzhen.getTongchouJijinZhifuJine());
				}

				contentLL.addView(view);
			}
		} else {
			Util.showToast(TangshanQueryResultActivity.this, "此时间段内您没有参与此项数据信息");
		}
	}

	private void dealShengyuQuanyiDanUI(ArrayList<ShengyuQuanyiDan> shengyuQuanyiDanList) {
		if (shengyuQuanyiDanList != null && shengyuQuanyiDanList.size() > 0) {
			contentLL.removeAllViews();
			for (ShengyuQuanyiDan shengyuQuanyi : shengyuQuanyiDanList) {
				View shengyuBaoxianView = View.inflate(mContext,
						R.layout.tangshan_view_medical_insurance_shengyu_baoxian_geren_quanyi, null);
				TextView nianduTV = (TextView) shengyuBaoxianView.findViewById(R.id.nianduTV);
				TextView jiaofeiQingkuangTV = (TextView) shengyuBaoxianView.findViewById(R.id.jiaofeiQingkuangTV);
				TextView shengyuBaoxianTV = (TextView) shengyuBaoxianView.findViewById(R.id.shengyuBaoxianTV);

				nianduTV.setText(shengyuQuanyi.getNiandu());
				jiaofeiQingkuangTV.setText(shengyuQuanyi.getJiaofeiQingkuang());
				shengyuBaoxianTV.setText(shengyuQuanyi.getShengyuBaoxianDaiyuXiangshouQingkuang());

				contentLL.addView(shengyuBaoxianView);
			}
		} else {
			Util.showToast(TangshanQueryResultActivity.this, "此时间段内您没有参与此项数据信息");
		}
	}

	/**
	 * Renders one allocation card per record for the staff medical allocation query; a null or
	 * empty list gives the no-data toast.
	 */
	private void dealGerenHuabojinUI(ArrayList<HuaboJin> huaboJinList) {
		if (huaboJinList != null && huaboJinList.size() > 0) {
			contentLL.removeAllViews();
			for (HuaboJin haboJin : huaboJinList) {
				View view = View.inflate(mContext,
						R.layout.tangshan_view_medical_insurance_chengzhen_zhigong_yiliao_baoxian_huabojin_chaxun, null);
				TextView feikuanSuoshuqiTV = (TextView) view.findViewById(R.id.feikuanSuoshuqiTV);
				TextView xianzhongLeixingTV = (TextView) view.findViewById(R.id.xianzhongLeixingTV);
				TextView huaboRiqiTV = (TextView) view.findViewById(R.id.huaboRiqiTV);
				TextView jiaofeiJishuTV = (TextView) view.findViewById(R.id.jiaofeiJishuTV);
				TextView huaboJineTV = (TextView) view.findViewById(R.id.huaboJineTV);
				TextView jibenYiliaoTV = (TextView) view.findViewById(R.id.jibenYiliaoTV);
				TextView gongwuYuanTV = (TextView) view.findViewById(R.id.gongwuYuanTV);
				TextView gerenJiaonaTV = (TextView) view.findViewById(R.id.gerenJiaonaTV);

				feikuanSuoshuqiTV.setText(haboJin.getFeikuanSuoshuqi());
				xianzhongLeixingTV.setText(haboJin.getXianzhongLeixing());
				huaboRiqiTV.setText(haboJin.getHuaboRiqi());
				jiaofeiJishuTV.setText(haboJin.getJiaofeiJishu());
				huaboJineTV.setText(haboJin.getHuaboJine());
				jibenYiliaoTV.setText(haboJin.getJibenYiliaoDanweiJiaofeiHuaru());
				gongwuYuanTV.setText(haboJin.getGongwuyuanDanweiJiaona());
				gerenJiaonaTV.setText(haboJin.getGerenJiaona());

				contentLL.addView(view);
			}
		} else {
			Util.showToast(TangshanQueryResultActivity.this, "此时间段内您没有参与此项数据信息");
		}
	}

	/**
	 * Renders the staff medical rights statement, one card per year record, filling contribution,
	 * account and spending fields straight from the model.
	 */
	private void dealYibaoQuanyiDanUI(ArrayList<YibaoQuanyiDan> quanyiDanList) {
		if (quanyiDanList != null && quanyiDanList.size() > 0) {
			contentLL.removeAllViews();
			for (YibaoQuanyiDan quanyiDan : quanyiDanList) {
				View view = View.inflate(mContext,
						R.layout.tangshan_view_medical_insurance_chengzhen_zhigong_yiliao_baoxian_geren_quanyi_chaxun, null);
				// 年度
				TextView nianduTV = (TextView) view.findViewById(R.id.nianduTV);
				// 险种类型
				TextView xianzhongLeixingTV = (TextView) view.findViewById(R.id.xianzhongLeixingTV);
				// 缴费基数
				TextView jiaofeiJishu = (TextView) view.findViewById(R.id.jiaofeiJishu);
				// 单位缴费
				TextView danweiJiaofei = (TextView) view.findViewById(R.id.danweiJiaofei);
				// 个人缴费
				TextView gerenJiaofei = (TextView) view.findViewById(R.id.gerenJiaofei);
				// 历年累计存入额
				TextView leijiChucune = (TextView) view.findViewById(R.id.leijiChucune);
				// 当年记账
				TextView dangnianJizhang = (TextView) view.findViewById(R.id.dangnianJizhang);
				// 当年支出
				TextView dangnianZhichu = (TextView) view.findViewById(R.id.dangnianZhichu);
				// 当年记账利息
				TextView dangnianJizhangLixi = (TextView) view.findViewById(R.id.dangnianJizhangLixi);
				// 本年末累计存入额
				TextView bennianMoLeijiChucune = (TextView) view.findViewById(R.id.bennianMoLeijiChucune);
				// 本次住院次数
				TextView bennianZhuyuanCishu = (TextView) view.findViewById(R.id.bennianZhuyuanCishu);
				// 医疗费总额
				TextView yiliaofeiZonge = (TextView) view.findViewById(R.id.yiliaofeiZonge);
				// 个人帐户支付金额
				TextView gerenZhanghuZhifuJine = (TextView) view.findViewById(R.id.gerenZhanghuZhifuJine);
				// 统筹基金支付金额
				TextView tongchouJijinZhifuJine = (TextView) view.findViewById(R.id.tongchouJijinZhifuJine);
				// 个人自付金额
				TextView gerenZifuJine = (TextView) view.findViewById(R.id.gerenZifuJine);

				nianduTV.setText(quanyiDan.getNiandu());
				xianzhongLeixingTV.setText(quanyiDan.getXianzhongLeixing());
				jiaofeiJishu.setText(quanyiDan.getJiaofeiJishu());
				danweiJiaofei.setText(quanyiDan.getDanweiJiaofei());
				gerenJiaofei.setText(quanyiDan.getGerenJiaofei());
				leijiChucune.setText(quanyiDan.getBennianmoLeijiCunchue());
				dangnianJizhang.setText(quanyiDan.getDangnianJizhang());
				dangnianZhichu.setText(quanyiDan.getDangnianZhichu());
				dangnianJizhangLixi.setText(quanyiDan.getDangnianJizhangLixi());
				bennianMoLeijiChucune.setText(quanyiDan.getBennianmoLeijiCunchue());
				bennianZhuyuanCishu.setText(quanyiDan.getBenciZhuyuanCishu());
				yiliaofeiZonge.setText(quanyiDan.getYiliaofeiZonge());
				gerenZhanghuZhifuJine.setText(quanyiDan.getGerenZhanghuZhifuJine());
				tongchouJijinZhifuJine.setText(quanyiDan.getTongchouJijinZhifuJine());
				gerenZifuJine.setText(quanyiDan.getGerenZifuJine());

				contentLL.addView(view);
			}
		} else {
			Util.showToast(TangshanQueryResultActivity.this, "此时间段内您没有参与此项数据信息");
		}
	}
	
	/**
	 * Renders the resident rights statement, which has a government subsidy and a self-financed
	 * amount in place of the staff version's contribution base and employer fields, and uses its
	 * own layout.
	 */
	private void dealJuminYibaoQuanyiDanUI(ArrayList<YibaoQuanyiDan> quanyiDanList) {
		if (quanyiDanList != null && quanyiDanList.size() > 0) {
			contentLL.removeAllViews();
			for (YibaoQuanyiDan quanyiDan : quanyiDanList) {
				View view = View.inflate(mContext,
						R.layout.tangshan_view_medical_insurance_chengzhen_jumin_yiliao_baoxian_geren_quanyi_chaxun, null);
				// 年度
				TextView nianduTV = (TextView) view.findViewById(R.id.nianduTV);
				// 险种类型
				TextView xianzhongLeixingTV = (TextView) view.findViewById(R.id.xianzhongLeixingTV);
				// 个人缴费
				TextView gerenJiaofei = (TextView) view.findViewById(R.id.gerenJiaofei);
				// 政府补贴
				TextView zhenfuButie = (TextView) view.findViewById(R.id.zhenfuButie);
				// 历年累计存入额
				TextView leijiChucune = (TextView) view.findViewById(R.id.leijiChucune);
				// 当年记账
				TextView dangnianJizhang = (TextView) view.findViewById(R.id.dangnianJizhang);
				// 当年支出
				TextView dangnianZhichu = (TextView) view.findViewById(R.id.dangnianZhichu);
				// 本年末累计存入额
				TextView bennianMoLeijiChucune = (TextView) view.findViewById(R.id.bennianMoLeijiChucune);
				// 本次住院次数
				TextView bennianZhuyuanCishu = (TextView) view.findViewById(R.id.bennianZhuyuanCishu);
				// 医疗费总额
				TextView yiliaofeiZonge = (TextView) view.findViewById(R.id.yiliaofeiZonge);
				// 个人自费金额
				TextView gerenZifeiJine = (TextView) view.findViewById(R.id.gerenZifeiJine);
				// 统筹基金支付金额
				TextView tongchouJijinZhifuJine = (TextView) view.findViewById(R.id.tongchouJijinZhifuJine);
				// 个人自付金额
				TextView gerenZifuJine = (TextView) view.findViewById(R.id.gerenZifuJine);

				nianduTV.setText(quanyiDan.getNiandu());
				xianzhongLeixingTV.setText(quanyiDan.getXianzhongLeixing());
				// Subsidy and the resident-specific totals are read through getters separate from
				// those the staff statement uses, since the shared model carries both sets of
				// fields.
				zhenfuButie.setText(quanyiDan.getZhenfuButie());
				gerenJiaofei.setText(quanyiDan.getGerenJiaofei());
				leijiChucune.setText(quanyiDan.getBennianmoLeijie());

				dangnianJizhang.setText(quanyiDan.getDangnianJizhang());
				dangnianZhichu.setText(quanyiDan.getDangnianZhichu());
				bennianMoLeijiChucune.setText(quanyiDan.getBennianmoLeijie());
				bennianZhuyuanCishu.setText(quanyiDan.getBenciZhuyuanCishu());

				yiliaofeiZonge.setText(quanyiDan.getYiliaofeiZonge());
				gerenZifeiJine.setText(quanyiDan.getGerenZifeijine());
				tongchouJijinZhifuJine.setText(quanyiDan.getTongchouJijinZhifuJine());
				gerenZifuJine.setText(quanyiDan.getGerenZifuJine());

				contentLL.addView(view);
			}
		} else {
			Util.showToast(TangshanQueryResultActivity.this, "此时间段内您没有参与此项数据信息");
		}
	}

	/**
	 * 城镇职工生育保险就诊信息查询
	 */
	private void chengZhenZhigongShengyuBaoxianJiuzhen(ArrayList<YibaoQuanyiDan> quanyiDanList) {
		if (quanyiDanList != null && quanyiDanList.size() > 0) {
			contentLL.removeAllViews();
			for (YibaoQuanyiDan quanyiDan : quanyiDanList) {
				View view = View.inflate(mContext,
						R.layout.tangshan_view_medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiuzhen_xinxi_chaxun,
						null);
				contentLL.addView(view);
			}
		} else {
			Util.showToast(TangshanQueryResultActivity.this, "此时间段内您没有参与此项数据信息");
		}
	}

	/**
	 * 城镇职工生育保险个人权益信息查询
	 */
	private void chengZhenZhigongShengyuBaoxianGerenQuanyi(ArrayList<YibaoQuanyiDan> quanyiDanList) {
		// Renders the staff maternity rights statement, taking the spending fields from the
		// model's maternity getters rather than the medical ones.
		if (quanyiDanList != null && quanyiDanList.size() > 0) {
			contentLL.removeAllViews();
			for (YibaoQuanyiDan quanyiDan : quanyiDanList) {
				View view = View.inflate(mContext,
						R.layout.tangshan_view_medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_chaxun, null);

				// 年度
				TextView nianduTV = (TextView) view.findViewById(R.id.nianduTV);
				// 险种类型
				TextView xianzhongLeixingTV = (TextView) view.findViewById(R.id.xianzhongLeixingTV);
				// 缴费基数
				TextView jiaofeiJishu = (TextView) view.findViewById(R.id.jiaofeiJishu);
				// 单位缴费
				TextView danweiJiaofei = (TextView) view.findViewById(R.id.danweiJiaofei);

				// 医疗费用支付总额
				TextView yiliaoFeiyongZonge = (TextView) view.findViewById(R.id.yiliaoFeiyongZonge);
				// 基金支付金额
				TextView jijinZhifuJine = (TextView) view.findViewById(R.id.jijinZhifuJine);
				// 个人自付金额
				TextView gerenZifuJine = (TextView) view.findViewById(R.id.gerenZifuJine);
				// 生育津贴
				TextView shengyuJintie = (TextView) view.findViewById(R.id.shengyuJintie);

				nianduTV.setText(quanyiDan.getNiandu());
				xianzhongLeixingTV.setText(quanyiDan.getXianzhongLeixing());
				jiaofeiJishu.setText(quanyiDan.getJiaofeiJishu());
				danweiJiaofei.setText(quanyiDan.getDanweiJiaofei());

				// The total, fund payment and self-paid amount come from getters specific to
				// maternity, not the medical-spending getters that share these field names in
				// other renderers.
				yiliaoFeiyongZonge.setText(quanyiDan.getBennianShengyuYiliaoFeiyongZonge());
				jijinZhifuJine.setText(quanyiDan.getShengyuBaoxianJijinzhifuJine());
				gerenZifuJine.setText(quanyiDan.getBennianGerenZifuJine());
				shengyuJintie.setText(quanyiDan.getShengyuJintie());

				contentLL.addView(view);
			}
		} else {
			Util.showToast(TangshanQueryResultActivity.this, "此时间段内您没有参与此项数据信息");
		}
	}

	/** 城镇职工生育保险报销信息查询 */
	private void chengZhenZhigongShengyuBaoxianDealBaoxiaoUI(ArrayList<Baoxiao> BaoxiaoList, TYPE type) {
		if (BaoxiaoList != null && BaoxiaoList.size() > 0) {
			contentLL.removeAllViews();
			for (Baoxiao baoxiao : BaoxiaoList) {
				View view = View.inflate(mContext,R.layout.tangshan_view_medical_insurance_chengzhen_zhigong_shengyu_baoxian_baoxiao_xinxi_chaxun, null);
				TextView xianzhongLeixingTV = (TextView) view.findViewById(R.id.xianzhongLeixingTV);
				TextView ruyuanRiqi = (TextView) view.findViewById(R.id.ruyuanRiqi);
				TextView chuyuanRiqi = (TextView) view.findViewById(R.id.chuyuanRiqi);
				TextView yiliaofeiZongeTV = (TextView) view.findViewById(R.id.yiliaofeiZongeTV);
				TextView shengyuBaoxianJijinZhifuJine = (TextView) view.findViewById(R.id.shengyuBaoxianJijinZhifuJine);
				TextView gerenZifuJine = (TextView) view.findViewById(R.id.gerenZifuJine);
				TextView baoxiaoRiqiTV = (TextView) view.findViewById(R.id.baoxiaoRiqiTV);

				// The type field on this card is filled from the visit category, unlike
				// dealBaoxiaoUI, which uses the reimbursement category.
				xianzhongLeixingTV.setText(baoxiao.getJiuzhenLeibie());
				ruyuanRiqi.setText(baoxiao.getRuyuanRiqi());
				chuyuanRiqi.setText(baoxiao.getChuyuanRiqi());
				yiliaofeiZongeTV.setText(baoxiao.getYiliaofeiZongjine());
				// The maternity reimbursement fund payment has its own getter on Baoxiao, separate
				// from the medical payment amounts.
				shengyuBaoxianJijinZhifuJine.setText(baoxiao.getShengyuBaoxiaoJijinZhifu());
				gerenZifuJine.setText(baoxiao.getGerenZifuJine());
				baoxiaoRiqiTV.setText(baoxiao.getBaoxiaoRiqi());
				contentLL.addView(view);
			}
		} else {
			Util.showToast(TangshanQueryResultActivity.this, "此时间段内您没有参与此项数据信息");
		}
	}
}
