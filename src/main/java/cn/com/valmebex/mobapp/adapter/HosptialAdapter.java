/*
 * Shows a fixed array of text options in a grid and highlights at most one chosen position.
 * setSelection stores the index and calls notifyDataSetChanged. getView then compares each
 * position with it to pick the selected or normal background.
 */
package cn.com.valmebex.mobapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

/**
 * 文字选项表格（区域、等级）的适配器，选中的一项高亮显示
 */
public class HosptialAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    /**
     * -1 matches no position, so nothing is highlighted; an index past the end has the same
     * effect.
     */
    private int selection = -1;// -1为没有选中

    public HosptialAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置选中的一项并刷新，-1为取消选中
     */
    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.element_gridview_without_image_hospital_area, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_GridView);
        textView.setText(items[position]);
        // Set on every call so a reused cell does not keep a highlight from another position.
        textView.setBackgroundResource(position == selection ? R.drawable.hosptial_area_c
                : R.drawable.hosptial_area_d);
        return convertView;
    }
}
