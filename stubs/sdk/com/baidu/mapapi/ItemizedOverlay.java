// Stand-in for the Baidu Map SDK 1.x class ItemizedOverlay: markers sharing one drawable. Nothing is drawn;
// a map tap that falls within the marker bounds of an item read by populate() is handed to onTap(int).
package com.baidu.mapapi;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable mDefaultMarker;
    private final List<Item> mItems = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        mDefaultMarker = defaultMarker;
    }

    /** Sets the marker's bounds so that its bottom centre is on the item's point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    /** Reads the items (createItem for 0 .. size() - 1); until then the overlay has none. */
    protected final void populate() {
        mItems.clear();
        for (int i = 0; i < size(); i++) {
            mItems.add(createItem(i));
        }
    }

    public abstract int size();

    /** Called when item i is tapped. */
    protected boolean onTap(int i) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        Point tap = mapView.toPixels(p);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            Point at = mapView.toPixels(mItems.get(i).getPoint());
            Rect bounds = new Rect(mDefaultMarker.getBounds());
            bounds.offset(at.x, at.y);
            if (bounds.contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }
}
