/*
 * Shows a list of tips fetched from the network and marks the ones saved in the local database as
 * favourites. Whether the launching intent carries a "name" extra decides which tip type is
 * requested. onCreate builds the view, binds the shared eatingTipModels list to it and starts
 * LoadDataAsyncTask. The task's doInBackground appends parsed tips to that same list. Its
 * onPostExecute then flags the saved tips and rebinds the view, so the activity and the task share
 * both the list and the name field.
 */
package cn.com.valmebex.mobapp.healthchannel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import cn.com.valmebex.mobapp.dao.EatingTipDao;
import cn.com.valmebex.mobapp.healthchannel.EatingTipsView;
import cn.com.valmebex.mobapp.healthchannel.model.EatingTipModel;
import cn.com.valmebex.mobapp.util.StarWishAsyncTask;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮食小贴士
 */
public class EatingTipsActivity extends Activity {

    private Activity mContext;
    private EatingTipsView eatingTipsView;
    private ArrayList<EatingTipModel> eatingTipModels;
    private String name;
    private EatingTipDao eatingTipDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        eatingTipModels = new ArrayList<EatingTipModel>();
        eatingTipsView = new EatingTipsView(this);
        eatingTipDao = new EatingTipDao(mContext);
        setContentView(eatingTipsView);
        // The name extra does two jobs: it sets the title, and its presence switches the requested
        // and kept tip type from "饮食" to "疾病".
        name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            eatingTipsView.setTitle(name);
        }
        // Binds the still-empty list up front so the view has its data source before the network
        // result arrives.
        eatingTipsView.setAdapterData(eatingTipModels);

        getDataFromNet();
    }

    /**
     * doInBackground fills eatingTipModels, and onPostExecute marks favourites and hands the
     * result to the view.
     */
    private void getDataFromNet() {
        new LoadDataAsyncTask(this).execute();
    }

    private class LoadDataAsyncTask extends StarWishAsyncTask<Void, Void, ArrayList<EatingTipModel>> {

        public LoadDataAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected ArrayList<EatingTipModel> doInBackground(Void... voids) {

            // URL_EatingTip must already carry a query string, because the type parameter is
            // appended with "&" rather than "?".
            String url = UrlConnnection.URL_EatingTip;

            if (!TextUtils.isEmpty(name)) {
                url += "&type=疾病";
            } else {
                url += "&type=饮食";
            }

            UrlConnnection urlConnection = new UrlConnnection(mContext, url, "get");
            String responce = urlConnection.connection();

            try {
                System.out.println("url:" + url);
                System.out.println("response:" + responce);
                // A parse failure or a missing tipsList is caught below, and the method returns
                // whatever was added before the failure, which may be nothing.
                JSONObject jsonObject = new JSONObject(Util.isNull(responce));
                JSONArray jsonArry = jsonObject.getJSONArray("tipsList");
                for (int i = 0; i < jsonArry.length(); i++) {
                    JSONObject obj = jsonArry.getJSONObject(i);
                    // The type is also checked on each entry, so only matches are kept; for
                    // example, three entries of which two have type "饮食" give two models when no
                    // name was passed.
                    if (TextUtils.isEmpty(name)) {
                        if ("饮食".equals(obj.optString("type"))) {
                            eatingTipModels.add(new EatingTipModel(obj.optString("content"),
                                    obj.optString("id"), obj.optString("type")));
                        }
                    } else {
                        if ("疾病".equals(obj.optString("type"))) {
                            eatingTipModels.add(new EatingTipModel(obj.optString("content"),
                                    obj.optString("id"), obj.optString("type")));
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns the shared field itself, so models in onPostExecute is the same object the
            // view was bound to in onCreate.
            return eatingTipModels;
        }

        @Override
        protected void onPostExecute(ArrayList<EatingTipModel> models) {
            super.onPostExecute(models);
            // A null or empty result shows the "没有数据" toast and leaves the view unchanged.
            if (models != null && models.size() > 0) {

                // 首先查询数据库，找出收藏
                List<EatingTipModel> eatingTipDBS = eatingTipDao.findAllEatingTipModels();

                // Compares every saved tip with every fetched tip by id, n×m comparisons in all;
                // saved rows with an empty id never match, and a match only ever sets state to
                // true.
                for (EatingTipModel eatingTipMode : eatingTipDBS) {
                    for (EatingTipModel eatingTipNET : eatingTipModels) {
                        if (!TextUtils.isEmpty(eatingTipMode.id) && eatingTipMode.id.equals(eatingTipNET.id)) {
                            eatingTipNET.state = true;
                        }
                    }
                }
                eatingTipsView.setAdapterData(models);
            } else {
                Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
