/*
 * Robolectric tests that launch one activity at a time through the Phone helper and walk its user
 * flow. The flows cover the cached document list, the template list and shortcut keys, the trial
 * and paywall, collecting courses, payment answers, registration and the profile, feedback, and
 * the privacy and PDF pages. Preferences are seeded with SPUtil.save and read back with pref(),
 * both using the same name/"name_key" pair. The text, items and assertEditing helpers are
 * package-visible because OlderFragmentsTest reuses them. One test changes a StubServer setting
 * for a single config fetch and then clears it.
 */
package com.gartadex.word.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.stub.Phone;
import com.gartadex.stub.StubServer;
import com.gartadex.word.App;
import com.gartadex.word.activity.DocumentActivity;
import com.gartadex.word.activity.EditMineDataActivity;
import com.gartadex.word.activity.FeedBackActivity;
import com.gartadex.word.activity.PayActivity;
import com.gartadex.word.activity.PayProtocolActivity;
import com.gartadex.word.activity.PdfActivity;
import com.gartadex.word.activity.PrivacyActivity;
import com.gartadex.word.activity.RegisterActivity;
import com.gartadex.word.activity.ShortcutkeyActivity;
import com.gartadex.word.activity.VideoActivity;
import com.gartadex.word.activity.VideoDetailActivity;
import com.gartadex.word.activity.WordModeActivity;
import com.gartadex.word.activity.login.LoginActivity;
import com.gartadex.word.utils.WpsUtils;
import com.gartadex.word.wxapi.WXPayEntryActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaltabex.wordlib.commui.DocxEditorActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * Reads the string saved under the given name with the key name + "_key", the same pair the
     * tests pass to SPUtil.save. For example, "pay_status" is read with "pay_status_key".
     */
    static String pref(String name) {
        return SPUtil.getString(Phone.app(), name, name + "_key");
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    static String text(Phone phone, String id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    /**
     * Counts the adapter's items, not the laid-out rows, so rows off screen are counted too. It
     * throws if the list has no adapter yet.
     */
    static int items(Phone phone, String id) {
        return ((RecyclerView) phone.view(id)).getAdapter().getItemCount();
    }

    /** The docx editor was opened on that file, and shows its text. */
    static void assertEditing(Phone phone, String path, String shown) {
        assertEquals(DocxEditorActivity.class, phone.activity().getClass());
        assertEquals(path, phone.activity().getIntent().getStringExtra("path"));
        assertTrue(phone.texts().toString(), String.join("", phone.texts()).contains(shown));
        phone.activity().finish();
        phone.settle();
    }

    @Test
    public void documentsInTheCacheListOpenAndDelete() {
        // One docx is written to the cache folder before the list opens. The list must show it,
        // and must be empty once it is deleted.
        File cache = Phone.app().getExternalCacheDir();
        WpsUtils.save(Phone.app(), cache + "/辞职报告.docx", "辞职报告");
        Phone phone = new Phone().launch(DocumentActivity.class);
        assertEquals("文件列表", text(phone, "tv_nav_title"));
        assertEquals("辞职报告.docx", text(phone, "name_tv"));

        phone.click("name_tv");
        assertEditing(phone, cache + "/辞职报告.docx", "辞职报告");

        // The edit click switches the list into its edit mode. The delete click must then remove
        // the file from disk and its row from the list.
        phone.click("edit_click").click("delete_click");
        assertEquals("删除成功", phone.toast());
        assertFalse(new File(cache, "辞职报告.docx").exists());
        assertEquals(0, items(phone, "recyclerview"));
    }

    @Test
    public void templateListRefreshesAndOpensOne_shortcutTabsSwitchTheKeys() {
        Phone phone = new Phone().launch(WordModeActivity.class);
        // There are ten items both before and after the pull-to-refresh, so the refresh is
        // expected to replace the list rather than append to it.
        assertEquals(10, items(phone, "right_recy"));
        ((SmartRefreshLayout) phone.view("shop_manage_refresh")).autoRefresh();
        assertEquals(10, items(phone.settle(), "right_recy"));
        assertEquals("xxx公司财务管理制度", text(phone, "adapter_tv#1"));
        phone.click("adapter_tv#1");
        assertEditing(phone, Phone.app().getExternalCacheDir() + "/xxx公司财务管理制度.docx", "xxx公司财务管理制度");

        phone.launch(ShortcutkeyActivity.class);
        // The first tab shows "Ctrl + C" and holds 13 keys. Selecting the tab at index 6 must swap
        // in its own 9 keys.
        assertEquals("Ctrl + C", text(phone, "key_tv"));
        assertEquals(13, items(phone, "recycler_view"));
        ((TabLayout) phone.view("tablayout")).getTabAt(6).select();
        assertEquals("Alt + F", text(phone.settle(), "key_tv"));
        assertEquals("请打开“文件”页面", text(phone, "value_tv"));
        assertEquals(9, items(phone, "recycler_view"));
        // Back must return to the WordModeActivity that this same Phone launched earlier.
        phone.click("back_click");
        assertEquals(WordModeActivity.class, phone.activity().getClass());
    }

    @Test
    public void afterTheTrialAnUnpaidUserMeetsThePaywall_whenTheServerAsksOrIsNewer() {
        // An unpaid user starts with the "command" flag off, so only the trial and the version
        // decide the paywall.
        SPUtil.save(Phone.app(), "pay_status", "pay_status_key", "0");
        SPUtil.save(Phone.app(), "command", "command_key", false); // the current version saves paySwitch as a Boolean
        Phone phone = new Phone().launch(WordModeActivity.class);
        String path = Phone.app().getExternalCacheDir() + "/合伙人协议书.docx";
        // The first open is allowed and must record "1" under "tryout". The second open, with that
        // mark saved, still reaches the editor while the flag is false.
        phone.click("adapter_tv");
        assertEditing(phone, path, "合伙人协议书");
        assertEquals("1", pref("tryout"));
        phone.click("adapter_tv");
        assertEditing(phone, path, "合伙人协议书");

        // With the "command" flag true, the same click opens PayActivity instead of the editor.
        SPUtil.save(Phone.app(), "command", "command_key", true);
        phone.click("adapter_tv");
        assertEquals(PayActivity.class, phone.activity().getClass());
        phone.activity().finish();

        SPUtil.save(Phone.app(), "command", "command_key", false);
        // The flag is off again, but the server now reports version "2". After the config fetch
        // saves that version, the paywall is expected to come back.
        StubServer.setting("version", "2");
        App.instance.obtainAppConfig();
        // The setting is cleared right after the fetch so it does not reach other tests; the saved
        // preference is what the next click depends on.
        StubServer.setting("version", null);
        assertEquals("2", pref("version"));
        phone.settle().click("adapter_tv");
        assertEquals(PayActivity.class, phone.activity().getClass());
    }

    @Test
    public void courseFromTheBackendIsCollectedAndPlayed() {
        // The course id 275 reaches the detail screen through this intent extra. Its title,
        // synopsis, first lesson and three-lesson list are then checked.
        Phone phone = new Phone().launch(new Intent(Phone.app(), VideoDetailActivity.class).putExtra("broatcastId", "275"));
        assertEquals("Word进阶技巧", text(phone, "title_tv"));
        assertEquals("样式、目录、页眉页脚与分节", text(phone, "synopsis_tv"));
        assertEquals("样式与多级标题", text(phone, "content_tv"));
        assertEquals(3, items(phone, "recycler_view"));

        // The collect checkbox toggles the course id in the history JSON. The first click adds
        // "275"; the second, after coming back, leaves the list empty.
        phone.click("collect_cb");
        assertEquals("{\"historyIdList\":[\"275\"]}", pref("history"));
        phone.click("content_tv");
        assertEquals(VideoActivity.class, phone.activity().getClass());
        assertEquals("样式与多级标题", text(phone, "title_synopsis_tv"));
        assertTrue(phone.texts().contains("▶ 275-1.mp4"));
        // back_click closes the video screen, so the second toggle happens on the detail screen.
        phone.click("back_click").click("collect_cb");
        assertEquals("{\"historyIdList\":[]}", pref("history"));
    }

    @Test
    public void plansThenWeChatAndAlipayBothAnswerUnpaid() {
        Phone phone = new Phone().launch(PayActivity.class);
        assertTrue(phone.texts().containsAll(Arrays.asList("支付", "购买须知", "文档编辑", "文章干货")));
        // Six plan items are expected in the list.
        assertEquals(6, items(phone, "recyclerview"));
        phone.click("tv_nav_right");
        assertEquals(PayProtocolActivity.class, phone.activity().getClass());
        phone.click("backClick");

        phone.click("to_pay_click").click("ok_click"); // WeChat, the default: no WeChat app here
        // The pay screen is expected to close without the user being marked paid.
        assertNull(phone.activity());
        assertNotEquals("1", pref("pay_status"));

        phone = new Phone().launch(PayActivity.class);
        // Choosing Alipay must tick its checkbox. The confirm that follows must end in the failure
        // toast, a "0" pay status and a closed screen.
        phone.click("to_pay_click").click("zfb_click");
        assertTrue(((CheckBox) phone.view("zfb_check")).isChecked());
        phone.click("ok_click");
        assertEquals("支付失败", phone.toast());
        assertEquals("0", pref("pay_status"));
        assertNull(phone.activity());

        phone = new Phone().launch(WXPayEntryActivity.class); // WeChat hands back its answer: cancelled
        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        ((WXPayEntryActivity) phone.activity()).onResp(cancelled);
        // The settle lets the toast from onResp be posted before it is read.
        assertEquals("支付失败", phone.settle().toast());
        assertEquals("0", pref("pay_status"));
        assertNull(phone.activity());
    }

    @Test
    public void registerThenEditTheProfile() {
        Phone phone = new Phone().launch(RegisterActivity.class);
        // The code request is checked against an empty phone number first. A "phone_edit=..." step
        // types the number in before the second try.
        phone.click("get_code_click");
        assertEquals("请输入手机号", phone.toast());
        phone.step("phone_edit=13900007777").click("get_code_click");
        assertEquals("验证码已发送", phone.toast());
        // After sending, the button shows a countdown number below 120.
        assertTrue(Integer.parseInt(text(phone, "get_code_click")) < 120);
        // Passwords that do not match are rejected before registration. The next step fixes the
        // confirmation and registration succeeds.
        phone.step("code_edit=1234").step("password_edit=pw1").step("aff_password_edit=pw2").click("register_click");
        assertEquals("两次输入密码不一致", phone.toast());
        phone.step("aff_password_edit=pw1").click("register_click");
        assertEquals("注册成功", phone.toast());

        phone = new Phone().launch(LoginActivity.class);
        // The "check" view is clicked before login_click, then the login made with the new account
        // is used for the profile screen.
        phone.step("login_phone_edit=13900007777").step("login_password_edit=pw1").click("check").click("login_click");
        phone.launch(EditMineDataActivity.class);
        assertEquals("个人信息", text(phone, "tv_nav_title"));
        // The default name is the prefix shown followed by the last four digits of the phone
        // number, so 13900007777 gives "用户7777".
        assertEquals("用户7777", text(phone, "username_edit"));
        phone.step("username_edit=小王").step("signature_edit=写文档的人").click("save_click");
        assertEquals("修改成功", phone.toast());
        // Relaunching proves the saved name and signature come back from storage, not from the
        // screen that was just edited.
        phone.launch(EditMineDataActivity.class);
        assertEquals("小王", text(phone, "username_edit"));
        assertEquals("写文档的人", text(phone, "signature_edit"));
    }

    @Test
    public void feedbackPrivacyAndPdfPages() throws Exception {
        Phone phone = new Phone().launch(FeedBackActivity.class);
        // Validation goes in order: phone number first, then the message text, and the screen
        // closes after a successful submit.
        phone.click("submit_btn");
        assertEquals("请输入手机号", phone.toast());
        phone.step("phone_et=13900001111").click("submit_btn");
        assertEquals("请输入您宝贵的意见", phone.toast());
        phone.step("content_et=模板再多一些").click("submit_btn");
        assertEquals("提交成功", phone.toast());
        assertNull(phone.activity());

        // The extra "id" picks the page: 0 shows tv_1 under one title, 1 shows tv_2 under another.
        phone = new Phone().launch(new Intent(Phone.app(), PrivacyActivity.class).putExtra("id", 0));
        assertEquals("隐私政策", text(phone, "tv_nav_title"));
        assertEquals(View.VISIBLE, phone.view("tv_1").getVisibility());
        assertEquals(View.GONE, phone.activity().findViewById(com.gartadex.word.R.id.tv_2).getVisibility());
        phone.launch(new Intent(Phone.app(), PrivacyActivity.class).putExtra("id", 1));
        assertEquals("用户协议", text(phone, "tv_nav_title"));
        assertEquals(View.VISIBLE, phone.view("tv_2").getVisibility());
        // The second launch sits on top of the first, so the back arrow must reveal the first
        // page's title again.
        phone.click("iv_nav_back");
        assertEquals("隐私政策", text(phone, "tv_nav_title"));

        // A minimal PDF made of just a header and an end marker, written to the cache folder.
        File pdf = new File(Phone.app().getExternalCacheDir(), "个人简历.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        // The file path is passed in the "URL" extra. The page must show the file's name somewhere
        // in its texts.
        phone = new Phone().launch(new Intent(Phone.app(), PdfActivity.class).putExtra("URL", pdf.getPath()));
        assertEquals("简历详情", text(phone, "tv_nav_title"));
        assertTrue(String.join("", phone.texts()).contains("个人简历.pdf"));
    }
}
