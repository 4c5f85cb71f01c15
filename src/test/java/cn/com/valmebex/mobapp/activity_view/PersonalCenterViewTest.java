/*
 * Drives 个人中心 and the account manager of a running main activity against the stub server. Two
 * paths set the login. TestSupport.loginAs writes it directly, while logIn goes through the login
 * screen and waits for the person's name, so the app performs that login itself. Checks cover the
 * logged-out panel, masked profile data, the five-day limit on the loginTime preference, phone
 * binding with a server-issued code, and switching, deleting and adding accounts.
 */
package cn.com.valmebex.mobapp.activity_view;

import static cn.com.valmebex.mobapp.TestSupport.texts;
import static cn.com.valmebex.mobapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity.tangshan.QueryCityActivity;
import cn.com.valmebex.mobapp.dao.T_AccountDao;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

/**
 * 个人中心 (profile, login expiry, binding the phone) and the account manager.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterViewTest {
    /**
     * Each test assigns this before calling any helper, since the helpers read views from it.
     */
    private MainActivity app;

    private String shown() {
        return texts(app.findViewById(R.id.mainLayout));
    }

    /** Logs in on the login screen and waits for 个人中心 with the person's name. */
    private void logIn(String id, String password, String name) {
        TestSupport.show("personalLoginView");
        // Typing starts only once the city label shows 广东-广州.
        waitUntil(() -> "广东-广州".equals(((TextView) app.findViewById(R.id.tv_city)).getText().toString()));
        ((TextView) app.findViewById(R.id.et_idNum)).setText(id);
        ((TextView) app.findViewById(R.id.et_password)).setText(password);
        app.findViewById(R.id.btn_submit).performClick();
        // Seeing the person's name on screen marks the login as finished.
        waitUntil(() -> shown().contains(name));
    }

    private Intent started() {
        // Each call removes the next recorded start, so two calls read two different starts.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Clicks, then drains the main looper so posted work and toasts are in place for the next
     * check.
     */
    private void click(int id) {
        app.findViewById(id).performClick();
        TestSupport.idle();
    }

    @Test
    public void notLoggedInPanelLeadsToTheCityChoiceAndProfileShowsMaskedData() {
        app = TestSupport.startApp().get();
        TestSupport.show("personalCenterView");
        // The logged-out panel is checked before any login is written.
        waitUntil(() -> shown().contains("您还没有登录"));
        click(R.id.btn_notLogin);
        assertEquals(QueryCityActivity.class.getName(), started().getComponent().getClassName());
        // Same activity, now logged in through preferences; showing the view again reads the new
        // state.
        TestSupport.loginAs("440106198001011234", "123456");
        TestSupport.show("personalCenterView");
        waitUntil(() -> shown().contains("张三"));
        // The ID number and phone are shown masked with asterisks, with only a prefix and a suffix
        // visible.
        for (String shown : new String[] { "440106***********4", "参保缴费", "广州", "138*****111", "解绑手机" }) {
            assertTrue(shown + " in " + shown(), shown().contains(shown));
        }
    }

    private static String daysAgo(double days) {
        // Formats the current time minus the given days, using the default time zone. For example,
        // 5 days subtracts 432 000 000 ms; fractions such as 4.9 are cast to whole milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - (long) (days * 86400000)));
    }

    @Test
    public void aLoginOlderThanFiveDaysAsksToLogInAgain() {
        app = TestSupport.startApp().get();
        TestSupport.loginAs("440104198505052345", "654321");
        // 4.9 days is still inside the limit, so the profile opens.
        TestSupport.prefs().edit().putString("loginTime", daysAgo(4.9)).commit();
        TestSupport.show("personalCenterView");
        waitUntil(() -> shown().contains("李四"));
        // A login five days old counts as expired.
        TestSupport.prefs().edit().putString("loginTime", daysAgo(5)).commit();
        TestSupport.show("personalCenterView");
        waitUntil(() -> "登录状态已失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> "个人登录".equals(((TextView) app.findViewById(R.id.tv_Title)).getText().toString()));
        // Expiry clears the stored user ID and leaves no dialog showing.
        assertEquals("", TestSupport.prefs().getString("userID", ""));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    /** Types into the phone / code field and presses the bind button beside it. */
    private void enter(String text) {
        ((TextView) app.findViewById(R.id.et_phoneNum)).setText(text);
        // The same button handles each step in turn: opening the field, sending the number, then
        // checking the code.
        click(R.id.btn_bind_or_unbind);
    }

    private String savedPhone() {
        // Reads the phone of the first logged-in account row; this fails if there is none.
        return new T_AccountDao(app).getLoginedAccountInfo().get(0).getPhoneNumber();
    }

    @Test
    public void bindThePhoneWithTheIssuedCodeThenUnbindIt() {
        app = TestSupport.startApp().get();
        logIn("440103199003033456", "123456", "王五");
        // The first press shows the phone field.
        click(R.id.btn_bind_or_unbind);
        enter("13900002222");
        waitUntil(() -> shown().contains("验证码："));
        // A malformed code is refused with 绑定失败 and nothing is saved.
        enter("000000x");
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        // Asks the stub server for the code it issued to this user and number; entering that code
        // binds the phone.
        enter(Accounts.issuedCode(TestSupport.prefs().getString("userID", ""), "13900002222"));
        assertEquals("13900002222", savedPhone());
        TestSupport.show("personalCenterView");
        waitUntil(() -> shown().contains("139*****222"));
        // With a phone bound, the same button unbinds at once without a code.
        click(R.id.btn_bind_or_unbind);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", savedPhone());
    }

    /**
     * Searches only the rows currently laid out, matching a row by the name in its text. Throws
     * AssertionError when no row matches.
     */
    private TextView cellOf(String name, int id) {
        ListView list = app.findViewById(R.id.listView_account);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void accountManagerSwitchesDeletesAndAddsAccounts() {
        app = TestSupport.startApp().get();
        logIn("440106198001011234", "123456", "张三");
        // Two logins leave two accounts, the second one active.
        logIn("440104198505052345", "654321", "李四");
        click(R.id.tv_accountManager);
        // Switching writes the chosen account's ID to userIDCardNum.
        cellOf("张三", R.id.btn_ChangePreferedAccount).performClick();
        waitUntil(() -> shown().contains("张三"));
        assertEquals("440106198001011234", TestSupport.prefs().getString("userIDCardNum", ""));
        click(R.id.tv_accountManager);
        // The title's right button switches the list into delete mode, where rows show a delete
        // button.
        click(R.id.btn_titleRight_first);
        cellOf("李四", R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // After confirming, one account row remains.
        assertEquals(1, new T_AccountDao(app).getAll().size());
        click(R.id.tianjiaZhanghuRelativeLayout);
        Intent add = started();
        assertEquals(QueryCityActivity.class.getName(), add.getComponent().getClassName());
        // Adding from the list sends isNeedLogin so the city screen leads to a login.
        assertTrue(add.getBooleanExtra("isNeedLogin", false));
        click(R.id.btn_account_add);
        assertEquals(QueryCityActivity.class.getName(), started().getComponent().getClassName());
    }
}
