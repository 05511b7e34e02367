/*
 * Robolectric tests that drive the whole app through an AppHost: they log in with test accounts,
 * switch bottom-navigation tabs, scan codes, check for updates, open web and bridge pages, and tap
 * home and apps-tab tiles, then assert on the started intents, toasts, dialogs and the backend's
 * JSON state. Each test gets a fresh host from setUp and stops it in tearDown. The private helpers
 * find fragments, text views, list rows and dialogs in the live view tree. The scan and tile
 * helpers clear the latest toast, click, let the host settle and then hand back what started(), so
 * each assertion sees only the intent caused by that click. Several tests edit host.backend.state
 * before a reload and wait with host.until for the new data to appear.
 */
package com.welreno.gongjiangyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.alipay.mobile.h5container.api.H5Event;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.askforleave.LeaveActivity;
import com.welreno.gongjiangyun.activity.askforleave.LeaveRecordActivity;
import com.welreno.gongjiangyun.activity.askforleave.LeaveTeacherRecordActivity;
import com.welreno.gongjiangyun.activity.attendance.CheckTheBedActivity;
import com.welreno.gongjiangyun.activity.auth.AuthSchoolActivity;
import com.welreno.gongjiangyun.activity.classmanage.ClassManageActivity;
import com.welreno.gongjiangyun.activity.dormrepair.ElectricityChargeActivity;
import com.welreno.gongjiangyun.activity.dormrepair.ElectricityChargeListActivity;
import com.welreno.gongjiangyun.activity.dormrepair.RepairInfoActivity;
import com.welreno.gongjiangyun.activity.dormrepair.RepairTeacherRecordActivity;
import com.welreno.gongjiangyun.activity.kaoqin.KqResultActivity;
import com.welreno.gongjiangyun.activity.kaoqin.KqStatisticsActivity;
import com.welreno.gongjiangyun.activity.live.ActivationInvitationCodeActivity;
import com.welreno.gongjiangyun.activity.live.CourseSignActivity;
import com.welreno.gongjiangyun.activity.live.LiveTimetableActivity;
import com.welreno.gongjiangyun.activity.live.OfflineCourseDetailsActivity;
import com.welreno.gongjiangyun.activity.live.OfflineCourseListActivity;
import com.welreno.gongjiangyun.activity.live.OrderPayFailActivity;
import com.welreno.gongjiangyun.activity.live.OrderPaySuccessActivity;
import com.welreno.gongjiangyun.activity.pay.JDPayActivity;
import com.welreno.gongjiangyun.activity.pay.PayActivity;
import com.welreno.gongjiangyun.activity.practicaltraining.PracticalTrainingActivity;
import com.welreno.gongjiangyun.activity.statistics.LeaveStatisticsActivity;
import com.welreno.gongjiangyun.activity.statistics.PayStatisticsActivity;
import com.welreno.gongjiangyun.activity.statistics.StudentStatisticsActivity;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.activity.ykt.YktInfoActivity;
import com.welreno.gongjiangyun.entity.OrderInfo;
import com.welreno.gongjiangyun.fragment.ColumnCourseFragment;
import com.welreno.gongjiangyun.fragment.CourseFragment;
import com.welreno.gongjiangyun.fragment.EntranceFragment;
import com.welreno.gongjiangyun.fragment.LiveFragment;
import com.welreno.gongjiangyun.fragment.MainFragment;
import com.welreno.gongjiangyun.fragment.MessageFragment;
import com.welreno.gongjiangyun.fragment.MineFragment;
import com.welreno.gongjiangyun.fragment.MyStudyFragment;
import com.welreno.gongjiangyun.fragment.RedBookFragment;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.jsbridge.MyJSApiPlugin;
import com.welreno.gongjiangyun.utils.webview.BridgeProgressWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import standin.host.AppHost;

/** The main shell, scanning, updates, web pages, the home and apps tabs, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    /**
     * Created anew for every test; it holds the application, the fake backend and its JSON state,
     * and tears everything down in stop().
     */
    private AppHost host;

    /**
     * Clears the camera text first so a code aimed at the scanner in an earlier test is never
     * returned to this one; the LOGIN_FIRSH preference is written only after the host exists.
     */
    @Before
    public void setUp() throws Exception {
        MPScan.setCameraText(null);
        host = new AppHost();
        SPUtils.put(Constants.LOGIN_FIRSH, false);
    }

    /**
     * Stops the host after each test, pass or fail, so no screens or queued work carry over.
     */
    @After
    public void tearDown() {
        host.stop();
    }

    /** The fragment of the type shown by the manager or one of its children. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Depth-first search in list order: each fragment is checked itself before its children,
        // and the first match wins; null if no fragment anywhere matches.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            // Only an added fragment has a usable child manager, so detached fragments are skipped
            // instead of searched.
            Fragment child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return (T) child;
            }
        }
        return null;
    }

    /**
     * Throws a NullPointerException if no fragment of that type exists; the view can be null if
     * the fragment has not created it yet.
     */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        return fragment(main.getSupportFragmentManager(), type).getView();
    }

    /**
     * The fragment is looked up after the tab is selected, because selecting the tab is what adds
     * or shows it; the wait then covers the page's own network load.
     */
    private View showTab(MainActivity main, int item, Class<? extends Fragment> type, String expected) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        View root = page(main, type);
        host.until(() -> texts(root).contains(expected));
        return root;
    }

    /**
     * Collects every text under the root through the host's walker, in the order AppHost.texts
     * adds them.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        AppHost.texts(root, out);
        return out;
    }

    /** The text view with the id under the view that shows the text. */
    private static TextView text(View view, String text, int id) {
        // All three must hold: a TextView, exactly the text, and the id, so a label with the same
        // words but another id is passed over. Children are searched depth-first and the first hit
        // returns.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.getId() == id) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The intent of the last screen the app started (the host hands them back newest first), or null. */
    private Intent started() {
        // Takes the next recorded start, which the host gives newest first, then drains and
        // discards the rest, idling between reads. Later calls therefore see only screens started
        // after this point; returns null when nothing was started.
        Intent last = shadowOf(host.app).getNextStartedActivity();
        while (shadowOf(host.app).getNextStartedActivity() != null) {
            host.idle();
        }
        return last;
    }

    /** The row of a list that holds the text. */
    private static View row(View list, String text) {
        // Climbs from the text view to the child whose parent is the RecyclerView, so the returned
        // view is the whole item, the one its click listener sits on.
        View v = AppHost.findText(list, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown dialog that holds the text. */
    private static Dialog dialog(String text) {
        // A dialog can stay in the shown list after dismissal, so isShowing is checked as well as
        // the text under the decor view; the first such dialog wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppHost.findText(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        // Failing here names the missing text instead of leaving a null for the caller to trip
        // over.
        throw new AssertionError("no dialog shows " + text);
    }

    /**
     * Null both when nothing started and for implicit intents such as a permission request or an
     * ACTION_VIEW link, which carry no component.
     */
    private static String screen(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Points the camera at a code and taps the scan button of the home tab. */
    private Intent scan(MainActivity main, String code) {
        // The scanner returns this text as the decoded code. The toast is reset so
        // getTextOfLatestToast afterwards reflects only this scan.
        MPScan.setCameraText(code);
        ShadowToast.reset();
        host.click(page(main, MainFragment.class).findViewById(R.id.rl_scan));
        host.settle();
        return started();
    }

    /** Taps the tile of the apps tab with that name and returns what it started. */
    private Intent tile(MainActivity main, String name) {
        // The grid recycles rows, so a tile can be off screen. It scrolls one position further per
        // pass and idles so the new rows bind, stopping once the tile's name view exists or every
        // position has been tried.
        RecyclerView grid = page(main, EntranceFragment.class).findViewById(R.id.recyclerView);
        for (int i = 0; text(grid, name, R.id.tv_name) == null && i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            host.idle();
        }
        ShadowToast.reset();
        // The click goes to the name view's parent, the tile item; if the tile never appeared the
        // lookup is null and this line throws.
        host.click((View) text(grid, name, R.id.tv_name).getParent());
        host.settle();
        return started();
    }

    /** The platform web view inside the app's X5 web view. */
    private static WebView web(Activity activity) {
        // The first child of the progressView container is taken to be the platform WebView, so
        // its shadow can be driven directly.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.progressView)).getChildAt(0);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The page opens a link: the app's web client decides. */
    private static boolean open(Activity activity, String url) {
        // Calls the installed client's shouldOverrideUrlLoading directly: true means the app
        // handled the link itself (started a screen, loaded it, or finished), false leaves loading
        // to the WebView.
        WebView web = web(activity);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** A call from the page through the JS bridge; returns the script that answered it. */
    private String bridge(Activity activity, String name, String data) {
        ((BridgeProgressWebView) activity.findViewById(R.id.progressView)).getBridgeTiny().call(name, data, "cb_1");
        // The bridge answers asynchronously, so the looper is idled before reading the script the
        // page was last asked to evaluate; callback id cb_1 is fixed for every call.
        host.idle();
        return shadowOf(web(activity)).getLastEvaluatedJavascript();
    }

    private Activity web(String screen, Bundle extras) {
        // An explicit intent by class name with all the given extras, brought up by the host and
        // returned as the running activity.
        Intent intent = new Intent().setClassName(host.app, screen).putExtras(extras);
        return host.bringUp(intent);
    }

    // 1
    @Test
    public void tabsSwitchAndTheStudyTabReloadsWhenShown() {
        // Each test logs in through the host with one of the backend's seeded accounts and gets
        // the running MainActivity.
        MainActivity main = host.login("13800000001", "stu123456");
        // A copy of the second study record with a new id, course name and start time is appended
        // after login, so it can only show up if the study tab reloads when it is selected.
        JsonObject record = host.backend.state.list("studyRecords").get(1).getAsJsonObject().deepCopy();
        record.addProperty("id", 11001);
        record.addProperty("courseName", "工业机器人编程");
        record.addProperty("startTime", "2027-02-01 08:00:00");
        host.backend.state.list("studyRecords").add(record);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_study);
        View myStudy = page(main, MyStudyFragment.class);
        host.until(() -> texts(myStudy).contains("工业机器人编程"));

        // On the messages tab, tapping rl_type3 must both move the view pager to page 2 and change
        // the bottom selection to the apps item.
        showTab(main, R.id.navigation_message, MessageFragment.class, "寒假离校安排");
        host.click(main.findViewById(R.id.rl_type3));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPage)).getCurrentItem());
        assertEquals(R.id.navigation_appli, navigation.getSelectedItemId());
    }

    // 2
    @Test
    public void scanningAsksForTheCameraAndRoutesEachKindOfCode() {
        // Without the camera permission the first scan yields the platform's permission-request
        // intent instead of a screen.
        MainActivity main = host.login("13800000001", "stu123456");
        String payLink = "https://pay.example/scan?code=P11001&name=%E6%95%99%E6%9D%90%E8%B4%B9&amount=120.5";
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", scan(main, payLink).getAction());
        // Request code 1 with a denial must send the user to the permission library's app-settings
        // holder screen.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        host.idle();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), screen(started()));

        // Once the permission is granted the same link is routed: the code, the percent-encoded
        // name and the amount come from its query string, so amount arrives as 120.5.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        Intent pay = scan(main, payLink);
        assertEquals(JDPayActivity.class.getName(), screen(pay));
        assertEquals("P11001", pay.getStringExtra("code"));
        assertEquals("教材费", pay.getStringExtra("name"));
        assertEquals(120.5, pay.getDoubleExtra("amount", 0), 0.001);

        // A JSON payment code with no amount still opens the payment screen; the amount extra is 0
        // rather than absent, since the -1 default is not returned.
        Intent payJson = scan(main, "{\"type\":\"payment\",\"code\":\"P11002\",\"name\":\"住宿费\"}");
        assertEquals(JDPayActivity.class.getName(), screen(payJson));
        assertEquals("住宿费", payJson.getStringExtra("name"));
        assertEquals(0, payJson.getDoubleExtra("amount", -1), 0.001);

        // For course links the appCode parameter picks the screen: joinCourse opens the activation
        // screen, and courseSign opens course sign-in with courseId passed on as the id extra.
        assertEquals(ActivationInvitationCodeActivity.class.getName(), screen(scan(main, "https://m.example/course?appCode=joinCourse&courseId=3")));
        Intent sign = scan(main, "https://m.example/course?appCode=courseSign&courseId=7");
        assertEquals(CourseSignActivity.class.getName(), screen(sign));
        assertEquals("7", sign.getStringExtra("id"));

        // Picks a record of the signed-in student whose checkType is 1, then the event it belongs
        // to, so the scan targets an attendance the student has not yet signed.
        JsonObject unsigned = host.backend.state.where("kqRecords", k -> k.get("studentId").getAsInt() == MyApp.loginInfo.getStudentId()
                && k.get("checkType").getAsInt() == 1).get(0);
        JsonObject event = host.backend.state.find("kqEvents", "id", unsigned.get("attendId").getAsString());
        // The event's fields are concatenated as JsonElements, whose string form is JSON, so the
        // name and sponsor keep their quotes and the result is valid JSON.
        Intent signed = scan(main, "{\"type\":\"kaoqin\",\"id\":" + event.get("id") + ",\"name\":" + event.get("name")
                + ",\"sponsor\":" + event.get("sponsor") + "}");
        assertEquals(KqResultActivity.class.getName(), screen(signed));
        assertEquals(event.get("name").getAsString(), signed.getStringExtra("name"));
        assertEquals(event.get("sponsor").getAsString(), signed.getStringExtra("sponsor"));
        // The same record object from the backend state is read again: a successful scan sets its
        // checkType from 1 to 2.
        assertEquals(2, unsigned.get("checkType").getAsInt());

        // Text that is neither a recognised link nor JSON starts no screen and only shows the
        // unrecognised-code toast.
        assertNull(scan(main, "hello"));
        assertEquals("非大大工匠二维码，无法识别", ShadowToast.getTextOfLatestToast());
    }

    // 3
    @Test
    public void theUpdateCheckSaysUpToDateOrOffersTheNewerVersion() {
        MainActivity main = host.login("13800000001", "stu123456");
        // Settling first and expecting no toast shows login does not by itself report the version
        // check.
        host.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        View mine = showTab(main, R.id.navigation_mine, MineFragment.class, "李明");
        host.click(mine.findViewById(R.id.iv_update));
        host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本，无需更新！", ShadowToast.getTextOfLatestToast());

        // Raising the backend's versionCode to 2 makes the next check find a newer version and
        // show the update dialog quoting that number.
        host.backend.state.data.getAsJsonObject("app").addProperty("versionCode", 2);
        host.click(mine.findViewById(R.id.iv_update));
        host.settle();
        assertTrue(dialog("发现新版本").isShowing());
        assertNotNull(AppHost.findText(dialog("发现新版本").getWindow().getDecorView(), "新版本（2）已发布，是否立即更新？"));
    }

    // 4, 37 (the unauthenticated account's grid)
    @Test
    public void anUnauthenticatedAccountIsOfferedAuthentication() {
        // This account is not authenticated, so the latest dialog after login is the
        // authentication prompt; its button opens the school authentication screen and dismisses
        // the prompt.
        MainActivity main = host.login("13800000003", "new123456");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        host.click(dialog.findViewById(R.id.tv_goAuth));
        assertEquals(AuthSchoolActivity.class.getName(), screen(started()));
        assertFalse(dialog.isShowing());

        View apps = showTab(main, R.id.navigation_appli, EntranceFragment.class, "身份认证");
        assertTrue(texts(apps).contains("暂无通知公告"));
        // On the apps tab such an account gets an authentication tile leading to the same screen,
        // and the notice area shows its empty text.
        assertEquals(AuthSchoolActivity.class.getName(), screen(tile(main, "身份认证")));
    }

    // 5, 28, 51
    @Test
    public void imPushAndTheJsBridgeServeTheSignedInUser() {
        MainActivity main = host.login("13800000001", "stu123456");
        host.settle();
        // The push setup logs the signed-in user's id under the PUSH_INFO tag, and the first entry
        // must carry userId 1001.
        assertTrue(ShadowLog.getLogsForTag("PUSH_INFO").get(0).msg.contains("userId:1001"));

        View messages = showTab(main, R.id.navigation_message, MessageFragment.class, "寒假离校安排");
        host.click(row(messages, "寒假离校安排"));
        Activity notice = host.bringUp(started());
        assertEquals("通知", title(notice));
        // Bridge calls from the notice page answer with the notice detail and the user's info;
        // setAppTitle takes a JSON string, hence the quoted data, and changes the title bar.
        assertTrue(bridge(notice, "getNoticeDetail", null).contains("请于1月20日前完成宿舍安全检查"));
        assertTrue(bridge(notice, "appUserInfo", null).contains("李明"));
        bridge(notice, "setAppTitle", "\"寒假通知\"");
        assertEquals("寒假通知", title(notice));

        // App-scheme payment links are handled by the app: the client returns true and starts an
        // ACTION_VIEW intent for the same URI. A page on the backend's own host returns false and
        // loads in place.
        assertTrue(open(notice, "weixin://wap/pay?prepayid=11001"));
        Intent wechat = started();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals("weixin://wap/pay?prepayid=11001", wechat.getDataString());
        assertTrue(open(notice, "alipays://platformapi/startapp?appId=20000067"));
        assertEquals("alipays://platformapi/startapp?appId=20000067", started().getDataString());
        assertFalse(open(notice, host.backend.baseUrl() + "pages/notice/2.html"));

        // The plugin is exercised on its own, outside any page; its answers arrive in call order,
        // so index 0 is the user info and index 1 the notice.
        MyJSApiPlugin plugin = new MyJSApiPlugin();
        List<com.alibaba.fastjson.JSONObject> answers = new ArrayList<>();
        assertTrue(plugin.handleEvent(new H5Event("appUserInfo", null), answers::add));
        assertTrue(plugin.handleEvent(new H5Event("getNoticeDetail", null), answers::add));
        assertEquals("李明", answers.get(0).getString("name"));
        assertEquals("寒假离校安排", answers.get(1).getString("notificationHeading"));

        // loginOut through either the bridge or the plugin returns to the login screen; via the
        // bridge it also finishes the page that asked.
        bridge(notice, "loginOut", null);
        assertTrue(notice.isFinishing());
        assertEquals(LoginActivity.class.getName(), screen(started()));
        assertTrue(plugin.handleEvent(new H5Event("loginOut", null), answers::add));
        assertEquals(LoginActivity.class.getName(), screen(started()));

        // A login-elsewhere event for T_1 starts nothing, while one for S_1 sends the app back to
        // login.
        TUIKit.loginElsewhere("T_1");
        assertNull(started());
        TUIKit.loginElsewhere("S_1");
        host.idle();
        assertEquals(LoginActivity.class.getName(), screen(started()));
    }

    // 31, 28: banner → page; long press on an image, the page's file chooser, full-screen video
    @Test
    public void aBridgePageSavesALongPressedImageAndAsksForAFile() {
        // The banner widget wraps a ViewPager as its first child; the wait covers the banner
        // request and the pager laying out its first page.
        MainActivity main = host.login("13800000004", "stu223456");
        View home = page(main, MainFragment.class);
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        host.until(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
        host.click(banners.getChildAt(0));
        Intent intent = started();
        // A banner tap opens the bridge web screen with the banner's title and page URL, and that
        // URL is what the page then loads.
        assertEquals(BridgeWebViewActivity.class.getName(), screen(intent));
        assertEquals("新学期选课指南", intent.getStringExtra("title"));
        assertEquals(host.backend.baseUrl() + "pages/banner/1.html", intent.getStringExtra("url"));
        Activity page = host.bringUp(intent);
        assertEquals("新学期选课指南", title(page));
        assertEquals(host.backend.baseUrl() + "pages/banner/1.html", shadowOf(web(page)).getLastLoadedUrl());

        // Simulates a long press on an image: the hit test reports an image URL, the long-click
        // listener consumes it and offers to save the image.
        shadowOf(web(page)).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, host.backend.baseUrl() + "pages/banner/1.png"));
        assertTrue(shadowOf(web(page)).getOnLongClickListener().onLongClick(web(page)));
        androidx.appcompat.app.AlertDialog save = (androidx.appcompat.app.AlertDialog) dialog("保存图片");
        // Confirming the save must first request write access to external storage.
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);

        List<Uri[]> chosen = new ArrayList<>();
        // The file chooser offers a list whose second entry is picking from the album; cancelling
        // with the negative button must still answer the page's callback exactly once, with null.
        shadowOf(web(page)).getWebChromeClient().onShowFileChooser(web(page), chosen::add, null);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("从相册选择", chooser.getListView().getAdapter().getItem(1));
        chooser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));

        android.webkit.WebChromeClient chrome = shadowOf(web(page)).getWebChromeClient();
        ViewGroup frame = (ViewGroup) page.findViewById(R.id.progressView).getParent();
        View video = new View(page);
        boolean[] hidden = {false};
        // Full-screen video replaces the web view in its parent frame and forces landscape; hiding
        // it runs the callback, removes the video and puts the web view back in portrait.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(frame, video.getParent());
        assertNull(page.findViewById(R.id.progressView));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(frame, page.findViewById(R.id.progressView).getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
    }

    // 25, 26, 27
    @Test
    public void settingsOpenFeedbackAndAboutWithItsAgreements() {
        MainActivity main = host.login("13800000001", "stu123456");
        View mine = showTab(main, R.id.navigation_mine, MineFragment.class, "李明");
        host.click(mine.findViewById(R.id.iv_set));
        Activity set = host.next();
        // The cache size reads as digits, a point, one digit and a K, M or G unit.
        assertTrue(((TextView) set.findViewById(R.id.tv_cacheSize)).getText().toString().matches("\\d+\\.\\d[KMG]"));
        host.click(set.findViewById(R.id.rl_talk));
        Activity feedback = host.next();
        assertTrue(feedback instanceof WebViewActivity);
        assertEquals("吐个嘈", title(feedback));

        host.click(set.findViewById(R.id.rl_aboutwe));
        Activity about = host.next();
        host.click(about.findViewById(R.id.rl_yhxy));
        Intent agreement = started();
        assertEquals(BridgeWebViewActivity.class.getName(), screen(agreement));
        assertEquals("用户协议", agreement.getStringExtra("title"));
        host.click(about.findViewById(R.id.rl_ystk));
        assertEquals("隐私政策", started().getStringExtra("title"));
        ShadowToast.reset();
        // Five taps on the debug label within one idle period must show the debug-mode toast.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.tv_debug).performClick();
        }
        host.idle();
        assertEquals("连续点击5次打开调试模式", ShadowToast.getTextOfLatestToast());
    }

    // 27, 29: the payment pages' titles and result links
    @Test
    public void paymentPagesShowTheirTitleAndFollowTheResultLinks() throws Exception {
        host.login("13800000001", "stu123456");
        Bundle extras = new Bundle();
        extras.putString("url", host.backend.baseUrl() + "pay/h5?order=11001");
        extras.putString("name", "缴费");
        extras.putString("type", "wxpay");
        OrderInfo order = new OrderInfo();
        extras.putSerializable("orderInfo", order);
        // The same extras are used for both payment screens, so each check in the loop holds for
        // both.
        for (String screen : new String[]{WebViewActivity.class.getName(), ZfbWebViewActivity.class.getName()}) {
            Activity page = web(screen, extras);
            assertEquals("缴费", title(page));
            // a page of another site gets no user info
            shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), "https://elsewhere.example/pay");
            // The main looper is advanced 200 ms after each finish so delayed work has run before
            // the last evaluated script is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertNull(shadowOf(web(page)).getLastEvaluatedJavascript());
            shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), extras.getString("url"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(shadowOf(web(page)).getLastEvaluatedJavascript().startsWith("javascript:redBookUserInfo('{"));
            assertTrue(shadowOf(web(page)).getLastEvaluatedJavascript().contains("李明"));
            Object js = shadowOf(web(page)).getJavascriptInterface("functionH5");
            // The page's functionH5 object is reached by reflection, since only its method name is
            // known here; setTitle replaces the title bar text.
            js.getClass().getMethod("setTitle", String.class).invoke(js, "校园缴费");
            host.idle();
            assertEquals("校园缴费", title(page));
            assertTrue(open(page, "weixin://wap/pay?prepayid=11001"));
            assertEquals("weixin://wap/pay?prepayid=11001", started().getDataString());
            // The payment-success link opens the success screen with the order attached and
            // finishes the payment page; the failure link opens the failure screen.
            assertTrue(open(page, host.backend.baseUrl() + "pay/paysuccess?order=11001"));
            Intent success = started();
            assertEquals(OrderPaySuccessActivity.class.getName(), screen(success));
            assertNotNull(success.getSerializableExtra("orderInfo"));
            assertTrue(page.isFinishing());
            assertTrue(open(page, host.backend.baseUrl() + "pay/payfail?order=11001"));
            assertEquals(OrderPayFailActivity.class.getName(), screen(started()));
        }
        Activity zfb = web(ZfbWebViewActivity.class.getName(), extras);
        // On the second payment screen a further pay/h5 link is loaded in the same web view rather
        // than left to the platform.
        assertTrue(open(zfb, host.backend.baseUrl() + "pay/h5?step=2"));
        assertEquals(host.backend.baseUrl() + "pay/h5?step=2", shadowOf(web(zfb)).getLastLoadedUrl());

        Activity wechat = web(WebViewActivity.class.getName(), extras);
        open(wechat, "weixin://wap/pay?prepayid=11002");
        // After leaving for a payment link, resuming the screen finishes it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(wechat);
        assertTrue(wechat.isFinishing());

        // payType 3 switches the result links to the charge ones: success opens the charge list,
        // failure shows a toast and finishes the page.
        extras.putInt("payType", 3);
        Activity charge = web(WebViewActivity.class.getName(), extras);
        assertTrue(open(charge, host.backend.baseUrl() + "pay/dianfeichargesuccess"));
        assertEquals(ElectricityChargeListActivity.class.getName(), screen(started()));
        charge = web(WebViewActivity.class.getName(), extras);
        assertTrue(open(charge, host.backend.baseUrl() + "pay/dianfeichargefail"));
        assertEquals("充值失败,请重新充值", ShadowToast.getTextOfLatestToast());
        assertTrue(charge.isFinishing());
    }

    // 31-36
    @Test
    public void theHomeTabShowsCategoriesLiveAndOfflineCoursesAndRefreshes() throws Exception {
        MainActivity main = host.login("13800000001", "stu123456");
        MainFragment home = fragment(main.getSupportFragmentManager(), MainFragment.class);
        // the categories, the offline courses and the live lessons come with requests of their own
        host.until(() -> texts(home.getView()).containsAll(Arrays.asList("工业机器人实操培训", "2027-01-16 09:00:00开始", "免费"))
                && home.getView().findViewById(R.id.ll_liveView).isShown());
        for (JsonElement e : host.backend.state.list("categories")) {
            String code = e.getAsJsonObject().get("code").getAsString();
            // Each backend category must produce a child fragment of a matching type carrying its
            // code: hongshubao gives RedBookFragment, tuijiankecheng gives ColumnCourseFragment,
            // anything else CourseFragment.
            Class<?> type = "hongshubao".equals(code) ? RedBookFragment.class
                    : "tuijiankecheng".equals(code) ? ColumnCourseFragment.class : CourseFragment.class;
            host.until(() -> {
                boolean found = false;
                for (Fragment f : home.getChildFragmentManager().getFragments()) {
                    found |= f.getClass() == type && code.equals(f.getArguments().getString("code"));
                }
                return found;
            });
        }
        assertTrue(home.getView().findViewById(R.id.ll_liveView).isShown());
        assertNotNull(fragment(home.getChildFragmentManager(), LiveFragment.class));

        host.click(home.getView().findViewById(R.id.tv_moreLive));
        assertEquals(LiveTimetableActivity.class.getName(), screen(started()));
        host.click(home.getView().findViewById(R.id.ll_offlineCourse));
        Intent course = started();
        assertEquals(OfflineCourseDetailsActivity.class.getName(), screen(course));
        // The offline course block opens the details of course 1.
        assertEquals(1, course.getIntExtra("id", 0));
        host.click(home.getView().findViewById(R.id.tv_moreCourse));
        assertEquals(OfflineCourseListActivity.class.getName(), screen(started()));
        // 推荐课程: the two courses marked for the home page; a tap opens the course's page
        RecyclerView recommended = home.getView().findViewById(R.id.recommend_recyclerView);
        host.until(() -> texts(recommended).containsAll(java.util.Arrays.asList("从开机、对刀到简单零件加工的完整流程", "面试、汇报与日常沟通的要点")));
        assertEquals(2, recommended.getAdapter().getItemCount());
        host.click(recommended.getChildAt(1));
        Intent page = started();
        assertEquals(BridgeWebViewActivity.class.getName(), screen(page));
        assertEquals("职场沟通与礼仪", page.getStringExtra("title"));
        assertEquals(host.backend.baseUrl() + "pages/course/3.html", page.getStringExtra("url"));

        // A copy of the second offline course with a new id, title and an earlier train time is
        // added, then a pull-to-refresh must bring it onto the home tab.
        JsonObject earlier = host.backend.state.list("offlineCourses").get(1).getAsJsonObject().deepCopy();
        earlier.addProperty("id", 11001);
        earlier.addProperty("title", "焊工技能提升班");
        earlier.addProperty("trainTime", "2027-01-02 09:00:00");
        host.backend.state.list("offlineCourses").add(earlier);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) home.getView().findViewById(R.id.waveSwipeRefreshLayout)).autoRefresh();
        host.until(() -> texts(home.getView()).contains("焊工技能提升班"));
        assertFalse(home.getView().findViewById(R.id.tv_offline_isfree).isShown());
        // The refresh also stores the banners and the recommended courses in preferences under
        // homebanner and homecourse.
        assertTrue(((String) SPUtils.get("homebanner", "")).contains("新学期选课指南"));
        assertTrue(((String) SPUtils.get("homecourse", "")).contains("职场沟通与礼仪"));

        // MainActivity is singleTask, so a new launch is delivered through onNewIntent; renaming
        // the course and delivering one must reload the home tab.
        ActivityInfo info = host.app.getPackageManager().getActivityInfo(main.getComponentName(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        earlier.addProperty("title", "焊工技能提升班（二期）");
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent(host.app, MainActivity.class));
        host.until(() -> texts(home.getView()).contains("焊工技能提升班（二期）"));
    }

    // 37-43 for a student
    @Test
    public void aStudentsAppTilesOpenTheirScreens() {
        MainActivity main = host.login("13800000001", "stu123456");
        View apps = showTab(main, R.id.navigation_appli, EntranceFragment.class, "一码通");
        // the notices and the banners come with requests of their own
        ViewGroup marquee = apps.findViewById(R.id.marqueeView);
        // The first marquee child becomes the head notice once the notices request returns;
        // tapping it opens the notice list page.
        host.until(() -> marquee.getChildAt(0) != null && "寒假离校安排".equals(((TextView) marquee.getChildAt(0)).getText().toString()));
        View head = marquee.getChildAt(0);
        assertTrue(apps.findViewById(R.id.tv_status).isShown());
        host.click(head);
        Intent notices = started();
        assertEquals(BridgeWebViewActivity.class.getName(), screen(notices));
        assertEquals("通知公告", notices.getStringExtra("title"));
        ViewPager banners = (ViewPager) ((ViewGroup) apps.findViewById(R.id.banner)).getChildAt(0);
        host.until(() -> banners.getChildAt(0) != null);
        host.click(banners.getChildAt(0));
        assertEquals("校园服务大厅上线", started().getStringExtra("title"));

        // Each pair is a tile name and the screen it must open; the name is the assertion message,
        // so a failure says which tile went wrong.
        String[][] routes = {
                {"一码通", QRCodeActivity.class.getName()}, {"校园卡", YktInfoActivity.class.getName()},
                {"一键缴费", PayActivity.class.getName()}, {"缴电费", ElectricityChargeActivity.class.getName()},
                {"校园报修", RepairInfoActivity.class.getName()}, {"请假", LeaveActivity.class.getName()},
                {"请假记录", LeaveRecordActivity.class.getName()}, {"考勤统计", KqStatisticsActivity.class.getName()},
                {"实训", PracticalTrainingActivity.class.getName()}};
        for (String[] route : routes) {
            assertEquals(route[0], route[1], screen(tile(main, route[0])));
        }

        Intent web = tile(main, "迎新报到");
        assertEquals("迎新报到", web.getStringExtra("title"));
        assertEquals(host.backend.baseUrl() + "pages/welcome/index.html", web.getStringExtra("url"));
        // Opening the web tile registers the child token with the backend, which maps it to user
        // 1001.
        assertEquals("1001", host.backend.state.tokens.get(MyApp.loginInfo.getChildToken()));
        Intent campus = tile(main, "课表查询");
        // The timetable tile builds its URL from the school id, the account and the page name.
        assertEquals(host.backend.baseUrl() + "eshangxue/index.html?schoolId=1&account=1&page=kebiao", campus.getStringExtra("url"));

        // The dorm-electricity tile starts no activity; the log is cleared first so only this
        // tap's entries are checked for the launched path with room, door and mobile in its query.
        ShadowLog.clear();
        assertNull(tile(main, "宿舍电费"));
        boolean launched = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EntranceFragment")) {
            launched |= item.msg.equals("payElectricCharge/electricFee/electricFee?physicalNo=HB01030305&roomNo=305&doorNo=1-305&mobile=13800000001");
        }
        assertTrue(launched);
    }

    // 37, 39, 40, 42 for teachers, with and without the leader flag
    @Test
    public void teachersTilesFollowTheirRoleLeaderFlagAndEnrolmentPermission() {
        MainActivity main = host.login("13800000002", "tea123456");
        View apps = showTab(main, R.id.navigation_appli, EntranceFragment.class, "报修记录");
        // Waits for the teacher's notices so the head marquee item shows their first notice before
        // tiles are tapped.
        host.until(() -> "辅导员工作例会".equals(((TextView) ((ViewGroup) apps.findViewById(R.id.marqueeView)).getChildAt(0)).getText().toString()));
        String[][] routes = {
                {"报修记录", RepairTeacherRecordActivity.class.getName()}, {"学生请假", LeaveTeacherRecordActivity.class.getName()},
                {"请假审批", LeaveTeacherRecordActivity.class.getName()}, {"查寝", CheckTheBedActivity.class.getName()},
                {"班级管理", ClassManageActivity.class.getName()}, {"在校学生", StudentStatisticsActivity.class.getName()},
                {"请假统计", LeaveStatisticsActivity.class.getName()}, {"缴费统计", PayStatisticsActivity.class.getName()}};
        for (String[] route : routes) {
            assertEquals(route[0], route[1], screen(tile(main, route[0])));
        }
        Intent enrol = tile(main, "招生入学");
        assertEquals(host.backend.baseUrl() + "pages/enroll/index.html", enrol.getStringExtra("url"));
        // For a teacher the timetable URL carries the staff account number instead of the student
        // one.
        assertTrue(tile(main, "课表查询").getStringExtra("url").contains("account=T2015001&page=kebiao"));

        // The stored login is removed so the second teacher's login is not taken over by the first
        // one's saved session.
        SPUtils.remove(host.app, "logininfo");
        MainActivity other = host.login("13811000001", "tea113456");
        View otherApps = showTab(other, R.id.navigation_appli, EntranceFragment.class, "报修记录");
        // Without the leader flag the in-school students tile is missing, the notice area stays
        // empty and the status view is hidden.
        assertFalse(texts(otherApps).contains("在校学生"));
        host.until(() -> texts(otherApps).contains("暂无通知公告"));
        assertFalse(otherApps.findViewById(R.id.tv_status).isShown());
        // Without enrolment permission the enrolment tile starts nothing and only shows the
        // no-permission toast.
        assertNull(tile(other, "招生入学"));
        assertEquals("没有招生入学权限", ShadowToast.getTextOfLatestToast());
    }
}
