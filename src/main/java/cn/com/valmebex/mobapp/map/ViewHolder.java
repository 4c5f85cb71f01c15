/*
 * Groups two text views, one for distance and one for route.
 */
package cn.com.valmebex.mobapp.map;

import android.widget.TextView;

class ViewHolder {
	TextView tv_distance;
	TextView tv_route;
}
