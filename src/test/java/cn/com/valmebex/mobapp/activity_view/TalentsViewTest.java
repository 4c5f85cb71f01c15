/*
 * Checks the skilled-talent score query reached from the training and appraisal view. query opens
 * that form, types an ID number and presses the query button. result reads the text of the main
 * layout through TestSupport.answered. One test compares a seeded ID with an ID that has no
 * record, and the other checks the toasts for an empty ID and for an ID of the wrong length.
 */
package cn.com.valmebex.mobapp.activity_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 培训鉴定 → 技能人才实操测试成绩: scores by ID number.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentsViewTest {

    /** 培训鉴定 → 技能人才, types the ID number and presses 查询. */
    private static void query(MainActivity app, String idNumber) {
        TestSupport.show("trainAppraisalView");
        // Tapping the 技能人才 entry opens the score form. The idle call lets that screen appear
        // before its ID field is looked up.
        app.findViewById(R.id.jinengRencaiLinearLayout).performClick();
        TestSupport.idle();
        ((EditText) app.findViewById(R.id.et_userIDCard)).setText(idNumber);
        app.findViewById(R.id.btn_inquiry).performClick();
        TestSupport.idle();
    }

    private static String result(MainActivity app) {
        return TestSupport.answered(app.findViewById(R.id.mainLayout));
    }

    @Test
    public void scoresOfASeedIdAndNoneOfAnUnknownOne() {
        MainActivity app = TestSupport.startApp().get();
        query(app, "440106198001011234");
        String shown = result(app);
        // Each value is matched together with the line break after it, so it only counts as a
        // whole line. The shown text is also the failure message.
        assertTrue(shown, shown.contains("张三\n") && shown.contains("广州市天河机电工程有限公司\n")
                && shown.contains("维修电工\n") && shown.contains("四级\n") && shown.contains("合格\n"));
        // query is reused, so the training view is reopened before the second ID is typed.
        query(app, "440106199912120000");
        shown = result(app);
        // The absence of 张三 shows that the earlier result was replaced, not merely added to.
        assertTrue(shown, shown.contains("暂无数据") && !shown.contains("张三"));
    }

    @Test
    public void emptyOrWrongLengthIdIsRefused() {
        MainActivity app = TestSupport.startApp().get();
        query(app, "");
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        // This ID has 17 characters, one short of an 18-character resident ID, so the length
        // message is expected.
        query(app, "44010619800101123");
        assertEquals("对不起，您所输入的身份证号长度不合法", ShadowToast.getTextOfLatestToast());
        // The ID field is still shown, so the invalid input left the form open.
        assertTrue(app.findViewById(R.id.et_userIDCard).isShown());
    }
}
