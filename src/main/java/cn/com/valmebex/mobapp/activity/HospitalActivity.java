/*
 * Lets the user pick at most one district and one hospital grade from two grids, then opens the
 * result screen with those choices. The grid position chosen in each grid is kept in areaPositioin
 * or gradePosition, which use -1 for no choice and otherwise index the matching label array.
 * Tapping the same cell again clears it. The condition line shows the current choices. The query
 * button sends the chosen labels, or empty strings, together with a hospital flag to
 * HospitalAndDrugStoreResultActivity.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.adapter.HosptialAdapter;

/**
 * 定点医院
 *
 */
public class HospitalActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private Button backButton,nextDefaultButton;
	private TextView titleTextView,conditionTextView;
	private Button areaBT,gradeBT;
	private GridView areaGD,gradeGD;
	private LinearLayout areaLL,gradeLL;
	
	/**
	 * Grade labels. A grade grid position indexes this array directly, and the chosen label is
	 * what gets sent to the result screen.
	 */
	private String[] array_grade = {"一级","相当一级","二级","相当二级","三级","相当三级","未定级"};
	/**
	 * District labels, in the same order as the cells of areaGD.
	 */
	private String[] array_area = {"越秀区","荔湾区","海珠区","天河区","白云区","黄浦区","番禺区","花都区","萝岗区","南沙区","增城市","从化市"};
	private HosptialAdapter areaAdapter,gradeAdapter;
	/**
	 * -1 means nothing is selected; any other value is a position in the matching grid and array.
	 */
	private int areaPositioin = -1,gradePosition = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hospital);
		// initViews must run first, because setListeners and setDatas use the view fields it
		// assigns.
		initViews();
		setListeners();
		setDatas();
	}
	
	private void setDatas() {
		// Each adapter is built from the same array the activity indexes later, so a grid position
		// equals an array index.
		areaAdapter = new HosptialAdapter(this, array_area);
		gradeAdapter = new HosptialAdapter(this, array_grade);
		areaGD.setAdapter(areaAdapter);
		gradeGD.setAdapter(gradeAdapter);
	}

	private void initViews() {
		backButton = (Button)findViewById(R.id.backButton);
		titleTextView = (TextView)findViewById(R.id.titleTextView);
		nextDefaultButton = (Button)findViewById(R.id.nextDefaultButton);
		conditionTextView = (TextView)findViewById(R.id.conditionTextView);
		areaBT = (Button)findViewById(R.id.areaBT);
		gradeBT = (Button)findViewById(R.id.gradeBT);
		areaGD = (GridView)findViewById(R.id.areaGD);
		areaLL = (LinearLayout)findViewById(R.id.areaLL);
		gradeLL = (LinearLayout)findViewById(R.id.gradeLL);
		gradeGD = (GridView)findViewById(R.id.gradeGD);
		titleTextView.setText("定点医院");
		nextDefaultButton.setVisibility(View.VISIBLE);
		nextDefaultButton.setText("查询");
	}
	private void setListeners() {
		backButton.setOnClickListener(this);
		nextDefaultButton.setOnClickListener(this);
		areaBT.setOnClickListener(this);
		gradeBT.setOnClickListener(this);
		areaGD.setOnItemClickListener(this);
		gradeGD.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.areaBT:
				// Only one filter panel is visible at a time: the area button shows the district
				// grid and hides the grade grid.
				setButtonStatus(true);
				break;
			case R.id.gradeBT:
				setButtonStatus(false);
				break;
			case R.id.backButton:
				finish();
				break;
			// A filter with no selection is sent as an empty string rather than left out.
			case R.id.nextDefaultButton:
				Intent resultIntent = new Intent(this, HospitalAndDrugStoreResultActivity.class);
				String area = "",grade = "";
				if(areaPositioin != -1){
					area = array_area[areaPositioin];
				}
				if(gradePosition != -1){
					grade = array_grade[gradePosition];
				}
				// The result screen reads the key exactly as spelled here, "isHosptical", to
				// decide between the hospital and drugstore queries.
				resultIntent.putExtra("isHosptical", true);
				resultIntent.putExtra("area", area);
				resultIntent.putExtra("grade", grade);
				startActivity(resultIntent);
				break;
		}
	}
	/**
	 * When true, the area button gets the darker grey and areaLL is shown while gradeLL is hidden;
	 * when false, the roles swap.
	 */
	private void setButtonStatus(boolean selectedAreaBT){
		if(selectedAreaBT){
			areaBT.setBackgroundColor(Color.parseColor("#d2d2d2"));
			gradeBT.setBackgroundColor(Color.parseColor("#ececec"));
			areaLL.setVisibility(View.VISIBLE);
			gradeLL.setVisibility(View.GONE);
		}else{
			areaBT.setBackgroundColor(Color.parseColor("#ececec"));
			gradeBT.setBackgroundColor(Color.parseColor("#d2d2d2"));
			areaLL.setVisibility(View.GONE);
			gradeLL.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Joins the two choices with "/" only when both are set. For example, 天河区 and 二级 give
	 * "天河区/二级", a single choice gives just that label, and no choice gives an empty line.
	 */
	private void setConditionText(){
		String areaStr = "",gradeStr = "",condition;
		if(areaPositioin != -1){
			areaStr = array_area[areaPositioin];
		}
		if(gradePosition != -1){
			gradeStr = array_grade[gradePosition];
		}
		if(TextUtils.isEmpty(areaStr) || TextUtils.isEmpty(gradeStr)){
			condition = areaStr + gradeStr;
		}else{
			condition = areaStr + "/" + gradeStr;
		}
		conditionTextView.setText(condition);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(parent.getId()){
			case R.id.areaGD:
				// Tapping the cell that is already selected resets to -1; tapping any other cell
				// replaces the selection.
				if(areaPositioin == position)
					areaPositioin = -1;
				else
					areaPositioin = position;
				// The adapter receives the new position, or -1, so it can redraw the highlighted
				// cell.
				areaAdapter.setSelection(areaPositioin);
				setConditionText();
				break;
			case R.id.gradeGD:
				if(gradePosition == position)
					gradePosition = -1;
				else
					gradePosition = position;
				gradeAdapter.setSelection(gradePosition);
				setConditionText();
				break;
		}
	}

}
