/*
 * Lists city name strings, one text row per entry, reusing rows that were already inflated.
 */
package cn.com.valmebex.mobapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

import java.util.List;

/**
 * 城市搜索结果列表的适配器
 */
public class SearchCitiesAdatper extends BaseAdapter {
    private Context context;
    private List<String> cities;// 为null时列表为空

    public SearchCitiesAdatper(Context context, List<String> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view has no position to call getItem or
        // getView with.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cities_search_result, null);
        }
        TextView citiesTextView = (TextView) convertView.findViewById(R.id.citiesTextView);
        // Set on every call, so a reused row shows the text for its new position.
        citiesTextView.setText(cities.get(position));
        return convertView;
    }
}
