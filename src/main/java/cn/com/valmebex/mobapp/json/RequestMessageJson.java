/*
 * Wraps one JSON response string and reads its "message" field on demand.
 */
package cn.com.valmebex.mobapp.json;

import android.content.Context;

import cn.com.valmebex.mobapp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回信息
 */
public class RequestMessageJson {

    private String message;
    private Context context;
    private String resultJson;

    public RequestMessageJson(Context context, String resultJson) {
        this.context = context;
        this.resultJson = resultJson;
    }

    /**
     * Returns the message text rather than a flag. If the JSON does not parse or has no "message",
     * it returns null on a first call, since message is never assigned.
     */
    public String isSucceed() {
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            message = Util.isNull(jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
}
