/*
 * Base for AsyncTasks that show a progress dialog for the given activity before the background
 * work and dismiss it when the result arrives on the UI thread; subclasses that override these
 * hooks must call super to keep showing and dismissing paired.
 */
package cn.com.valmebex.mobapp.util;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 异步加载数据的基类：执行前显示加载对话框，执行完毕后关闭
 */
public abstract class StarWishAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    private Activity activity;

    public StarWishAsyncTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogUtil.showDialog(activity);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        ProgressDialogUtil.dismissDialog();
    }
}
