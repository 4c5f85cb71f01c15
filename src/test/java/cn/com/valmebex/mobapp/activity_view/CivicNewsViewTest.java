/*
 * Checks the home page's news view: it moves from the social-news tab to the hot-news tab and
 * opens a carousel photo. It also checks that a social-news load which ends after the switch adds
 * nothing to the hot list. The shown helper waits for a tab's first title and then returns the
 * texts of the whole main layout, tabs and captions included.
 */
package cn.com.valmebex.mobapp.activity_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 社保新闻 from the home page: the two tabs, the photo carousel and the news list.
 */
@RunWith(RobolectricTestRunner.class)
public class CivicNewsViewTest {

    /** Waits until the news list shows the first title of the tab. */
    private static String shown(MainActivity app, String firstTitle) {
        // The condition reads the texts again on every check, because the list is filled after a
        // load.
        TestSupport.waitUntil(() -> TestSupport.texts(app.findViewById(R.id.mainLayout)).contains(firstTitle));
        return TestSupport.texts(app.findViewById(R.id.mainLayout));
    }

    @Test
    public void socialNewsThenHotNewsWithTheirPhotos() {
        MainActivity app = TestSupport.startApp().get();
        TestSupport.show("civicNewsView");
        String social = shown(app, "广州上调2014年度社保缴费基数\n");
        // The base-rate story is listed before the card story, and no hot-news title has leaked
        // into this tab.
        assertTrue(social, social.indexOf("缴费基数") < social.indexOf("社保卡可在") && !social.contains("最低工资"));
        app.findViewById(R.id.tv_firstpage_two_pages).performClick();
        assertTrue(shown(app, "最低工资标准").contains("夏季大型招聘会"));
        ViewPager photos = (ViewPager) app.findViewById(R.id.viewPager);
        assertEquals(2, photos.getAdapter().getCount());
        View photo = photos.getChildAt(0).findViewById(R.id.imageView);
        // The photo is drawn as the view's background, so a non-null bitmap there means the image
        // was loaded.
        assertNotNull(((BitmapDrawable) photo.getBackground()).getBitmap());
        photo.performClick();
        TestSupport.idle();
        // A photo tap starts the news detail screen with the news ID as the "newsID" extra.
        assertEquals("201", shadowOf(app).getNextStartedActivity().getStringExtra("newsID"));
    }

    @Test
    public void hotNewsChosenWhileSocialNewsStillLoadShowsOnlyHotNews() throws InterruptedException {
        MainActivity app = TestSupport.startApp().get();
        // The broadcast is sent directly and only one main-looper task runs. The social-news load
        // has started but has not finished when the hot tab is tapped.
        TestSupport.context().sendBroadcast(new Intent(MainActivity.UPDATE_VIEW).putExtra(MainActivity.WHICH_VIEW, "civicNewsView"));
        shadowOf(Looper.getMainLooper()).runOneTask();// the view opens and starts loading 社保新闻
        app.findViewById(R.id.tv_firstpage_two_pages).performClick();
        shown(app, "最低工资标准");
        // The sleep gives the social-news load time to end, and the second shown call then
        // rechecks the hot list.
        Thread.sleep(500);// the load of 社保新闻 ends too
        shown(app, "最低工资标准");
        // Three rows: the late social-news result neither replaced nor extended the hot list.
        assertEquals(3, ((ListView) app.findViewById(R.id.listView_news)).getAdapter().getCount());
    }
}
