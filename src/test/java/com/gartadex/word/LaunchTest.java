/*
 * A Robolectric test of app start. The consent dialog must show until it is answered, then the
 * guidance screen leads to Main, and any later start goes straight to Main even when the server
 * fails.
 */
package com.gartadex.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartadex.stub.Phone;
import com.gartadex.stub.StubServer;
import com.gartadex.word.activitys.GuidanceActivity;
import com.gartadex.word.activitys.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void reset() {
        StubServer.setting("down", null);
    }

    @Test
    public void firstRunAsksConsentThenGuidesToMain_laterRunsGoStraightToMain() {
        // This first Phone is never answered, so consent stays unrecorded.
        new Phone().launch(SplashActivity.class); // closed without an answer: the next start asks again
        // settle(5000) lets any splash delay pass, and the screen still waits on the consent text.
        Phone phone = new Phone().launch(SplashActivity.class).settle(5000);
        assertEquals(SplashActivity.class, phone.activity().getClass());
        assertTrue(String.join("", phone.texts()).contains("《用户协议》与《隐私政策》"));

        phone.click("ok_click");
        assertEquals(GuidanceActivity.class, phone.activity().getClass());
        phone.click("startClick");
        assertEquals(MainActivity.class, phone.activity().getClass());

        // With the server down the app config request fails. The recorded consent still carries
        // the start through to Main.
        StubServer.setting("down", "true"); // no app config: the start goes on
        Phone later = new Phone().launch(SplashActivity.class);
        assertEquals(MainActivity.class, later.activity().getClass());
    }
}
