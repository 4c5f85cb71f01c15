/*
 * Fills a grid with cells built from two parallel lists of resource ids, one for each cell's icon
 * and one for its label text, plus an optional list of FunctionModuleModel entries that marks
 * which cells already have a shortcut. The cell count comes from drawableList, and getView reads
 * the other lists at the same index, so they must be at least as long. Each cell is inflated once
 * and then reused through a ViewHolder stored as the view's tag.
 */
package cn.com.valmebex.mobapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;
import cn.com.valmebex.mobapp.util.Util;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<Integer> drawableList;
	private List<Integer> nameTextList;
	/**
	 * May be null or empty; then every cell is drawn in the plain white, not-added style.
	 */
	private List<FunctionModuleModel> listFunctionModel;

	public GridViewAdapter(Context context, List<Integer> drawableList,
			List<Integer> nameTextList,
			List<FunctionModuleModel> listFunctionModel) {
		this.context = context;
		this.drawableList = drawableList;
		this.nameTextList = nameTextList;
		this.listFunctionModel = listFunctionModel;
	}

	@Override
	public int getCount() {
		// A null drawableList gives an empty grid rather than an exception.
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
		// A null convertView means there is no recycled view; the holder is tagged onto the new
		// view so later calls skip the findViewById lookups.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.element_gridview, null);
			viewHolder.layout_cell_gridView = ((LinearLayout) convertView
					.findViewById(R.id.layout_cell_gridView));
			viewHolder.imageView_GridView = ((ImageView) convertView
					.findViewById(R.id.imageView_GridView));
			viewHolder.tv_GridView = ((TextView) convertView
					.findViewById(R.id.tv_GridView));
			viewHolder.image_select = ((TextView) convertView
					.findViewById(R.id.image_select));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.imageView_GridView.setBackgroundResource(drawableList.get(
				position).intValue());
		viewHolder.tv_GridView
				.setText(nameTextList.get(position).intValue());
		// Shortcut state is read only when the model list has entries, and it must then cover
		// every position. An empty list falls through to the same white style as null.
		if (listFunctionModel != null && listFunctionModel.size() != 0) {
			String statue = Util.isNull(listFunctionModel.get(position)
					.getHaveShortcut());
			// Only the exact string "true" counts as added. Both branches set both the cell
			// background and the icon, so a recycled view never keeps the other state's look.
			if ("true".equals(statue)) {
				viewHolder.layout_cell_gridView.setBackgroundResource(R.drawable.background_gridview_add_shortcut);
				viewHolder.image_select.setBackgroundResource(R.drawable.shortcut_icon_added);
			} else {
				viewHolder.layout_cell_gridView.setBackgroundColor(context.getResources().getColor(R.color.white));
				viewHolder.image_select.setBackgroundResource(R.drawable.shortcut_icon_add);
			}
		}else{
			viewHolder.layout_cell_gridView.setBackgroundColor(context.getResources().getColor(R.color.white));
			viewHolder.image_select.setBackgroundResource(R.drawable.shortcut_icon_add);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView_GridView;
		TextView tv_GridView;
		LinearLayout layout_cell_gridView;
		TextView image_select;
	}

}
