/*
 * Builds nearby grid cells from label string ids and a possibly shorter list of icon ids, with the
 * label list setting the count. Positions past the end of the icon list become text-only cells
 * with a centered label. Cells are reused through a ViewHolder tag.
 */
package cn.com.valmebex.mobapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

import java.util.List;

public class GridViewAdapterNearby extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<Integer> drawableList;
	private List<Integer> nameTextList;

	public GridViewAdapterNearby(Context context,
			List<Integer> drawableList, List<Integer> nameTextList) {
		this.context = context;
		this.drawableList = drawableList;
		this.nameTextList = nameTextList;
	}

	@Override
	public int getCount() {
		return nameTextList == null ? 0 : nameTextList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, boxed, not a list element.
		return arg0;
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
			convertView = inflater.inflate(R.layout.cell_gridview_nearby, null);
			viewHolder.imageView = ((TextView) convertView.findViewById(R.id.imageView_GridView));
			viewHolder.textView = ((TextView) convertView.findViewById(R.id.tv_GridView));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Example: with 3 labels and 2 icons, position 2 hides its icon and stretches the label to
		// full width at 80 pixels high.
		if (drawableList.size() <= position) {
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
			viewHolder.textView.setGravity(Gravity.CENTER);
		} else {
			viewHolder.imageView.setBackgroundResource(drawableList.get(position).intValue());
		}
		// Runs for every position, so the label list must cover the full count.
		viewHolder.textView.setText(nameTextList.get(position).intValue());
		return convertView;
	}

	private class ViewHolder {
		TextView imageView;
		TextView textView;
	}

}
