/*
 * Lets the user pick a start and an end month (or year) for a medical or maternity insurance
 * query, then opens TangshanQueryResultActivity with a query string. The operationType extra, read
 * once at creation, drives every step. It sets the title and field labels, decides whether a
 * picked date shows as a year or as year-month, and chooses the three-digit code placed at the
 * front of the request. The two date pickers write their choice into shared fields (year, 1-based
 * month and a yyyyMM string). onClick later checks these fields and joins them into a parameter
 * separated by double bars. Submission is refused until a start date is picked and, for all but
 * one type, an end date too.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.Util;

import java.util.Calendar;

/**
 * One onClick handles all five clickable views, dispatching on the view id.
 */
public class TangshanQueryActivity extends Activity implements OnClickListener {

	private Context mContext;
	private String operationType;

	private Button btn_titleLeft_first;
	private TextView tv_Title;
	private TextView startTimeTipTV;
	private TextView startTimeTV;
	private TextView endTimeTipTV;
	private TextView endTimeTV;
	private TextView okTV;

	/**
	 * Start and end values are set only by the picker callbacks in onClick; months here are
	 * 1-based, unlike Calendar and DatePicker.
	 */
	private int startYear;
	private int startMonth;
	/**
	 * Stays null until the start picker is confirmed; the okTV branch treats null as "no start
	 * chosen". Format is a four-digit year plus a two-digit month, so plain string comparison
	 * follows calendar order.
	 */
	private String startTimeStr;
	private int endYear;
	private int endMonth;
	private String endTimeStr;

	private LinearLayout commonLL, quanyiLL;
	private TextView nianduchaxunTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tangshan_activity_query);

		// initDatas must come first, since initViews calls setQueryResultTitle, which reads
		// operationType. setListener needs the views that initViews looks up.
		initDatas();
		initViews();
		setListener();
		setDatas();

	}

	private void initDatas() {
		mContext = this;
		// getStringExtra returns null when the extra is absent; then no title branch matches and
		// the layout's default title stays.
		operationType = getIntent().getStringExtra("operationType");
	}

	private void initViews() {
		btn_titleLeft_first = (Button) findViewById(R.id.btn_titleLeft_first);
		btn_titleLeft_first.setVisibility(View.VISIBLE);
		btn_titleLeft_first.setBackgroundResource(R.drawable.back_new_n);
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		this.findViewById(R.id.bottomView).setVisibility(View.GONE);
		startTimeTipTV = (TextView) findViewById(R.id.startTimeTipTV);
		startTimeTV = (TextView) findViewById(R.id.startTimeTV);
		endTimeTipTV = (TextView) findViewById(R.id.endTimeTipTV);
		endTimeTV = (TextView) findViewById(R.id.endTimeTV);
		okTV = (TextView) findViewById(R.id.okTV);
		commonLL = (LinearLayout) findViewById(R.id.commonLL);
		quanyiLL = (LinearLayout) findViewById(R.id.quanyiLL);
		nianduchaxunTV = (TextView) findViewById(R.id.nianduchaxunTV);
		
		this.findViewById(R.id.titleBottom).setVisibility(View.GONE);
		setQueryResultTitle();
	}

	private void setListener() {
		btn_titleLeft_first.setOnClickListener(this);
		startTimeTV.setOnClickListener(this);
		endTimeTV.setOnClickListener(this);
		nianduchaxunTV.setOnClickListener(this);
		okTV.setOnClickListener(this);
	}

	private void setDatas() {
	}

	/**
	 * Matches operationType against fixed keys and sets the title. For the four personal-rights
	 * (quanyi) keys it also relabels both tip texts to start year and end year.
	 */
	private void setQueryResultTitle() {
		if ("medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiaofei_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医保缴费信息查询");
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_huabojin_chaxun"
				.equals(operationType)) {
			tv_Title.setText("个人划拨金查询");
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_geren_quanyi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医保个人权益单查询");
			startTimeTipTV.setText("起始年度");
			endTimeTipTV.setText("截止年度");
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_jiuzhen_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医保个人就诊信息查询");
		} else if ("medical_insurance_chengzhen_zhigong_yiliao_baoxiao_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("报销手工查询信息查询");
		} else if ("medical_insurance_shengyu_baoxian_jiaofei_xinxi"
				.equals(operationType)) {
			tv_Title.setText("生育保险缴费信息查询");
		} else if ("medical_insurance_shengyu_baoxian_jiuzheng_xinxi"
				.equals(operationType)) {
			tv_Title.setText("生育保险就诊信息查询");
		} else if ("medical_insurance_shengyu_baoxian_geren_quanyi"
				.equals(operationType)) {
			tv_Title.setText("生育保险个人权益单查询");
			startTimeTipTV.setText("起始年度");
			endTimeTipTV.setText("截止年度");
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_jiaofei_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医疗保险缴费信息查询");
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_jiuzhen_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医疗保险就诊信息查询");
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_baoxiao_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医疗保险报销信息查询");
		} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_geren_Quanyi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("医疗保险个人权益信息查询");
			startTimeTipTV.setText("起始年度");
			endTimeTipTV.setText("截止年度");
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiaofei_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("生育保险缴费信息查询");
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiuzhen_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("生育保险就诊信息查询");
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_baoxiao_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("生育保险报销信息查询");
		} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_xinxi_chaxun"
				.equals(operationType)) {
			tv_Title.setText("生育保险个人权益信息查询");
			startTimeTipTV.setText("起始年度");
			endTimeTipTV.setText("截止年度");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			finish();
			break;
		case R.id.startTimeTV:
		case R.id.nianduchaxunTV:
			// The picker opens on today's date; Calendar.MONTH is 0-based, which is what
			// DatePickerDialog expects.
			final Calendar c2 = Calendar.getInstance();
			c2.setTimeInMillis(System.currentTimeMillis());
			new DatePickerDialog(this, new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					System.out.println("year:" + year + " monthofYear："
							+ monthOfYear);
					startYear = year;
					// The dialog reports months 0 to 11, so index 8 becomes month 9, which is
					// formatted as "09" below.
					startMonth = monthOfYear + 1; // 这里月份必须＋1才是当前月
					startTimeStr = "" + year + String.format("%02d", startMonth);

					// Only these three keys show a bare year; the other year-based key,
					// medical_insurance_shengyu_baoxian_geren_quanyi, still shows year-month here.
					if ("medical_insurance_chengzhen_zhigong_yiliao_geren_quanyi_chaxun"
							.equals(operationType)
							|| "medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_xinxi_chaxun"
									.equals(operationType)
							|| "medical_insurance_chengzhen_jumin_yiliao_baoxian_geren_Quanyi_chaxun"
									.equals(operationType)) {
						startTimeTV.setText("" + startYear);
					} else {
						startTimeTV.setText("" + startYear + "-"
								+ String.format("%02d", startMonth));
					}
					// startTimeTV and nianduchaxunTV open the same picker, so this view always
					// mirrors the chosen start year.
					nianduchaxunTV.setText("" + startYear);
				}
			}, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2
					.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.endTimeTV:
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			new DatePickerDialog(this, new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					System.out.println("year:" + year + " monthofYear："
							+ monthOfYear);
					endYear = year;
					endMonth = monthOfYear + 1; // 这里月份必须＋1才是当前月份
					// Same yyyyMM encoding as startTimeStr, so the two strings can be compared
					// directly on submit.
					endTimeStr = "" + year + String.format("%02d", endMonth);
					if ("medical_insurance_chengzhen_zhigong_yiliao_geren_quanyi_chaxun"
							.equals(operationType)
							|| "medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_xinxi_chaxun"
									.equals(operationType)
							|| "medical_insurance_chengzhen_jumin_yiliao_baoxian_geren_Quanyi_chaxun"
									.equals(operationType)) {
						endTimeTV.setText("" + endYear);
					} else {
						endTimeTV.setText("" + endYear + "-"
								+ String.format("%02d", endMonth));
					}
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
					.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.okTV:
			// Checks run in order: start present, then end present, then start not after end. Each
			// failure shows a toast and breaks out without starting the result screen.
			if (startTimeStr == null) {
				Util.showToast(mContext, "开始时间不能为空");
				break;
			}

			// For this single key the end date is optional and the order check is skipped; every
			// other key needs both dates.
			if (!"medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_xinxi_chaxun"
					.equals(operationType)) {
				if (endTimeStr == null) {
					Util.showToast(mContext, "结束时间不能为空");
					break;
				}
				// Compares yyyyMM strings. Month 12 of one year ("…12") sorts before month 01 of
				// the next ("…01" with the larger year), so the check is chronological.
				if (startTimeStr.compareTo(endTimeStr) > 0) {
					Util.showToast(mContext, "开始时间不能大于结束时间");
					break;
				}
			}

			Intent intent = new Intent(this,
					TangshanQueryResultActivity.class);
			// The user id becomes the second field of every parameter string built below.
			String personId = Util.getUserId(this);
			String paraString = "";
			if ("medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiaofei_xinxi_chaxun"
					.equals(operationType)) {

				if (!TextUtils.isEmpty(startTimeStr)
						&& !TextUtils.isEmpty(endTimeStr)) {
					if (startTimeStr.compareTo(endTimeStr) > 0) {
						Util.showToast(this, "开始日期不能大于结束日期");
						break;
					}
					// Caps the range at three calendar months, counting both ends. In the same
					// year, start 1 and end 3 gives 3-1=2 and passes, while start 1 and end 4
					// gives 3 and is rejected.
					if (startYear == endYear) {
						if (endMonth - startMonth > 2) {
							Util.showToast(this, "最多只允许查询三个月");
							break;
						}
					} else {
						// Years more than one apart are rejected whatever the months. For adjacent
						// years the span is 12-start+end: start 11 and end 1 gives 12-11+1=2 and
						// passes, while start 10 and end 1 gives 3 and is rejected.
						if (endYear - startYear > 1) {
							Util.showToast(this, "最多只允许查询三个月");
							break;
						} else {
							if (12 - startMonth + endMonth > 2) {
								Util.showToast(this, "最多只允许查询三个月");
								break;
							}
						}
					}
				}

				// Builds "code||personId||start||end" with yyyyMM dates, for example
				// "005||<id>||<yyyy>01||<yyyy>03".
				paraString = "005||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;
			} else if ("medical_insurance_chengzhen_zhigong_yiliao_huabojin_chaxun"
					.equals(operationType)) {
				tv_Title.setText("个人划拨金查询");

				paraString = "008||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;
			} else if ("medical_insurance_chengzhen_zhigong_yiliao_geren_quanyi_chaxun"
					.equals(operationType)) {
				tv_Title.setText("医保个人权益查询");

				// Year-based keys send bare years (startYear/endYear) rather than yyyyMM strings.
				// An int field never set by a picker is sent as 0.
				paraString = "015||" + personId + "||" + startYear + "||"
						+ endYear;
			} else if ("medical_insurance_chengzhen_zhigong_yiliao_jiuzhen_xinxi_chaxun"
					.equals(operationType)) {
				tv_Title.setText("医保个人就诊信息查询");

				paraString = "009||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;
			} else if ("medical_insurance_chengzhen_zhigong_yiliao_baoxiao_xinxi_chaxun"
					.equals(operationType)) {
				tv_Title.setText("报销手工查询信息查询");

				paraString = "012||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;
			} else if ("medical_insurance_shengyu_baoxian_jiaofei_xinxi"
					.equals(operationType)) {
				tv_Title.setText("生育保险缴费信息查询");

				paraString = "008||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;
			} else if ("medical_insurance_shengyu_baoxian_jiuzheng_xinxi"
					.equals(operationType)) {
				tv_Title.setText("生育保险就诊信息查询");

				paraString = "009||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;
			} else if ("medical_insurance_shengyu_baoxian_geren_quanyi"
					.equals(operationType)) {
				paraString = "010||" + personId + "||" + startYear + "||"
						+ endYear;
			} else if ("medical_insurance_shengyu_baoxian_geren_quanyi"
					.equals(operationType)) {
				paraString = "010||" + personId + "||" + startYear + "||"
						+ endYear;
			} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_jiaofei_xinxi_chaxun"
					.equals(operationType)) {
				paraString = "007||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;

			} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_jiuzhen_xinxi_chaxun"
					.equals(operationType)) {
				paraString = "011||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;
			} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_baoxiao_xinxi_chaxun"
					.equals(operationType)) {
				paraString = "014||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;
			} else if ("medical_insurance_chengzhen_jumin_yiliao_baoxian_geren_Quanyi_chaxun"
					.equals(operationType)) {
				paraString = "017||" + personId + "||" + startYear + "||"
						+ endYear;
			} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiaofei_xinxi_chaxun"
					.equals(operationType)) {
				paraString = "006||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;

			}

			else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiuzhen_xinxi_chaxun"
					.equals(operationType)) {
				paraString = "010||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;
			} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_baoxiao_xinxi_chaxun"
					.equals(operationType)) {
				paraString = "013||" + personId + "||" + startTimeStr + "||"
						+ endTimeStr;
			} else if ("medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_xinxi_chaxun"
					.equals(operationType)) {
				paraString = "016||" + personId + "||" + startYear + "||"
						+ endYear;
			}

			// paraString stays empty when operationType matches none of the branches, null
			// included; then no "paraString" extra is attached.
			if (!TextUtils.isEmpty(paraString)) {
				intent.putExtra("paraString", paraString);
			}
			// operationType is passed on with the request so the result screen receives the same
			// key that chose the code here.
			intent.putExtra("operationType", operationType);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

}
