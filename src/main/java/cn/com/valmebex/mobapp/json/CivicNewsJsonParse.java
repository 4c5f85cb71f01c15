/*
 * Fetches news lists and news photos through UrlConnnection and turns the JSON into CivicNewsModel
 * objects; it also parses a news-detail response that the caller has already fetched. Each fetch
 * method replaces the shared list and response fields, so an instance only holds its latest
 * result. Parse errors are caught and printed, and the method returns whatever it had built up to
 * that point.
 */
package cn.com.valmebex.mobapp.json;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.valmebex.mobapp.model.CivicNewsModel;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CivicNewsJsonParse {

    private Context context;
    private String response;
    private List<CivicNewsModel> list;

    public CivicNewsJsonParse(Context context) {
        this.context = context;
    }

    /**
     * Each newsList entry is an array read by position: 0 id, 1 title, 2 introduction, 3 source, 4
     * time. For example, ["7","T","I","S","X"] gives id "7" and source "S". An entry with fewer
     * than five items throws, which ends the loop but keeps the earlier models.
     */
    public List<CivicNewsModel> getListNews(final String url) {
        UrlConnnection urlConnection = new UrlConnnection(context, url, "get");
        response = urlConnection.connection();
        list = new ArrayList<CivicNewsModel>();
        try {
            JSONObject jsonObjectTop = new JSONObject(Util.isNull(response));
            JSONArray jsonArrayTop = jsonObjectTop.getJSONArray("newsList");
            if (jsonArrayTop.length() > 0) {
                for (int i = 0; i < jsonArrayTop.length(); i++) {
                    CivicNewsModel mCivicNewsModel = new CivicNewsModel();
                    JSONArray jsonObject = jsonArrayTop.getJSONArray(i);
                    String index = jsonObject.getString(0);
                    mCivicNewsModel.setNewsID(Util.isNull(index));
                    mCivicNewsModel.setNewsTitle(Util.isNull(jsonObject.getString(1)));
                    mCivicNewsModel.setNewsIntroduction(Util.isNull(jsonObject.getString(2)));
                    mCivicNewsModel.setNewsSource(Util.isNull(jsonObject.getString(3)));
                    mCivicNewsModel.setNewsTime(Util.isNull(jsonObject.getString(4)));
                    list.add(mCivicNewsModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Each entry is an array of [id, imageUrl]. Every image is downloaded inside the loop, one
     * request per entry, and stored as a one-element bitmap list. Because any Exception is caught,
     * a failed download or parse keeps only the models added before it.
     */
    public List<CivicNewsModel> getNewsPhoto(final String url) {
        try {
            list = new ArrayList<CivicNewsModel>();
            UrlConnnection urlConnection = new UrlConnnection(context, url, "get");
            response = urlConnection.connection();
            // Unlike getListNews, the raw response is parsed without first going through
            // Util.isNull.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("newsList");
            for (int i = 0; i < jsonArray.length(); i++) {
                CivicNewsModel mCivicNewsModel = new CivicNewsModel();
                String newsID = jsonArray.getJSONArray(i).getString(0);
                mCivicNewsModel.setNewsID(newsID);
                String bitmapUrl = jsonArray.getJSONArray(i).getString(1);
                Bitmap bitmap = UrlConnnection.getBitmap(bitmapUrl);
                ArrayList<Bitmap> listBitmap = new ArrayList<Bitmap>();
                listBitmap.add(bitmap);
                mCivicNewsModel.setList(listBitmap);
                list.add(mCivicNewsModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads id, title, intime, newsFrom and content from the "news" object. A missing key stops
     * the parse there, and the model comes back with only the fields set before it.
     */
    public CivicNewsModel getNewsDetailInfo(String responce) {
        CivicNewsModel civicNewsModel = new CivicNewsModel();
        try {
            JSONObject jsonObject = new JSONObject(responce);
            JSONObject objNews = jsonObject.getJSONObject("news");
            civicNewsModel.setNewsID(Util.isNull(objNews.getString("id")));
            civicNewsModel.setNewsTitle(Util.isNull(objNews.getString("title")));
            civicNewsModel.setNewsTime(Util.isNull(objNews.getString("intime")));
            civicNewsModel.setNewsSource(Util.isNull(objNews.getString("newsFrom")));
            civicNewsModel.setNewsContent(Util.isNull(objNews.getString("content")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return civicNewsModel;
    }

}
