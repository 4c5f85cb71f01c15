/*
 * An ImageView that downloads its picture from a URL on a new thread and applies it through a
 * handler bound to the thread that built the view. The imageUrl field records the latest request,
 * so when a recycled view gets a new address a slower earlier download cannot overwrite it.
 */
package cn.com.valmebex.mobapp.smartimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.valmebex.mobapp.util.UrlConnnection;

/**
 * 从网络加载图片的ImageView：后台下载，下载完成后在界面线程显示
 */
public class SmartImageView extends ImageView {
    /**
     * Created during construction, so it posts back to the constructing thread's looper;
     * setImageBitmap must run there.
     */
    private Handler handler = new Handler();
    private String imageUrl;// 最后一次设置的地址，列表中复用时只显示它的图片

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        imageUrl = url;
        // Each call starts its own thread; earlier downloads are not cancelled, only ignored when
        // they finish.
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = UrlConnnection.getBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap leaves the current image untouched. Example: setting A
                        // then B, if A's download finishes last, A does not equal imageUrl B and
                        // is dropped.
                        if (bitmap != null && url.equals(imageUrl)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }.start();
    }
}
