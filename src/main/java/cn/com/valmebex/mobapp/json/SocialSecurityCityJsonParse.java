/*
 * Downloads the city list from the fixed endpoint held in the static field and parses a top-level
 * JSON array of objects. Each object's locality, ip and port become one SocialSecurityCityModel.
 * On a parse error, the cities read so far are returned.
 */
package cn.com.valmebex.mobapp.json;

import android.content.Context;

import cn.com.valmebex.mobapp.model.SocialSecurityCityModel;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialSecurityCityJsonParse {

    private Context context;
    private String response;

    private static String socialSecurityCityURL = "http://203.0.113.10:8080/mobs/locality.jsp?verifier=YOUR_VERIFIER";

    /**
     * Created once per instance and never cleared, so each call to getCityList appends to it
     * again; two calls on one instance list every city twice.
     */
    private List<SocialSecurityCityModel> cityList = new ArrayList<SocialSecurityCityModel>();
    private SocialSecurityCityModel cityModel;
    private UrlConnnection urlConnection;

    public SocialSecurityCityJsonParse(Context context) {
        this.context = context;
    }

    /**
     * The response must be a JSON array at the top level, not an object, unlike the other parsers
     * here.
     */
    public List<SocialSecurityCityModel> getCityList() {
        urlConnection = new UrlConnnection(context, socialSecurityCityURL, "get");
        response = urlConnection.connection();
        try {
            JSONArray jsonArray = new JSONArray(Util.isNull(response));
            for (int i = 0; i < jsonArray.length(); i++) {
                cityModel = new SocialSecurityCityModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                cityModel.setCityName(Util.isNull(jsonObject.getString("locality")));
                cityModel.setCityIP(Util.isNull(jsonObject.getString("ip")));
                cityModel.setCityPort(Util.isNull(jsonObject.getString("port")));
                cityList.add(cityModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityList;
    }
}
