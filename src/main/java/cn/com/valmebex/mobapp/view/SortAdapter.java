/*
 * Adapter for the sorted city list. Each row shows a name, a letter header on the first row of its
 * letter, and a check mark on the one selected position. The header rule assumes that items with
 * the same first letter sit next to each other, as string ordering of sortLetters leaves them.
 */
package cn.com.valmebex.mobapp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

import java.util.List;

/**
 * A-Z城市列表的适配器：每个字母的第一项上方显示该字母，选中的城市打勾
 */
public class SortAdapter extends BaseAdapter {
    private Context mContext;
    private List<SortModel> list;
    private int selectedPosition = -1;// -1为没有选中

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 数据或选中项改变时刷新列表
     */
    public void updateListView(List<SortModel> list, int selectedPosition) {
        // Keeps the given list reference and redraws all rows; pass -1 for no selection.
        this.list = list;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_doctor_advance_cities, null);
        }
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        TextView contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
        CheckBox stateCheckBox = (CheckBox) convertView.findViewById(R.id.stateCheckBox);

        SortModel model = list.get(position);
        // 该字母第一次出现时显示字母
        if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(model.getSortLetters());
        } else {
            // Set explicitly, because a recycled row may still show an earlier header.
            catalog.setVisibility(View.GONE);
        }
        contentTextView.setText(model.getName());
        stateCheckBox.setChecked(position == selectedPosition);
        return convertView;
    }

    /**
     * 某个首字母第一次出现的位置，没有时为-1
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, run once for each row drawn. A char argument such as 'T'
        // compares by its code.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
