/*
 * Draws investment cells from a single list of FunctionModuleModel objects, each supplying its own
 * icon drawable, name and shortcut state. A badge view shows that state with one of two images and
 * is visible only when the adapter was built in shortcut-adding mode. Unlike the sibling adapters,
 * it keeps no inflater field and reads the holder back from the tag on every call.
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

public class GridViewAdapterInvestment_ extends BaseAdapter {
	private Context context;
	private List<FunctionModuleModel> list;
	private boolean addingShortcut;

	public GridViewAdapterInvestment_(Context context,
			List<FunctionModuleModel> list, boolean addingShortcut) {
		this.context = context;
		this.list = list;
		this.addingShortcut = addingShortcut;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.element_gridview_investment_, null);
			viewHolder.imageView_GridView = ((TextView) convertView
					.findViewById(R.id.imageView_GridView));
			viewHolder.tv_GridView = (TextView) convertView
					.findViewById(R.id.tv_GridView);
			viewHolder.imageView_added = (TextView) convertView
					.findViewById(R.id.imageView_added);
			convertView.setTag(viewHolder);
		}
		// Read from the tag on both paths, so a freshly inflated view and a recycled one are
		// handled the same way.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		FunctionModuleModel model = list.get(position);
		// A null entry leaves the view unchanged, so the cell keeps whatever it last showed.
		if (model != null) {
			holder.imageView_GridView.setBackgroundDrawable(model.getDrawable());
			holder.tv_GridView.setText(model.getFunctionName());
			// The badge image is set in both modes; only its visibility depends on addingShortcut.
			// Only the exact string "true" picks the first image.
			if ("true".equals(model.getHaveShortcut())) {
				holder.imageView_added.setBackgroundResource(R.drawable.doctor_c);
			} else {
				holder.imageView_added.setBackgroundResource(R.drawable.doctor_d);
			}

			if (addingShortcut) {
				holder.imageView_added
						.setVisibility(View.VISIBLE);
			} else {
				holder.imageView_added.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView imageView_GridView;
		TextView tv_GridView;
		TextView imageView_added;
	}

}
