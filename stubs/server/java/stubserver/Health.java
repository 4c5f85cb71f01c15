package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * mobs doctors and health channel: the doctor grid by city, the doctor search, a doctor
 * (health_doctors.json, photos in health_photos/ served at their imgUrl), the health encyclopedia list and
 * article (health_news.json), and the tips by type (health_tips.json).
 */
class Health {

    static void register(StubServer server) throws Exception {
        for (JSONObject doctor : StubServer.seed("health_doctors.json")) {
            String imgUrl = doctor.getString("imgUrl");
            if (!imgUrl.isEmpty()) {
                String path = new URI(imgUrl).getPath();
                server.route(path, request -> StubServer.resource("health_photos" + path.substring(path.lastIndexOf('/'))));
            }
        }
        server.route("/mobs/getAllDoctors.shtml", Health::allDoctors);
        server.route("/mobs/getDoctorByType.shtml", Health::doctorsByType);
        server.route("/mobs/getDoctorById.shtml",
                request -> new JSONObject().putOpt("doctor", StubServer.find("health_doctors.json", "id", request.param("id"))).toString());
        server.route("/mobs/getAllHealthNewsList.shtml", Health::newsList);
        server.route("/mobs/getHealthNewsById.shtml",
                request -> new JSONObject().putOpt("healthNews", StubServer.find("health_news.json", "id", request.param("id"))).toString());
        server.route("/mobs/getEatingTips.shtml", request -> {
            JSONArray tips = new JSONArray();
            for (JSONObject tip : StubServer.seed("health_tips.json")) {
                if (tip.getString("type").equals(request.param("type"))) {
                    tips.put(tip);
                }
            }
            return new JSONObject().put("tipsList", tips).toString();
        });
    }

    /** The doctors of the city ("" any), page startPage (from 0) of endPage doctors. */
    private static String allDoctors(StubServer.Request request) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject doctor : StubServer.seed("health_doctors.json")) {
            if (request.matches("city", doctor.getString("city"))) {
                found.add(doctor);
            }
        }
        return new JSONObject().put("doctorList", new JSONArray(StubServer.page(found, Integer.parseInt(request.param("startPage")),
                Integer.parseInt(request.param("endPage"))))).toString();
    }

    /** Every filter sent non-empty must hold: name and hospital as parts, title, section and city exactly. */
    private static String doctorsByType(StubServer.Request request) throws Exception {
        JSONArray found = new JSONArray();
        for (JSONObject doctor : StubServer.seed("health_doctors.json")) {
            if (doctor.getString("dName").contains(request.param("dName"))
                    && doctor.getString("hospitalName").contains(request.param("hospitalName"))
                    && request.matches("title", doctor.getString("title"))
                    && request.matches("section", doctor.getString("section"))
                    && request.matches("city", doctor.getString("city"))) {
                found.put(doctor);
            }
        }
        return new JSONObject().put("doctorList", found).toString();
    }

    /**
     * Rows [startPage, endPage) of the articles, newest first, as the quote-free text the client splits by hand:
     * [[id,title,summary,time],...]. No rows: [[]], which the client reads as an empty list ("[]" or "" would make
     * its splitting fail).
     */
    private static String newsList(StubServer.Request request) throws Exception {
        List<JSONObject> news = StubServer.seed("health_news.json");
        news.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        StringBuilder rows = new StringBuilder();
        int end = Math.min(Integer.parseInt(request.param("endPage")), news.size());
        for (int i = Integer.parseInt(request.param("startPage")); i < end; i++) {
            JSONObject article = news.get(i);
            rows.append(rows.length() == 0 ? "" : ",").append('[').append(article.getString("id")).append(',')
                    .append(article.getString("title")).append(',').append(article.getString("sContent")).append(',')
                    .append(article.getString("time")).append(']');
        }
        return new JSONObject().put("healthNewsList", "[" + (rows.length() == 0 ? "[]" : rows) + "]").toString();
    }
}
