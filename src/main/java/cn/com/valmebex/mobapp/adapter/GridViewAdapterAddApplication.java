/*
 * Shows ShortCutModel entries in a grid and draws each cell as one of three kinds, chosen by the
 * model's flag: an icon with a name under it, an icon with the text "添加" on it, or name text
 * alone. Both views in a cell are TextViews, so the icon is the background of one and can also
 * carry text. Cells are reused through a ViewHolder kept in the view's tag.
 */
package cn.com.valmebex.mobapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.ShortCutModel;

import java.util.List;

public class GridViewAdapterAddApplication extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<ShortCutModel> listShortCutModel;

	public GridViewAdapterAddApplication(Context context,
			List<ShortCutModel> listShortCutModel) {
		this.context = context;
		this.listShortCutModel = listShortCutModel;
	}

	@Override
	public int getCount() {
		return listShortCutModel == null ? 0 : listShortCutModel.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listShortCutModel.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.cell_gridview_firstpage, null);
			viewHolder.imageView = ((TextView) convertView.findViewById(R.id.imageView_GridView));
			viewHolder.textView = ((TextView) convertView.findViewById(R.id.tv_GridView));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int flag = listShortCutModel.get(position).getFlag();
		// Flag 1 clears the icon text that a recycled flag-2 or flag-3 cell may have left. Any
		// other flag value leaves the reused cell as it was last drawn.
		switch (flag) {
		case 1:// have image and name
			viewHolder.textView
					.setText(listShortCutModel.get(position).getName());
			viewHolder.textView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setBackgroundDrawable(listShortCutModel
					.get(position).getDrawable());
			viewHolder.imageView.setText(null);
			break;
		case 2:// only have image
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setBackgroundDrawable(listShortCutModel
					.get(position).getDrawable());
			viewHolder.imageView.setText("添加");
			// INVISIBLE rather than GONE, so the label still takes up its space and the cell keeps
			// its height.
			viewHolder.textView.setVisibility(View.INVISIBLE);
			break;
		// Only the text is set here; the background is whatever the inflated or recycled view
		// already had.
		case 3:// only have name
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setText(listShortCutModel.get(position)
					.getName());
			viewHolder.textView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		return convertView;
	}

	private class ViewHolder {
		TextView imageView;
		TextView textView;
	}
}
