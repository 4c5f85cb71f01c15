/*
 * Answers place queries from places.json and works out distances itself with the haversine formula
 * on a sphere of radius 6371000 metres. Pages hold 20 rows, and a topage that is not a number
 * returns every match.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * MAServer places (places.json): designated hospitals and pharmacies, social-insurance offices,
 * and all three near a point.
 */
class Places {
    private static final int PAGE_SIZE = 20;

    static void register(StubServer server) {
        server.route("/MAServer/getddyljg.jsp", request -> list(request, "hospital", "yymc", "ddyljg"));
        server.route("/MAServer/getddlsyd.jsp", request -> list(request, "pharmacy", "ydmc", "ddlsyd"));
        server.route("/MAServer/getbsjg.jsp", request -> list(request, "office", "mc", "bsjg"));
        server.route("/MAServer/get_earth_distance.jsp", Places::near);
    }

    /** The places of a type in the city (sss, with or without 市), district, grade and name, one page when asked. */
    private static String list(StubServer.Request request, String type, String nameKey, String listKey) throws Exception {
        String city = request.param("sss").replace("市", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject place : StubServer.seed("places.json")) {
            if (type.equals(place.getString("type")) && place.getString("city").contains(city)
                    && place.getString("district").contains(request.param("ssxzq"))
                    && place.optString("grade").contains(request.param("jgdj"))
                    && place.getString("name").contains(request.param(nameKey))) {
                found.add(place);
            }
        }
        int page = page(request);
        JSONArray rows = new JSONArray();
        for (JSONObject place : page < 0 ? found : StubServer.page(found, page, PAGE_SIZE)) {
            JSONObject row = new JSONObject().put(nameKey, place.getString("name")).put("dz", place.getString("address"))
                    .put("ssxzq", place.getString("district")).put("contact", place.getString("phone"))
                    .put("longitude", place.getString("longitude")).put("latitude", place.getString("latitude"));
            if ("hospital".equals(type)) {
                row.put("jgdj", place.getString("grade"));
            }
            rows.put(row);
        }
        return new JSONObject().put(listKey, rows).toString();
    }

    /** The page asked for as topage=N; -1 for all. */
    private static int page(StubServer.Request request) {
        String page = request.param("topage");
        return page.matches("\\d+") ? Integer.parseInt(page) : -1;
    }

    /** The places of a type (1 pharmacy, 2 hospital, 3 office) in the city within distance metres, nearest first. */
    private static String near(StubServer.Request request) throws Exception {
        String type = new String[] { "", "pharmacy", "hospital", "office" }[Integer.parseInt(request.param("type"))];
        double lon = Double.parseDouble(request.param("longitude"));
        double lat = Double.parseDouble(request.param("latitude"));
        double distance = Double.parseDouble(request.param("distance"));
        String city = request.param("city").replace("市", "");
        List<Object[]> found = new ArrayList<>();
        for (JSONObject place : StubServer.seed("places.json")) {
            double metres = metres(lat, lon, place.getDouble("latitude"), place.getDouble("longitude"));
            if (type.equals(place.getString("type")) && place.getString("city").contains(city) && metres <= distance) {
                found.add(new Object[] { metres, place });
            }
        }
        found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        JSONArray rows = new JSONArray();
        for (Object[] near : found) {
            JSONObject place = (JSONObject) near[1];
            // The distance is sent as whole metres, rounded; for example, 1234.6 m gives "1235".
            JSONArray row = new JSONArray().put(String.valueOf(Math.round((Double) near[0])))
                    .put(place.getString("district")).put(place.getString("name"));
            if ("hospital".equals(type)) {
                row.put(place.getString("grade"));
            }
            row.put(place.getString("address"));
            if ("office".equals(type)) {
                row.put(place.getString("phone"));
            }
            rows.put(row.put(place.getString("longitude")).put(place.getString("latitude")));
        }
        return new JSONObject().put("datas", rows).toString();
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
