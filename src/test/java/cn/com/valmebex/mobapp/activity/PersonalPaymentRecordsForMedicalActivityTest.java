/*
 * Robolectric tests of the medical personal payment records screen for the logged-in person 张三.
 * Start and end months are chosen through the date dialog, and the screen checks the period as
 * each date is set. The query then lists the payment cards that fall in that period.
 */
package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 医疗个人缴费记录: a period of at most 12 months, not in the future, and the payments in it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPaymentRecordsForMedicalActivityTest {

    /** Logs 张三 in and opens the screen as the medical grid's first tile does. */
    private static PersonalPaymentRecordsForMedicalActivity open() {
        // The login is set up before the app starts.
        TestSupport.loginAs("440106198001011234", "123456");
        MainActivity app = TestSupport.startApp().get();
        TestSupport.show("personalPaymentRecordsForMedical");
        return TestSupport.next(app, PersonalPaymentRecordsForMedicalActivity.class);
    }

    /** Taps a month field and picks a day in the date dialog. */
    private static void pick(PersonalPaymentRecordsForMedicalActivity screen, int field, int year, int month) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so pick(…, 2014, 6) selects 2014-07-01. The day is
        // always 1.
        dialog.updateDate(year, month, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void paymentsInThePeriodAreListed() {
        PersonalPaymentRecordsForMedicalActivity screen = open();
        pick(screen, R.id.tv_startDate, 2014, 6);
        // Month 11 is December. The card below shows the period ending on 2014-12-31.
        pick(screen, R.id.tv_endDate, 2014, 11);
        screen.findViewById(R.id.btn_query).performClick();
        // The period from July to December 2014 gives 6 months. With a base of 4200.00, the unit
        // pays 336.00 and the person pays 84.00.
        TestSupport.waitUntil(() -> TestSupport.texts(screen.getWindow().getDecorView())
                .contains("2014-07-01\n终止缴费日期\n2014-12-31\n累计月数\n6\n单位缴费金额\n336.00\n个人缴费金额\n84.00\n缴费基数\n4200.00"));
        String shown = TestSupport.texts(screen.getWindow().getDecorView());
        // A record with base 4000.00 must not be listed for this period. The whole text is used as
        // the failure message.
        assertFalse(shown, shown.contains("4000.00"));
    }

    @Test
    public void periodMustStartFirstNotBeInTheFutureAndSpanAtMost12Months() {
        PersonalPaymentRecordsForMedicalActivity screen = open();
        // Setting the end first is refused until a start month exists.
        pick(screen, R.id.tv_endDate, 2014, 11);
        assertEquals("请先设置起始时间", ShadowToast.getTextOfLatestToast());
        // January of next year lies in the future whatever day the test runs.
        pick(screen, R.id.tv_startDate, Calendar.getInstance().get(Calendar.YEAR) + 1, 0);
        assertEquals("设定时间超出当前时间，请重新设定", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.tv_startDate, 2013, 0);
        // January 2013 to February 2014 spans 14 months, which is over 12. The end date is refused
        // and its field cleared.
        pick(screen, R.id.tv_endDate, 2014, 1);
        assertEquals("截止时间比起始时间超出了12个月，请设定在12个月之内", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_endDate)).getText().toString());
    }
}
