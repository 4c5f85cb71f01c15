/*
 * Queries the medical insurance service over HTTPS and turns its JSON reply into a fixed array or
 * a map. Both public methods go through query, which builds the address from the host, port and
 * user id saved in the "ravenala" preferences plus a query code and extra parameters.
 * Not-logged-in, error and no-data cases come back inside the returned value rather than as
 * exceptions.
 */
package cn.com.valmebex.mobapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.valmebex.mobapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 医疗保险查询 (personPayService.jsp)
 */
public class MedicalInsuranceUtil {
    /**
     * Order matters: slot i of getZeroReport's result holds this key's value.
     */
    private static final String[] ZERO_REPORT_KEYS = { "受理号", "医院名称", "就诊日期", "出院日期", "服务类型", "待遇类别", "受理状态" };

    /**
     * 零申报处理查询
     *
     * @return null: 没有数据; [0]为"NotLogin"、"ERROR"或noData时是状态; 否则0..6依次为受理号、医院名称、就诊日期、出院日期、服务类型、待遇类别、受理状态
     */
    public static String[] getZeroReport(Context context, String ctype, String receiveNO) {
        // receiveNO is appended without URL encoding, so it must already be safe to place in a
        // query string.
        String responce = query(context, ctype, "&receiveNO=" + receiveNO);
        if (responce == null || "".equals(responce)) {
            return null;
        }
        // Any reply containing "ERROR" anywhere, even inside JSON data, becomes the one-element
        // array {"ERROR"}.
        if ("NotLogin".equals(responce) || responce.contains("ERROR")) {
            return new String[] { "NotLogin".equals(responce) ? "NotLogin" : "ERROR" };
        }
        try {
            JSONArray jsonArray = new JSONArray(responce);
            if (jsonArray.length() == 0) {
                // The no-data marker is the localised string, so callers must compare against
                // R.string.noData, not a fixed text.
                return new String[] { context.getString(R.string.noData) };
            }
            // Only the first element is read; further elements are ignored.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String[] strs = new String[ZERO_REPORT_KEYS.length];
            for (int i = 0; i < strs.length; i++) {
                // optString gives "" for a missing key, so all seven slots are non-null.
                strs[i] = jsonObject.optString(ZERO_REPORT_KEYS[i]);
            }
            return strs;
        } catch (JSONException e) {
            return new String[] { "ERROR" };
        }
    }

    /**
     * 医保卡发放状态等查询
     *
     * @return 键notLogin、ERROR或noData是状态; 否则为应答第一条的各项
     */
    public static Map<String, String> getHealthCardOrTraining(Context context, String ctype) {
        Map<String, String> map = new HashMap<String, String>();
        SharedPreferences preference = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);
        // If "userIDCardNum" is not saved, getString returns null and concatenation sends the text
        // "null" as the card id.
        String responce = query(context, ctype, "&cardid=" + preference.getString("userIDCardNum", null));
        if (responce == null || "".equals(responce)) {
            // An empty map means no reply, which callers tell apart from the status keys.
            return map;
        }
        // Only an exact "NotLogin" is caught here; unlike getZeroReport there is no text check for
        // "ERROR", so error replies surface through the JSON failure below.
        if ("NotLogin".equals(responce)) {
            map.put("notLogin", "notLogin");
            return map;
        }
        try {
            JSONArray jsonArray = new JSONArray(responce);
            if (jsonArray.length() == 0) {
                map.put("noData", context.getString(R.string.noData));
                return map;
            }
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            // Unparsable replies are reported under the "ERROR" key.
            map.put("ERROR", "ERROR");
        }
        return map;
    }

    private static String query(Context context, String ctype, String params) {
        SharedPreferences preference = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);
        // Missing ip, port or userID preferences appear as the text "null" in the address.
        String url = "https://" + preference.getString("ip", null) + ":" + preference.getString("port", null)
                + "/MAServer/personPayService.jsp?ssid=" + preference.getString("userID", null) + "&ctype=" + ctype
                + params + UrlConnnection.VERIFIER;
        // The reply text from connection is returned unchanged; both callers treat null or empty
        // as no reply.
        return new UrlConnnection(context, url, "get").connection();
    }
}
