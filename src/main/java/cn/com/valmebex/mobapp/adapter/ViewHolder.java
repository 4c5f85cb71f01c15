/*
 * Caches the four TextViews of a regulation or guide row, so a recycled row skips the lookups
 * again.
 */
package cn.com.valmebex.mobapp.adapter;

import android.widget.TextView;

/**
 * 视图缓存工具类
 */
class ViewHolder {
	TextView tv_title, tv_source, tv_time;
	TextView tv_colorBar;
}
