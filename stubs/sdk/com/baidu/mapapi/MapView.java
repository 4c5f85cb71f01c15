// Stand-in for the Baidu Map SDK 1.x class MapView: a ViewGroup that draws no map. It keeps the overlays,
// lays child views out at their GeoPoint (Web Mercator around the controller's centre) and hands taps to the overlays.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private final MapController mController = new MapController(this);
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No zoom controls are drawn. */
    public void setBuiltInZoomControls(boolean on) {
    }

    /** Overlays are not drawn. */
    public void setDrawOverlayWhenZooming(boolean on) {
    }

    public MapController getController() {
        return mController;
    }

    /** The live list of overlays; the last one gets a tap first. */
    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint point = fromPixels((int) event.getX(), (int) event.getY());
            for (int i = mOverlays.size() - 1; i >= 0; i--) {
                if (mOverlays.get(i).onTap(point, this)) {
                    break;
                }
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** A child with a point sits at that point (by its alignment); one without sits at the top left. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Point at = lp.point == null ? new Point(0, 0) : toPixels(lp.point);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lp.alignment == LayoutParams.BOTTOM_CENTER) {
                at.offset(-w / 2, -h);
            }
            child.layout(at.x, at.y, at.x + w, at.y + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, LayoutParams.TOP_LEFT);
    }

    /** Position of a point on this view. */
    Point toPixels(GeoPoint p) {
        double scale = worldSize();
        GeoPoint center = mController.center;
        double x = (mercatorX(p) - mercatorX(center)) * scale + getWidth() / 2.0;
        double y = (mercatorY(p) - mercatorY(center)) * scale + getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** The point shown at a position on this view. */
    GeoPoint fromPixels(int x, int y) {
        double scale = worldSize();
        GeoPoint center = mController.center;
        double mx = mercatorX(center) + (x - getWidth() / 2.0) / scale;
        double my = mercatorY(center) + (y - getHeight() / 2.0) / scale;
        double lon = (mx - 0.5) * 360;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - my) * 2 * Math.PI)) - Math.PI / 2);
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
    }

    /** Width in pixels of the whole world at the current zoom (256 at zoom 0). */
    private double worldSize() {
        return 256 * Math.pow(2, mController.zoom);
    }

    private static double mercatorX(GeoPoint p) {
        return p.getLongitudeE6() / 1E6 / 360 + 0.5;
    }

    private static double mercatorY(GeoPoint p) {
        double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI);
    }

    /** Places a child view at a point on the map. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int TOP_LEFT = Gravity.LEFT | Gravity.TOP;
        public static final int BOTTOM_CENTER = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        public GeoPoint point;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }
}
