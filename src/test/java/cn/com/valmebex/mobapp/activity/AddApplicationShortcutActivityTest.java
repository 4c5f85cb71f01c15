/*
 * Robolectric tests of home-page shortcuts. Fake apps are registered with the shadow package
 * manager and the add screen offers them. A tap opens the introduction screen, whose button adds
 * or removes the tile, and the home grid is checked afterwards. MainActivity is paused before each
 * add screen, and home() resumes it before reading the grid.
 */
package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Installed apps of the whitelist put on the home page ("+" tile), launched from there, and removed again.
 */
@RunWith(RobolectricTestRunner.class)
public class AddApplicationShortcutActivityTest {

    /**
     * Registers a package whose flags decide whether it counts as a system app. It also adds a
     * Main activity with a launcher filter, so the package manager can resolve a launch intent for
     * it.
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.nonLocalizedLabel = label;
        app.applicationInfo.flags = flags;
        shadowOf(TestSupport.context().getPackageManager()).installPackage(app);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(TestSupport.context().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(TestSupport.context().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        T activity = TestSupport.next(from, screen);
        // Advances the main looper by 500 ms, so work the new screen posts with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private static Activity addScreen(ActivityController<MainActivity> app) {
        // Paused so that the later resume in home mirrors a return from the add screen.
        app.pause();
        Activity add = Robolectric.buildActivity(AddApplicationShortcutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return add;
    }

    /** Taps an app of the add screen's grid and presses 放到首页 / 从首页移除 on its introduction. */
    private static String addOrRemove(Activity add, int grid) {
        GridView apps = add.findViewById(grid);
        // Always the first app of the grid.
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Activity brief = next(add, ApplicationBriefIntroductionActivity.class);
        // The root view covers the whole introduction screen: name, description and button.
        String shown = TestSupport.texts(brief.findViewById(R.id.tv_briefIntroduction).getRootView());
        brief.findViewById(R.id.btn_addOrRemoveShortcut).performClick();
        return shown;
    }

    private static String home(ActivityController<MainActivity> app) {
        app.resume();
        TestSupport.idle();
        // Collapses the runs of newlines left by empty texts.
        return TestSupport.texts(app.get().findViewById(R.id.gridView_function)).replaceAll("\n+", "\n");
    }

    @Test
    public void addedAppGetsAHomeTileThatLaunchesIt() {
        install("com.tencent.mm", "微信", 0);
        ActivityController<MainActivity> app = TestSupport.startApp();
        GridView tiles = app.get().findViewById(R.id.gridView_function);
        // Position 9 is the tile after 使用流程, which is the add tile before any shortcut exists.
        tiles.performItemClick(tiles.getChildAt(9), 9, 9);
        TestSupport.idle();
        app.pause();
        String shown = addOrRemove(next(app.get(), AddApplicationShortcutActivity.class), R.id.gridView_canAdd);
        assertTrue(shown, shown.contains("微信\n微信：免费发送语音、文字、图片和视频消息，支持多人群聊。\n放到首页"));
        // The shortcut now takes position 9, right after 使用流程.
        assertTrue(home(app).contains("使用流程\n微信\n"));
        tiles.performItemClick(tiles.getChildAt(9), 9, 9);
        // The same GridView object is used after the resume; the tap must start an activity of the
        // added package.
        assertEquals("com.tencent.mm", shadowOf(app.get()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void onlyWhitelistedUserAppsAreOfferedAndAnAddedOneCanBeRemoved() {
        install("com.tencent.mm", "微信", 0);
        // FLAG_SYSTEM marks this one as a system app; both it and 便签 must be absent from the
        // offer.
        install("com.sina.weibo", "微博", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.notes", "便签", 0);
        ActivityController<MainActivity> app = TestSupport.startApp();
        Activity add = addScreen(app);
        assertEquals("微信", TestSupport.texts(add.findViewById(R.id.gridView_canAdd)).trim());
        addOrRemove(add, R.id.gridView_canAdd);
        assertTrue(home(app).contains("微信"));
        // A fresh add screen lists the added app in gridView_addedApplication, and its
        // introduction button now reads 从首页移除.
        assertTrue(addOrRemove(addScreen(app), R.id.gridView_addedApplication).contains("从首页移除"));
        assertTrue(!home(app).contains("微信"));
    }
}
