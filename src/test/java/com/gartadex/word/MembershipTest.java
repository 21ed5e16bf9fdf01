/*
 * Robolectric tests of the membership flow. The server's pay switch decides whether the pay banner
 * shows and whether templates past the trial need payment. PayTask's test answer decides whether a
 * plan purchase succeeds, and the pay status stored in SPUtil records membership. After each test
 * the switch is cleared and the billing answer goes back to unpaid.
 */
package com.gartadex.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.stub.Phone;
import com.gartadex.stub.StubServer;
import com.gartadex.word.activitys.PayActivity;
import com.gartadex.word.activitys.PayProtocolActivity;
import com.gartadex.word.activitys.SettingActivity;
import com.gartadex.word.activitys.SplashActivity;
import com.gartadex.word.activitys.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /** The app as a person starts it, with the server's pay switch as given. */
    private static Phone start(boolean paySwitch) {
        // The switch is set before launch so the splash screen reads it on start. The ok and start
        // taps go through consent and guidance.
        StubServer.setting("paySwitch", String.valueOf(paySwitch));
        Phone phone = new Phone().launch(SplashActivity.class).click("ok_click").click("startClick");
        assertEquals(MainActivity.class, phone.activity().getClass());
        return phone;
    }

    @After
    public void reset() {
        StubServer.setting("paySwitch", null);
        PayTask.answerPaidForTest(false);
    }

    @Test
    public void bannerOpensPayScreen_plansOrderAndTheBillingAnswersUnpaid() {
        Phone phone = start(true);
        // The banner opens PayActivity. Its protocol link opens a separate screen, and backClick
        // returns to the plans.
        phone.click("payView");
        assertEquals(PayActivity.class, phone.activity().getClass());
        phone.click("toPayClick");
        assertEquals(PayProtocolActivity.class, phone.activity().getClass());
        phone.click("backClick");
        // With the billing answering unpaid, each of the three plans reports failure and none sets
        // pay status to "1".
        for (String plan : new String[]{"dayClick", "quarterClick", "yearClick"}) {
            phone.click(plan);
            assertEquals("支付失败", phone.toast());
        }
        assertNotEquals("1", SPUtil.getString(Phone.app(), "pay_status", "pay_status_key"));
    }

    @Test
    public void paidPlanMakesAMember() {
        Phone phone = start(true);
        // The paid answer must be set before a plan is tapped.
        PayTask.answerPaidForTest(true);
        phone.click("payView").click("yearClick");
        assertEquals("支付成功", phone.toast());
        phone.activity().finish();
        // A member tapping the banner again gets the notice and stays on Main instead of opening
        // PayActivity.
        phone.settle().click("payView");
        assertEquals("您已经是会员，无须重复购买", phone.toast());
        assertEquals(MainActivity.class, phone.activity().getClass());
    }

    @Test
    public void trialGateLetsTheFirstTemplateThroughThenAsksToPay() {
        Phone phone = start(true);
        // Two taps, as in the other template tests, where the first tap goes to the storage
        // permission request; the second opens the first template as the trial.
        phone.click("adapterTitle#0").click("adapterTitle#0");
        assertEquals(WebActivity.class, phone.activity().getClass()); // the trial
        phone.activity().finish();
        phone.settle().launch(SettingActivity.class).click("outClick"); // logged out: pay status "0"
        // After the trial and with pay status "0", a second template leads to PayActivity.
        phone.click("adapterTitle#1");
        assertEquals(PayActivity.class, phone.activity().getClass());
    }

    @Test
    public void payOffHidesTheBannerAndTemplatesOpen() {
        Phone phone = start(false);
        // payView is found through the root view because it is looked up by resource id. With the
        // switch off it must be gone.
        assertEquals(View.GONE, phone.view("xBanner").getRootView().findViewById(R.id.payView).getVisibility());
        phone.click("adapterTitle#0").click("adapterTitle#0");
        phone.activity().finish();
        phone.settle().launch(SettingActivity.class).click("outClick");
        phone.click("adapterTitle#1");
        // With the switch off, a second template opens even for a non-member.
        assertTrue(phone.activity() instanceof WebActivity);
    }
}
