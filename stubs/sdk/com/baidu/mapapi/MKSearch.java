// Stand-in for the Baidu Map SDK 1.x class MKSearch: no search service. Answers are built from the request and
// posted to the listener on the main thread: reverse geocoding from a small gazetteer, routes from the straight-line distance.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class MKSearch {
    /** The known places; a point gets the address of the nearest one. */
    private static final Place[] GAZETTEER = {
        new Place("广东省", "广州市", "天河区", 23119000, 113324500),
        new Place("广东省", "广州市", "越秀区", 23129000, 113266800),
        new Place("广东省", "广州市", "荔湾区", 23125900, 113244200),
        new Place("广东省", "广州市", "海珠区", 23083800, 113317200),
        new Place("广东省", "广州市", "白云区", 23157900, 113273200),
        new Place("广东省", "广州市", "番禺区", 22938000, 113384500),
        new Place("河北省", "唐山市", "路北区", 39624300, 118200800),
        new Place("河北省", "唐山市", "路南区", 39615500, 118154300),
    };
    /** Metres between two stops of the made-up bus line. */
    private static final int STOP_SPACING = 800;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener mListener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        mListener = listener;
        return true;
    }

    /** One plan is returned whatever the policy. */
    public int setDrivingPolicy(int policy) {
        return 0;
    }

    /** One plan is returned whatever the policy. */
    public int setTransitPolicy(int policy) {
        return 0;
    }

    /** Answers onGetAddrResult with type 1 and the address of the nearest gazetteer place. */
    public int reverseGeocode(GeoPoint pt) {
        Place place = nearest(pt);
        MKAddrInfo info = new MKAddrInfo();
        info.type = 1;
        info.geoPt = pt;
        info.strAddr = place.province + place.city + place.district;
        info.strBusiness = "";
        info.addressComponents = new MKGeocoderAddressComponent();
        info.addressComponents.city = place.city;
        info.poiList = new ArrayList<MKPoiInfo>();
        mHandler.post(() -> mListener.onGetAddrResult(info, 0));
        return 0;
    }

    /**
     * Answers onGetTransitRouteResult with one plan: one bus line from a stop at the start to a stop at the end
     * (a stop every 800 m), so both walks are 0 m.
     */
    public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        // Here each node needs pt and city is unused; the Baidu search also accepts a node given
        // only by name within that city.
        int distance = distance(start.pt, end.pt);
        MKLine line = new MKLine(name(start) + "—" + name(end) + "公交", Math.max(1, distance / STOP_SPACING),
                stop(start), stop(end));
        MKTransitRoutePlan plan = new MKTransitRoutePlan(new MKRoute[] { new MKRoute(0), new MKRoute(0) },
                new MKLine[] { line });
        MKTransitRouteResult result = new MKTransitRouteResult(plan);
        mHandler.post(() -> mListener.onGetTransitRouteResult(result, 0));
        return 0;
    }

    /** Answers onGetDrivingRouteResult with one plan of one route from start to end. */
    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        MKDrivingRouteResult result = new MKDrivingRouteResult(plan(start, end, "驾车"));
        mHandler.post(() -> mListener.onGetDrivingRouteResult(result, 0));
        return 0;
    }

    /** Answers onGetWalkingRouteResult with one plan of one route from start to end. */
    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        MKWalkingRouteResult result = new MKWalkingRouteResult(plan(start, end, "步行"));
        mHandler.post(() -> mListener.onGetWalkingRouteResult(result, 0));
        return 0;
    }

    /** A plan of one route with two steps: leave the start, then go (by the given means) to the end. */
    private static MKRoutePlan plan(MKPlanNode start, MKPlanNode end, String means) {
        // Both nodes need pt here and the city names are unused; the Baidu search resolves a
        // name-only node within its city.
        int distance = distance(start.pt, end.pt);
        MKRoute route = new MKRoute(distance, new MKStep("从" + name(start) + "出发"),
                new MKStep(means + distance + "米到达" + name(end)));
        return new MKRoutePlan(distance, route);
    }

    /** A bus stop at the node. */
    private static MKPoiInfo stop(MKPlanNode node) {
        MKPoiInfo stop = new MKPoiInfo();
        stop.name = name(node) + "站";
        stop.pt = node.pt;
        return stop;
    }

    /** The node's name, or else the district of the nearest gazetteer place. */
    private static String name(MKPlanNode node) {
        return node.name != null ? node.name : nearest(node.pt).district;
    }

    private static Place nearest(GeoPoint pt) {
        Place nearest = GAZETTEER[0];
        for (Place place : GAZETTEER) {
            if (distance(pt, place.point) < distance(pt, nearest.point)) {
                nearest = place;
            }
        }
        return nearest;
    }

    /** Great-circle distance in metres. */
    private static int distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    /** A gazetteer entry. */
    private static class Place {
        final String province;
        final String city;
        final String district;
        final GeoPoint point;

        Place(String province, String city, String district, int latitudeE6, int longitudeE6) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.point = new GeoPoint(latitudeE6, longitudeE6);
        }
    }
}
