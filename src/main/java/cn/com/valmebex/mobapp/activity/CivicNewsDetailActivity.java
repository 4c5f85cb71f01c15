/*
 * Shows one news item fetched by the id in the intent extra "newsID" and lets a logged-in user
 * save it to the local collection table. onCreate builds the views and starts a worker thread
 * running initData. initData fetches and parses the item into newsModel and reports to the handler
 * with message codes 2 (show progress), 1 (fill the views) and 5 (no network). The collect button
 * and isCollected both read newsID and newsModel, and newsModel is set before message 1 is sent.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.dao.T_CollectionNewsDao;
import cn.com.valmebex.mobapp.json.CivicNewsJsonParse;
import cn.com.valmebex.mobapp.model.CivicNewsModel;
import cn.com.valmebex.mobapp.util.NetWorkUtils;
import cn.com.valmebex.mobapp.util.UrlConnnection;
import cn.com.valmebex.mobapp.util.Util;

/**
 * 资讯详情页面
 */
public class CivicNewsDetailActivity extends Activity implements View.OnClickListener {
    /**
     * The news id is appended right after this prefix, followed by UrlConnnection.VERIFIER; see
     * initData.
     */
    private static final String URL_NEWS_DETAIL = "http://203.0.113.10:8080/mobs/outMobileNews.shtml?news.id=";

    private TextView tv_newsTitle, tv_newsTime, tv_newsSource, tv_newsContent;
    private Button btn_collect;
    /**
     * Created by message 2 and dismissed by message 1; initData sends 2 before 1 and the handler
     * takes them in that order, so dismiss finds the dialog made for this load.
     */
    private ProgressDialog dialog = null;
    private String newsID;// 资讯标识号
    private CivicNewsModel newsModel;// 资讯详情

    /**
     * Created as a field on the main thread, so it is bound to the main looper and runs these view
     * updates there even though initData sends from the worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: // 加载完毕
                tv_newsTitle.setText(Util.isNull(newsModel.getNewsTitle()));
                tv_newsTime.setText(Util.isNullNOtDisplay(newsModel.getNewsTime()));
                tv_newsSource.setText(Util.isNullNOtDisplay(newsModel.getNewsSource()));
                tv_newsContent.setText(Html.fromHtml(Util.isNull(newsModel.getNewsContent())));
                btn_collect.setVisibility(View.VISIBLE);
                // Checked on each load so an item this user saved earlier shows the collected
                // background at once.
                if (isCollected()) {
                    btn_collect.setBackgroundResource(R.drawable.collection_c);
                }
                dialog.dismiss();
                break;
            case 2: // 加载中
                dialog = new ProgressDialog(CivicNewsDetailActivity.this);
                dialog.setTitle(R.string.loadingTitle);
                dialog.setMessage(getString(R.string.loadingMessage));
                dialog.show();
                break;
            case 5: // 网络不可用
                Util.toastWarning(CivicNewsDetailActivity.this, "网络连接不可用");
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_view_civic_news_detail);
        initViews();

        // Read before the thread starts, so initData and isCollected both see it.
        newsID = getIntent().getStringExtra("newsID");
        // The request and JSON parsing run off the main thread; results reach the views only
        // through handler messages.
        Thread thread = new Thread() {
            public void run() {
                Looper.prepare();
                initData();
                super.run();
            }
        };
        thread.start();
    }

    // 初始化界面控件
    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_Title);
        tv_title.setText(R.string.CivicNews);

        Button btn_back = (Button) findViewById(R.id.btn_titleLeft_first);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);

        // 收藏按钮，资讯加载完后显示
        btn_collect = (Button) findViewById(R.id.btn_titleRight_second);
        btn_collect.setBackgroundResource(R.drawable.collection_selector);
        btn_collect.setOnClickListener(this);

        tv_newsTitle = (TextView) findViewById(R.id.tv_newsTitle);
        tv_newsTime = (TextView) findViewById(R.id.tv_newsTime);
        tv_newsSource = (TextView) findViewById(R.id.tv_newsSource);
        tv_newsContent = (TextView) findViewById(R.id.tv_newsContent);
    }

    // 从服务器获取资讯详情
    private void initData() {
        if (NetWorkUtils.isHaveNetwork(this)) {
            handler.sendEmptyMessage(2);
            String url = URL_NEWS_DETAIL + newsID + UrlConnnection.VERIFIER;
            String responce = new UrlConnnection(this, url, "get").connection();
            // Assigned before message 1 is sent, so the handler reads the parsed item when it
            // fills the views.
            newsModel = new CivicNewsJsonParse(this).getNewsDetailInfo(responce);
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_titleLeft_first:
            finish();
            break;
        case R.id.btn_titleRight_second:
            // Login is checked before the duplicate check, so a user who is not logged in gets the
            // warning without the collection table being queried.
            if (!Util.isLogin(this)) {
                Util.toastWarning(this, "对不起，未登录状态不可进行收藏操作");
            } else if (isCollected()) {
                Util.toastWarning(this, "这条资讯已收藏过");
            } else {
                // Arguments follow the column order listed on T_CollectionNewsDao.insertRecord,
                // with empty strings in the introduction and url positions and the current user id
                // last.
                Util.collentNews(this, newsID, newsModel.getNewsTitle(), "",
                        newsModel.getNewsSource(), newsModel.getNewsTime(), "",
                        newsModel.getNewsContent(), Util.getUserId(this));
                Util.toastWarning(this, "收藏成功");
                btn_collect.setBackgroundResource(R.drawable.collection_c);
            }
            break;
        }
    }

    // 当前用户是否已收藏这条资讯
    private boolean isCollected() {
        // getAll already limits rows to the current user, so this linear scan tells whether that
        // user saved this newsID; each call runs a full query.
        for (CivicNewsModel model : new T_CollectionNewsDao(this).getAll()) {
            if (newsID.equals(model.getNewsID())) {
                return true;
            }
        }
        return false;
    }
}
