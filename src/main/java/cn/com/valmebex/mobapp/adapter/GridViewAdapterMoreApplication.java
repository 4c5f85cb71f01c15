/*
 * Feeds a grid with one cell per AppInfo in the list, showing its icon and name; a cell is
 * inflated only when there is no convertView to reuse.
 */
package cn.com.valmebex.mobapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.AppInfo;

import java.util.List;

/**
 * 更多应用表格（图标和名称）的适配器
 */
public class GridViewAdapterMoreApplication extends BaseAdapter {
    private Context context;
    private List<AppInfo> list;

    public GridViewAdapterMoreApplication(Context context, List<AppInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.cell_gridview_more_application, null);
        }
        // The icon is drawn as the background of a TextView, so the cell layout must hold a
        // TextView with this id.
        TextView imageView = (TextView) convertView.findViewById(R.id.imageView_GridView);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_GridView);
        AppInfo appInfo = list.get(position);
        imageView.setBackgroundDrawable(appInfo.getAppIcon());
        textView.setText(appInfo.getAppName());
        return convertView;
    }
}
