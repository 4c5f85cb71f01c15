/*
 * Tests of the recommended-app grid loaded from the stub server. The grid must show three apps,
 * and tapping one shows a toast, downloads its apk and starts the installer with the file. The
 * second test taps right after a pause and resume and expects the same apk.
 */
package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The recommended apps of the server (更多应用 on the add-app screen); a tap downloads the apk for the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreApplicaitonActivityTest {

    /** 更多应用 on the add-app screen. */
    private static MoreApplicaitonActivity fromAddScreen() {
        AddApplicationShortcutActivity add = Robolectric.buildActivity(AddApplicationShortcutActivity.class).setup().get();
        // The add screen's first right title button opens the more-apps screen.
        add.findViewById(R.id.btn_titleRight_first).performClick();
        return TestSupport.next(add, MoreApplicaitonActivity.class);
    }

    @Test
    public void recommendedAppsOfTheServerAndATapDownloadsTheApk() {
        // Started before the screen, so the screen's list request can be served.
        TestSupport.server();
        MoreApplicaitonActivity more = fromAddScreen();
        GridView apps = more.findViewById(R.id.gridView_moreApplication);
        TestSupport.waitUntil(() -> apps.getChildCount() == 3);
        assertTrue(TestSupport.texts(apps).replaceAll("\n+", "\n").contains("羊城通\n广州地铁\n掌上公积金\n"));
        apps.performItemClick(apps.getChildAt(1), 1, 1);
        // peek leaves the intent queued for getNextStartedActivity below.
        TestSupport.waitUntil(() -> shadowOf(more).peekNextStartedActivity() != null);
        assertEquals("正在下载中，请稍候……", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(more).getNextStartedActivity();
        // The standard apk MIME type that the package installer handles.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // Name and nonempty size go in one string so a failure shows both; position 1 is 广州地铁,
        // saved as gzmtr.apk.
        assertEquals("gzmtr.apk " + true, apk.getName() + " " + (apk.length() > 0));
    }

    @Test
    public void aTapWhileTheAppsReloadOnReturnDownloadsTheAppShown() {
        TestSupport.server();
        ActivityController<MoreApplicaitonActivity> more = Robolectric.buildActivity(MoreApplicaitonActivity.class).setup();
        GridView apps = more.get().findViewById(R.id.gridView_moreApplication);
        TestSupport.waitUntil(() -> apps.getChildCount() == 3);
        // No wait after the resume: the tap lands right away and must still pick the app at
        // position 1.
        more.pause().resume();
        apps.performItemClick(apps.getChildAt(1), 1, 1);
        TestSupport.waitUntil(() -> shadowOf(more.get()).peekNextStartedActivity() != null);
        assertEquals("gzmtr.apk", new File(shadowOf(more.get()).getNextStartedActivity().getData().getPath()).getName());
    }
}
