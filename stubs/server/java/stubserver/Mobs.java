package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "mobs" content server's general paths.
 */
class Mobs {
    static void register(StubServer server) {
        // M2 版本检查: the newest of the released versions, Base64 of [{"verCode","apkUrl"}]
        server.route("/mobs/device_config.jsp", request -> {
            JSONArray releases = StubServer.seed("releases.json");
            JSONObject newest = releases.getJSONObject(0);
            for (int i = 1; i < releases.length(); i++) {
                if (releases.getJSONObject(i).getInt("verCode") > newest.getInt("verCode")) {
                    newest = releases.getJSONObject(i);
                }
            }
            return StubServer.base64(new JSONArray().put(newest).toString());
        });
    }
}
