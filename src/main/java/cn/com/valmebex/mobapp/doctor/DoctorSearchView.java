/*
 * Entry screen for doctor search, with a text box, a search button and an advanced-search row. The
 * search button rejects blank input. Otherwise it hides the keyboard and opens
 * DoctorSearchResultActivity with the trimmed text and type "common". The advanced-search row
 * opens DoctorAdvancedSearchActivity. back() casts the hosting Context to DoctorSearchActivity, so
 * the view must be hosted by that activity.
 */
package cn.com.valmebex.mobapp.doctor;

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
import cn.com.valmebex.mobapp.convenient.TitleView;
import cn.com.valmebex.mobapp.doctor.activity.DoctorAdvancedSearchActivity;
import cn.com.valmebex.mobapp.doctor.activity.DoctorSearchActivity;
import cn.com.valmebex.mobapp.doctor.activity.DoctorSearchResultActivity;
import cn.com.valmebex.mobapp.util.Util;

/**
 * 搜索医生
 */
public class DoctorSearchView extends RelativeLayout implements TitleListener, View.OnClickListener{

	private TitleView titleView;
	private Context mContext;
	private Button doctorSearchButton;
	//内容
	private EditText contentEditText;
	//高级搜索
	private LinearLayout advancedSearchLinearLayout;
	
	/**
	 * Each constructor inflates, then binds the views, then attaches listeners; the lookups depend
	 * on the inflated layout.
	 */
	public DoctorSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
	}

	public DoctorSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initData(context);
		initViews();
		setListener();
	}

	public DoctorSearchView(Context context) {
		super(context);
		
		initData(context);
		initViews();
		setListener();
	}
	
	private void initData(Context context){
		mContext = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        inflater.inflate(R.layout.view_doctor_search, this); 
	}
	
	private void initViews(){
		titleView = (TitleView)findViewById(R.id.titleView);
		//设置title
		titleView.setTitle(R.string.search_doctor);
		//隐藏下一步按钮
		titleView.setNextDefaultButtonVisible(View.INVISIBLE);	
		
		contentEditText = (EditText)findViewById(R.id.contentEditText);
		doctorSearchButton = (Button) findViewById(R.id.doctorSearchButton);
		advancedSearchLinearLayout = (LinearLayout) findViewById(R.id.advancedSearchLinearLayout);
	}
	
	private void setListener(){
		titleView.setTitleListener(this);
		doctorSearchButton.setOnClickListener(this);
		// Both click targets share this view's onClick, which dispatches on the clicked view's id.
		advancedSearchLinearLayout.setOnClickListener(this);
	}

	@Override
	public void back(View parentView) {
		((DoctorSearchActivity)mContext).finish();
	}

	@Override
	public void next(View parentView) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doctorSearchButton:
			// Trimming makes whitespace-only input count as empty.
			String searchCotent = contentEditText.getText().toString().trim();
			if(TextUtils.isEmpty(searchCotent)){
				Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
			}else{
				// The keyboard is dismissed before the results screen is started.
				Util.dismissInputMethod(mContext);
				Intent intent = new Intent(mContext, DoctorSearchResultActivity.class);
				// The extra key is spelled "searchCotent", so any reader must use that exact key.
				intent.putExtra("searchCotent", searchCotent);
				// "common" is the value that DoctorSearchResultView's loader treats as a name-only
				// search.
				intent.putExtra("searchType", "common");
				mContext.startActivity(intent);
			}
			break;
		case R.id.advancedSearchLinearLayout:
			// The advanced search screen is opened without any extras.
			Intent intent = new Intent(mContext,DoctorAdvancedSearchActivity.class);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
