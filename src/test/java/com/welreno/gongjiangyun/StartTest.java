/*
 * End-to-end Robolectric tests that start the app from its launcher through AppHost. AppHost
 * launches activities, clicks, idles and waits, and its backend state holds accounts, tokens and
 * data rows that the tests read. Each test gets a new host in setUp, which tearDown stops. The
 * helpers do four things: launch the app and follow the splash screen to the screen it hands over
 * to; select a bottom tab and wait until its page shows the given texts; find a tab's fragment
 * view; and find a shown view by id. The tests cover the first-launch guide with a saved login,
 * login validation, each role's tabs and app grid, and the settings screen's about page, logout
 * and cache clearing.
 */
package com.welreno.gongjiangyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welreno.gongjiangyun.activity.AboutWeActivity;
import com.welreno.gongjiangyun.activity.AppSetActivity;
import com.welreno.gongjiangyun.activity.GuideActivity;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.activity.kaoqin.KqActivity;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.fragment.EntranceFragment;
import com.welreno.gongjiangyun.fragment.MainFragment;
import com.welreno.gongjiangyun.fragment.MessageFragment;
import com.welreno.gongjiangyun.fragment.MineFragment;
import com.welreno.gongjiangyun.fragment.StudyFragment;
import com.welreno.gongjiangyun.utils.AppUtils;
import com.welreno.gongjiangyun.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.host.AppHost;

/** The start's jobs, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Launches the app and follows the launcher to the screen it hands over to. */
    private Activity launch() {
        // The splash screen must finish on its own after handing over; next returns the activity
        // it started.
        Activity splash = host.launch();
        assertTrue(splash.isFinishing());
        return host.next();
    }

    /** Selects a bottom tab and returns the texts of its page once the expected one shows. */
    /** Shows the tab once all the expected texts are in (its parts come with requests of their own). */
    private List<String> showTab(MainActivity main, int itemId, Class<?> page, String... expected) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // Looked up after the tab is selected, so the page's fragment is among the manager's
        // fragments.
        View root = pageView(main, page);
        // Waits until every expected text is present, because parts of a page load through their
        // own requests. Order and extra texts do not matter.
        host.until(() -> texts(root).containsAll(java.util.Arrays.asList(expected)));
        // Read again after the wait, so the returned list includes everything that arrived.
        return texts(root);
    }

    private static View pageView(MainActivity main, Class<?> page) {
        // Returns the view of the first fragment of that class. The AssertionError means no
        // current fragment has that class.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(page + " is not a tab");
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        AppHost.texts(root, texts);
        return texts;
    }

    @Test
    public void firstLaunchShowsTheGuideAndALaterLaunchWithASavedLoginOpensMain() {
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        // The banner's first child is its ViewPager; the guide has four pages.
        ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(R.id.banner_guide)).getChildAt(0);
        assertEquals(4, pages.getAdapter().getCount());
        // Jumps to the last page (index 3) without animation. shown() is used because the pages
        // share ids, so only the visible start button is clicked.
        pages.setCurrentItem(3, false);
        host.idle();
        host.click(shown(guide.getWindow().getDecorView(), R.id.iv_start2));
        Activity login = host.next();
        assertTrue(login instanceof LoginActivity);
        // Logging in here saves the login, and the second launch relies on it.
        host.login((LoginActivity) login, "13800000001", "stu123456");

        // Clearing the in-memory login makes the next launch rebuild it from the saved data, which
        // the name check then confirms.
        MyApp.loginInfo = null;
        assertTrue(launch() instanceof MainActivity);
        assertEquals("李明", MyApp.loginInfo.getName());
    }

    @Test
    public void loginChecksItsFieldsAndTheAccount() {
        // Marking the first launch as done skips the guide, so launch lands on the login screen.
        SPUtils.put(Constants.LOGIN_FIRSH, false);
        LoginActivity login = (LoginActivity) launch();
        TextView button = login.findViewById(R.id.tv_login);
        EditText user = login.findViewById(R.id.et_userName);
        EditText password = login.findViewById(R.id.et_pwd);
        user.setText("13800000001");
        // The button stays disabled until both fields have text.
        assertFalse(button.isEnabled());
        password.setText("wrong-password");
        assertTrue(button.isEnabled());
        host.click(button);
        // Waits for the toast from the rejected login. The screen must stay open, and no activity
        // may start.
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(host.next());

        MainActivity main = host.login(login, "13800000001", "stu123456");
        assertEquals("李明", MyApp.loginInfo.getName());
        // The login is saved with the name. The token in MyApp must match the login's token and be
        // known to the backend.
        assertTrue(((String) SPUtils.get(Constants.LOGIN_INFO, "")).contains("李明"));
        assertEquals(MyApp.token, MyApp.loginInfo.getToken());
        assertTrue(host.backend.state.tokens.containsKey(MyApp.token));
        assertTrue(main != null);
    }

    @Test
    public void studentTabsShowTheirData() {
        SPUtils.put(Constants.LOGIN_FIRSH, false);
        MainActivity main = host.login((LoginActivity) launch(), "13800000001", "stu123456");

        showTab(main, R.id.navigation_home, MainFragment.class, "数控加工安全规范", "红书包", "工业机器人实操培训", "PLC编程入门");
        // The home banners are checked apart from the texts, against the backend's rows.
        ViewPager banners = (ViewPager) ((ViewGroup) pageView(main, MainFragment.class).findViewById(R.id.banner)).getChildAt(0);
        // Counts only banners of type 0. For example, with 3 rows of type 0 and 2 of another type,
        // the pager must show 3.
        int homeBanners = host.backend.state.where("banners", b -> b.get("type").getAsInt() == 0).size();
        host.until(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == homeBanners);
        showTab(main, R.id.navigation_study, StudyFragment.class, "数控2501学习组", "数控技术专业课程与直播");
        List<String> apps = showTab(main, R.id.navigation_appli, EntranceFragment.class, "一码通");
        // The student grid has the payment app and lacks repair records; the teacher test checks
        // the reverse.
        assertTrue(apps.toString(), apps.contains("一键缴费") && !apps.contains("报修记录"));
        showTab(main, R.id.navigation_message, MessageFragment.class, "寒假离校安排", "期末考试安排");
        showTab(main, R.id.navigation_mine, MineFragment.class, "李明", "数控2501班", "已认证", "机电协会");
    }

    @Test
    public void teacherAppsOpenTheirScreens() {
        SPUtils.put(Constants.LOGIN_FIRSH, false);
        MainActivity main = host.login((LoginActivity) launch(), "13800000002", "tea123456");
        List<String> apps = showTab(main, R.id.navigation_appli, EntranceFragment.class, "报修记录");
        assertFalse(apps.toString(), apps.contains("一键缴费"));
        RecyclerView grid = pageView(main, EntranceFragment.class).findViewById(R.id.recyclerView);
        // Scrolls so the attendance item is laid out before its text is searched for.
        grid.scrollToPosition(2);
        host.idle();
        // The text's parent, the grid item, is clicked, not the text itself.
        host.click((View) AppHost.findText(grid, "考勤").getParent());
        assertTrue(host.next() instanceof KqActivity);
    }

    /**
     * Shared by the settings tests: skips the guide, logs in as the student, opens the Mine tab
     * and taps the settings icon.
     */
    private AppSetActivity openSettings() {
        SPUtils.put(Constants.LOGIN_FIRSH, false);
        MainActivity main = host.login((LoginActivity) launch(), "13800000001", "stu123456");
        showTab(main, R.id.navigation_mine, MineFragment.class, "李明");
        host.click(pageView(main, MineFragment.class).findViewById(R.id.iv_set));
        return (AppSetActivity) host.next();
    }

    @Test
    public void settingsShowTheVersionAndLogOut() {
        AppSetActivity set = openSettings();
        host.click(set.findViewById(R.id.rl_aboutwe));
        Activity about = host.next();
        // The version row must read "Version " followed by the app's version name.
        assertEquals("Version " + AppUtils.getVersionName(about), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        host.click(set.findViewById(R.id.rl_exit));
        // The dialog's right button confirms the logout.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        assertTrue(host.next() instanceof LoginActivity);
        // Logout clears the in-memory login. A fresh launch then lands on the login screen, so the
        // saved login is gone as well.
        assertNull(MyApp.loginInfo);
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void clearCacheEmptiesTheStoredData() {
        AppSetActivity set = openSettings();
        // Stores a value after login, so the test can see whether clearing the cache removes
        // stored data.
        SPUtils.put("homebanner", "cached");
        host.click(set.findViewById(R.id.rl_cleanCache));
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        // After clearing, the size must read 0.0K and the stored key must read back as the default
        // empty string.
        assertEquals("0.0K", ((TextView) set.findViewById(R.id.tv_cacheSize)).getText().toString());
        assertEquals("", SPUtils.get("homebanner", ""));
    }

    /** The shown view with the id (pages of a pager share ids). */
    private static View shown(View view, int id) {
        // Hidden views and everything under them are skipped, so of the pager's pages only the
        // visible copy of an id can match. Returns null when no shown view has the id.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
