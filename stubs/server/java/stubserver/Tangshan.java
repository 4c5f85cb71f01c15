package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;

/**
 * The Tangshan gateway WebReceive.aspx (persons and their records in tangshan.json) and the Tangshan policies of the
 * "mobs" server (tangshan_policies.json).
 * A gateway request is the form field parambase64ed = Base64("CODE||arg||…"); the reply is the Base64 of
 * {"ROWDATA":{"ROW": row or [rows]}}.
 */
class Tangshan {
    static void register(StubServer server) {
        server.route("/WebReceive.aspx", request -> {
            String param = request.param("parambase64ed").replace(' ', '+');
            String[] args = new String(Base64.getDecoder().decode(param), StandardCharsets.UTF_8).split("\\|\\|", -1);
            return StubServer.base64(new JSONObject().put("ROWDATA", new JSONObject().put("ROW", answer(args))).toString());
        });
        // 政策法规列表: every policy as [id, title]
        server.route("/mobs/getPageList.shtml", request -> {
            JSONArray laws = new JSONArray();
            for (JSONObject policy : StubServer.seed("tangshan_policies.json")) {
                laws.put(new JSONArray().put(policy.getInt("id")).put(policy.getString("title")));
            }
            return new JSONObject().put("lawList", laws).toString();
        });
        // 政策法规详细: the policy of the id, or an empty body
        server.route("/mobs/getListById.shtml", request -> {
            JSONObject policy = StubServer.find("tangshan_policies.json", "id", request.param("id"));
            return policy == null ? ""
                    : new JSONObject().put("title", policy.getString("title")).put("content", policy.getString("content")).toString();
        });
    }

    /** The ROW of a request: one row as an object, several as an array, none as []. */
    private static Object answer(String[] args) throws Exception {
        JSONArray rows = new JSONArray();
        String code = args[0];
        if ("801".equals(code)) {
            // 登录: ID number + scheme (31/32) + password
            JSONObject person = StubServer.find("tangshan.json", "id", args[1]);
            if (person != null && person.getString("scheme").equals(args[2])) {
                rows.put(new JSONObject().put("C0", "1").put("AAC001", person.getString("AAC001"))
                        .put("AAC002", person.getString("id")).put("AAC003", person.getString("name"))
                        .put("AAE200", person.getString("AAE200"))
                        .put("ISVALID", person.getString("password").equals(args[3]) ? "1" : "0"));
            }
        } else if ("802".equals(code)) {
            // 社会保障卡制卡进度 of an ID number
            JSONObject person = StubServer.find("tangshan.json", "id", args[1]);
            if (person != null) {
                rows.put(new JSONObject().put("C0", "1").put("MAKECARDLINK", person.getString("card")));
            }
        } else {
            JSONObject person = StubServer.find("tangshan.json", "AAC001", args[1]);
            if (person == null) {
                return rows;
            }
            if (args.length == 2) {
                // 002/003/004 基本信息
                JSONObject info = person.getJSONObject("info").optJSONObject(code);
                if (info != null) {
                    rows.put(row(person, info, 1).put("姓名", person.getString("name")).put("身份证号", person.getString("id")));
                }
            } else {
                // 005–017: the records whose month (or year) lies in [start, end]; an end year 0 means the start year
                String start = args[2];
                String end = "0".equals(args[3]) ? start : args[3];
                JSONArray records = person.getJSONObject("records").optJSONArray(code);
                for (int i = 0; records != null && i < records.length(); i++) {
                    String date = records.getJSONObject(i).getString(dateKey(code)).substring(0, start.length());
                    if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                        rows.put(row(person, records.getJSONObject(i), rows.length() + 1));
                    }
                }
            }
        }
        return rows.length() == 1 ? rows.getJSONObject(0) : rows;
    }

    /** A seed row with its row number and the person's 个人编号. */
    private static JSONObject row(JSONObject person, JSONObject seed, int number) throws Exception {
        JSONObject row = new JSONObject().put("C0", String.valueOf(number)).put("个人编号", person.getString("AAC001"));
        for (Iterator<String> keys = seed.keys(); keys.hasNext();) {
            String key = keys.next();
            row.put(key, seed.get(key));
        }
        return row;
    }

    /** The field that dates a record of a query code. */
    private static String dateKey(String code) {
        int n = Integer.parseInt(code);
        return n <= 8 ? "费款所属期" : n <= 11 ? "就诊日期" : n <= 14 ? "报销日期" : "年度";
    }
}
