/*
 * Checks the personal login in its Guangzhou and Tangshan forms. It covers the checks the view
 * makes on its own fields, the server's answers for a wrong password and an unknown account, the
 * password help, the first-login verification, and what is stored after a login. submit waits for
 * the city label before typing, so each attempt goes to a form whose city has loaded. The Tangshan
 * tests switch the query city on the view that is already open. toastIs waits for a given text,
 * because server answers come after the click.
 */
package cn.com.valmebex.mobapp.activity_view;

import static cn.com.valmebex.mobapp.TestSupport.texts;
import static cn.com.valmebex.mobapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity.tangshan.GuangzhouPersonLoginActivity;
import cn.com.valmebex.mobapp.dao.T_AccountDao;
import cn.com.valmebex.mobapp.util.MD5Encryption;
import cn.com.valmebex.mobapp.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Guangzhou login (PersonalLoginView), its password help and the first-login safety verification.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalLoginViewTest {

    /** Types the ID number and password into a login screen and presses 提交 once the insured city is loaded. */
    private static void submit(Activity screen, String id, String password) {
        // The city label fills in after the screen opens; typing waits until it shows the expected
        // city.
        cityShown(screen);
        ((TextView) screen.findViewById(R.id.et_idNum)).setText(id);
        ((TextView) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_submit).performClick();
        TestSupport.idle();
    }

    private static void cityShown(Activity screen) {
        waitUntil(() -> "广东-广州".equals(((TextView) screen.findViewById(R.id.tv_city)).getText().toString()));
    }

    private static MainActivity openLogin() {
        MainActivity app = TestSupport.startApp().get();
        TestSupport.show("personalLoginView");
        return app;
    }

    private static void toastIs(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guangzhouLoginReachesThePersonalCentreWithThePersonsName() {
        MainActivity app = TestSupport.startApp().get();
        // The login activity is built on its own, while app is kept so the personal centre shown
        // in MainActivity can be read.
        Activity login = Robolectric.buildActivity(GuangzhouPersonLoginActivity.class).setup().get();
        cityShown(login);
        // Tapping the city row shows the city grid, and choosing a city hides it again.
        login.findViewById(R.id.layout_city).performClick();
        GridView cities = login.findViewById(R.id.gridView_city);
        assertEquals(View.VISIBLE, cities.getVisibility());
        // The clicked row comes from getView with a null convertView, so the click does not depend
        // on laid-out children.
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        assertEquals(View.GONE, cities.getVisibility());
        submit(login, "440106198001011234", "123456");
        waitUntil(() -> texts(app.findViewById(R.id.mainLayout)).contains("张三"));
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", new T_AccountDao(app).getLoginedAccountInfo().get(0).getUserName());
    }

    @Test
    public void aGatedFunctionRefusesWrongPasswordAndUnknownIdThenGoesBackAfterLogin() {
        MainActivity app = TestSupport.startApp().get();
        // The account-management view is gated, so MainActivity shows the login form in its place.
        TestSupport.show("accountManagerView");
        // The same form is submitted three times. The two failures leave it in place with a toast
        // each.
        submit(app, "440106198001011234", "654321");
        toastIs("对不起，您的密码输入有误，请重新输入");
        submit(app, "440106198001019999", "123456");
        toastIs("对不起，您输入的账户不存在");
        submit(app, "440106198001011234", "123456");
        // After the successful login, the main layout shows the hall again.
        waitUntil(() -> texts(app.findViewById(R.id.mainLayout)).contains("办事大厅"));
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrShortFieldsAreRefusedByTheView() {
        MainActivity app = openLogin();
        // These refusals come from the view before any request, so the toast is already there
        // after idling.
        submit(app, "", "123456");
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        // Fourteen digits fail the 15-or-18 length rule.
        submit(app, "44010619800101", "123456");
        assertEquals("身份证号码应为15位或18位", ShadowToast.getTextOfLatestToast());
        submit(app, "440106198001011234", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordHelpTellsHowToGetThePassword() {
        MainActivity app = openLogin();
        app.findViewById(R.id.mimaShuomingButton).performClick();
        PopupWindow popup = shadowOf(app.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains("社保密码为广州市人社局网上服务大厅的个人登录密码"));
        // The prompt button replaces the main layout's content with the text on how to apply for a
        // password.
        app.findViewById(R.id.btn_pw_prompt).performClick();
        assertTrue(texts(app.findViewById(R.id.mainLayout)).contains("可凭本人身份证到社保经办机构申请"));
    }

    @Test
    public void firstLoginSafetyVerificationLeadsToThePersonalCentre() {
        MainActivity app = openLogin();
        // The first-login button opens a verification form with ID and phone fields.
        app.findViewById(R.id.firstLoginBT).performClick();
        TestSupport.idle();
        ((TextView) app.findViewById(R.id.personIdET)).setText("440106198001011234");
        ((TextView) app.findViewById(R.id.phoneET)).setText("13800001111");
        app.findViewById(R.id.confirmBT).performClick();
        TestSupport.idle();
        assertEquals("个人中心", ((TextView) app.findViewById(R.id.tv_Title)).getText().toString());
        // The confirmation leads to the personal centre, which still shows the not-logged-in
        // state.
        waitUntil(() -> texts(app.findViewById(R.id.mainLayout)).contains("您还没有登录"));
    }

    @Test
    public void aWrongTangshanPasswordClosesTheLoadingDialog() {
        MainActivity app = openLogin();
        // Switching the query city after the view opened sends the same form's login to Tangshan.
        Util.setQueryCity(app, "唐山");
        submit(app, "130203197806152417", "000000");
        toastIs("密码错误");
        // The loading dialog is closed on a failed login too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTangshanLoginKeepsOnlyThePasswordsMd5() {
        MainActivity app = openLogin();
        Util.setQueryCity(app, "唐山");
        submit(app, "130203197806152417", "111111");
        // The account row is written after the answer arrives, so wait until one exists.
        waitUntil(() -> !new T_AccountDao(app).getLoginedAccountInfo().isEmpty());
        assertEquals(MD5Encryption.md5Encode("111111"), new T_AccountDao(app).getLoginedAccountInfo().get(0).getPassword());
    }
}
