/*
 * Robolectric tests of the account flows, driven through the Phone helper against a StubServer
 * whose settings can make it fail. They cover the checks on the login form and the order they run
 * in, registering with a code, password reset, and the Mine tab's screens. They also cover editing
 * the profile with a picked avatar and logging out, which clears the stored token and resets the
 * pay status. The "down" setting is cleared after each test so a failed test cannot leave the
 * server answering errors.
 */
package com.gartadex.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.stub.Phone;
import com.gartadex.stub.StubServer;
import com.gartadex.word.activity.ForgetActivity;
import com.gartadex.word.activity.PrivacyActivity;
import com.gartadex.word.activity.VersionActivity;
import com.gartadex.word.activity.login.LoginActivity;
import com.gartadex.word.activitys.DocumentActivity;
import com.gartadex.word.activitys.EditMineDataActivity;
import com.gartadex.word.activitys.FeedBackActivity;
import com.gartadex.word.activitys.SettingActivity;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Mine → login screen → register with a code → logged in, back on Main. */
    private static Phone signIn(String mobile) {
        // Tapping Mine without a token opens the login screen. The agreement box is ticked there,
        // and then the register tab (index 1) is used with the fixed code 1234.
        Phone phone = new Phone().launch(MainActivity.class);
        phone.click("mineRb").click("check");
        ((TabLayout) phone.view("tablayout")).getTabAt(1).select();
        // settle lets the tab switch finish before the register fields are filled.
        phone.settle().step("register_phone_edit=" + mobile).click("get_code_click");
        phone.step("register_code_edit=1234").step("register_password_edit=secret").click("register_click");
        assertEquals(MainActivity.class, phone.activity().getClass());
        return phone;
    }

    @After
    public void reset() {
        StubServer.setting("down", null);
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    @Test
    public void loginScreenChecksFieldsRegistersAndLogsIn() {
        Phone phone = new Phone().launch(MainActivity.class);
        phone.click("mineRb");
        assertEquals(LoginActivity.class, phone.activity().getClass());
        // The login checks fire in order: mobile, password, agreement, then the server's answer.
        // Each step fills one more field.
        phone.click("login_click");
        assertEquals("请输入手机号", phone.toast());
        phone.step("login_phone_edit=13900000001").click("login_click");
        assertEquals("请输入密码", phone.toast());
        phone.step("login_password_edit=wrong").click("login_click");
        assertEquals("请阅读并同意《用户协议》与《隐私政策》", phone.toast());
        phone.click("check").click("login_click");
        assertEquals("账号或密码错误", phone.toast());
        // A server failure gives a different message from wrong credentials.
        StubServer.setting("down", "true"); // the server answers an error page
        phone.click("login_click");
        assertEquals("网络错误，请稍候再试", phone.toast());
        StubServer.setting("down", null);

        ((TabLayout) phone.view("tablayout")).getTabAt(1).select();
        phone.settle().step("register_phone_edit=13900000001").click("get_code_click");
        assertEquals("验证码已发送", phone.toast());
        // The code button shows the remaining seconds as a number, which must already be below
        // 120.
        assertTrue(Integer.parseInt(text(phone, "get_code_click")) < 120); // the countdown runs
        phone.click("register_click");
        assertEquals("请输入密码", phone.toast());
        // The box ticked on the login tab is still ticked here, so this click clears it.
        phone.step("register_password_edit=secret").step("register_code_edit=1234").click("check").click("register_click"); // unticked
        assertEquals("请阅读并同意《用户协议》与《隐私政策》", phone.toast());
        phone.click("check").click("register_click");
        assertEquals(MainActivity.class, phone.activity().getClass());
        // A successful registration stores a non-empty token under apptoken.
        assertTrue(!SPUtil.getString(Phone.app(), "apptoken", "apptoken_key").isEmpty());

        phone.click("mineRb");
        // The shown name is 用户 plus the mobile's last four digits, as with 0001 here and 0002 in
        // the next test.
        assertEquals("用户0001", text(phone, "mineNameTv"));

        Phone login = new Phone().launch(LoginActivity.class);
        login.click("forget_click");
        assertEquals(ForgetActivity.class, login.activity().getClass());
        login.step("phoneEt=13900000001").step("codeEt=1234").step("passwordEt=newsecret").click("submitClick");
        assertEquals("密码已重置", login.toast());
        login.step("login_phone_edit=13900000001").step("login_password_edit=newsecret").click("check").click("login_click");
        // A successful login closes the login screen, which this Phone launched alone, so no
        // current activity remains.
        assertTrue(login.activity() == null);
        login.launch(LoginActivity.class).click("policy_click");
        assertEquals(PrivacyActivity.class, login.activity().getClass());
    }

    @Test
    public void mineTabEditProfileAndDeleteAccount() throws Exception {
        Phone phone = signIn("13900000002");
        phone.click("mineRb");
        assertEquals("用户0002", text(phone, "mineNameTv"));
        phone.click("clearClick");
        assertEquals("清理成功", phone.toast());
        phone.click("encourageClick");
        // outside records intents sent out of the app; the last one must be the store page for
        // this package.
        assertEquals("market://details?id=com.gartadex.word", phone.outside.get(phone.outside.size() - 1).getDataString());
        // Each pair holds a button id and the screen it must open. Every screen is finished and
        // settled so the next tap happens on Main.
        String[][] opens = {{"aboutUsClick", VersionActivity.class.getName()}, {"feedbackClick", FeedBackActivity.class.getName()},
                {"settingClick", SettingActivity.class.getName()}, {"fileClick", DocumentActivity.class.getName()}};
        for (String[] open : opens) {
            phone.click(open[0]);
            assertEquals(open[1], phone.activity().getClass().getName());
            phone.activity().finish();
            phone.settle();
        }

        phone.click("editClick");
        assertEquals(EditMineDataActivity.class, phone.activity().getClass());
        assertEquals("用户0002", text(phone, "usernameEdit"));
        // A real 64x64 PNG is written so the avatar path given to the profile screen points at a
        // readable image.
        File avatar = new File(Phone.app().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        phone.view("headClick").performClick(); // the picker hands back the cropped picture
        // Consumes the picker's start intent from Robolectric's queue so it is not left pending.
        shadowOf(Phone.app()).getNextStartedActivity();
        LocalMedia picked = new LocalMedia();
        picked.setCutPath(avatar.getPath());
        // Delivers the cropped picture to the picker's static result listener, which the profile
        // screen has set, as the picker would.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        phone.step("usernameEdit=新名字").step("signatureEdit=新签名").click("saveClick");
        assertEquals("修改成功", phone.toast());
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertEquals("新名字", text(phone, "mineNameTv"));
        assertEquals("新签名", text(phone, "mineInfoTv"));

        // Pay status is set to "1" first, so the "0" checked after logout proves that logout
        // resets it.
        SPUtil.save(Phone.app(), "pay_status", "pay_status_key", "1");
        phone.click("editClick").click("logoutClick");
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertEquals("", SPUtil.getString(Phone.app(), "apptoken", "apptoken_key"));
        assertEquals("0", SPUtil.getString(Phone.app(), "pay_status", "pay_status_key"));
    }

    @Test
    public void feedbackChecksPhoneAndContent_settingsLogOut() {
        // Feedback checks the mobile and then the content, and needs no login.
        Phone phone = new Phone().launch(FeedBackActivity.class);
        phone.click("submitBtn");
        assertEquals("请输入手机号", phone.toast());
        phone.step("phoneEt=13900000003").click("submitBtn");
        assertEquals("请输入您宝贵的意见", phone.toast());
        phone.step("contentEt=希望增加更多模板").click("submitBtn");
        assertEquals("提交成功", phone.toast());

        // Logging out from Settings must clear the token and pay status just as the profile
        // screen's logout does.
        Phone settings = signIn("13900000003");
        SPUtil.save(Phone.app(), "pay_status", "pay_status_key", "1");
        settings.launch(SettingActivity.class).click("outClick");
        assertEquals(MainActivity.class, settings.activity().getClass());
        assertEquals("", SPUtil.getString(Phone.app(), "apptoken", "apptoken_key"));
        assertEquals("0", SPUtil.getString(Phone.app(), "pay_status", "pay_status_key"));
    }
}
