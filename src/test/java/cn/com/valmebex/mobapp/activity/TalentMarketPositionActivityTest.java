/*
 * Robolectric tests of the job detail screen. Each test builds it directly with a jobID extra and
 * waits for the job name, because the detail loads asynchronously. The tests check the call and
 * mail intents, bookmarking before and after login, and the share screen's channels. With no
 * network the detail never loads, so calling starts nothing.
 */
package cn.com.valmebex.mobapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A job's detail, calling and mailing the employer, bookmarking and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentMarketPositionActivityTest {

    /**
     * Starts the server, builds the screen for the given job and returns once the job name is
     * shown.
     */
    private static TalentMarketPositionActivity open(String jobID) {
        TestSupport.server();
        TalentMarketPositionActivity job = Robolectric.buildActivity(TalentMarketPositionActivity.class,
                new Intent(TestSupport.context(), TalentMarketPositionActivity.class).putExtra("jobID", jobID)).setup().get();
        TextView name = job.findViewById(R.id.tv_jobName);
        TestSupport.waitUntil(() -> name.getText().length() > 0);
        return job;
    }

    @Test
    public void detailShowsTheJobAndCallsOrMailsTheEmployer() {
        TalentMarketPositionActivity job = open("103");
        String shown = TestSupport.texts(job.getWindow().getDecorView());
        for (String text : new String[] { "焊工", "广州黄埔汽车零部件有限公司", "广州市黄埔区", "4500", "持焊工证", "2014-03-28 07:00:00" }) {
            // Each text is checked separately, with the whole screen text as the failure message.
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        job.findViewById(R.id.btn_call).performClick();
        assertEquals("tel:020-82200007", shadowOf(job).getNextStartedActivity().getDataString());
        job.findViewById(R.id.btn_email).performClick();
        // Mail goes through a chooser, so the real mail intent is carried inside EXTRA_INTENT.
        Intent mail = shadowOf(job).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hr@hpqp.example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Job 109 has no e-mail address, so a toast is shown instead of an intent.
        open("109").findViewById(R.id.btn_email).performClick();
        assertEquals("该职位没有提供电子邮箱", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkingNeedsALoginAndKeepsAJobOnce() {
        // The app is started without a login, so the first bookmark is refused.
        TestSupport.startApp();
        TalentMarketPositionActivity job = open("103");
        job.findViewById(R.id.btn_collect).performClick();
        assertEquals("对不起，未登录状态不可进行收藏操作", ShadowToast.getTextOfLatestToast());
        TestSupport.loginAs("440106198001011234", "123456");
        job.findViewById(R.id.btn_collect).performClick();
        // The first successful bookmark goes through the server, so the test waits for its toast.
        TestSupport.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        job.findViewById(R.id.btn_collect).performClick();
        // The second tap is answered at once as a duplicate; no wait is needed.
        assertEquals("这条职位信息已收藏过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingHandsTheJobToMailOrWeChatAndWeiboIsNotAuthorised() {
        TalentMarketPositionActivity job = open("103");
        job.findViewById(R.id.btn_titleRight_first).performClick();
        ShareActivity share = TestSupport.next(job, ShareActivity.class);
        share.findViewById(R.id.btn_email).performClick();
        Intent mail = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("职位：焊工--公司名：广州黄埔汽车零部件有限公司"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("jobView.shtml?job.id=103"));
        share.findViewById(R.id.btn_weixin_friend).performClick();
        // Sharing to WeChat friends targets the package com.tencent.mm.
        assertEquals("com.tencent.mm", shadowOf(share).getNextStartedActivity().getPackage());
        share.findViewById(R.id.btn_sina_weibo).performClick();
        // Weibo authorisation fails in this environment, and only the toast is checked.
        assertEquals("授权失败,请重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkCallingTheUnloadedJobDoesNothing() {
        TestSupport.server();
        // The network is removed before the screen is built, so the detail load fails on creation.
        shadowOf((ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TalentMarketPositionActivity job = Robolectric.buildActivity(TalentMarketPositionActivity.class,
                new Intent(TestSupport.context(), TalentMarketPositionActivity.class).putExtra("jobID", "103")).setup().get();
        TestSupport.waitUntil(() -> "网络连接不可用".equals(ShadowToast.getTextOfLatestToast()));
        job.findViewById(R.id.btn_call).performClick();
        // With no job loaded, the call button starts no activity.
        assertNull(shadowOf(job).getNextStartedActivity());
    }
}
