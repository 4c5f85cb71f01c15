/*
 * Fetches a "lists" array from a given URL in two shapes: as plain strings for module names, or as
 * objects that each carry a title and a content_url. Both methods overwrite the shared response
 * field and catch their own parse errors.
 */
package cn.com.valmebex.mobapp.json;

import android.content.Context;

import cn.com.valmebex.mobapp.model.ModelRegulationOrGuide;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 政策法规与办事指南
 */

public class RegulationOrGuideJsonParse {

	private String[] strs;
	private List<ModelRegulationOrGuide> list;
	private Context context;
	private String response;

	public RegulationOrGuideJsonParse(Context context) {
		this.context = context;
	}

	/**
	 * If parsing fails before strs is allocated, this returns whatever strs held from an earlier
	 * call, or null on the first call. Each name is trimmed before it goes through Util.isNull.
	 */
	public String[] getModules(String url) {
		UrlConnnection urlConnection = new UrlConnnection(context, url, "get");
		response = urlConnection.connection();
		System.out.println("reponse:" + response);
		try {
			JSONObject jsonObject = new JSONObject(Util.isNull(response));
			JSONArray jsonArray = jsonObject.getJSONArray("lists");
			strs = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				strs[i] = Util.isNull(jsonArray.getString(i).trim());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strs;
	}

	/**
	 * Every element must be an object with title and content_url. A missing key ends the loop, and
	 * the models added so far are still returned.
	 */
	public List<ModelRegulationOrGuide> getList(String url) {
		UrlConnnection urlConnection = new UrlConnnection(context, url, "get");
		response = urlConnection.connection();
		list = new ArrayList<ModelRegulationOrGuide>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("lists");
			for (int i = 0; i < jsonArray.length(); i++) {
				ModelRegulationOrGuide model = new ModelRegulationOrGuide();
				JSONObject object = jsonArray.getJSONObject(i);
				model.setTitle(Util.isNull(object.getString("title")));
				model.setUrl(Util.isNull(object.getString("content_url")));
				list.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
