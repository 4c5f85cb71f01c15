/*
 * Drives the life-assistant screens shown inside MainActivity through view-level helpers. tile
 * opens the section and taps a tile. tap and click act on lists and buttons and return whatever
 * view MainActivity now shows, and title presses the title's right button, which saves or
 * searches. Server lists are read through loaded and detail, which wait for data. The medicine
 * chest and reminders are read back from the screen after saving, and reminders are also checked
 * through the alarms they schedule and the dialog an alarm starts. tile starts app on first use
 * unless a test started it earlier to seed records.
 */
package cn.com.valmebex.mobapp.convenient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.AlertDialog;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.dao.MedicationDao;
import cn.com.valmebex.mobapp.dao.ReminderDao;
import cn.com.valmebex.mobapp.model.MedicineModel;
import cn.com.valmebex.mobapp.model.ReminderModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 生活助手: medicines for a symptom, medicine search, health foods, the family medicine chest and
 * medication reminders, with medicines.json, health_foods.json and drugs.json on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvenientBoxsViewTest {
    /**
     * Started by the first tile call, or by a test beforehand when it seeds the database.
     */
    private MainActivity app;

    @Test
    public void medicinesForASymptomAndTheirDetail() {
        // Group 0, child 0: the first symptom of the first group.
        View drugs = pick(tile(0), 0, 0);
        assertEquals("对症找药\n普通感冒\n复方氨酚烷胺片\n感冒灵颗粒\n", loaded(drugs, R.id.drugListView));
        // Row 1 is the second medicine, whose detail lists category, maker, price and insured
        // price.
        String detail = detail(tap(drugs, R.id.drugListView, 1));
        assertTrue(detail, detail.contains("感冒灵颗粒\n类别：\n感冒发热\n生产厂家：\n华润三九医药股份有限公司\n价格：\n15.50\n医保价格：\n11.20"));
    }

    @Test
    public void symptomWithoutMedicinesSaysSo() {
        // The first symptom of group 16 has no medicines on the server, so only a toast appears.
        pick(tile(0), 16, 0);
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void medicinesByNameAndTheirDetail() {
        TestSupport.loginAs("440106198001011234", "123456");
        // On the first tile, the title button opens the medicine-name search.
        View search = title(tile(0));
        ((EditText) search.findViewById(R.id.medicNameTextView)).setText("布洛芬");
        View result = click(search, R.id.searchMedicButton);
        assertEquals("查询结果\n布洛芬缓释胶囊\n", loaded(result, R.id.resultListView));
        assertTrue(TestSupport.texts(tap(result, R.id.resultListView, 0))
                .contains("布洛芬缓释胶囊\n类别：\n解热镇痛\n生产厂家：\n胶囊剂\n价格：\n-\n医保价格：\n-\n适应症：\n限成人"));
    }

    @Test
    public void medicinesByGradeAndCategory() {
        TestSupport.loginAs("440106198001011234", "123456");
        // The advanced-search link opens a condition form. Pressing its title button with nothing
        // chosen is refused with a toast.
        View advanced = click(title(tile(0)), R.id.medicSearchLinearLayout);
        title(advanced);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Grade and category combine as "grade/category" in the condition label; division tile 5
        // is the category chosen here.
        click(advanced, R.id.yileiButton);
        click(advanced, R.id.divisionButton);
        tap(advanced, R.id.divisionGridView, 5);
        assertEquals("乙类/清热解毒", text(advanced, R.id.conditionTextView));
        assertEquals("查询结果\n板蓝根颗粒\n", loaded(title(advanced), R.id.resultListView));
    }

    @Test
    public void searchRefusesAnEmptyNameAndShowsWhenNothingIsFound() {
        TestSupport.loginAs("440106198001011234", "123456");
        View search = title(tile(0));
        // With an empty name the click leaves the same screen shown.
        assertEquals(search, click(search, R.id.searchMedicButton));
        assertEquals("药品名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.medicNameTextView)).setText("阿莫西林");
        View nodata = click(search, R.id.searchMedicButton).findViewById(R.id.nodataTextView);
        // A search with no result shows an inline label instead of a toast.
        TestSupport.waitUntil(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) nodata).getText().toString());
    }

    @Test
    public void healthFoodsOfAFunctionAndTheirDetail() {
        // Tile 4 uses the same expandable list, with function groups in place of symptom groups.
        View foods = pick(tile(4), 0, 0);
        assertEquals("保健食品\n增强免疫力\n汤臣倍健蛋白质粉\n灵芝孢子粉胶囊\n", loaded(foods, R.id.drugListView));
        assertTrue(TestSupport.texts(tap(foods, R.id.drugListView, 1)).contains(
                "灵芝孢子粉胶囊\n类别：\n增强体质\n生产厂家：\n浙江寿仙谷医药股份有限公司\n价格：\n-\n医保价格：\n-"));
    }

    @Test
    public void chestMedicineIsAddedChangedAndDeleted() {
        View chest = tile(1);
        View form = title(chest);
        ((EditText) form.findViewById(R.id.medicNameEditText)).setText("板蓝根颗粒");
        // Two plus taps before saving lead to a stored count of 2 bottles.
        click(form, R.id.newmidicAddImageView);
        click(form, R.id.newmidicAddImageView);
        title(form);
        assertEquals("数据添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("板蓝根颗粒\n2瓶\n", TestSupport.texts(chest.findViewById(R.id.familyMedicineGridView)));
        form = tap(chest, R.id.familyMedicineGridView, 0);
        // Reopening an entry locks its name; only the count and deletion remain open.
        assertEquals(false, form.findViewById(R.id.medicNameEditText).isEnabled());
        title(form);
        click(form, R.id.newmidicMinusImageView);
        title(form);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("板蓝根颗粒\n1瓶\n", TestSupport.texts(chest.findViewById(R.id.familyMedicineGridView)));
        // Deleting the only entry makes the chest show its empty layout.
        click(title(tap(chest, R.id.familyMedicineGridView, 0)), R.id.deleteMedicTextView);
        assertEquals(View.VISIBLE, chest.findViewById(R.id.noMedicRelativeLayout).getVisibility());
    }

    @Test
    public void chestMedicineSavedWithoutACountOpens() {
        View chest = tile(1);
        View form = title(chest);
        ((EditText) form.findViewById(R.id.medicNameEditText)).setText("板蓝根颗粒");
        ((EditText) form.findViewById(R.id.medicCountEditText)).setText("");
        title(form);
        form = tap(chest, R.id.familyMedicineGridView, 0);
        assertEquals("板蓝根颗粒", text(form, R.id.medicNameEditText));
    }

    @Test
    public void reminderSchedulesItsAlarmWhichShowsTheDialog() {
        View reminders = tile(2);
        // A chest medicine is seeded so the reminder's medicine picker has a row to choose.
        new MedicationDao(app).addMedicineRecord(new MedicineModel(0, "苯磺酸氨氯地平片", "5mg*7片", "", "1", "", 1));
        View form = title(reminders);
        ((EditText) form.findViewById(R.id.remindNameEditText)).setText("降压药");
        // The picker opens from the add label, and the chosen medicine's name then replaces the
        // label text.
        tap(click(form, R.id.addMedicTextView), R.id.medicListView, 0);
        click(form, R.id.countButton);
        // Two times of day give "twice a day" with the default one-day interval.
        timesOfDay(8, 30, 19, 15);
        assertEquals("苯磺酸氨氯地平片 每1天2次", text(form, R.id.addMedicTextView) + " " + text(form, R.id.sumTextView));
        title(form);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.texts(reminders).contains("降压药\n苯磺酸氨氯地平片\n2"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // One alarm is scheduled for each time of day.
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Trigger times are formatted in GMT+8, so the check does not depend on the host's time
        // zone; the peeked alarm is the 08:30 one.
        SimpleDateFormat beijing = new SimpleDateFormat("HH:mm");
        beijing.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        assertEquals(AlarmManager.RTC_WAKEUP + " 08:30", alarm.type + " " + beijing.format(new Date(alarm.triggerAtTime)));
        // Firing the alarm starts the reminder dialog, whose text includes the reminder's name.
        alarms.fireAlarm(alarm);
        assertEquals("降压药，该吃药了……", text(started(), R.id.nameTextView));
    }

    @Test
    public void reminderTimesLeftByBackAreScheduled() {
        View form = title(tile(2));
        ((EditText) form.findViewById(R.id.remindNameEditText)).setText("降压药");
        click(form, R.id.countButton);
        // A time is added and confirmed in its picker. The times dialog is then left with back
        // instead of its confirm button, and the time still counts.
        Dialog times = ShadowDialog.getLatestDialog();
        times.findViewById(R.id.addButton).performClick();
        times.findViewById(R.id.setTimeButton).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        times.onBackPressed();
        title(form);
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void reminderTimesChangedWhileEditingAreKept() {
        View reminders = tile(2);
        View form = title(reminders);
        ((EditText) form.findViewById(R.id.remindNameEditText)).setText("降压药");
        click(form, R.id.countButton);
        // Saved with 08:30 first. The edit below adds 19:15 to it.
        timesOfDay(8, 30);
        title(form);
        form = title(tap(reminders, R.id.remindersGridView, 0));
        click(form, R.id.countButton);
        timesOfDay(19, 15);
        title(form);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        click(tap(reminders, R.id.remindersGridView, 0), R.id.countButton);
        // The reopened dialog lists both times, with the earlier one kept.
        assertEquals("08:30\n设置时间\n19:15\n设置时间\n", TestSupport.texts(ShadowDialog.getLatestDialog().findViewById(R.id.contentLinearLayout)));
    }

    @Test
    public void reminderIsDisabledAndDeleted() {
        app = TestSupport.startApp().get();
        // The seeded reminder repeats every 2 days, 3 times a day, and is enabled.
        new ReminderDao(app).addReminderRecord(new ReminderModel(0, "降压药", "苯磺酸氨氯地平片", 2, 3, "2014-05-01", true));
        View reminders = tile(2);
        View form = tap(reminders, R.id.remindersGridView, 0);
        assertEquals("编辑提醒", text(form, R.id.titleTextView));
        // The reminder name is read-only while editing.
        assertEquals(false, form.findViewById(R.id.remindNameEditText).isEnabled());
        // Unchecking the box and saving disables the reminder.
        click(title(form), R.id.reminderCheckBox);
        title(form);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        form = tap(reminders, R.id.remindersGridView, 0);
        assertEquals(false, ((CheckBox) form.findViewById(R.id.reminderCheckBox)).isChecked());
        // Day interval and count come back from the saved record.
        assertEquals("2天3次", text(form, R.id.dayTextView) + text(form, R.id.countTextView));
        click(title(form), R.id.deleteReminderButton);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting the only reminder shows the empty layout.
        assertEquals(View.VISIBLE, reminders.findViewById(R.id.noRecordeRelativelayout).getVisibility());
    }

    /** Opens 生活助手 from the home page and taps one of its tiles; returns the screen shown. */
    private View tile(int position) {
        // Reuses an app a test already started, so records it seeded stay visible.
        if (app == null) {
            app = TestSupport.startApp().get();
        }
        TestSupport.show("convenientBoxsView");
        // The contentGridView tiles are the section's entries; each test picks one by position.
        return tap(current(), R.id.contentGridView, position);
    }

    /** The view MainActivity shows. */
    private View current() {
        // MainActivity keeps the screen it shows as the first child of mainLayout.
        return ((ViewGroup) app.findViewById(R.id.mainLayout)).getChildAt(0);
    }

    /** Taps a row, tile or group of a list on a screen; returns the screen shown then. */
    private View tap(View screen, int listId, int position) {
        TestSupport.idle();
        AdapterView<?> list = screen.findViewById(listId);
        // The child index is the position minus the first visible position. The id passed is the
        // adapter's id at that position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        TestSupport.idle();
        return current();
    }

    /** Opens a group of an expandable list (对症找药, 保健食品) and taps one of its items. */
    private View pick(View screen, int group, int child) {
        // Positions count headers and children in one flat list. After group g is expanded, its
        // children start at g + 1, so group 0, child 0 taps positions 0 and then 1. This holds
        // only while no earlier group is expanded.
        tap(screen, R.id.suitMedicExpandableListView, group);
        return tap(screen, R.id.suitMedicExpandableListView, group + 1 + child);
    }

    private View click(View screen, int id) {
        screen.findViewById(id).performClick();
        TestSupport.idle();
        return current();
    }

    /** Taps the title's right button. */
    private View title(View screen) {
        // Cleared so checks after the press see only toasts it caused.
        ShadowToast.reset();
        return click(screen, R.id.nextDefaultButton);
    }

    /** In the times-a-day dialog: adds each time (hour, minute, …), sets it on the time picker, and confirms. */
    private void timesOfDay(int... hoursAndMinutes) {
        Dialog times = ShadowDialog.getLatestDialog();
        ViewGroup rows = times.findViewById(R.id.contentLinearLayout);
        // Values are read in pairs: (8, 30, 19, 15) gives 08:30 and then 19:15.
        for (int i = 0; i < hoursAndMinutes.length; i += 2) {
            times.findViewById(R.id.addButton).performClick();
            // Each add appends a row, so the new time's button is in the last row.
            rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.setTimeButton).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(hoursAndMinutes[i], hoursAndMinutes[i + 1]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Confirming closes the times dialog and writes the count back to the form.
        times.findViewById(R.id.confirmButton).performClick();
    }

    /** The reminder dialog the alarm started, created and shown. */
    private View started() {
        TestSupport.idle();
        // The alarm's activity start is recorded on the application, so the intent is read from
        // the application shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlertDialog.class.getName(), intent.getComponent().getClassName());
        // The dialog activity is built from that intent so it receives the reminder's extras.
        return Robolectric.buildActivity(AlertDialog.class, intent).setup().get().findViewById(android.R.id.content);
    }

    /** The texts of a screen from its title on, once its list came from the server. */
    private String loaded(View screen, int listId) {
        AdapterView<?> list = screen.findViewById(listId);
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        String shown = TestSupport.texts(screen);
        // Texts before the screen title are cut off, so the result begins with the title.
        return shown.substring(shown.indexOf(text(screen, R.id.titleTextView)));
    }

    /** The detail screen's texts once the medicine came from the server. */
    private String detail(View screen) {
        // The name field stays empty until the server answers.
        TestSupport.waitUntil(() -> !"".equals(text(screen, R.id.medicNameTextView)));
        return TestSupport.texts(screen);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
