/*
 * Drives the health-encyclopedia screen inside MainActivity from end to end. After logging in and
 * switching to the health channel, it taps the first channel tile and waits for the five-article
 * list. It opens the third article, checks its title and WebView body, collects it twice and
 * shares it. collect and assertShared are public statics, so EatingTipsActivityTest reuses them
 * for its own buttons. Both rely on Robolectric shadows, which record the latest toast and the
 * next started activity.
 */
package cn.com.valmebex.mobapp.healthchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity.ShareActivity;
import cn.com.valmebex.mobapp.dao.HealthDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 健康频道 → 健康百科: the articles newest first, one article's body, collected once, shared.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthEncyclopediaViewTest {

    /** Clicks a collect button once per toast expected. */
    public static void collect(View button, String... toasts) {
        // Each click is checked against the toast it raised before the next click, so the toasts
        // must be passed in the order they are expected, e.g. success first, then already
        // collected.
        for (String toast : toasts) {
            button.performClick();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    /** The screen's share button opened the share screen, whose SMS holds the text. */
    public static void assertShared(Activity screen, String text) {
        // The share button must already have been clicked; the share screen is taken from the
        // activity that click started.
        ShareActivity share = TestSupport.next(screen, ShareActivity.class);
        share.findViewById(R.id.btn_SMS).performClick();
        // The SMS button starts another activity whose intent carries the message in the sms_body
        // extra. On failure the assertion message prints the whole body.
        String sms = shadowOf(share).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(sms, sms.contains(text));
    }

    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        // Runs pending main-looper work so the click's effects are in the views before the caller
        // reads them.
        TestSupport.idle();
    }

    @Test
    public void anArticleIsReadCollectedOnceAndShared() {
        TestSupport.loginAs("440106198001011234", "123456");
        MainActivity app = TestSupport.startApp().get();
        TestSupport.show("healthChannelView");
        tap(app.findViewById(R.id.contentGridView), 0);
        ListView list = app.findViewById(R.id.encyclopediaListView);
        // Waits for exactly 5 rows rather than any non-empty list, so a partly loaded list does
        // not pass.
        TestSupport.waitUntil(() -> list.getCount() == 5);
        assertTrue(TestSupport.texts(list).startsWith("春季过敏性鼻炎的预防\n春暖花开时节花粉增多，过敏体质人群要注意防护。\n2014-03-25\n"));
        tap(list, 2);
        TextView title = app.findViewById(R.id.contentTitleTextView);
        TestSupport.waitUntil(() -> "医保定点医院就诊须知".equals(title.getText() + ""));
        // The article body goes into the WebView through loadDataWithBaseURL, so the shadow's
        // record of the last such call holds the article HTML.
        assertTrue(shadowOf((WebView) app.findViewById(R.id.contentWebView)).getLastLoadDataWithBaseURL().data.contains("社会保障卡"));
        collect(app.findViewById(R.id.nextDefaultButton), "收藏成功", "已经收藏");
        // A successful collect must also persist: the article is found in the local store under id
        // 23.
        assertNotNull(new HealthDao(app).findHealthModelById("23"));
        app.findViewById(R.id.nextClickButton).performClick();
        assertShared(app, "医保定点医院就诊须知");
    }
}
