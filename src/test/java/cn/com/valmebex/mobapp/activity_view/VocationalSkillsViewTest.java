/*
 * Tests the vocational skill appraisal query. query opens the form from the training view and
 * picks the certificate query or the result query by clicking the view whose id it is given. It
 * then fills the paper number and the name and presses the query button. result reads the main
 * layout's text. The tests cover a person with two certificates, a result without a certificate
 * number, a name that does not match, and the toasts for required fields.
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
 * 培训鉴定 → 职业技能鉴定: appraisal results and qualification certificates by paper number and name.
 */
@RunWith(RobolectricTestRunner.class)
public class VocationalSkillsViewTest {

    /** 培训鉴定 → 职业技能, picks the query type, types paper number and name, presses 查询. */
    private static void query(MainActivity app, int queryType, String paperNO, String name) {
        TestSupport.show("trainAppraisalView");
        app.findViewById(R.id.zhiyejinengLinearLayout).performClick();
        TestSupport.idle();
        // queryType is a view id, either R.id.tv_papersInquiry or R.id.tv_skillsResultInquiry, and
        // it is clicked before the fields are filled.
        app.findViewById(queryType).performClick();
        ((EditText) app.findViewById(R.id.et_papersNO)).setText(paperNO);
        ((EditText) app.findViewById(R.id.et_name)).setText(name);
        app.findViewById(R.id.btn_query).performClick();
        // The idle call lets the answer or toast produced by the query button settle before the
        // test reads it.
        TestSupport.idle();
    }

    private static String result(MainActivity app) {
        return TestSupport.answered(app.findViewById(R.id.mainLayout));
    }

    @Test
    public void certificatesOfAPerson() {
        MainActivity app = TestSupport.startApp().get();
        query(app, R.id.tv_papersInquiry, "440106198001011234", "张三");
        String shown = result(app);
        // Labels and values appear on consecutive lines, so "证书编号\n…" ties each number to its
        // label, and two such pairs mean two certificates for this ID. The check on 加考科目1 with no
        // 加考科目2 confirms that exactly one extra subject is listed.
        assertTrue(shown, shown.contains("职业资格证书查询\n") && shown.contains("张三\n") && shown.contains("1980-01-01\n")
                && shown.contains("证书编号\n1219001004400123\n") && shown.contains("证书编号\n1419001003400456\n")
                && shown.contains("加考科目1\n75\n") && !shown.contains("加考科目2"));
    }

    @Test
    public void resultsWithoutCertificateNumberAndNoneForAnotherName() {
        MainActivity app = TestSupport.startApp().get();
        query(app, R.id.tv_skillsResultInquiry, "440103199003033456", "王五");
        String shown = result(app);
        // With no 证书编号 present, the result query shows scores without any certificate rows.
        assertTrue(shown, shown.contains("技能鉴定成绩查询\n") && shown.contains("汽车修理工\n")
                && shown.contains("理论成绩\n70\n") && !shown.contains("证书编号"));
        // The same paper number with a different name finds nothing, so a record must match on
        // both fields.
        query(app, R.id.tv_skillsResultInquiry, "440103199003033456", "张三");
        assertTrue(result(app).contains("暂无数据"));
    }

    @Test
    public void paperNumberAndNameAreRequired() {
        MainActivity app = TestSupport.startApp().get();
        // The paper number is empty while the name is filled, so only the paper-number message can
        // appear.
        query(app, R.id.tv_papersInquiry, "", "张三");
        assertEquals("证件号码不可以为空", ShadowToast.getTextOfLatestToast());
        // No toast reset happens in between, so the latest toast must be the name message that
        // replaces the earlier one.
        query(app, R.id.tv_papersInquiry, "440106198001011234", "");
        assertEquals("姓名不可以为空", ShadowToast.getTextOfLatestToast());
    }
}
