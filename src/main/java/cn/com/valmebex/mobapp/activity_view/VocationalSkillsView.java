/*
 * Builds the query form that collects a paper number and a name and hands them to the result
 * screen through a broadcast. onCreate inflates the layout and wires every clickable widget to
 * onClick, which validates input, toggles tab backgrounds and keeps titleIntent in step with the
 * selected query type. Query sends an UPDATE_VIEW broadcast naming vocationalSkillsResultFormView
 * with the number, name and titleIntent as extras; that title later decides whether the result
 * screen shows a certificate number.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.Util;

public class VocationalSkillsView implements View.OnClickListener{
	private Context context;
	private View view;
	private LayoutInflater inflater;
	private Button btn_back,btn_query,btn_reset;
	private TextView tv_title,tv_otherPapers,tv_userIDCard_inland,
					tv_skillsResultInquiry,tv_papersInquiry;
	private EditText et_papersNO,et_name;
	/**
	 * Title forwarded to the result view; starts as the skill-result label and is changed only by
	 * the two query-type tabs.
	 */
	private String titleIntent = "技能鉴定成绩查询";
	private Intent intent_changeTab;
	public VocationalSkillsView(Context context) {
		this.context = context;
	}
	public View onCreate(){
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_view_vocational_skills,null);
		
		tv_title = (TextView)view.findViewById(R.id.tv_Title);
		btn_back = (Button)view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		// The header shows the certificate-query label whichever tab is selected.
		tv_title.setText("职业资格证书查询");
		btn_back.setVisibility(View.VISIBLE);
		
		btn_query = (Button)view.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);
		btn_reset = (Button)view.findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(this);
		tv_userIDCard_inland = (TextView)view.findViewById(R.id.tv_userIDCard_inland);
		tv_userIDCard_inland.setOnClickListener(this);
		tv_otherPapers = (TextView)view.findViewById(R.id.tv_otherPapers);
		tv_otherPapers.setOnClickListener(this);
		tv_skillsResultInquiry = (TextView)view.findViewById(R.id.tv_skillsResultInquiry);
		tv_skillsResultInquiry.setOnClickListener(this);
		tv_papersInquiry = (TextView)view.findViewById(R.id.tv_papersInquiry);
		tv_papersInquiry.setOnClickListener(this);
		
		et_papersNO = (EditText)view.findViewById(R.id.et_papersNO);
		et_name = (EditText)view.findViewById(R.id.et_name);
		return view;
	}
	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_first:
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;
		case R.id.btn_query:
			// Both inputs are trimmed, so whitespace-only entries count as empty and are rejected
			// with a toast before any broadcast is sent.
			String paperNO = et_papersNO.getEditableText().toString().trim();
			if(paperNO == null || "".equals(paperNO)){
				Util.toastWarning(context, "证件号码不可以为空");
				break;
			}
			String name = et_name.getEditableText().toString().trim();
			if(name == null || "".equals(name)){
				Util.toastWarning(context, "姓名不可以为空");
				break;
			}
			intent_changeTab = new Intent("UPDATE_VIEW");
			intent_changeTab.putExtra("WHICH_VIEW", "vocationalSkillsResultFormView");
			intent_changeTab.putExtra("paperNO", paperNO);
			intent_changeTab.putExtra("name", name);
			intent_changeTab.putExtra("title", titleIntent);
			context.sendBroadcast(intent_changeTab);
			break;
		// Resets by simulating clicks, so the ID-card tab and the skill-result tab regain their
		// selected backgrounds and titleIntent returns to its default through the same code as a
		// user tap.
		case R.id.btn_reset:
			tv_userIDCard_inland.performClick();
			et_papersNO.setText("");
			et_name.setText("");
			tv_skillsResultInquiry.performClick();
			break;
		// The paper-type tabs only swap backgrounds; the chosen type is not sent with the query.
		case R.id.tv_userIDCard_inland:
			tv_userIDCard_inland.setBackgroundResource(R.drawable.checkbox_vocational_c);
			tv_otherPapers.setBackgroundResource(R.drawable.checkbox_vocational_d);
			break;
		case R.id.tv_otherPapers:
			tv_userIDCard_inland.setBackgroundResource(R.drawable.checkbox_vocational_d);
			tv_otherPapers.setBackgroundResource(R.drawable.checkbox_vocational_c);
			break;
		case R.id.tv_skillsResultInquiry:
			titleIntent = "技能鉴定成绩查询";
			tv_skillsResultInquiry.setBackgroundResource(R.drawable.checkbox_vocational_c);
			tv_papersInquiry.setBackgroundResource(R.drawable.checkbox_vocational_d);
			break;
		case R.id.tv_papersInquiry:
			titleIntent = "职业资格证书查询";
			tv_skillsResultInquiry.setBackgroundResource(R.drawable.checkbox_vocational_d);
			tv_papersInquiry.setBackgroundResource(R.drawable.checkbox_vocational_c);
			break;	
		default:
			break;
		}
	}
}
