/*
 * Shows one drug's details. onCreate inflates the detail layout, copies each field of the given
 * DrugInfoModel into its own TextView and returns that layout for the caller to display. The back
 * button sends a "BACK_VIEW" broadcast.
 */
package cn.com.valmebex.mobapp.medical_insurance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.DrugInfoModel;

public class DrugInfoView extends View implements View.OnClickListener {

	/**
	 * 
	 * 药品目录查询药品具体信息页面
	 * 
	 * */

	// 上下文
	private Context context;

	// 获取新主界面视图
	private LayoutInflater inflater;

	// 主界面顶部提示文字
	private TextView tv_title;

	// 自定义标题栏返回按钮
	private Button btn_back;

	// 主页面View
	private View view;

	// 页面主要控件部件
	private TextView tv_page_first, tv_page_personCenter, tv_page_nearby,
			tv_drugName, tv_DrugCategory, tv_grade, tv_formOfDrug,
			tv_IndustryAndCommerceDirectory, tv_BearDirectory, tv_remark;

	/**
	 * Only stores the context; the widgets exist only after onCreate.
	 */
	public DrugInfoView(Context context) {

		super(context);
		// 获取上下文
		this.context = context;

	}

	// 获取药品信息页面控件
	public View onCreate(DrugInfoModel model) {

		inflater = LayoutInflater.from(context);

		// Inflated with no parent, so the caller attaches the returned view.
		view = inflater.inflate(R.layout.layout_view_druginfo, null);

		tv_title = (TextView) view.findViewById(R.id.tv_Title);
		btn_back = (Button) view.findViewById(R.id.btn_titleLeft_first);
		btn_back.setOnClickListener(this);
		tv_title.setText(R.string.drugInfo);
		btn_back.setVisibility(View.VISIBLE);

		/**
		 * 获取文本框控件
		 * */

		tv_drugName = (TextView) view.findViewById(R.id.tv_drugName);

		tv_DrugCategory = (TextView) view.findViewById(R.id.tv_DrugCategory);

		tv_grade = (TextView) view.findViewById(R.id.tv_grade);

		tv_formOfDrug = (TextView) view.findViewById(R.id.tv_formOfDrug);

		tv_IndustryAndCommerceDirectory = (TextView) view
				.findViewById(R.id.tv_IndustryAndCommerceDirectory);

		tv_BearDirectory = (TextView) view.findViewById(R.id.tv_BearDirectory);

		tv_remark = (TextView) view.findViewById(R.id.tv_remark);

		/**
		 * 为控件赋值
		 * */

		tv_drugName.setText(model.getDrugName());

		tv_DrugCategory.setText(model.getDrugCategory());

		tv_grade.setText(model.getGrade());

		tv_formOfDrug.setText(model.getFormOfDrug());

		tv_IndustryAndCommerceDirectory.setText(model
				.getIndustryAndCommerceDirectory());

		tv_BearDirectory.setText(model.getBearDirectory());

		tv_remark.setText(model.getRemark());

		return view;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
		case R.id.btn_titleLeft_first:

			// Returns to the previous screen by broadcast; whichever receiver handles "BACK_VIEW"
			// does the switching.
			Intent intent_back_view = new Intent("BACK_VIEW");
			context.sendBroadcast(intent_back_view);
			break;

		default:
			break;
		}

	}

}
