/*
 * Covers the medical-insurance grid and the screens its tiles open. open logs a person in, starts
 * MainActivity, shows the medical-insurance view and taps a tile, leaving app and screen set for
 * the test's helpers. Tile 4 is the allotment query, whose month pickers require a start month and
 * a span under three months, counted across years. Tile 5 shows the card status, 6 and 7 search
 * hospitals and pharmacies with results in a separate activity, and 8 searches drugs. Tiles 1, 2
 * and 3 each raise the upgrading dialog.
 */
package cn.com.valmebex.mobapp.medical_insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.HospitalActivity;
import cn.com.valmebex.mobapp.activity.HospitalAndDrugStoreResultActivity;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.map.MapViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The medical-insurance grid (service hall → 医疗保险) and the screens of its tiles, for 张三 (or 李四, who has no
 * records) with the seed places and drugs.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalInsuranceViewTest {
    private static final String ZHANG = "440106198001011234";

    /**
     * Both fields are set by open and read by the helpers, so every test calls open before
     * anything else.
     */
    private MainActivity app;
    private View screen;

    @Test
    public void allotmentsOfTheChosenMonthsAreListed() {
        open(ZHANG, "123456", 4);
        // Picks January and March 2014. The form then lists three periods, 201401 to 201403, and
        // neither neighbouring month.
        pickMonth(R.id.tv_startDate, 0);
        pickMonth(R.id.tv_endDate, 2);
        screen.findViewById(R.id.btn_query).performClick();
        LinearLayout form = screen.findViewById(R.id.layout_form);
        TestSupport.waitUntil(() -> form.getChildCount() > 0);
        String shown = TestSupport.texts(form);
        // The form text is the assertion message, so a failure shows what was actually listed.
        assertEquals(shown, 3, form.getChildCount());
        assertTrue(shown, shown.contains("201401")
                && shown.contains("费款所属期：\n201403\n险种：\n基本医疗\n门诊统筹拨划金额：\n12.00\n实际注资金额：\n82.10\n处理状态：\n待划拨"));
        assertFalse(shown, shown.contains("201312") || shown.contains("201404"));
    }

    @Test
    public void allotmentQueryNeedsBothMonthsLessThanThreeApart() {
        open(ZHANG, "123456", 4);
        // Querying before any month is picked is refused with a toast asking for the start month.
        screen.findViewById(R.id.btn_query).performClick();
        assertEquals("请选择起始时间", ShadowToast.getTextOfLatestToast());
        pickMonth(R.id.tv_startDate, 0);
        // January to April is three months apart, so it is refused and the end field is cleared;
        // January to March, in the first test, is accepted.
        pickMonth(R.id.tv_endDate, 3);
        assertEquals("截止时间比起始时间在月份数值上达到或超出了3个月，请重新设置", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_endDate)).getText().toString());
    }

    @Test
    public void allotmentQueryCountsTheMonthsAcrossYears() {
        open(ZHANG, "123456", 4);
        pickMonth(R.id.tv_startDate, 0);
        screen.findViewById(R.id.tv_endDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Start January 2014, end February 2015. By month number alone the gap is 1, but counting
        // the years it is (2015−2014)×12+1 = 13, so the end is refused.
        picker.updateDate(2015, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date callback and its toast run before the toast is read.
        TestSupport.idle();
        assertEquals("截止时间比起始时间在月份数值上达到或超出了3个月，请重新设置", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_endDate)).getText().toString());
    }

    @Test
    public void medicalCardStatusIsShown() {
        open(ZHANG, "123456", 5);
        View card = screen.findViewById(R.id.layout);
        // The card block stays hidden until the lookup answers, so the wait is on its visibility.
        TestSupport.waitUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("人员姓名：\n张三\n发卡日期：\n2012-05-18\n卡状态：\n已发放\n发卡银行：\n中国工商银行广州分行\n",
                TestSupport.texts(card));
    }

    @Test
    public void personWithoutACardSeesNoData() {
        // The second seed person has no card, so the no-data view must appear and the card block
        // stay gone.
        open("440104198505052345", "654321", 5);
        View noData = screen.findViewById(R.id.tv_noData);
        TestSupport.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.layout).getVisibility());
    }

    @Test
    public void hospitalsFoundByKeywordCanBeDialledAndShownOnTheMap() {
        open(ZHANG, "123456", 6);
        search("天河");
        ListView list = results();
        // Two hospitals match 天河; the first row's text and both of its buttons are checked.
        assertEquals(2, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("天河区中医医院\n天河区体育西路50号\n拨打\n去这里\n", TestSupport.texts(row));
        row.findViewById(R.id.layout_call).performClick();
        // The call button starts ACTION_DIAL with a tel: URI built from the hospital's phone
        // number.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:020-38880001", dial.getAction() + " " + dial.getDataString());
        row.findViewById(R.id.layout_WannaGo).performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        // 去这里 opens MapViewActivity and passes the hospital's name as the name extra.
        assertEquals("天河区中医医院", map.getStringExtra("name"));
    }

    @Test
    public void hospitalsFoundByDistrictAndGrade() {
        open(ZHANG, "123456", 6);
        screen.findViewById(R.id.advanceLL).performClick();
        HospitalActivity filter = TestSupport.next(app, HospitalActivity.class);
        // Area position 3 and grade position 4 build the condition 天河区/三级; the filter screen's
        // next button then starts the result screen.
        clickItem((AbsListView) filter.findViewById(R.id.areaGD), 3);
        filter.findViewById(R.id.gradeBT).performClick();
        clickItem((AbsListView) filter.findViewById(R.id.gradeGD), 4);
        assertEquals("天河区/三级", ((TextView) filter.findViewById(R.id.conditionTextView)).getText().toString());
        filter.findViewById(R.id.nextDefaultButton).performClick();
        assertEquals("中山大学附属第三医院\n天河区天河路600号\n拨打\n去这里\n", TestSupport.texts(results()));
    }

    @Test
    public void pharmaciesFoundByDistrict() {
        open(ZHANG, "123456", 7);
        screen.findViewById(R.id.advanceLL).performClick();
        // The pharmacy filter works inside the tile's own screen; no separate filter activity is
        // started.
        clickItem((AbsListView) screen.findViewById(R.id.gridView), 0);
        screen.findViewById(R.id.drugStoreBT).performClick();
        assertEquals("采芝林药店北京路店\n越秀区北京路200号\n拨打\n去这里\n", TestSupport.texts(results()));
    }

    @Test
    public void emptyOrUnmatchedKeywordFindsNoPharmacy() {
        open(ZHANG, "123456", 7);
        search("");
        // An empty keyword only toasts, so the next search is the first to start a result screen.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        search("同仁堂");
        // An unmatched keyword still opens the result screen, with zero rows and a no-data toast.
        assertEquals(0, results().getCount());
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drugFoundByKeywordOpensItsPage() {
        open(ZHANG, "123456", 8);
        search("片");
        ListView list = screen.findViewById(R.id.listView_drugList);
        TestSupport.waitUntil(() -> list.getCount() > 0);
        // Four drugs match 片; tapping the second replaces the main layout with that drug's
        // details.
        assertEquals(4, list.getCount());
        clickItem(list, 1);
        String shown = TestSupport.texts(app.findViewById(R.id.mainLayout));
        assertTrue(shown, shown.contains("药品信息\n药品名称：\n复方甘草片\n药品分类：\n呼吸系统\n目录等级：\n甲类\n剂型：\n片剂"));
    }

    @Test
    public void drugsFoundByGradeAndCategoryOnceOneIsChosen() {
        open(ZHANG, "123456", 8);
        screen.findViewById(R.id.btn_submit).performClick();
        // Submitting with neither a grade nor a category chosen is refused with a toast.
        assertEquals("目录等级和药品分类请至少选择一项", ShadowToast.getTextOfLatestToast());
        // Opens the grade menu and picks class B, opens the category menu and picks antipyretics,
        // then submits; one drug matches both.
        for (int id : new int[] { R.id.btn_dictionaryGrade, R.id.tv_classB, R.id.btn_drugCategory, R.id.tv_antipyretic,
                R.id.btn_submit }) {
            screen.findViewById(id).performClick();
        }
        ListView list = screen.findViewById(R.id.listView_drugList);
        TestSupport.waitUntil(() -> list.getCount() > 0);
        assertEquals("布洛芬缓释胶囊\n解热镇痛\n", TestSupport.texts(list));
    }

    @Test
    public void zeroReportTilesShowTheUpgradingDialog() {
        open(ZHANG, "123456", 1);
        clickItem((AbsListView) app.findViewById(R.id.gridView_MedicalInsurance), 2);
        clickItem((AbsListView) app.findViewById(R.id.gridView_MedicalInsurance), 3);
        // Three dialogs: one from tile 1, which open already tapped, and one each from tiles 2 and
        // 3.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            String message = shadowOf((AlertDialog) dialog).getMessage().toString();
            assertTrue(message, message.startsWith("由于人社局网上办事服务大厅系统正在升级中"));
        }
    }

    /** Logs the person in, opens 医疗保险 and taps a tile. */
    private void open(String idNumber, String password, int tile) {
        TestSupport.loginAs(idNumber, password);
        app = TestSupport.startApp().get();
        TestSupport.show("medicalInsuranceView");
        // The tile index serves as both position and id.
        clickItem((AbsListView) app.findViewById(R.id.gridView_MedicalInsurance), tile);
        // Looked up after the tap, so it holds the content the tile opened.
        screen = app.findViewById(R.id.mainLayout);
    }

    private static void clickItem(AbsListView items, int position) {
        items.performItemClick(items.getChildAt(position), position, position);
        TestSupport.idle();
    }

    /** Picks a month of 2014 in the date dialog a date field opens. */
    private void pickMonth(int field, int month) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January and 2 is March; the day is fixed at 1.
        picker.updateDate(2014, month, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private void search(String keywords) {
        ((EditText) screen.findViewById(R.id.et_keywords)).setText(keywords);
        screen.findViewById(R.id.btn_serach).performClick();
    }

    /** The list of the result screen just started, once it has loaded. */
    private ListView results() {
        Activity results = TestSupport.next(app, HospitalAndDrugStoreResultActivity.class);
        // The result list is read only after the latest dialog, shown while loading, has been
        // dismissed.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return results.findViewById(R.id.resultLV);
    }
}
