/*
 * Robolectric tests of the main screen. They check tab switching by which BaseFragment is visible,
 * that Mine without a token opens the login screen and returns to Home, and that a recreate keeps
 * exactly three tab fragments. They also check that one back press warns and a second finishes.
 */
package com.gartadex.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.RadioButton;

import com.gartadex.stub.Phone;
import com.gartadex.word.activity.login.LoginActivity;
import com.gartadex.word.activitys.FeedBackActivity;
import com.gartadex.word.fragments.BaseFragment;
import com.gartadex.word.fragments.CreationFragment;
import com.gartadex.word.fragments.HomeFragment;
import com.gartadex.word.fragments.ResourceFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Tabs are hidden rather than removed, so the shown tab is the first BaseFragment that isn't
     * hidden. null is returned when every one is hidden or none exist.
     */
    private static Class<?> shownTab(Phone phone) {
        for (Fragment f : ((FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndMineWithoutTokenOpensLogin() {
        Phone phone = new Phone().launch(MainActivity.class);
        assertEquals(HomeFragment.class, shownTab(phone));
        phone.click("shareRb");
        assertEquals(CreationFragment.class, shownTab(phone));
        phone.click("videoRb");
        assertEquals(ResourceFragment.class, shownTab(phone));

        // With no token stored, Mine opens LoginActivity instead of showing its tab.
        phone.click("mineRb");
        assertEquals(LoginActivity.class, phone.activity().getClass());
        // Leaving the login screen must land on Home with homeRb checked, not on the Resource tab
        // opened before Mine.
        phone.activity().finish();
        phone.settle();
        assertEquals(HomeFragment.class, shownTab(phone));
        assertTrue(((RadioButton) phone.view("homeRb")).isChecked());
        phone.recreate(); // a rotation: the three tabs come back once each
        // Exactly three proves the recreate reuses the restored fragments instead of adding a
        // second set.
        assertEquals(3, ((FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseFragment).count());
        assertEquals(HomeFragment.class, shownTab(phone));

        phone.click("feedBackClick");
        assertEquals(FeedBackActivity.class, phone.activity().getClass());
    }

    @Test
    public void backTwiceExits() {
        Phone phone = new Phone().launch(MainActivity.class);
        // onKeyDown is called directly. The first press only shows the warning and keeps the
        // activity; the second press finishes it.
        phone.activity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", phone.toast());
        assertFalse(phone.activity().isFinishing());
        phone.activity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(phone.activity().isFinishing());
    }
}
