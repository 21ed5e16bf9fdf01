/*
 * Robolectric tests of the template and user-file storage behind App.ossClouds. Each test uploads
 * keys and records them, and @After deletes them and clears the storage delay setting, so the
 * storage is left as found. The tests cover importing only Word files into the user's folder. They
 * check that every category screen, creation tab and search result opens documents from its own
 * folder, and that My Files lists, downloads and deletes without waiting on slow storage.
 */
package com.gartadex.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartadex.stub.Phone;
import com.gartadex.stub.StubServer;
import com.gartadex.word.activitys.DocumentActivity;
import com.gartadex.word.activitys.MoreActivity;
import com.gartadex.word.activitys.ResumeActivity;
import com.gartadex.word.activitys.SelResultActivity;
import com.gartadex.word.activitys.SelectActivity;
import com.gartadex.word.activitys.WebActivity;
import com.gartadex.word.utils.MathUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /** A template without a preview image, put first in the folders the screens list. */
    private static final String NO_PREVIEW = "0无预览模板.docx";

    /**
     * Keys uploaded by putNoPreview, deleted again in reset.
     */
    private final List<String> put = new ArrayList<>();

    private void putNoPreview(String... folders) {
        for (String folder : folders) {
            // The key is recorded before the upload is checked, so reset still tries to delete it
            // if the assertion fails.
            put.add("public/word_muban/" + folder + "/" + NO_PREVIEW);
            assertTrue(App.ossClouds.upLoading(put.get(put.size() - 1), "docx".getBytes()));
        }
    }

    @After
    public void reset() {
        StubServer.setting("ossDelay", null);
        for (String key : put) {
            App.ossClouds.deleteFile(key);
        }
    }

    /**
     * The list shows the template without a preview (its loading dialog closed); an error page from the web office
     * leaves the screen with a message; then the first listed document opens under the folder.
     */
    private static void opensFirst(Phone phone, String folder) {
        assertTrue(phone.texts().contains(NO_PREVIEW));
        // The first tap is made with the office down and must leave the list. The second tap, with
        // it up, must open WebActivity.
        WebOfficeTest.officeDown(phone, () -> phone.click("adapterTitle"));
        String title = ((TextView) phone.view("adapterTitle")).getText().toString();
        phone.click("adapterTitle");
        assertEquals(WebActivity.class, phone.activity().getClass());
        Uri page = Uri.parse(shadowOf((WebView) phone.view("webView")).getLastLoadedUrl());
        // The web page's file parameter must be the folder path plus the title read from the first
        // row.
        assertEquals("public/word_muban/" + folder + "/" + title, page.getQueryParameter("file"));
        phone.activity().finish();
        phone.settle();
    }

    @Test
    public void importUploadsWordFilesOnlyAndOpensThem() throws Exception {
        Phone phone = new Phone().launch(MainActivity.class);
        phone.click("inputClick").click("inputClick").pick("导入文档.docx");
        assertEquals(WebActivity.class, phone.activity().getClass());
        // Imports land under user/ plus this device's id, and the web page opens that key.
        String key = "user/" + MathUtils.getBlueId(Phone.app()) + "/导入文档.docx";
        assertEquals(key, Uri.parse(shadowOf((WebView) phone.view("webView")).getLastLoadedUrl()).getQueryParameter("file"));
        assertTrue(App.ossClouds.obtainList("user/" + MathUtils.getBlueId(Phone.app())).contains(key));
        phone.activity().finish();
        phone.settle();

        // With the office down, an import leaves the screen with the error message.
        WebOfficeTest.officeDown(phone, () -> phone.click("inputClick").pick("导入文档.docx"));
        // A file that isn't Word is refused with a message.
        phone.click("inputClick").pick("笔记.txt");
        assertEquals("请选择Word文件", phone.toast());
    }

    @Test
    public void categoryScreensListTheirFolderAndOpenADocument() {
        Phone phone = new Phone().launch(MainActivity.class);
        // Each pair holds a Main button id and the storage folder its screen lists.
        String[][] screens = {{"maimaiClick", "买卖购销"}, {"hetongClick", "劳动合同"}, {"fengmianClick", "封面设计"},
                {"renziClick", "人资行政"}, {"jiaoxueClick", "教学文档"}, {"zhaopinClick", "招聘海报"}, {"xinzhiClick", "信纸手账"}};
        for (String[] screen : screens) {
            putNoPreview(screen[1]);
        }
        putNoPreview("单页简历");
        phone.click("maimaiClick").click("maimaiClick"); // the first tap asks for the permission
        // maimaiClick's screen is already open from the double tap above. The others need one tap,
        // and each screen is finished to get back to Main.
        for (String[] screen : screens) {
            if (!screen[0].equals("maimaiClick")) {
                phone.click(screen[0]);
            }
            opensFirst(phone, screen[1]);
            phone.activity().finish();
            phone.settle();
        }
        Phone resume = new Phone().launch(ResumeActivity.class);
        opensFirst(resume, "单页简历");
    }

    @Test
    public void creationPagesListTheirFolders_searchFindsMatchesOrNothing() throws Exception {
        Phone phone = new Phone().launch(MainActivity.class);
        // Index i belongs to tabClick(i + 1), so tabClick1 lists 企业宣传 and tabClick7 lists 简历模板.
        String[] folders = {"企业宣传", "合同协议", "宣传手册", "工作总结", "手抄小报", "校园教育", "简历模板"};
        putNoPreview(folders);
        // The 工作 folder is the one the selTv1 search results open from.
        putNoPreview("工作");
        phone.click("shareRb").click("selClick"); // the search asks for the permission the pages need
        for (int i = 0; i < folders.length; i++) {
            phone.click("tabClick" + (i + 1));
            opensFirst(phone, folders[i]);
        }
        phone.click("selClick"); // empty search box: 简历
        // The screen must open results for the default term 简历.
        assertEquals(SelResultActivity.class, phone.activity().getClass());
        assertTrue(((TextView) phone.view("adapterTitle")).getText().toString().contains("简历"));

        Phone search = new Phone().launch(SelectActivity.class);
        search.click("selClick");
        assertEquals("请输入要搜索的内容", search.toast());
        search.click("selTv1").click("selClick");
        opensFirst(search, "工作");
        // MoreActivity has the same tab ids; tabClick2 is 合同协议, and its search button opens
        // SelectActivity.
        Phone more = new Phone().launch(MoreActivity.class);
        more.click("tabClick2");
        opensFirst(more, "合同协议");
        more.click("selClick");
        assertEquals(SelectActivity.class, more.activity().getClass());

        Phone none = new Phone().launch(SelectActivity.class);
        none.step("selEdit=不存在的模板").click("selClick");
        // A search with no match shows the empty layout.
        assertEquals(View.VISIBLE, none.view("nullLayout").getVisibility());
    }

    @Test
    public void myFilesListDownloadAndDelete() {
        String key = "user/" + MathUtils.getBlueId(Phone.app()) + "/我的报告.docx";
        Phone phone = new Phone().launch(MainActivity.class);
        // The upload happens after launch, so the list only shows it after the refresh below.
        App.ossClouds.upLoading(key, "docx".getBytes());
        phone.click("videoRb");
        ((SmartRefreshLayout) phone.view("refresh")).autoRefresh(); // pull to refresh
        phone.settle();
        assertEquals("我的报告.docx", ((TextView) phone.view("item_name")).getText().toString());

        // Only the toast after the second edit and download pair is checked. The file is saved in
        // App.outPutPath under its own name.
        phone.click("edit_click").click("download_click").click("edit_click").click("download_click");
        assertEquals("已保存至" + App.outPutPath, phone.toast());
        assertTrue(new File(App.outPutPath, "我的报告.docx").isFile());

        Phone mine = new Phone().launch(DocumentActivity.class); // Mine → 我的文件
        assertEquals("我的报告.docx", ((TextView) mine.view("item_name")).getText().toString());

        // Deleting from the list empties it and removes the key from storage.
        phone.click("edit_click").click("delete_click");
        assertEquals(View.VISIBLE, phone.view("nullLayout").getVisibility());
        assertTrue(App.ossClouds.obtainList(key).isEmpty());

        App.ossClouds.upLoading(key, "docx".getBytes()); // again, on slow storage: 我的文件 lists and deletes without waiting
        // Every storage call now answers about 2000 ms late. The under-1500 ms check below shows
        // that refresh, edit and delete return before storage answers.
        StubServer.setting("ossDelay", "2000");
        long start = System.currentTimeMillis();
        ((SmartRefreshLayout) mine.view("refresh")).autoRefresh();
        // Runs what the main looper has queued, without waiting for the delayed storage.
        shadowOf(Looper.getMainLooper()).idle();
        mine.view("edit_click").performClick();
        mine.view("delete_click").performClick();
        assertTrue(System.currentTimeMillis() - start < 1500);
        // settle(4000) gives the delayed list and delete time to finish, after which the list is
        // empty and the key is gone.
        assertEquals(View.VISIBLE, mine.settle(4000).view("nullLayout").getVisibility());
        assertTrue(App.ossClouds.obtainList(key).isEmpty());
    }
}
