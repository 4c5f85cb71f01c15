/*
 * Search form for drugs by name, with a row leading to an advanced search. The constructors
 * inflate the layout, bind the title bar, name field, search button and advanced-search row, then
 * attach listeners. Each action is reported by broadcasting an Intent instead of switching views
 * here.
 */
package cn.com.valmebex.mobapp.convenient;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

public class MedicSearchView extends RelativeLayout implements TitleListener,
		View.OnClickListener {
	private Context mContext;
	private TitleView titleView;
	private EditText medicNameTextView;
	private Button searchMedicButton;
	private LinearLayout medicSearchLinearLayout;

	public MedicSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
	}

	public MedicSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initViews();
		setListener();
	}

	public MedicSearchView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
	}

	/**
	 * Inflating must come first, since initViews looks the children up by id.
	 */
	private void initData(Context context) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_medic_search, this);
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.medic_search);
		titleView.setNextDefaultButtonVisible(View.INVISIBLE);

		medicNameTextView = (EditText) findViewById(R.id.medicNameTextView);
		searchMedicButton = (Button) findViewById(R.id.searchMedicButton);
		medicSearchLinearLayout = (LinearLayout) findViewById(R.id.medicSearchLinearLayout);
	}

	private void setListener() {
		titleView.setTitleListener(this);
		searchMedicButton.setOnClickListener(this);
		medicSearchLinearLayout.setOnClickListener(this);
	}

	@Override
	public void back(View titleView) {
		// The soft keyboard is closed before the previous view is requested through BACK_VIEW.
		Util.dismissInputMethod(mContext);
		mContext.sendBroadcast(new Intent(
				"BACK_VIEW"));
	}

	@Override
	public void next(View titleView) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchMedicButton: {
			Util.dismissInputMethod(mContext);
			// The name is trimmed, so input made only of spaces counts as empty and stops at the
			// toast below with no broadcast.
			String medicName = medicNameTextView.getText().toString().trim();
			if (TextUtils.isEmpty(medicName)) {
				Toast.makeText(mContext, "药品名称不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// The extras mark a plain name search with type common and the trimmed name, and
			// WHICH_VIEW asks for the result view.
			Intent nextIntent = new Intent("UPDATE_VIEW");
			nextIntent.putExtra("type", "common");
			nextIntent.putExtra("medicName", medicName + "");
			nextIntent.putExtra("WHICH_VIEW",
					"medicSearchResultView");
			mContext.sendBroadcast(nextIntent);
			String url= "https://" + Util.getIp(mContext)
					+ ":"
					+ Util.getPort(mContext)
					+ "/MAServer/getnrdl.jsp?barcode="
					+ "&name="
					+ "&ngrade=" 
					+ Util.isNull("")  //等级
					+ "&nclass=" 
					+ Util.isNull(UrlConnnection.encodingHanzi("中枢神经"))  //归属分类
					+ "&topage=2"
					+ UrlConnnection.VERIFIER;
			System.out.println("url:"+url);
			
		}
			break;

		// The advanced-search row sends no search data, only the target view name.
		case R.id.medicSearchLinearLayout: {
			Intent nextIntent = new Intent("UPDATE_VIEW");
			nextIntent.putExtra("WHICH_VIEW",
					"medicAdvancedSearchView");
			mContext.sendBroadcast(nextIntent);
		}
			break;
		default:
			break;
		}
	}
}
