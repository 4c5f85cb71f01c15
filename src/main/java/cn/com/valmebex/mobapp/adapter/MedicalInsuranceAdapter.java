/*
 * Fills a grid of function modules, each cell showing the module's drawable, its name and an added
 * or not-added marker. The marker image comes from the model's haveShortcut string, while the
 * marker is shown or hidden by the addingShortcut flag fixed at construction. Cells are recycled
 * through a ViewHolder stored in each view's tag.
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

/**
 * gridView的适配器
 * 
 */
public class MedicalInsuranceAdapter extends BaseAdapter {

	private List<FunctionModuleModel> list;
	private Context context;							// 上下文环境
	/**
	 * Set only in the constructor, so switching modes needs a new adapter.
	 */
	private boolean addingShortcut;					// 添加快捷方式的标志位

	/** 构造函数 */
	public MedicalInsuranceAdapter(Context context, List<FunctionModuleModel> list,
			boolean addingShortcut) {
		this.context = context;
		this.list = list;
		this.addingShortcut = addingShortcut;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches one cell's three TextViews so recycled cells skip findViewById.
	 */
	private class ViewHolder {
		TextView imageView_GridView;
		TextView tv_GridView;
		TextView imageView_added;; // 用来表示”我的“和“添加”两种不同的标志
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only new cells get a holder; the getTag call after this block then serves both new and
		// recycled cells.
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.element_gridview_medicalinsurance, null);
			viewHolder.imageView_GridView = (TextView) convertView
					.findViewById(R.id.imageView_GridView);
			viewHolder.tv_GridView = (TextView) convertView
					.findViewById(R.id.tv_GridView);
			viewHolder.imageView_added = (TextView) convertView
					.findViewById(R.id.imageView_added);
			convertView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		FunctionModuleModel model = list.get(position);
		// A null entry is skipped and its cell is returned as it is.
		if (model != null) {
			holder.imageView_GridView.setBackgroundDrawable(model.getDrawable());
			holder.tv_GridView.setText(model.getFunctionName());
			// The literal is the receiver, so a null haveShortcut is read as not added instead of
			// throwing.
			if ("true".equals(model.getHaveShortcut())) {
				holder.imageView_added
						.setBackgroundResource(R.drawable.doctor_c);
			} else {
				holder.imageView_added
						.setBackgroundResource(R.drawable.doctor_d);
			}
			// The marker is only visible in adding mode; otherwise GONE also removes its space
			// from the cell.
			if (addingShortcut) {
				holder.imageView_added.setVisibility(View.VISIBLE);
			} else {
				holder.imageView_added.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
