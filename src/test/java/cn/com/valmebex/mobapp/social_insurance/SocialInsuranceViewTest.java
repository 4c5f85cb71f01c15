/*
 * Robolectric tests that log a person in through TestSupport, start MainActivity, show the 社会保险
 * grid, tap a tile by its position and wait for expected texts on the main layout or on the
 * activity the tap starts. open() is the common path: loginAs must run before startApp so the app
 * starts with that session, and it stores the activity in app for later shadowOf lookups. shows()
 * polls until every text appears and then returns the whole gathered text, so a test can also
 * check what is absent. Expected strings with line breaks check that a label is directly followed
 * by its value.
 */
package cn.com.valmebex.mobapp.social_insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity.PaymentHistoryQueryPerMonthActivity;
import cn.com.valmebex.mobapp.activity.PaymentHistoryQueryPerYearActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 社会保险 grid (service hall → 社会保险) and the queries its tiles open, answered from the person's records.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialInsuranceViewTest {
    /**
     * ID number of the person whose records answer the queries; every tile test logs in as them
     * with password 123456.
     */
    private static final String ZHANG_SAN = "440106198001011234";

    /**
     * Set by open() and by unknownSessionShowsTheLogin; tests read the activities started from it
     * through shadowOf(app).
     */
    private MainActivity app;

    /** Logs the person in, opens 社会保险 and taps a tile. */
    private View open(String idNumber, String password, int tile) {
        TestSupport.loginAs(idNumber, password);
        app = TestSupport.startApp().get();
        TestSupport.show("socialInsuranceView");
        GridView grid = app.findViewById(R.id.gridView_SocialInsurance);
        // The tile index is used as the child index, position and id, so the tile must be among
        // the grid's visible children.
        grid.performItemClick(grid.getChildAt(tile), tile, tile);
        // Lets the work posted by the click run before the layout is returned.
        TestSupport.idle();
        return app.findViewById(R.id.mainLayout);
    }

    /** Waits until the screen shows every text. */
    private static String shows(View screen, String... texts) {
        // Polling is needed because query results may arrive after the click; the check passes
        // only once every text is present.
        TestSupport.waitUntil(() -> {
            String shown = TestSupport.texts(screen);
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        });
        // Text is read again after the wait so callers such as
        // historyOfOneInsuranceListsItsPeriods can assert what is missing.
        return TestSupport.texts(screen);
    }

    private View zhangSan(int tile) {
        return open(ZHANG_SAN, "123456", tile);
    }

    @Test
    public void registrationInfoShowsEachValueUnderItsLabel() {
        shows(zhangSan(0), "参保人员\n张三\n参保状态\n参保缴费\n人员状况\n在职\n劳动形式\n合同制\n户籍性质\n本市城镇户籍\n");
    }

    @Test
    public void historyOfOneInsuranceListsItsPeriods() {
        View screen = zhangSan(1);
        screen.findViewById(R.id.shenyuBaoxianRadioButton).performClick();
        screen.findViewById(R.id.lishiChaxunButton).performClick();
        Activity year = TestSupport.next(app, PaymentHistoryQueryPerYearActivity.class);
        // With the 生育保险 radio button chosen the command is 2:t510, while the pension history view
        // below sends 2:t110.
        assertEquals("2:t510", year.getIntent().getStringExtra("commondStr"));
        String shown = shows(year.getWindow().getDecorView(), "生育保险", "2014-01-01", "2014-12-31", "34.00");
        // Only periods of the chosen insurance may be listed.
        assertFalse(shown, shown.contains("基本养老保险"));
    }

    @Test
    public void historyViewAsksForThePensionHistory() {
        zhangSan(1);
        TestSupport.show("jiaofeiLishiView");
        app.findViewById(R.id.chaxunTextView).performClick();
        assertEquals("2:t110", shadowOf(app).getNextStartedActivity().getStringExtra("commondStr"));
    }

    @Test
    public void paymentsOfOneMonthAreSummedUp() {
        View screen = zhangSan(1);
        screen.findViewById(R.id.anyuechaxunCheckbox).performClick();
        DatePicker picker = screen.findViewById(R.id.datepicker);
        screen.findViewById(R.id.anyueChaxunButton).performClick();
        // Before updateDate the picker holds its initial date; getMonth is 0-based, so March gives
        // 2, and +1 with %02d yields 03.
        assertEquals(String.format("2:%d%02d", picker.getYear(), picker.getMonth() + 1),
                shadowOf(app).getNextStartedActivity().getStringExtra("whickItemQuery_year"));
        // Month 2 is March because months are 0-based, hence 2014.3 on the result screen.
        picker.updateDate(2014, 2, 15);
        screen.findViewById(R.id.anyueChaxunButton).performClick();
        Activity month = TestSupport.next(app, PaymentHistoryQueryPerMonthActivity.class);
        // The grand total is the sum of the two 合计 columns: 328.00 + 646.00 = 974.00.
        shows(month.getWindow().getDecorView(), "2014.3", "974.00", "失业保险\n8.00\n32.00", "合计\n328.00\n646.00");
    }

    @Test
    public void aMonthWithAnEmptyFeeCountsItAsZero() {
        View screen = zhangSan(1);
        screen.findViewById(R.id.anyuechaxunCheckbox).performClick();
        ((DatePicker) screen.findViewById(R.id.datepicker)).updateDate(2012, 6, 15);
        screen.findViewById(R.id.anyueChaxunButton).performClick();
        Activity month = TestSupport.next(app, PaymentHistoryQueryPerMonthActivity.class);
        // The column shown as - adds nothing, so the 合计 row reads 0.00 there, while the other
        // column keeps 15.00.
        shows(month.getWindow().getDecorView(), "大病医疗补助\n-\n15.00", "合计\n0.00\n15.00");
    }

    @Test
    public void pensionStatement() {
        // The total is the sum of the two amounts: 3840.00 + 25360.00 = 29200.00.
        shows(zhangSan(2), "张三", "2014-01-01\n", "3840.00", "25360.00", "29200.00");
    }

    @Test
    public void unemploymentBenefits() {
        shows(zhangSan(3), "广州市失业保险基金", "201206", "201207", "1116.00", "未支付");
    }

    @Test
    public void workInjuryBenefits() {
        shows(zhangSan(4), "工伤保险", "201309", "3500.00");
    }

    @Test
    public void maternityBenefits() {
        shows(zhangSan(5), "生育保险", "201110", "5200.00");
    }

    @Test
    public void fundsTransferredIn() {
        shows(zhangSan(6), "佛山市社会保险基金管理局", "15800.00", "ZR2012050018", "2012-05-18");
    }

    @Test
    public void fundsTransferredOut() {
        shows(zhangSan(7), "险种类型\n基本养老保险", "金额\n6200.00", "6222020200112233445", "已支付");
    }

    @Test
    public void retirementBenefits() {
        shows(zhangSan(8), "基本养老保险", "201403", "2100.00");
    }

    @Test
    public void oneTimePaymentsShowEachValueUnderItsLabel() {
        shows(zhangSan(9), "台账年月\n201008\n一次性缴费总额\n9600.00\n一次性缴费月数\n24\n缴纳本金\n9200.00\n"
                + "缴费基数\n2000.00\n缴纳利息\n400.00\n");
    }

    @Test
    public void pensionPersonalAccount() {
        shows(zhangSan(10), "利息\n912.34\n个人账户余额\n30112.34\n");
    }

    @Test
    public void personWithoutRecordsSeesNoData() {
        // A different person without records opens tile 10, so the no-data view must replace the
        // result layout.
        View screen = open("440104198505052345", "654321", 10);
        TestSupport.waitUntil(() -> screen.findViewById(R.id.tv_noData).isShown());
        assertFalse(screen.findViewById(R.id.layout).isShown());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownSessionShowsTheLogin() {
        TestSupport.loginAs(ZHANG_SAN, "123456");
        // Replaces the stored session id with one the server does not know, after login succeeded.
        TestSupport.prefs().edit().putString("userID", "expired").commit();
        app = TestSupport.startApp().get();
        TestSupport.show("personalInfoQueryView");
        // The test passes only once the login form's ID field exists.
        TestSupport.waitUntil(() -> app.findViewById(R.id.et_idNum) != null);
    }
}
