/*
 * Feeds a grid from two parallel lists, taking each cell's icon from drawableList and its label
 * from nameTextList at the same index. The count comes from nameTextList, so drawableList needs at
 * least that many entries or getView throws.
 */
package cn.com.valmebex.mobapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

import java.util.List;

/**
 * 第三方应用快捷方式表格（图标和名称）的适配器
 */
public class GridViewAdapterShortcutThird extends BaseAdapter {
    private Context context;
    private List<Drawable> drawableList;
    private List<String> nameTextList;

    public GridViewAdapterShortcutThird(Context context, List<Drawable> drawableList,
            List<String> nameTextList) {
        this.context = context;
        this.drawableList = drawableList;
        this.nameTextList = nameTextList;
    }

    @Override
    public int getCount() {
        return nameTextList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the name at the position, not the drawable.
        return nameTextList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.cell_gridview_third, null);
        }
        TextView imageView = (TextView) convertView.findViewById(R.id.imageView_GridView);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_GridView);
        // Both icon and label are set on every call, so a reused cell keeps nothing from an
        // earlier position.
        imageView.setBackgroundDrawable(drawableList.get(position));
        textView.setText(nameTextList.get(position));
        return convertView;
    }
}
