/*
 * Robolectric tests of opening documents in the web office page, checked through the file
 * parameter of the URL loaded into WebActivity and through the title shown over the page.
 * officeDown is shared with StorageTest. It runs one step while the server answers the office with
 * an error page, and checks that the screen stays, the loading dialog has closed and the network
 * message is shown.
 */
package com.gartadex.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartadex.stub.Phone;
import com.gartadex.stub.StubServer;
import com.gartadex.word.activity.WebViewActivity;
import com.gartadex.word.activitys.WebActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebOfficeTest {

    /** The document key the web office page was asked for, and the title shown over it. */
    private static void assertOpened(Phone phone, String key, String title) {
        assertEquals(WebActivity.class, phone.activity().getClass());
        assertEquals(title, ((TextView) phone.view("titleTv")).getText().toString());
        Uri page = Uri.parse(shadowOf((WebView) phone.view("webView")).getLastLoadedUrl());
        assertEquals(key, page.getQueryParameter("file"));
        // Finishing and settling returns to the screen that opened the document, so callers can
        // keep tapping there.
        phone.activity().finish();
        phone.settle();
    }

    /** With the web office answering an error page, the step leaves the screen, its loading dialog closed, with a message. */
    static void officeDown(Phone phone, Runnable step) {
        Class<?> screen = phone.activity().getClass();
        // Clearing earlier toasts makes sure the message checked below comes from this step.
        ShadowToast.reset();
        StubServer.setting("office", "down");
        try {
            step.run();
        } finally {
            StubServer.setting("office", null);
        }
        assertEquals("网络错误，请稍候再试", phone.toast());
        // The step must not leave the screen it began on.
        assertEquals(screen, phone.activity().getClass());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeTemplatesAndFeaturedImagesOpenTheirDocuments() {
        Phone phone = new Phone().launch(MainActivity.class);
        phone.click("adapterTitle#0"); // asks for the storage permission, which the person grants
        officeDown(phone, () -> phone.click("adapterTitle#0"));
        // The third tap, with the office working, opens the first home template.
        phone.click("adapterTitle#0");
        assertOpened(phone, "public/word_muban/工作总结/小清新个人工作计划总结.docx", "小清新个人工作计划总结.docx");

        ((TabLayout) phone.view("tabLayout")).getTabAt(1).select();
        phone.settle().click("adapterTitle#1");
        assertOpened(phone, "public/word_muban/简历模板/简约成套简历个人简历word简历模板.docx", "简约成套简历个人简历word简历模板.docx");

        ((TabLayout) phone.view("tabLayout")).getTabAt(2).select();
        // The contract tab's first title is read at run time and then used for both the key and
        // the title checks.
        String contract = ((TextView) phone.settle().view("adapterTitle#0")).getText().toString();
        phone.click("adapterTitle#0");
        assertOpened(phone, "public/word_muban/合同协议/" + contract, contract);

        phone.click("listImg1");
        // The featured image opens a key whose file name differs from the title shown.
        assertOpened(phone, "public/word_home/行政主管简历.docx", "人事行政主管.docx");
    }

    @Test
    public void createOpensAnEmptyDocument() {
        Phone phone = new Phone().launch(MainActivity.class);
        phone.click("careteClick");
        officeDown(phone, () -> phone.click("careteClick"));
        phone.click("careteClick");
        assertOpened(phone, "public/doc_empty.docx", "新建Word");
        // The create dialog's button opens the same empty document as careteClick.
        phone.click("dialogClicks").click("createClick");
        assertOpened(phone, "public/doc_empty.docx", "新建Word");
    }

    @Test
    public void bannerAndShortcutButtonOpenTheShortcutPage() throws Exception {
        Phone phone = new Phone().launch(MainActivity.class);
        // Banner image 1 and the shortcut button both open WebViewActivity on the same HTML asset.
        for (String step : new String[]{"img#1", "imgClick"}) {
            phone.click(step);
            assertEquals(WebViewActivity.class, phone.activity().getClass());
            assertEquals("Word最常用的20个通用快捷键", ((TextView) phone.view("tv_nav_title")).getText().toString());
            String url = shadowOf((WebView) phone.view("week")).getLastLoadedUrl();
            assertEquals("file:///android_asset/Word最常用的20个通用快捷键.html", url);
            // read() returns -1 on an empty stream, so a positive value shows that the asset
            // exists and its first byte is not zero.
            assertTrue(Phone.app().getAssets().open("Word最常用的20个通用快捷键.html").read() > 0);
            // Back must return to MainActivity before the next entry point is tried.
            phone.click("iv_nav_back");
            assertTrue(phone.activity() instanceof MainActivity);
        }
    }
}
