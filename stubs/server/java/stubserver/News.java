/*
 * Serves news, guide pages and skills results from seed files, rereading and filtering them on
 * every request. The photo list links images under /mobs/upload/news/, and the routes below map
 * those paths to files in news_images.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * News (list, photos, detail; news.json with images in news_images/), policies and service guides
 * (categories, items, their pages; news_guides.json) and the skills results (personMediService.jsp;
 * news_skills.json).
 */
class News {
    private static final String MOBS = "http://203.0.113.10:8080/mobs/";
    private static final int PAGE_SIZE = 30;

    static void register(StubServer server) throws Exception {
        // 新闻列表: the news of a type, newest first, page `start` of 30: [[id,title,introduction,source,time]]
        server.route("/mobs/outMobileNewsList.shtml", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject item : StubServer.page(news(request.param("type")), Integer.parseInt(request.param("start")), PAGE_SIZE)) {
                rows.put(new JSONArray().put(item.getString("id")).put(item.getString("title"))
                        .put(item.getString("introduction")).put(item.getString("source")).put(item.getString("time")));
            }
            return new JSONObject().put("newsList", rows).toString();
        });
        // 图片新闻: the newest (at most 6) news of a type that have a picture: [[id,imageUrl]]
        server.route("/mobs/outMobileNewsPhoto.shtml", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject item : news(request.param("type"))) {
                if (item.has("image") && rows.length() < 6) {
                    rows.put(new JSONArray().put(item.getString("id")).put(MOBS + "upload/news/" + item.getString("image")));
                }
            }
            return new JSONObject().put("newsList", rows).toString();
        });
        for (JSONObject item : StubServer.seed("news.json")) {
            String image = item.optString("image");
            if (!image.isEmpty()) {
                server.route("/mobs/upload/news/" + image, request -> StubServer.resource("news_images/" + image));
            }
        }
        // 新闻详情: {"news":{id,title,intime,newsFrom,content}}; unknown id: 404
        server.route("/mobs/outMobileNews.shtml", request -> {
            JSONObject item = StubServer.find("news.json", "id", request.param("news.id"));
            return item == null ? null : new JSONObject().put("news", new JSONObject().put("id", item.getString("id"))
                    .put("title", item.getString("title")).put("intime", item.getString("time"))
                    .put("newsFrom", item.getString("source")).put("content", item.getString("content"))).toString();
        });

        // 模块的业务类别: {"lists":[wtype...]}
        server.route("/mobs/outMobileBszrModule.shtml", request -> {
            Set<String> wtypes = new LinkedHashSet<>();
            for (JSONObject item : guides(request.param("params.ctype"), null)) {
                wtypes.add(item.getString("wtype"));
            }
            return new JSONObject().put("lists", new JSONArray(wtypes)).toString();
        });
        // 模块和业务下的条目, page `start` of 30: {"lists":[{title,content_url}]}
        server.route("/mobs/outMobileBszrList.shtml", request -> {
            List<JSONObject> items = guides(request.param("params.ctype"), request.param("params.wtype"));
            JSONArray rows = new JSONArray();
            for (JSONObject item : StubServer.page(items, Integer.parseInt(request.param("start")), PAGE_SIZE)) {
                rows.put(new JSONObject().put("title", item.getString("title")).put("content_url", item.getString("content_url")));
            }
            return new JSONObject().put("lists", rows).toString();
        });
        // 政策法规 content_url page, and the 办事指南 page showBszr.jsp?from=<content_url>
        server.route("/mobs/outMobileBszrContent.shtml",
                request -> page(StubServer.find("news_guides.json", "id", request.param("params.id"))));
        server.route("/mobs/showBszr.jsp",
                request -> page(StubServer.find("news_guides.json", "content_url", request.param("from"))));

        // 技能人才实操测试成绩 (by cardId) and 职业技能鉴定 (by cardId and name): a JSON array, [] when none
        server.route("/MAServer/personMediService.jsp", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject row : StubServer.seed("news_skills.json")) {
                if (row.getString("ctype").equals(request.param("ctype"))
                        && row.getString("aac002").equalsIgnoreCase(request.param("cardId"))
                        && request.matches("name", row.getString("aac003"))) {
                    row.remove("ctype");
                    rows.put(row);
                }
            }
            return rows.toString();
        });
    }

    private static List<JSONObject> news(String type) throws Exception {
        List<JSONObject> news = StubServer.seed("news.json");
        news.removeIf(item -> !item.optString("type").equals(type));
        news.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        return news;
    }

    private static List<JSONObject> guides(String ctype, String wtype) throws Exception {
        List<JSONObject> items = StubServer.seed("news_guides.json");
        items.removeIf(item -> !item.optString("ctype").equals(ctype) || wtype != null && !item.optString("wtype").equals(wtype));
        return items;
    }

    private static String page(JSONObject item) throws Exception {
        // A guide page is a minimal HTML document built from the seed entry's title and content;
        // an unknown id or from value gives null.
        return item == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + item.getString("title")
                + "</title></head><body><h3>" + item.getString("title") + "</h3>" + item.getString("content") + "</body></html>";
    }
}
