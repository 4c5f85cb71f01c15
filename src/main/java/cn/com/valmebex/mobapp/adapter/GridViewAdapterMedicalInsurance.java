/*
 * Builds medical insurance grid cells from label string ids and an optional icon id per cell. In
 * shortcut-adding mode it also reads a FunctionModuleModel per cell for its check mark. The label
 * list sets the count; the icon list may be shorter or hold nulls, and such cells get no icon. The
 * mode is fixed at construction, and cells are reused through a ViewHolder tag.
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

public class GridViewAdapterMedicalInsurance extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<Integer> nameTextList;
	private List<Integer> drawableList;
	private List<FunctionModuleModel> listFunctionModel;
	private boolean addingShortcut;

	public GridViewAdapterMedicalInsurance(Context context,
			List<Integer> nameTextList, List<Integer> drawableList,
			List<FunctionModuleModel> listFunctionModel, boolean addingShortcut) {
		this.context = context;
		this.nameTextList = nameTextList;
		this.drawableList = drawableList;
		this.listFunctionModel = listFunctionModel;
		this.addingShortcut = addingShortcut;
	}

	@Override
	public int getCount() {
		return nameTextList == null ? 0 : nameTextList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the label resource id, boxed.
		return nameTextList.get(arg0);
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
			convertView = inflater.inflate(
					R.layout.element_gridview_medical_insurance, null);
			viewHolder.tv_GridView = ((TextView) convertView.findViewById(R.id.tv_GridView));
			viewHolder.imageView_GridView = ((TextView) convertView.findViewById(R.id.imageView_GridView));
			viewHolder.image_select = ((TextView) convertView.findViewById(R.id.image_select));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_GridView
				.setText(nameTextList.get(position).intValue());
		// Example: with 5 labels and icons [a, null, c], positions 1, 3 and 4 skip
		// setBackgroundResource, and only positions 0 and 2 get an icon.
		if (drawableList.size() <= position) {

		} else {
			if (drawableList.get(position) == null) {

			} else {
				viewHolder.imageView_GridView.setBackgroundResource(drawableList.get(
						position).intValue());
			}
		}
		// Outside shortcut mode, the check view is never touched and listFunctionModel is never
		// read, so it may be null. In this mode the list must cover every label position.
		if (addingShortcut) {
			String statue = listFunctionModel.get(position)
					.getHaveShortcut();
			// Only the exact string "true" gives the checked mark; null or any other text gives
			// the unchecked one.
			if ("true".equals(statue)) {
				viewHolder.image_select.setBackgroundResource(R.drawable.shortcut_icon_checked);
			} else {
				viewHolder.image_select.setBackgroundResource(R.drawable.shortcut_icon_unchecked);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_GridView;
		TextView imageView_GridView;
		TextView image_select;
	}

}
