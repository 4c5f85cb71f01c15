/*
 * Binds a list of regulation or guide items to list rows, showing each item's title next to a
 * colour bar. getView inflates a row only when no recycled view is given, and stores the shared
 * ViewHolder in the view's tag so later calls skip the findViewById lookups. The bar colour
 * depends only on the row position and cycles through seven colours.
 */
package cn.com.valmebex.mobapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.ModelRegulationOrGuide;

import java.util.List;

/**
 * Adapter over a caller-supplied list; the list is held by reference, so changes the caller makes
 * show up on the next redraw.
 */
public class ListAdapterRegulationOrGuide extends BaseAdapter {

	/**
	 * May be null; getCount then reports zero rows, so getView and getItem are never asked for a
	 * position.
	 */
	private List<ModelRegulationOrGuide> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * 构造函数
	 */
	public ListAdapterRegulationOrGuide(Context context,List<ModelRegulationOrGuide> list){
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		// A null list is treated as empty rather than failing.
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Relies on the caller passing only positions below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are looked up once.
		if(convertView ==null){
			viewholder = new ViewHolder();
			inflater = LayoutInflater.from(context);
			// Inflated without a parent, so the list attaches the row itself.
			convertView = inflater.inflate(R.layout.element_listview_regulation_guide, null);
			viewholder.tv_title =(TextView) convertView.findViewById(R.id.tv_title);
			viewholder.tv_source= (TextView) convertView.findViewById(R.id.tv_source);
			viewholder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
			viewholder.tv_colorBar = (TextView)convertView.findViewById(R.id.tv_colorBar);
			// The holder is kept in the tag so that a recycled row can reach its TextViews in the
			// else branch.
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		viewholder.tv_title.setText(list.get(position).getTitle());
		//根据位置的位数设置不同的背景颜色
		int temp = (position+1)%7;
		// (position+1)%7 picks the bar colour, so the colours repeat every seven rows: position 0
		// gives 1 and case 1, position 5 gives 6 and case 6, and position 6 gives 0 and case 0.
		// Every case sets the same title colour, and only the bar colour changes.
		switch(temp)
		{
			case 0:
				viewholder.tv_colorBar.setBackgroundColor(Color.parseColor("#ad3fd5"));
				viewholder.tv_title.setTextColor(Color.parseColor("#9e9ea0"));
				break;
			case 1:
				viewholder.tv_colorBar.setBackgroundColor(Color.parseColor("#2eb0bd"));
				viewholder.tv_title.setTextColor(Color.parseColor("#9e9ea0"));
				break;
			case 2:
				viewholder.tv_colorBar.setBackgroundColor(Color.parseColor("#8bba30"));
				viewholder.tv_title.setTextColor(Color.parseColor("#9e9ea0"));
				break;
			case 3:
				viewholder.tv_colorBar.setBackgroundColor(Color.parseColor("#385e82"));
				viewholder.tv_title.setTextColor(Color.parseColor("#9e9ea0"));
				break;
			case 4:
				viewholder.tv_colorBar.setBackgroundColor(Color.parseColor("#f2854c"));
				viewholder.tv_title.setTextColor(Color.parseColor("#9e9ea0"));
				break;
			case 5:
				viewholder.tv_colorBar.setBackgroundColor(Color.parseColor("#ebb741"));
				viewholder.tv_title.setTextColor(Color.parseColor("#9e9ea0"));
				break;
			case 6:
				viewholder.tv_colorBar.setBackgroundColor(Color.parseColor("#ef3a5b"));
				viewholder.tv_title.setTextColor(Color.parseColor("#9e9ea0"));
				break;
		}
		return convertView;
	}

}
