/*
 * Robolectric tests that place each tab and course fragment inside a running activity and drive it
 * through the Phone helper. They check the texts shown, the list sizes and which activity each
 * click starts. host() adds the fragment to the activity's content container and settles before
 * any assertion. assertOpens() checks a click's target, then finishes it, so several checks can
 * run one after another from the same host. Some tests seed preferences through SPUtil before
 * hosting, so the fragment finds those values when it builds its views. The text, items and
 * assertEditing helpers come from OlderScreensTest.
 */
package com.gartadex.word.older;

import static com.gartadex.word.older.OlderScreensTest.assertEditing;
import static com.gartadex.word.older.OlderScreensTest.items;
import static com.gartadex.word.older.OlderScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.mathematics.fragments.SynopsisFragment;
import com.gartadex.mathematics.fragments.VideoFragment;
import com.gartadex.stub.Phone;
import com.gartadex.word.activity.ArticleActivity;
import com.gartadex.word.activity.DocumentActivity;
import com.gartadex.word.activity.FeedBackActivity;
import com.gartadex.word.activity.PayActivity;
import com.gartadex.word.activity.PayProtocolActivity;
import com.gartadex.word.activity.PrivacyActivity;
import com.gartadex.word.activity.ShortcutkeyActivity;
import com.gartadex.word.activity.VersionActivity;
import com.gartadex.word.activity.VideoActivity;
import com.gartadex.word.activity.VideoDetailActivity;
import com.gartadex.word.activity.WordModeActivity;
import com.gartadex.word.fragments.Tab1Fragment;
import com.gartadex.word.fragments.Tab2Fragment;
import com.gartadex.word.fragments.Tab3Fragment;
import com.gartadex.word.fragments.Tab4Fragment;
import com.gartadex.word.fragments.VideoTeachingFrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OlderFragmentsTest {

    /** The fragment shown in an app activity of the older version, as a screen holding it would. */
    private static Phone host(Fragment fragment) {
        // PayProtocolActivity serves only as the container; the cast below needs a
        // FragmentActivity to reach the support fragment manager.
        Phone phone = new Phone().launch(PayProtocolActivity.class);
        ((FragmentActivity) phone.activity()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // commitNow adds the fragment synchronously, so once settle returns, its views can be
        // found by id.
        return phone.settle();
    }

    /**
     * Clicks the view and requires the current activity to be exactly that class. It then finishes
     * that activity and settles, so the next click lands on the hosting screen again.
     */
    private static void assertOpens(Phone phone, String click, Class<?> screen) {
        phone.click(click);
        assertEquals(screen, phone.activity().getClass());
        phone.activity().finish();
        phone.settle();
    }

    @Test
    public void tab1PagesOpenTemplatesAndTheDocumentListHoldsThem() {
        Phone phone = host(new Tab1Fragment());
        // The pager's three page titles must all be on screen at once.
        assertTrue(phone.texts().containsAll(Arrays.asList("办公必备", "速成达人", "新手避坑")));
        assertEquals("合伙人协议书", text(phone, "item_name"));
        phone.click("item_name");
        // The editor is expected to open this template as a file in the external cache folder,
        // named as shown plus ".docx".
        String path = Phone.app().getExternalCacheDir() + "/合伙人协议书.docx";
        assertEditing(phone, path, "合伙人协议书");
        assertOpens(phone, "word_click", ShortcutkeyActivity.class);
        assertOpens(phone, "all_click", WordModeActivity.class);

        // The document list reached from the top image is expected to hold the file that the
        // template click above was given.
        phone.click("top_img_click");
        assertEquals(DocumentActivity.class, phone.activity().getClass());
        assertEquals("合伙人协议书.docx", text(phone, "name_tv"));
        // This is a plain finish rather than assertOpens, because the name had to be read while
        // the list was still open.
        phone.activity().finish();

        ViewPager2 pages = phone.settle().view("viewpager");
        // Passing false turns off smooth scrolling, so the next settle shows the new page's items
        // directly.
        pages.setCurrentItem(1, false);
        assertEquals("安全生产消防安全管理制度", text(phone.settle(), "item_tv"));
        pages.setCurrentItem(2, false);
        phone.settle().click("item_tv#0");
        assertEditing(phone, Phone.app().getExternalCacheDir() + "/财务管理制度模版通用版.docx", "财务管理制度模版通用版");
    }

    @Test
    public void tab2CoursesAndTab3Articles() {
        Phone phone = host(new Tab2Fragment());
        // The course list is expected to hold five entries. The first entry's title and viewer
        // count are checked by their ids.
        assertEquals(5, items(phone, "tab2_recyclerview"));
        assertEquals("删除空白页", text(phone, "title_tv"));
        assertEquals("5146人看过", text(phone, "number_tv"));
        phone.click("title_tv");
        assertEquals(VideoActivity.class, phone.activity().getClass());
        assertEquals("Word常见问题", text(phone, "title_tv"));
        // The video screen is expected to list the lesson file by name.
        assertTrue(phone.texts().contains("▶ 277-1.mp4"));
        phone.activity().finish();
        // The settle applies the finish above, so the click reaches the fragment's own view.
        phone.settle().click("advanced_click");
        assertEquals(VideoDetailActivity.class, phone.activity().getClass());
        assertEquals("Word进阶技巧", text(phone, "title_tv"));
        phone.activity().finish();
        assertOpens(phone.settle(), "top_img_click", DocumentActivity.class);

        // A new host is created for Tab3, so the Tab2 screens play no part in it.
        phone = host(new Tab3Fragment());
        assertEquals(7, items(phone, "tab3_recyclerview"));
        // Selecting rb_3 filters the article list from seven items down to six.
        phone.click("rb_3");
        assertEquals(6, items(phone, "tab3_recyclerview"));
        assertEquals("如何用Word表格制作文档封面，4个步骤，手把手教你！", text(phone, "title_tv"));
        phone.click("title_tv");
        assertEquals(ArticleActivity.class, phone.activity().getClass());
        assertEquals("如何用Word表格制作文档封面，4个步骤，手把手教你！", text(phone, "titleTv"));
    }

    @Test
    public void tab4MineButtons() {
        SPUtil.save(Phone.app(), "command", "command_key", true); // as the current version saves the server's paySwitch
        Phone phone = host(new Tab4Fragment());
        // With the "command" flag saved as true, the member entry is visible and out_click is
        // hidden.
        assertEquals(View.VISIBLE, phone.view("vip_click").getVisibility());
        assertEquals(View.GONE, phone.activity().findViewById(com.gartadex.word.R.id.out_click).getVisibility());
        // A pay status of "1" turns the member click into a toast. Setting it back to "0" lets the
        // same click open PayActivity.
        SPUtil.save(Phone.app(), "pay_status", "pay_status_key", "1");
        phone.click("vip_click");
        assertEquals("您已经是会员，请勿重复购买", phone.toast());
        SPUtil.save(Phone.app(), "pay_status", "pay_status_key", "0");
        assertOpens(phone, "vip_click", PayActivity.class);
        assertOpens(phone, "feedback_click", FeedBackActivity.class);
        assertOpens(phone, "about_us_click", VersionActivity.class);
        phone.click("privacyrights_click");
        assertEquals(PrivacyActivity.class, phone.activity().getClass());
        assertEquals("隐私政策", text(phone, "tv_nav_title"));
        phone.activity().finish();
        // The settle applies the finish, so the clear click reaches Tab4 again.
        phone.settle().click("clear_click");
        assertEquals("清理成功", phone.toast());
    }

    @Test
    public void videoCoursesSynopsisAndLessons() {
        // The history preference holds a JSON list of course ids. The single id 276 must make the
        // history list visible and show that course first.
        SPUtil.save(Phone.app(), "history", "history_key", "{\"historyIdList\":[\"276\"]}");
        Phone phone = host(new VideoTeachingFrg());
        assertEquals(View.VISIBLE, phone.view("historyRecy").getVisibility());
        assertEquals("Word排版攻略", text(phone, "name_tv")); // the course watched before
        assertEquals(4, items(phone, "dataRecy"));
        assertTrue(phone.texts().containsAll(Arrays.asList("Word入门教程", "Word进阶技巧", "Word常见问题")));

        // recreate() runs before any check, so the course given to the constructor must still show
        // after the activity is rebuilt.
        phone = host(new SynopsisFragment("275")).recreate(); // as after a rotation
        assertEquals("Word进阶技巧", text(phone, "titleTv"));
        assertEquals("共3节课", text(phone, "sizeTv"));
        assertTrue(text(phone, "numberTv").endsWith("人已学习"));

        // The lesson list of course 274 must hold three items after recreation. Clicking a lesson
        // image must bring up its file.
        phone = host(new VideoFragment("274")).recreate();
        assertEquals(3, items(phone, "playRecyclerview"));
        phone.click("adapterImg");
        assertTrue(phone.texts().contains("▶ 274-1.mp4"));
    }
}
