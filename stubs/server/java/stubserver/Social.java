package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * MAServer social-insurance queries (lssQueryr.jsp): the records of the person the session id names
 * (social_records.json: ID number → m code → rows, each row's keys in the order the app reads them).
 */
class Social {
    /** 缴费历史 m=2:tXXX: the insurance each code stands for. */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("t110", "基本养老保险");
        TYPES.put("t210", "失业保险");
        TYPES.put("t410", "工伤保险");
        TYPES.put("t510", "生育保险");
    }

    static void register(StubServer server) throws Exception {
        JSONObject records = new JSONObject(new String(StubServer.resource("social_records.json"), StandardCharsets.UTF_8));
        // m = 1..11, 2:tXXX (one insurance), 2:yyyyMM (one month), 102:yyyyMM-yyyyMM (medical, a period)
        server.route("/MAServer/lssQueryr.jsp", request -> {
            JSONObject person = Accounts.person(request.param("sid"));
            if (person == null) {
                return StubServer.base64("NotLogin");
            }
            String m = request.param("m");
            int colon = m.indexOf(':');
            String code = colon < 0 ? m : m.substring(0, colon);
            String arg = colon < 0 ? "" : m.substring(colon + 1);
            JSONObject own = records.optJSONObject(person.getString("id"));
            JSONArray rows = own == null ? null : own.optJSONArray(code);
            JSONArray reply = new JSONArray();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                if (matches(code, arg, rows.getJSONObject(i))) {
                    reply.put(rows.getJSONObject(i));
                }
            }
            return StubServer.base64(reply.toString());
        });
    }

    private static boolean matches(String code, String arg, JSONObject row) {
        if ("2".equals(code)) {
            if (TYPES.containsKey(arg)) {
                return TYPES.get(arg).equals(row.optString("险种: "));
            }
            return overlaps(row.optString("起始时间: "), row.optString("截止时间: "), arg, arg);
        }
        if ("102".equals(code)) {
            String[] range = arg.split("-");
            return range.length == 2
                    && overlaps(row.optString("开始缴费日期: "), row.optString("终止缴费日期: "), range[0], range[1]);
        }
        return true;
    }

    /** Whether the period of a row (dates yyyy-MM-dd) shares a month with the months from..to (yyyyMM). */
    private static boolean overlaps(String start, String end, String from, String to) {
        String first = month(start);
        String last = month(end);
        return from.length() == 6 && to.length() == 6 && first.compareTo(to) <= 0 && last.compareTo(from) >= 0;
    }

    private static String month(String date) {
        String digits = date.replace("-", "");
        return digits.length() < 6 ? "" : digits.substring(0, 6);
    }
}
