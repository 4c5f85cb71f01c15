/*
 * Builds the training appraisal menu page and turns taps into broadcasts. onCreate inflates the
 * layout, marks the first-page tab as selected and attaches anonymous listeners to the nearby and
 * personal-center tabs. It registers this object for the back button and the two entry layouts.
 * Each tap broadcasts either BACK_VIEW or UPDATE_VIEW, with WHICH_VIEW naming the target view for
 * the receiver. The two entries record a StatService event before they broadcast.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

import com.baidu.mobstat.StatService;

/**
 * 培训考评
 * @ClassName: TrainAppraisalView
 * 
 * 
 * TrainAppraisalView is used to show train-appraisal page including skill-talent-exam-result and vocational skills exam results ,
 * inits views and datas including requests actions and listeners. 
 */
public class TrainAppraisalView implements View.OnClickListener {
	private Context context = null;
	private LayoutInflater inflater = null;
	private View view = null;
	private TextView tv_title = null;
	private Button btn_back = null;
	/**
	 * Shared by both entry taps in onClick and rebuilt on each tap, while the tab listeners build
	 * their own local intents.
	 */
	private Intent intent_changeTab = null;

	/**
	 * Bottom-bar tabs found in onCreate. Only the nearby and personal-center tabs get listeners.
	 */
	private TextView tv_page_first, tv_page_personCenter, tv_page_nearby; // 底栏文字

	private LinearLayout jinengRencaiLinearLayout, zhiyejinengLinearLayout;  //技能人才; 职业技能
	private TextView tv_talentsResult, tv_vocationalSkillsResult; // 技能人才实操测试成绩;// 职业技能鉴定成绩

	/*构造函数*/
	public TrainAppraisalView(Context context) {
		this.context = context;
	}

	/**
	 * 初始化各组件
	 * 
	 * @return View
	 */
	public View onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_train_appraisal, null);
		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this); // 为button设置监听器
		tv_title.setText(R.string.trainAppraisal);
		btn_back.setVisibility(View.VISIBLE);

		// 关联底栏
		tv_page_first = (TextView) view.findViewById(R.id.tab_firstPage);
		// The first-page tab gets its selected background because this page sits under that tab.
		// It has no click listener, so tapping it does nothing here.
		tv_page_first.setBackgroundResource(R.drawable.tab_first_down);
		tv_page_nearby = (TextView) view.findViewById(R.id.tab_nearby);
		tv_page_personCenter = (TextView) view.findViewById(R.id.tab_personInfo);
		//点击“周边服务”
		tv_page_nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "nearbyPageView");
				context.sendBroadcast(intent_changeTab);
			}
		});
		//点击“个人中心”
		tv_page_personCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_changeTab = new Intent("UPDATE_VIEW");
				intent_changeTab.putExtra("WHICH_VIEW", "personalCenterView");
				context.sendBroadcast(intent_changeTab);
			}
		});

		jinengRencaiLinearLayout = (LinearLayout) view.findViewById(R.id.jinengRencaiLinearLayout);  //技能人才
		// The layout ids are handled by the switch in onClick, alongside the back button.
		jinengRencaiLinearLayout.setOnClickListener(this); // 为jinengRencaiLinearLayout设置监听器;

		zhiyejinengLinearLayout = (LinearLayout) view.findViewById(R.id.zhiyejinengLinearLayout);  //职业技能
		zhiyejinengLinearLayout.setOnClickListener(this); // 为zhiyejinengLinearLayout设置监听器;

		return view;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
		case R.id.btn_titleLeft_first: //按钮：返回
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.jinengRencaiLinearLayout: //链接：技能人才
			// Logs event "9" with a count of 1 before switching, so the event is recorded even if
			// the target view does not open.
			StatService.onEvent(context, "9", "eventLabel", 1);

			intent_changeTab = new Intent("UPDATE_VIEW");
			intent_changeTab.putExtra("WHICH_VIEW", "talentsResultView");
			context.sendBroadcast(intent_changeTab);

			break;
		case R.id.zhiyejinengLinearLayout: //链接：职业技能
			// Same pattern as the other entry, with event "10" and a different target view name.
			StatService.onEvent(context, "10", "eventLabel", 1);

			intent_changeTab = new Intent("UPDATE_VIEW");
			intent_changeTab.putExtra("WHICH_VIEW", "vocationalSkillsResultView");
			context.sendBroadcast(intent_changeTab);

			break;
		}
	}
}
