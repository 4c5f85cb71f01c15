/*
 * Draws investment grid cells that are only an icon, picked from one of three parallel resource
 * lists. In normal mode the plain drawableList is used. When the adapter is built for adding
 * shortcuts, each cell instead shows the checked or unchecked image, according to the
 * FunctionModuleModel at the same index. The count comes from drawableList.
 */
package cn.com.valmebex.mobapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;

import java.util.List;

public class GridViewAdapterInvestment extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<Integer> drawableList;
	private List<Integer> drawableList_unchecked;
	private List<Integer> drawableList_checked;
	private List<FunctionModuleModel> listFunctionModel;
	/**
	 * Set only in the constructor, with no setter, so changing mode means building a new adapter.
	 */
	private boolean addingShortcut;

	public GridViewAdapterInvestment(Context context,
			List<Integer> drawableList,
			List<Integer> drawableList_unchecked,
			List<Integer> drawableList_checked,
			List<FunctionModuleModel> listFunctionModel, boolean addingShortcut) {
		this.context = context;
		this.drawableList = drawableList;
		this.drawableList_unchecked = drawableList_unchecked;
		this.drawableList_checked = drawableList_checked;
		this.listFunctionModel = listFunctionModel;
		this.addingShortcut = addingShortcut;
	}

	@Override
	public int getCount() {
		// A null drawableList gives an empty grid.
		return drawableList == null ? 0 : drawableList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return drawableList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.element_gridview_investment, null);
			viewHolder.imageView_GridView = ((TextView) convertView.findViewById(R.id.imageView_GridView));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// In normal mode the checked, unchecked and model lists are never read, so they may be
		// null.
		if (!addingShortcut) {
			viewHolder.imageView_GridView.setBackgroundResource(drawableList
					.get(position).intValue());
		} else {

			// In shortcut mode the model, checked and unchecked lists must each be at least as
			// long as drawableList. Only the exact string "true" selects the checked image.
			String statue = listFunctionModel.get(position)
					.getHaveShortcut();
			if ("true".equals(statue)) {
				viewHolder.imageView_GridView.setBackgroundResource(drawableList_checked
						.get(position).intValue());
			} else {
				viewHolder.imageView_GridView.setBackgroundResource(drawableList_unchecked
						.get(position).intValue());
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView imageView_GridView;
	}

}
