package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * MAServer accounts: the Guangzhou login and the person a session id stands for.
 * Persons (persons.json): ID number, name, MD5 of the password, phone, insurance status.
 */
class Accounts {
    private static final Map<String, JSONObject> PERSONS = new HashMap<>();
    private static final Map<String, String> SESSIONS = new HashMap<>();

    static synchronized void register(StubServer server) throws Exception {
        JSONArray persons = StubServer.seed("persons.json");
        for (int i = 0; i < persons.length(); i++) {
            PERSONS.put(persons.getJSONObject(i).getString("id"), persons.getJSONObject(i));
        }
        // A1 登录: the ID number (c) and the MD5 of the password (n) give a new session id, or the error the app knows
        server.route("/MAServer/registerr.jsp", request -> {
            JSONObject person = PERSONS.get(request.param("c"));
            if (person == null) {
                return "error:用户名不存在！";
            }
            if (!person.getString("password").equalsIgnoreCase(request.param("n"))) {
                return "error:登录密码错误！";
            }
            String sid = UUID.randomUUID().toString().replace("-", "");
            synchronized (Accounts.class) {
                SESSIONS.put(sid, person.getString("id"));
            }
            return sid;
        });
        // A2 个人信息: 姓名:手机号:参保状态 of the session's person
        server.route("/MAServer/getPersonInfo.jsp", request -> {
            JSONObject person = person(request.param("sid"));
            return person == null ? "" : person.getString("name") + ":" + person.getString("phone") + ":"
                    + person.getString("status");
        });
    }

    /** The person a session id (sid / ssid) stands for; null for an unknown session. */
    static synchronized JSONObject person(String sid) {
        String id = SESSIONS.get(sid);
        return id == null ? null : PERSONS.get(id);
    }

    /** The person of an ID number; null when there is none. */
    static synchronized JSONObject personById(String id) {
        return PERSONS.get(id);
    }
}
