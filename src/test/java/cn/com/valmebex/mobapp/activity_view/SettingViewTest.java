/*
 * Opens settings from 个人中心 through the title's right button and checks each row against local
 * state or the stub server. The push checkbox writes the pushStatus preference and keeps it on
 * reopening. Feedback is validated and sent, and the version check uses the installed versionCode.
 * The rating row depends on an installed store package, and three text pages lead back to the
 * settings title. click idles the main looper after each press, so toasts and screen switches have
 * settled before the assertions.
 */
package cn.com.valmebex.mobapp.activity_view;

import static cn.com.valmebex.mobapp.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Mobs;

/**
 * Settings (个人中心 → 设置): push on/off, feedback, version check, rating, help/about/known issues.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingViewTest {
    /**
     * Each test assigns this before calling the helpers.
     */
    private MainActivity app;

    private String shown() {
        return texts(app.findViewById(R.id.mainLayout));
    }

    private void click(int id) {
        app.findViewById(id).performClick();
        TestSupport.idle();
    }

    /** 个人中心 → the title's setting button. */
    private void openSettings() {
        TestSupport.show("personalCenterView");
        // Pressing the title's right button on 个人中心 opens settings; the idle inside click lets
        // that switch finish.
        click(R.id.btn_titleRight_first);
    }

    @Test
    public void pushCanBeTurnedOffAndStaysOffWhenReopened() {
        app = TestSupport.startApp().get();
        openSettings();
        assertTrue(((CheckBox) app.findViewById(R.id.jpushCheckBox)).isChecked());
        // The preference default read here is true, so false shows the click wrote it.
        click(R.id.jpushCheckBox);
        assertFalse(TestSupport.prefs().getBoolean("pushStatus", true));
        // Reopening rebuilds the screen, and the checkbox must follow the stored value.
        openSettings();
        assertFalse(((CheckBox) app.findViewById(R.id.jpushCheckBox)).isChecked());
    }

    private void send(String content, String contact) {
        ((TextView) app.findViewById(R.id.et_feedback_content)).setText(content);
        ((TextView) app.findViewById(R.id.et_feedback_contaction)).setText(contact);
        click(R.id.btn_send);
    }

    @Test
    public void feedbackIsSentIntactAndEmptyFieldsAreRefused() throws Exception {
        app = TestSupport.startApp().get();
        openSettings();
        click(R.id.tv_setting_suggest);
        // Whitespace-only content counts as empty.
        send("  ", "zhangsan@example.com");
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        send("希望增加缴费到账提醒", "");
        assertEquals("请留下您的联系方式", ShadowToast.getTextOfLatestToast());
        // Characters such as &, %, = and + must reach the server unchanged, which the stub's last
        // stored feedback confirms.
        send("缴费 & 到账 100%=满意", "a+b@example.com");
        assertEquals("反馈成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertEquals("缴费 & 到账 100%=满意", Mobs.lastFeedback().getString("content"));
        assertEquals("a+b@example.com", Mobs.lastFeedback().getString("email"));
        // The content field is cleared after a successful send.
        assertEquals("", ((TextView) app.findViewById(R.id.et_feedback_content)).getText().toString());
    }

    @Test
    public void versionCheckComparesTheServersVersionWithTheInstalledOne() {
        app = TestSupport.startApp().get();
        openSettings();
        click(R.id.tv_setting_update);
        // With the installed versionCode as built, the server reports a newer version.
        assertEquals("有新版本，请下载更新", ShadowToast.getTextOfLatestToast());
        // Raising the installed versionCode to 2 makes the check report no newer version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        click(R.id.tv_setting_update);
        assertEquals("没有新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateTheAppIsOfferedWhenAStoreAppIsInstalled() {
        app = TestSupport.startApp().get();
        openSettings();
        // The row stays hidden while no store package is installed.
        assertEquals(View.GONE, app.findViewById(R.id.tv_setting_evaluate).getVisibility());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.wandoujia.phoenix2";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        // Registering a store package before reopening makes the rating row available.
        shadowOf(app.getPackageManager()).installPackage(store);
        openSettings();
        click(R.id.tv_setting_evaluate);
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rating intent views the market URI for this app's own package.
        assertEquals("market://details?id=cn.com.valmebex.mobapp", rate.getDataString());
    }

    @Test
    public void helpAboutAndKnownIssuesPagesShowTheirTexts() {
        app = TestSupport.startApp().get();
        openSettings();
        int[] rows = { R.id.tv_setting_help, R.id.tv_setting_about, R.id.tv_setting_exceptions };
        // Each expected page start pairs with the row at the same index.
        String[] texts = { "常见问题\n1. 如何登录？", "关于我们\n智慧社保是面向广州、唐山参保人", "已知问题\n1. 登录状态保持5天" };
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertTrue(shown(), shown().contains(texts[i]));
            // The title's left button goes back to settings, which the title then confirms.
            click(R.id.btn_titleLeft_first);
            assertEquals("设置", ((TextView) app.findViewById(R.id.tv_Title)).getText().toString());
        }
    }
}
