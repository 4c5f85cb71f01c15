/*
 * Fetches social insurance data from the lssQueryr.jsp endpoint and turns the JSON reply into
 * display data. Both public methods go through query. query builds the request URL from the server
 * address, user id and device id stored in the "ravenala" preferences, then Base64-decodes the
 * body. queryData flattens the first JSON object into name/separator/value triples or returns a
 * one-element status array, while getPaymentHistoryQuery maps every object of the array to a
 * PaymentHistoryQueryModel.
 */
package cn.com.valmebex.mobapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.com.valmebex.mobapp.model.PaymentHistoryQueryModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 社会保险查询 (lssQueryr.jsp)
 */
public class SocialInsuranceUtil {

    /**
     * 查询一项社保信息
     *
     * @param m 查询的接口
     * @return null: 没有数据(如应答为[]); [0]为"NotLogin"或"ERROR"时是状态; 否则每项为(名称, ":", 值)三个一组, 值在2、5、8……
     */
    public static String[] queryData(Context context, String m) {
        // A null result covers both a failed request and a body that was not valid Base64; an
        // empty string means the server sent nothing.
        String result = query(context, m);
        if (result == null || "".equals(result)) {
            return null;
        }
        // Checked before parsing because a plain NotLogin reply would otherwise fail to parse and
        // be reported as ERROR; a reply containing ERROR anywhere counts as an error.
        if ("NotLogin".equals(result) || result.contains("ERROR")) {
            return new String[] { "NotLogin".equals(result) ? "NotLogin" : "ERROR" };
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() == 0) {
                return null;
            }
            // Only the first object is read. Rows follow the order of JSONObject.keys(). Colons
            // and surrounding spaces are stripped from each key, so "险种: " becomes "险种", and the
            // ":" is added as its own element.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            List<String> strs = new ArrayList<String>();
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext();) {
                String key = keys.next();
                strs.add(key.replace(":", "").trim());
                strs.add(":");
                strs.add(jsonObject.getString(key));
            }
            return strs.toArray(new String[strs.size()]);
        } catch (JSONException e) {
            return new String[] { "ERROR" };
        }
    }

    /**
     * 缴费历史查询
     *
     * @param commondStr 如"2:t110"(某险种)或"2:201403"(某月)
     */
    public static List<PaymentHistoryQueryModel> getPaymentHistoryQuery(Context context, String commondStr) {
        List<PaymentHistoryQueryModel> list = new ArrayList<PaymentHistoryQueryModel>();
        try {
            // Util.isNull turns a null reply into "", which JSONArray rejects with a
            // JSONException, so a failed request ends in an empty list rather than null.
            JSONArray jsonArray = new JSONArray(Util.isNull(query(context, commondStr)));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PaymentHistoryQueryModel model = new PaymentHistoryQueryModel();
                // The lookup keys must match the server's field names exactly, including the
                // trailing colon and space; optString yields "" for any missing field.
                model.setInsuranceType(jsonObject.optString("险种: "));
                model.setStartDate(jsonObject.optString("起始时间: "));
                model.setEndDate(jsonObject.optString("截止时间: "));
                model.setPaymentMonths(jsonObject.optString("参保月数: "));
                model.setPaymentBasedMonths(jsonObject.optString("缴费基数: "));
                model.setPayableFeesOfPersonal(jsonObject.optString("个人应缴金额: "));
                model.setPayableFeesOfUint(jsonObject.optString("单位应缴金额: "));
                model.setTotalOfMonthly(jsonObject.optString("月累计: "));
                list.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 请求lssQueryr.jsp, 返回Base64解码后的应答
     */
    private static String query(Context context, String m) {
        // The request depends on ip, port, userID and deviceID having been stored in the same
        // "ravenala" preferences that Util reads and writes.
        SharedPreferences preference = context.getSharedPreferences("ravenala", Context.MODE_PRIVATE);
        String url = "https://" + preference.getString("ip", null) + ":" + preference.getString("port", null)
                + "/MAServer/lssQueryr.jsp?m=" + m + "&sid=" + preference.getString("userID", null)
                + "&i=" + preference.getString("deviceID", null) + "&json=true" + UrlConnnection.VERIFIER;
        String responce = new UrlConnnection(context, url, "get").connection();
        if (responce == null) {
            return null;
        }
        try {
            // Malformed Base64 throws IllegalArgumentException and is reported as null, like a
            // failed request; the decoded bytes are read with the platform default charset.
            return new String(Base64.decode(responce, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
