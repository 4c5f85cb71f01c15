/*
 * Drives the Tangshan service hall with Robolectric. Each test builds the hall screen, taps grid
 * tiles and logs in with seed ID numbers. It fills query forms through date pickers and reads back
 * the texts the result screens render. The helpers chain: tap and login both end in next, which
 * idles and returns the activity the last action started, or null when none was started. query
 * calls date twice and then presses OK. The app controller is set by hall() and is later paused
 * and resumed so that the home page rebuilds its pinned shortcuts.
 */
package cn.com.valmebex.mobapp.activity.tangshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.dao.T_AccountDao;
import cn.com.valmebex.mobapp.util.MD5Encryption;
import cn.com.valmebex.mobapp.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 唐山办事大厅 with the seed persons of tangshan.json: 刘建国 (城镇职工, 31) and 王秀英 (城镇居民, 32).
 */
@RunWith(RobolectricTestRunner.class)
public class TangshanInvestmentActivityTest {
    /**
     * Seed ID numbers. EMPLOYEE logs in with "111111" on the employee and maternity tiles.
     * RESIDENT gets a wrong-password refusal with that same password on tile 2.
     */
    private static final String EMPLOYEE = "130203197806152417";
    private static final String RESIDENT = "130202198503224526";

    /**
     * Assigned on every hall() call. The shortcut tests pause and resume it so the home page
     * rereads its function grid.
     */
    private ActivityController<MainActivity> app;

    @Test
    public void employeeLogsInToMedicalInsurance() {
        // Tile 1 opens a login screen. A successful login starts the scheme's grid, and login
        // returns that grid.
        Activity grid = login(tap(hall(), R.id.investmentGV, 1), EMPLOYEE, "111111");
        assertEquals("城镇职工医疗保险", text(grid, R.id.tv_Title));
        // The login stores the user id, and the id-to-type map holds the scheme code for that id.
        assertEquals("1302001001", Util.getUserId(grid));
        assertEquals("31", Util.getUserIdAndTypeFromMap(grid, "1302001001"));
        assertEquals("刘建国", new T_AccountDao(grid).getLoginedAccountInfo().get(0).getUserName());
        // Only the MD5 digest of the password is kept in the account table, not the typed text.
        assertEquals(MD5Encryption.md5Encode("111111"), new T_AccountDao(grid).getLoginedAccountInfo().get(0).getPassword());
    }

    @Test
    public void loginShowsWhyItFails() {
        Activity login = tap(hall(), R.id.investmentGV, 2);
        // The same login screen takes three failed attempts in a row. Each null means no screen
        // was started, and login resets toasts first, so each check reads the toast of that
        // attempt.
        assertNull(login(login, RESIDENT, "111111"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(login(login, "130203199901010000", "222222"));
        assertEquals("该账号有误", ShadowToast.getTextOfLatestToast());
        // Fourteen digits fail the 15-or-18 length rule before any lookup is made.
        assertNull(login(login, "13020319780615", "111111"));
        assertEquals("身份证号码应为15位或18位", ShadowToast.getTextOfLatestToast());
        // None of the failed attempts stored a user id.
        assertEquals("", Util.getUserId(login));
        login.findViewById(R.id.mimaShuomingButton).performClick();
        // The help button opens a popup window, found through the application shadow, whose prompt
        // names the resident scheme.
        assertTrue(text(shadowOf(login.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_pw_prompt).contains("城镇居民"));
    }

    @Test
    public void cardProgressOfTheLoggedInPersonMarksItsStep() {
        Activity hall = hall();
        // Logging in first makes tile 0 open straight onto the person's card steps. Without a
        // login it opens an ID form, as the next test shows.
        login(tap(hall, R.id.investmentGV, 1), EMPLOYEE, "111111");
        LinearLayout steps = tap(hall, R.id.investmentGV, 0).findViewById(R.id.processLL);
        // The steps are filled after a load; the test waits for all eight rows before reading
        // them.
        TestSupport.waitUntil(() -> steps.getChildCount() == 8);
        assertTrue(TestSupport.texts(steps).contains("6\n等待领取\n7\n已发放至单位（村）"));
        // Only index 5, the sixth step, carries the "yes" icon. The other seven carry the
        // not-reached icon, so step 6 is the person's current stage.
        for (int i = 0; i < 8; i++) {
            ImageView icon = steps.getChildAt(i).findViewById(R.id.icon);
            assertEquals(i == 5 ? R.drawable.tangshan_shebaoka_yes : R.drawable.tangshan_shebaoka_step_not,
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void cardProgressOfAnUnknownIdShowsNoData() {
        Activity form = tap(hall(), R.id.investmentGV, 0);
        ((EditText) form.findViewById(R.id.numberET)).setText("130203199901010000");
        form.findViewById(R.id.okBT).performClick();
        LinearLayout steps = next(form).findViewById(R.id.processLL);
        // For an unknown ID the step list stays empty and only a toast appears, so the wait is on
        // the toast.
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前没有任何数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, steps.getChildCount());
    }

    @Test
    public void employeeMedicalBasicInfo() {
        Activity grid = login(tap(hall(), R.id.investmentGV, 1), EMPLOYEE, "111111");
        String shown = result(tap(grid, R.id.medicalInsuranceGV, 0));
        // Name and ID are masked. The name keeps only its first character, and the 18-digit ID
        // keeps its first and last digits with 16 asterisks between them.
        assertTrue(shown, shown.contains("姓名\n刘**\n身份证号\n1****************7\n"));
        assertTrue(shown, shown.contains("单位名称\n唐山钢铁集团有限责任公司") && shown.contains("账户余额\n3256.78"));
    }

    @Test
    public void employeeContributionsOfThreeMonths() {
        Activity grid = login(tap(hall(), R.id.investmentGV, 1), EMPLOYEE, "111111");
        // Tile 1 of the medical grid is contributions. January to March 2013 is a three-month
        // range, the largest the form accepts.
        String shown = result(query(tap(grid, R.id.medicalInsuranceGV, 1), 2013, 1, 2013, 3));
        // Splitting on the period label gives one piece more than the number of labels, so four
        // pieces mean three monthly records.
        assertEquals(3, shown.split("费款所属期").length - 1);
        // April lies outside the range and must not be listed.
        assertTrue(shown, shown.contains("201303\n") && shown.contains("缴费合计\n315.00") && !shown.contains("201304"));
    }

    @Test
    public void queryChecksItsRangeAndShowsWhenNothingIsInIt() {
        Activity grid = login(tap(hall(), R.id.investmentGV, 1), EMPLOYEE, "111111");
        Activity form = tap(grid, R.id.medicalInsuranceGV, 1);
        // OK with no dates picked is refused before any range check is made.
        form.findViewById(R.id.okTV).performClick();
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
        // An end month before the start month is refused, no screen is started, and query returns
        // null.
        assertNull(query(form, 2013, 1, 2012, 12));
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        // January through April counts four months, one over the three-month limit.
        assertNull(query(form, 2013, 1, 2013, 4));
        assertEquals("最多只允许查询三个月", ShadowToast.getTextOfLatestToast());
        // A valid range with no records still opens the result screen. It stays empty while a
        // toast explains why.
        assertEquals("", result(query(form, 2014, 1, 2014, 3)));
        assertEquals("此时间段内您没有参与此项数据信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void employeeAllottedFunds() {
        Activity grid = login(tap(hall(), R.id.investmentGV, 1), EMPLOYEE, "111111");
        // On the allotted-funds tile a twelve-month range returns results, so this form does not
        // refuse ranges over three months.
        String shown = result(query(tap(grid, R.id.medicalInsuranceGV, 2), 2013, 1, 2013, 12));
        assertTrue(shown, shown.contains("划拨金额\n105.60") && shown.contains("划拨金额\n115.50"));
    }

    @Test
    public void maternityRightsStatementOfOneYear() {
        // Hall tile 3 is the maternity scheme. After login, its grid reuses the investmentGV id
        // for its functions.
        Activity grid = login(tap(hall(), R.id.investmentGV, 3), EMPLOYEE, "111111");
        assertEquals("城镇职工生育保险", text(grid, R.id.tv_Title));
        Activity form = tap(grid, R.id.investmentGV, 4);
        // Only a start month is picked on this form. The results hold the year 2013 and nothing
        // from 2012.
        date(form, R.id.startTimeTV, 2013, 1);
        form.findViewById(R.id.okTV).performClick();
        String shown = result(next(form));
        assertTrue(shown, shown.contains("年度\n2013\n") && shown.contains("生育津贴\n11200.00") && !shown.contains("2012"));
    }

    @Test
    public void policiesListAndDetail() {
        // The policy list on tile 9 opens without any login.
        Activity list = tap(hall(), R.id.investmentGV, 9);
        ListView laws = list.findViewById(R.id.contentListView);
        TestSupport.waitUntil(() -> laws.getChildCount() == 3);
        assertTrue(TestSupport.texts(laws).contains("唐山市城镇居民基本医疗保险暂行办法"));
        // The loading hint must be gone once the rows are shown.
        assertFalse(TestSupport.texts(list.findViewById(android.R.id.content)).contains("正在加载数据"));
        Activity detail = tap(list, R.id.contentListView, 1);
        // The detail title is set only after the content loads, so the wait is for its "详情"
        // suffix.
        TestSupport.waitUntil(() -> text(detail, R.id.tv_Title).endsWith("详情"));
        assertEquals("唐山市城镇居民基本医疗保险暂行办法详情", text(detail, R.id.tv_Title));
        // The policy text is rendered through loadDataWithBaseURL, not by loading a URL.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("个人缴费和政府补助相结合"));
    }

    @Test
    public void pinnedHallFunctionOpensFromTheHomePage() {
        Activity hall = hall();
        // The title's right button toggles the pin mode. A tile tapped between two presses is
        // pinned, and the second press confirms with a toast.
        View edit = hall.findViewById(R.id.btn_titleRight_first);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        tap(hall, R.id.investmentGV, 9);
        edit.performClick();
        assertEquals("快捷方式添加完毕", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the home activity makes it rebuild its grid, where the pinned
        // function appears at position 9.
        app.pause().resume();
        TestSupport.idle();
        GridView home = app.get().findViewById(R.id.gridView_function);
        assertEquals("政策法规", text(home.getChildAt(9), R.id.tv_GridView));
        Activity policies = tap(app.get(), R.id.gridView_function, 9);
        assertEquals("政策法规", text(policies, R.id.tv_Title));
        // A later pin from the maternity grid takes over position 9 after the next resume.
        Activity maternity = login(tap(hall, R.id.investmentGV, 3), EMPLOYEE, "111111");
        maternity.findViewById(R.id.btn_titleRight_first).performClick();
        tap(maternity, R.id.investmentGV, 2);
        maternity.findViewById(R.id.btn_titleRight_first).performClick();
        app.pause().resume();
        TestSupport.idle();
        // The grid fetched earlier is read again. The resume updated its rows in place.
        assertEquals("就诊信息", text(home.getChildAt(9), R.id.tv_GridView));
        assertEquals("生育保险就诊信息查询", text(tap(app.get(), R.id.gridView_function, 9), R.id.tv_Title));
    }

    @Test
    public void pinnedEmployeeMedicalFunctionAsksForTheLoginOnceLoggedOut() {
        Activity grid = login(tap(hall(), R.id.investmentGV, 1), EMPLOYEE, "111111");
        grid.findViewById(R.id.btn_titleRight_first).performClick();
        tap(grid, R.id.medicalInsuranceGV, 0);
        grid.findViewById(R.id.btn_titleRight_first).performClick();
        // An empty user id stands for being logged out.
        Util.setUserId(grid, "");
        app.pause().resume();
        TestSupport.idle();
        GridView home = app.get().findViewById(R.id.gridView_function);
        assertEquals("医保信息", text(home.getChildAt(9), R.id.tv_GridView));
        // A login-gated shortcut opened while logged out starts the Tangshan login screen instead
        // of the function.
        assertEquals(TangshanPersonLoginActivity.class, tap(app.get(), R.id.gridView_function, 9).getClass());
    }

    @Test
    public void otherTilesAreUnderConstruction() {
        // Tile 4 has no function behind it and opens the placeholder page.
        Activity page = tap(hall(), R.id.investmentGV, 4);
        assertEquals(UnderConstructionActivity.class, page.getClass());
        assertEquals("系统维护", text(page, R.id.tv_Title));
    }

    /** 唐山办事大厅 as the app opens it once 唐山 is the query city. */
    private Activity hall() {
        // Each call starts a new app and keeps its controller in app for the pause and resume
        // steps.
        app = TestSupport.startApp();
        // The query city is set before the hall is built.
        Util.setQueryCity(TestSupport.context(), "唐山");
        return Robolectric.buildActivity(TangshanInvestmentActivity.class).setup().get();
    }

    /** Taps a tile or row; returns the screen it opened, or null. */
    private Activity tap(Activity screen, int listId, int position) {
        // Idle first so the adapter view has laid out its rows; getChildAt returns null for an
        // index that has no child yet.
        TestSupport.idle();
        AdapterView<?> list = screen.findViewById(listId);
        // The position is also passed as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        return next(screen);
    }

    /** The screen the last action started, created and shown; null when none was started. */
    private Activity next(Activity from) {
        TestSupport.idle();
        // peekNextStartedActivity leaves the intent queued, so TestSupport.next can still take it.
        if (shadowOf(from).peekNextStartedActivity() == null) {
            return null;
        }
        // Clears toasts of the screen left behind, so checks on the new screen see only its own.
        ShadowToast.reset();
        return TestSupport.next(from);
    }

    /** Logs in on the login screen; returns the scheme's grid, or null when the login failed. */
    private Activity login(Activity login, String id, String password) {
        ((EditText) login.findViewById(R.id.et_idNum)).setText(id);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Reset so the wait below ends only on a toast from this attempt.
        ShadowToast.reset();
        login.findViewById(R.id.btn_submit).performClick();
        // Success finishes the login screen and failure shows a toast; either one ends the wait.
        TestSupport.waitUntil(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return next(login);
    }

    /** Picks the start and end month on a query screen and taps 确定; returns the result screen, or null. */
    private Activity query(Activity form, int startYear, int startMonth, int endYear, int endMonth) {
        date(form, R.id.startTimeTV, startYear, startMonth);
        date(form, R.id.endTimeTV, endYear, endMonth);
        form.findViewById(R.id.okTV).performClick();
        return next(form);
    }

    private void date(Activity form, int field, int year, int month) {
        form.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 1 becomes 0. The day is always set to the 1st.
        dialog.updateDate(year, month - 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /** The cards a query result shows once the gateway answered ("" when it showed none). */
    private String result(Activity screen) {
        LinearLayout content = screen.findViewById(R.id.contentLL);
        // The wait ends when a card is added or a toast reports no data, so an empty result does
        // not block.
        TestSupport.waitUntil(() -> content.getChildCount() > 0 || ShadowToast.getLatestToast() != null);
        return TestSupport.texts(content);
    }

    private static String text(Object parent, int id) {
        // Accepts an activity or a view as the root to search from.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
