/*
 * Shows one marker on a map at a single point and, when the marker is tapped, moves an existing
 * pop-up view above that point and makes it visible. The overlay always reports one item and
 * returns the same stored item for every index, so the tap index passed to onTap is never used.
 */
package cn.com.valmebex.mobapp.map;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

/**
 * 地图标注：在一个坐标点上显示标记，点击标记时在该点上方弹出气泡 popView（名称、地址、去这里）
 */
public class OverItemT extends ItemizedOverlay<OverlayItem> {
	private OverlayItem item;
	private MapView mapView;
	private View popView;

	/**
	 * @param marker 标记图片（底边中点对准坐标点）
	 * @param point 标注的坐标
	 * @param mapView 所在的地图
	 * @param popView 已加入 mapView 的气泡（初始为 GONE）
	 */
	public OverItemT(Drawable marker, GeoPoint point, MapView mapView, View popView) {
		super(boundCenterBottom(marker));
		this.item = new OverlayItem(point, "", "");
		this.mapView = mapView;
		this.popView = popView;
		// populate() runs after item is assigned because it asks createItem for each of the size()
		// items; run earlier, it would receive null.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return item;
	}

	@Override
	public int size() {
		return 1;
	}

	/**
	 * 点击标记：把气泡移到标注点上方并显示
	 */
	@Override
	protected boolean onTap(int i) {
		// Re-anchors the pop-up at the item's point with bottom-centre alignment, so the bubble's
		// lower edge sits on the marker's point. Returning true marks the tap as handled.
		mapView.updateViewLayout(popView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.VISIBLE);
		return true;
	}
}
