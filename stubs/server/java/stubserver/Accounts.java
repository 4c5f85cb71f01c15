package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * MAServer accounts: the Guangzhou login, the person a session id stands for and the phone bound to it.
 * Persons (persons.json): ID number, name, MD5 of the password, phone, insurance status.
 */
public class Accounts {
    private static final Map<String, JSONObject> PERSONS = new HashMap<>();
    private static final Map<String, String> SESSIONS = new HashMap<>();
    /** The SMS code issued for "session id:mobile" by 发送验证码, checked by 绑定手机. */
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Random RANDOM = new Random();

    static synchronized void register(StubServer server) throws Exception {
        for (JSONObject person : StubServer.seed("persons.json")) {
            PERSONS.put(person.getString("id"), person);
            SESSIONS.put(sid(person), person.getString("id"));
        }
        // 登录: the ID number (c) and the MD5 of the password (n) give the person's session id, or the error the app knows
        server.route("/MAServer/registerr.jsp", request -> {
            JSONObject person = PERSONS.get(request.param("c"));
            if (person == null) {
                return "error:用户名不存在！";
            }
            if (!person.getString("password").equalsIgnoreCase(request.param("n"))) {
                return "error:登录密码错误！";
            }
            return sid(person);
        });
        // 个人信息: 姓名:手机号:参保状态 of the session's person
        server.route("/MAServer/getPersonInfo.jsp", request -> {
            JSONObject person = person(request.param("sid"));
            return person == null ? "" : person.getString("name") + ":" + person.getString("phone") + ":"
                    + person.getString("status");
        });
        // 发送验证码: a new six-digit code for the session's person and the mobile number (there is no SMS)
        server.route("/MAServer/send_phone_code.jsp", request -> {
            String mobile = request.param("mobile");
            if (person(request.param("ssid")) == null || !mobile.matches("1\\d{10}")) {
                return "ERROR";
            }
            synchronized (Accounts.class) {
                CODES.put(request.param("ssid") + ":" + mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            }
            return "OK";
        });
        // 绑定手机: the code issued for this session and phone binds the phone to the person
        server.route("/MAServer/bound_phone_by_code.jsp", request -> {
            JSONObject person = person(request.param("ssid"));
            synchronized (Accounts.class) {
                String code = CODES.get(request.param("ssid") + ":" + request.param("phone"));
                if (person == null || code == null || !code.equals(request.param("code"))) {
                    return "ERROR";
                }
                CODES.remove(request.param("ssid") + ":" + request.param("phone"));
                person.put("phone", request.param("phone"));
            }
            return "OK";
        });
        // 解绑手机: clears the person's phone when it is the one given
        server.route("/MAServer/unbound_phone.jsp", request -> {
            JSONObject person = person(request.param("ssid"));
            synchronized (Accounts.class) {
                if (person == null || "".equals(request.param("phone"))
                        || !person.getString("phone").equals(request.param("phone"))) {
                    return "ERROR";
                }
                person.put("phone", "");
            }
            return "OK";
        });
    }

    /** The code 发送验证码 issued for a session id and mobile number and 绑定手机 has not used yet (the user's SMS); null if none. */
    public static synchronized String issuedCode(String sid, String mobile) {
        return CODES.get(sid + ":" + mobile);
    }

    /** The session id 登录 answers for a person: the same at every login and after a restart, as the app keeps it. */
    private static String sid(JSONObject person) {
        return UUID.nameUUIDFromBytes(person.optString("id").getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** The person a session id (sid / ssid) stands for; null for an unknown session. */
    static synchronized JSONObject person(String sid) {
        String id = SESSIONS.get(sid);
        return id == null ? null : PERSONS.get(id);
    }
}
