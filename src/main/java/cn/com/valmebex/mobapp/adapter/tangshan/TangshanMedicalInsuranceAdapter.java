/*
 * Fills a grid of function modules with an icon and a name, plus a marker that is shown only in
 * edit mode. In edit mode the marker image is chosen by the model's isShortCut flag. setEditMode
 * changes the mode and redraws the grid. getView builds a new row on every call and does not use
 * convertView, so each row is bound from scratch.
 */
package cn.com.valmebex.mobapp.adapter.tangshan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;

import java.util.ArrayList;

public class TangshanMedicalInsuranceAdapter extends BaseAdapter{
	
	/**
	 * Can be changed after construction through setEditMode; read by getView on every bind.
	 */
	private boolean isEdit;
	private ArrayList<FunctionModuleModel> functionModuleModels;
	private Context mContext;
	
	
	public TangshanMedicalInsuranceAdapter(Context mContext, boolean isEdit, ArrayList<FunctionModuleModel> functionModuleModels){
		this.mContext = mContext;
		this.isEdit = isEdit;
		this.functionModuleModels = functionModuleModels; 
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return functionModuleModels == null ? 0 : functionModuleModels.size();
	}

	@Override
	public Object getItem(int position) {
		return functionModuleModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated without a parent; the grid attaches the returned view.
		View view = View.inflate(mContext, R.layout.tangshan_item_medicalinsurance, null);
		
		FunctionModuleModel functionModuleModel = functionModuleModels.get(position);
		
		ImageView iconIV = (ImageView) view.findViewById(R.id.iconIV);
		TextView addTV = (TextView) view.findViewById(R.id.addTV);
		TextView functionTV = (TextView) view.findViewById(R.id.functionTV);
		
		iconIV.setImageResource(functionModuleModel.getDrawableId());
		functionTV.setText(functionModuleModel.getFunctionName());
		
		// GONE outside edit mode, so the marker takes no space in the cell.
		if(isEdit){
			addTV.setVisibility(View.VISIBLE);
			
			//判断当前模块是否是快捷方式模块
			//如果是快捷方式模块则显示减号，否则显示加号
			if(functionModuleModel.isShortCut()){
				addTV.setBackgroundResource(R.drawable.doctor_c);
			}else{
				addTV.setBackgroundResource(R.drawable.doctor_d);
			}
		}else{
			addTV.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	/**
	 * notifyDataSetChanged makes the grid call getView again, so visible cells pick up the new
	 * marker state at once.
	 */
	public void setEditMode(boolean isEdit){
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}
	
	public boolean isEdit(){
		return isEdit;
	}

}
