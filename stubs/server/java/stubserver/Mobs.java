package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "mobs" content server's general paths.
 */
public class Mobs {
    private static final List<JSONObject> FEEDBACK = new ArrayList<>();

    static void register(StubServer server) {
        // 版本检查: the newest of the released versions, Base64 of [{"verCode","apkUrl"}]
        server.route("/mobs/device_config.jsp", request -> {
            List<JSONObject> releases = StubServer.seed("releases.json");
            JSONObject newest = releases.get(0);
            for (JSONObject release : releases) {
                if (release.getInt("verCode") > newest.getInt("verCode")) {
                    newest = release;
                }
            }
            return StubServer.base64(new JSONArray().put(newest).toString());
        });
        // 意见反馈 (POST f.content, f.email): kept with the others; ERROR when the content or the contact is missing
        server.route("/mobs/mobileFeedback.shtml", request -> {
            if ("".equals(request.param("f.content").trim()) || "".equals(request.param("f.email").trim())) {
                return new JSONObject().put("message", "ERROR").toString();
            }
            synchronized (Mobs.class) {
                FEEDBACK.add(new JSONObject().put("content", request.param("f.content")).put("email", request.param("f.email")));
            }
            return new JSONObject().put("message", "OK").toString();
        });
    }

    /** The feedback received last ({"content","email"}); null if none. */
    public static synchronized JSONObject lastFeedback() {
        return FEEDBACK.isEmpty() ? null : FEEDBACK.get(FEEDBACK.size() - 1);
    }
}
