/*
 * Feeds a list view with one row per step of a route, taking each step's text from a map under the
 * "route" and "distance" keys. The adapter keeps the caller's list object itself rather than a
 * copy, so edits to that list appear only after the view is told to refresh. getView reuses
 * recycled rows through a holder stored in each row's tag.
 */
package cn.com.valmebex.mobapp.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

import java.util.List;
import java.util.Map;

/**
 * 线路方案中各步骤的列表适配器："route"为路线说明，"distance"为距离（公交线路才有）
 */
public class MyListAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;

    public MyListAdapter(Context context, List<Map<String, String>> list) {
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
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated and its text views are looked up only when no recycled row is
            // passed in; the holder saved with setTag lets recycled rows skip findViewById.
            convertView = View.inflate(context, R.layout.cell_listview_map_route, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.tv_route = (TextView) convertView.findViewById(R.id.tv_route);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> map = list.get(position);
        viewHolder.tv_route.setText(map.get("route"));
        // A step with no "distance" entry yields null from the map, which the TextView shows as
        // empty text.
        viewHolder.tv_distance.setText(map.get("distance"));
        return convertView;
    }
}
