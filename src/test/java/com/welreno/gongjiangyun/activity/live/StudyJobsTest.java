/*
 * Drives the app under Robolectric from login through its course, live, offline, order, scan and
 * study-group screens, checking what each screen shows against the records of the in-process
 * backend that AppHost runs. Each test gets a fresh AppHost in setUp and stops it in tearDown, so
 * no state carries between tests. Helpers find fragments by type and list rows by text, and wait
 * with host.until for loads that finish asynchronously. Started screens are read from the shadow
 * application's intent queue and brought up with host.bringUp only when a test needs them.
 * Expected counts and counters come from host.backend.state, so the assertions follow whatever
 * data the backend holds rather than fixed numbers.
 */
package com.welreno.gongjiangyun.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyv.cloudclassdemo.watch.PolyvCloudClassHomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.activity.WebViewActivity;
import com.welreno.gongjiangyun.activity.live.order.OrderActivity;
import com.welreno.gongjiangyun.activity.live.order.OrderDetailsActivity;
import com.welreno.gongjiangyun.fragment.ColumnCourseFragment;
import com.welreno.gongjiangyun.fragment.CommentFragment;
import com.welreno.gongjiangyun.fragment.CourseFragment;
import com.welreno.gongjiangyun.fragment.CourseHorFragment;
import com.welreno.gongjiangyun.fragment.CourseOrderFragment;
import com.welreno.gongjiangyun.fragment.LiveFragment;
import com.welreno.gongjiangyun.fragment.MainFragment;
import com.welreno.gongjiangyun.fragment.MyStudyFragment;
import com.welreno.gongjiangyun.fragment.RedBookFragment;
import com.welreno.gongjiangyun.fragment.StudyCourseFragment;
import com.welreno.gongjiangyun.fragment.StudyFragment;
import com.welreno.gongjiangyun.fragment.StudyGroupFragment;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.host.AppHost;

/** Courses, live lessons, orders and study groups, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class StudyJobsTest {
    /**
     * Created anew in setUp for every test; it owns the app, the backend and the looper helpers
     * (idle, until, settle) that every helper here relies on.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // setCameraText is called on the class, so its value outlives a test; scan() sets it just
        // before a tap, and this reset keeps a code from an earlier test from reaching a later
        // one.
        MPScan.setCameraText(null);
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the host so the next test's setUp starts from a new one.
        host.stop();
    }

    /** Logs in as 李明 from the launcher and returns the main screen. */
    private MainActivity login() {
        // Every record later asserted with user id "1001", and every URL carrying userId=1001,
        // relies on this account being the one logged in.
        return host.login("13800000001", "stu123456");
    }

    /** Selects a bottom tab and returns its page. */
    private <T extends Fragment> T tab(MainActivity main, int itemId, Class<T> page) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // Lets the tab switch commit its fragment transaction; without it the page may not be
        // attached yet and fragment() would throw.
        host.idle();
        return fragment(main, page);
    }

    /**
     * Searches only the activity's top-level fragments; pages nested inside another fragment are
     * found with child() on that fragment's child manager.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        return child(a.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Returns the first fragment that isInstance accepts, so a subclass also matches; it throws
     * AssertionError rather than returning null, which fails the test with the missing type named.
     */
    private static <T extends Fragment> T child(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    /**
     * Gathers into a new list the texts that AppHost.texts collects from root, for contains()
     * checks and failure messages.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        AppHost.texts(root, texts);
        return texts;
    }

    /**
     * Throws ClassCastException if the id is not a TextView in that activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown row of a list that holds the text. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row scrolled off screen is not found; this is
        // why the tests scroll back to position 0 before calling row().
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists the texts that are shown, which tells a reader whether the list was
        // empty or just scrolled elsewhere.
        throw new AssertionError(text + " is not in " + texts(list));
    }

    private RecyclerView list(Fragment f, int id, String shown) {
        RecyclerView list = f.getView().findViewById(id);
        // Waiting for a known row means the first page has loaded before callers count rows or
        // look for others.
        host.until(() -> texts(list).contains(shown));
        return list;
    }

    /** The course list of a study group's tab (page and type as StudyGroupDetailsActivity sets them), once it shows the text. */
    private RecyclerView groupTab(Activity group, int page, int type, String shown) {
        ((ViewPager) group.findViewById(R.id.vp_content)).setCurrentItem(page);
        // Lets the pager create and attach the fragment for the new position before the search.
        host.idle();
        for (Fragment f : ((FragmentActivity) group).getSupportFragmentManager().getFragments()) {
            // Assumes every StudyCourseFragment has arguments; a fragment without them would throw
            // NullPointerException here.
            if (f instanceof StudyCourseFragment && f.getArguments().getInt("type") == type) {
                return list(f, R.id.recyclerView, shown);
            }
        }
        throw new AssertionError("no group tab of type " + type);
    }

    private static int count(RecyclerView list) {
        // Counts the adapter's data, not its laid-out rows, so rows off screen count too; an
        // adapter that is not a BaseQuickAdapter throws ClassCastException.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Scrolls a list to its end, as a finger does, which asks for the next page. */
    private void scrollToEnd(RecyclerView list) {
        // 100000 pixels is far past the end of any list here, so one call reaches the end and
        // fires the load-more request.
        list.scrollBy(0, 100000);
        host.idle();
    }

    /**
     * Once no call is in flight (no loading dialog), scrolls a list to its end with the backend down, so the next page
     * fails; then brings the backend back and the list to its top, the rows unchanged.
     */
    private void failLoadMore(RecyclerView list) throws Exception {
        // Waits until no dialog is showing, so no earlier request is still running when the
        // backend goes down and the only failing call is the next page.
        host.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The count is taken before the failure and compared after it, which proves a failed page
        // adds no rows and drops none.
        int shown = count(list);
        host.backend.stop();
        scrollToEnd(list);
        // The app's network-error toast is the signal that the page request has failed and
        // returned.
        untilToast("网络连接失败，请稍后重试");
        // The backend is back before the caller's next scrollToEnd, which must ask for the same
        // page again.
        host.backend.start();
        assertEquals(shown, count(list));
        // Returns to the top so that row() can find the first rows again.
        list.scrollToPosition(0);
        host.idle();
    }

    /** The screen the app started last, once it has started one, without bringing it up (permission requests aside). */
    private Intent started() {
        // A one-element array because the lambda may only capture an effectively final local, yet
        // must record the latest intent.
        Intent[] last = new Intent[1];
        host.until(() -> {
            // Drains every queued start; an intent with no component, such as a permission
            // request, keeps the previous value, so the last explicit screen wins.
            for (Intent i; (i = shadowOf(host.app).getNextStartedActivity()) != null; ) {
                last[0] = i.getComponent() == null ? last[0] : i;
            }
            // Keeps waiting until at least one explicit screen has been started; the whole queue
            // is emptied on each poll.
            return last[0] != null;
        });
        return last[0];
    }

    /** Brings up the screen the app started last. */
    private Activity next() {
        // The started screen is consumed from the queue by started(), so a later started() waits
        // for a new one.
        return host.bringUp(started());
    }

    private void untilToast(String text) {
        // Only the latest toast is compared, so the wait ends at once if that toast was already
        // showing before the call.
        host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject record(String list, String field, Object value) {
        // Looks up a record in the backend's named list whose field equals value; the returned
        // object is read directly by the assertions.
        return host.backend.state.find(list, field, value);
    }

    private int field(String list, String idField, Object id, String field) {
        // Reads the field as a string and parses it as a double, so a value stored as 12 or 12.0
        // both give 12; the cast drops any fraction.
        return (int) Double.parseDouble(record(list, idField, id).get(field).getAsString());
    }

    /**
     * Plays the pay page the web screen was opened on: the stand-in's page records the payment unpaid; when paid,
     * the test's own call is the pay provider's notice. Then the page opens its success or fail URL.
     */
    private void payPage(Activity web, boolean paid) throws Exception {
        // The WebView is the first child of the progressView container in the web screen's layout.
        android.webkit.WebView view = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.progressView)).getChildAt(0);
        // The URL the web screen last loaded is the pay page itself.
        String url = shadowOf(view).getLastLoadedUrl();
        // Fetching that page over HTTP and finding 待支付 shows the backend has recorded the payment
        // as unpaid.
        assertTrue(AppHost.call("GET", url).contains("待支付"));
        if (paid) {
            // Pay orders whose businessType starts with LC_ are the course purchases; the last one
            // in the list is taken as the one just made, and an empty list throws
            // IndexOutOfBoundsException.
            List<JsonObject> pays = host.backend.state.where("payOrders", o -> o.get("businessType").getAsString().startsWith("LC_"));
            // Posting the notify call with that orderNo marks the pay order paid on the backend,
            // as a provider's notice would.
            AppHost.call("POST", host.backend.baseUrl() + "h5pay/notify?orderNo=" + pays.get(pays.size() - 1).get("orderNo").getAsString());
        }
        // Hands the app's WebViewClient the success or fail URL under LIVE_ADDRESS; it must report
        // the URL as handled, and the tests then expect it to start the matching result screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Constants.LIVE_ADDRESS + "h5pay/" + (paid ? "paysuccess" : "payfail")));
    }

    /**
     * Home tab pages: the 推荐 column with its three tabs, 技能提升 paging, a 专栏 course in 职业素养 and a
     * 红书包 page, each tap checked on its started intent and its backend counter.
     */
    @Test
    public void homeCategoryPagesListCoursesAndCountAStudyOnATap() throws Exception {
        MainActivity main = login();
        MainFragment home = tab(main, R.id.navigation_home, MainFragment.class);
        // Later steps use pager positions up to 3, so at least three child pages must exist before
        // they are looked up.
        host.until(() -> home.getChildFragmentManager().getFragments().size() >= 3);
        List<Fragment> pages = home.getChildFragmentManager().getFragments();

        // 推荐：全部, then 文档课 only; a tap opens the player and counts a study
        ColumnCourseFragment column = child(pages, ColumnCourseFragment.class);
        RecyclerView columns = list(column, R.id.recyclerView, "PLC编程入门");
        // 全部 to its end, then 录播课 pages on again
        scrollToEnd(columns);
        // After the end is reached, 全部 holds every course record, with no category filter.
        host.until(() -> count(columns) == host.backend.state.where("courses", c -> true).size());
        // The tab strip's child 1 switches the list to courses whose courseSource is "1", as the
        // count below checks.
        host.click(((RecyclerView) column.getView().findViewById(R.id.tab_recyclerView)).getChildAt(1));
        // Ten is the first page of the new tab, before the scroll to the end brings the rest.
        host.until(() -> count(columns) == 10);
        columns.scrollToPosition(0);
        host.idle();
        scrollToEnd(columns);
        host.until(() -> count(columns) == host.backend.state.where("courses", c -> c.get("courseSource").getAsString().equals("1")).size());
        columns.scrollToPosition(0);
        host.idle();
        host.click(((RecyclerView) column.getView().findViewById(R.id.tab_recyclerView)).getChildAt(2));
        // Waiting for a course of another source to leave the list proves the tab has replaced the
        // rows, not added to them.
        host.until(() -> !texts(columns).contains("PLC编程入门"));
        assertEquals(host.backend.state.where("courses", c -> c.get("courseSource").getAsString().equals("5")).size(), count(columns));
        // watchNum is read before the tap so the assertion can demand exactly one more study, not
        // just any change.
        int watched = field("courses", "courseId", 3, "watchNum");
        host.click(row(columns, "职场沟通与礼仪"));
        // started() leaves the player unbrought-up, so its extras are checked before the screen
        // runs.
        Intent player = started();
        assertEquals(AliyunPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The courseType extra matches the courseSource "5" filter of the tab the course was
        // tapped in.
        assertEquals("5", player.getStringExtra("courseType"));
        assertEquals(3, player.getIntExtra("courseId", 0));
        host.until(() -> field("courses", "courseId", 3, "watchNum") == watched + 1);
        Activity course = host.bringUp(player);
        // A free course shows 立即学习 and its price as 免费; tapping it makes the video view visible.
        host.until(() -> "立即学习".equals(text(course, R.id.tv_buy)));
        assertEquals("职场沟通与礼仪", text(course, R.id.tv_courseName));
        assertEquals("免费", text(course, R.id.tv_price));
        host.click(course.findViewById(R.id.tv_buy));
        host.until(() -> course.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);

        // 技能提升：10 a page, the rest on scrolling to the end; a tap opens the course details
        ((ViewPager) home.getView().findViewById(R.id.viewPage)).setCurrentItem(2);
        CourseFragment skills = child(pages, CourseFragment.class);
        RecyclerView courses = list(skills, R.id.recyclerView, "数控车床基础操作");
        // More than ten records guarantees a second page exists, so the ten asserted next is the
        // page size, not the total.
        int all = host.backend.state.where("courses", c -> c.get("categoryCode").getAsString().equals("jinengtisheng")).size();
        assertTrue(all > 10);
        assertEquals(10, count(courses));
        // a page that failed is asked for again by the next scroll to the end
        failLoadMore(courses);
        scrollToEnd(courses);
        host.until(() -> count(courses) == all);
        courses.scrollToPosition(0);
        host.idle();
        int plc = field("courses", "courseId", 2, "watchNum");
        host.click(row(courses, "PLC编程入门"));
        Intent details = started();
        assertEquals(OldCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("courseType"));
        // The old details screen gets courseType "1" and the tap still raises watchNum by one.
        host.until(() -> field("courses", "courseId", 2, "watchNum") == plc + 1);
        Activity old = host.bringUp(details);
        host.until(() -> "立即购买".equals(text(old, R.id.tv_buy)));
        // The price text format here is ¥ followed by the value with one decimal, as 49.0.
        assertEquals("¥49.0", text(old, R.id.tv_price));

        // 职业素养：a 专栏 course sends its courseSource as its type, and its details load as from 推荐
        ((ViewPager) home.getView().findViewById(R.id.viewPage)).setCurrentItem(3);
        host.idle();
        // Two CourseFragment pages exist, so the type alone cannot pick one; the loop keeps the
        // one whose "code" argument is zhiyesuyang, and if none matches manners stays null and
        // list() throws.
        CourseFragment manners = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            manners = f instanceof CourseFragment && "zhiyesuyang".equals(f.getArguments().getString("code")) ? (CourseFragment) f : manners;
        }
        int story = field("courses", "courseId", 4, "watchNum");
        host.click(row(list(manners, R.id.recyclerView, "【工匠精神】大国工匠的故事"), "【工匠精神】大国工匠的故事"));
        Intent storyIntent = started();
        // The courseType extra "3" is the course's courseSource, not a fixed type for this page.
        assertEquals("3", storyIntent.getStringExtra("courseType"));
        host.until(() -> field("courses", "courseId", 4, "watchNum") == story + 1);
        Activity storyDetails = host.bringUp(storyIntent);
        host.until(() -> "立即学习".equals(text(storyDetails, R.id.tv_buy)));
        assertEquals("大国工匠的故事", text(storyDetails, R.id.tv_courseName));
        host.click(storyDetails.findViewById(R.id.tv_buy));
        // Checked right after the click with no wait, so the video view must show synchronously.
        assertEquals(View.VISIBLE, storyDetails.findViewById(R.id.videoView).getVisibility());

        // 红书包：a tap opens its page with a child token
        ((ViewPager) home.getView().findViewById(R.id.viewPage)).setCurrentItem(1);
        RedBookFragment books = child(pages, RedBookFragment.class);
        // The row name comes from the backend record, so the test follows the data instead of a
        // fixed title.
        String name = record("redBooks", "contentId", 2).get("semesterContentName").getAsString();
        host.click(row(list(books, R.id.recyclerView, name), name));
        Intent page = started();
        assertEquals(BridgeWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.LIVE_ADDRESS + "hsb/index.html#/courseDetail?id=2", page.getStringExtra("url"));
        // The child token held by MyApp.loginInfo must map to user "1001" in the backend's token
        // table, so the page is opened for the logged-in user.
        assertEquals("1001", host.backend.state.tokens.get(MyApp.loginInfo.getChildToken()));
    }

    /**
     * Opens the player screen directly with courseType "1" and courseId 4, then checks that its
     * lessons tab lists the column's lessons and that a tap changes what plays.
     */
    @Test
    public void columnCourseListsItsLessonsAndPlaysTheChosenOne() {
        login();
        Activity column = host.bringUp(new Intent(host.app, AliyunPlayerActivity.class).putExtra("courseType", "1").putExtra("courseId", 4));
        host.until(() -> "立即学习".equals(text(column, R.id.tv_buy)));
        assertEquals("大国工匠的故事", text(column, R.id.tv_courseName));
        ((ViewPager) column.findViewById(R.id.vp_content)).setCurrentItem(1);
        CourseHorFragment lessons = fragment((FragmentActivity) column, CourseHorFragment.class);
        RecyclerView list = list(lessons, R.id.recyclerView, "机械制图识读");
        // Records without a columnId are skipped by has(), so only lessons of column 4 make up the
        // expected count.
        assertEquals(host.backend.state.where("courses", c -> c.has("columnId") && c.get("columnId").getAsInt() == 4).size(), count(list));
        // the first lesson is picked and played at once; a tap plays another
        VideoView video = column.findViewById(R.id.videoView);
        // String.valueOf turns a not-yet-set URI into the text "null", which fails endsWith, so
        // the wait continues instead of throwing.
        host.until(() -> String.valueOf(shadowOf(video).getVideoURIString()).endsWith("courseType=2&courseId=17001"));
        host.click(row(list, "机械制图识读"));
        // A tap must replace the video URI with the tapped lesson's full play URL under the
        // backend's base URL.
        host.until(() -> (host.backend.baseUrl() + "play/index.html#/play?courseType=2&courseId=17002").equals(shadowOf(video).getVideoURIString()));
        assertEquals(View.VISIBLE, video.getVisibility());
    }

    /**
     * Live lessons: a tapped lesson opens the old details screen with courseType "0", and the
     * timetable's day strip filters lessons by day.
     */
    @Test
    public void liveLessonsOpenByRoomTypeAndTheTimetableListsTheChosenDay() {
        MainActivity main = login();
        MainFragment home = tab(main, R.id.navigation_home, MainFragment.class);
        // The live page is created by the pager some time after the home tab loads, so it is
        // waited for before being looked up.
        host.until(() -> home.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LiveFragment));
        LiveFragment live = child(home.getChildFragmentManager().getFragments(), LiveFragment.class);
        host.click(row(list(live, R.id.recyclerView, "数控加工安全规范"), "数控加工安全规范"));
        Intent details = started();
        assertEquals(OldCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("0", details.getStringExtra("courseType"));
        Activity old = host.bringUp(details);
        host.until(() -> "立即学习".equals(text(old, R.id.tv_buy)));
        assertEquals("数控加工安全规范", text(old, R.id.tv_courseName));

        // the strip starts today: a lesson today, two the day after tomorrow
        host.click(home.getView().findViewById(R.id.tv_moreLive));
        Activity timetable = next();
        RecyclerView days = timetable.findViewById(R.id.timeRecycle);
        RecyclerView lives = timetable.findViewById(R.id.liveRecycler);
        host.until(() -> texts(lives).contains("数控加工安全规范"));
        // Today's lesson row is labelled 今天 rather than with a date.
        assertTrue(texts(row(lives, "数控加工安全规范")).contains("今天"));
        // The expected day is today plus two, read as day-of-month; on the 30th of a 31-day month
        // this gives 1, so the check holds across month ends.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        // The strip child at index 7 + 2 is tapped as the day two after today, which the date
        // check on the row confirms.
        host.click(days.getChildAt(7 + 2));
        host.until(() -> texts(lives).contains("电气控制精讲直播课"));
        // Exactly two lessons fall on that day.
        assertEquals(2, count(lives));
        assertTrue(texts(row(lives, "工业机器人编程直播课")).contains(String.valueOf(day.get(Calendar.DAY_OF_MONTH))));
        // Live course ids are matched as the string "17001", unlike the numeric ids used for
        // courses.
        int played = field("liveCourses", "id", "17001", "playSum");
        host.click(row(lives, "工业机器人编程直播课"));
        Intent polyv = started();
        assertEquals(OfflineCourseDetailsActivity.class.getName(), polyv.getComponent().getClassName());
        // The boolean extra must be set for the details screen to treat the course as a live room
        // course.
        assertTrue(polyv.getBooleanExtra("isPolyvLive", false));
        host.until(() -> field("liveCourses", "id", "17001", "playSum") == played + 1);

        // 免费的直播课：立即学习 opens the live room, a stand-in that says it has no video service
        Activity course = host.bringUp(polyv);
        host.until(() -> "立即学习".equals(text(course, R.id.tv_buy)));
        assertEquals("工业机器人编程直播课", text(course, R.id.tv_courseTitle));
        // For a free live course 立即学习 starts the room screen directly, with no order.
        host.click(course.findViewById(R.id.tv_buy));
        Intent room = started();
        assertEquals(PolyvCloudClassHomeActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("2717001", room.getStringExtra("channelId"));
        // Only that the room screen comes up and shows this notice in its window is checked.
        assertTrue(texts(host.bringUp(room).getWindow().getDecorView()).toString().contains("本构建不含直播服务"));
    }

    /**
     * Offline courses: the list, a study counter, the comments tab with likes and a new rating,
     * and signing up.
     */
    @Test
    public void offlineCourseShowsItsCommentsTakesLikesAndACommentAndSignsUp() {
        MainActivity main = login();
        MainFragment home = tab(main, R.id.navigation_home, MainFragment.class);
        host.click(home.getView().findViewById(R.id.tv_moreCourse));
        Activity offline = next();
        RecyclerView courses = offline.findViewById(R.id.recyclerView);
        // The list must reach every offlineCourses record, with no paging cut.
        host.until(() -> count(courses) == host.backend.state.list("offlineCourses").size());
        int studied = field("offlineCourses", "id", 1, "studyNum");
        host.click(row(courses, "工业机器人实操培训"));
        Intent intent = started();
        assertEquals(1, intent.getIntExtra("id", 0));
        host.until(() -> field("offlineCourses", "id", 1, "studyNum") == studied + 1);

        Activity course = host.bringUp(intent);
        host.until(() -> "立即报名".equals(text(course, R.id.tv_buy)));
        // The address and a price of 免费 are shown once the buy button reads 立即报名.
        assertEquals("地点：实训楼A201", text(course, R.id.tv_address));
        assertEquals("免费", text(course, R.id.tv_price));
        ((ViewPager) course.findViewById(R.id.vp_content)).setCurrentItem(1);
        CommentFragment comments = fragment((FragmentActivity) course, CommentFragment.class);
        RecyclerView list = list(comments, R.id.recyclerView, "讲得很细，示教器终于会用了");
        TextView score = comments.getView().findViewById(R.id.tv_score);
        // The average score shown comes from the existing comments before any new one is added.
        host.until(() -> "4.5".equals(score.getText().toString()));

        // 点赞 and 取消点赞
        host.click(row(list, "讲得很细，示教器终于会用了").findViewById(R.id.ll_likeView));
        // The like count changes on screen at once, asserted with no wait, while the backend's
        // like record appears later.
        assertEquals("2", ((TextView) row(list, "讲得很细，示教器终于会用了").findViewById(R.id.tv_count)).getText().toString());
        host.until(() -> host.backend.state.where("likes", l -> l.get("likedPostId").getAsString().equals("1001")).size() == 1);
        host.click(row(list, "讲得很细，示教器终于会用了").findViewById(R.id.ll_likeView));
        // A second tap removes the like record entirely rather than adding a second one.
        host.until(() -> host.backend.state.where("likes", l -> l.get("likedPostId").getAsString().equals("1001")).isEmpty());

        // 写评论：empty text is refused; then 3 stars move the average
        host.click(list.getChildAt(0).findViewById(R.id.tv_addcoursecomment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        host.click(dialog.findViewById(R.id.tv_commit));
        // Checked with no wait, so the empty-text refusal happens without a backend call.
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("场地很好，老师很耐心");
        ((RatingBar) dialog.findViewById(R.id.ratingbar_score)).setRating(3);
        host.click(dialog.findViewById(R.id.tv_commit));
        // Both conditions in one wait: the new comment must be listed and the average recomputed
        // to include its 3 stars.
        host.until(() -> texts(list).contains("场地很好，老师很耐心") && "4.0".equals(score.getText().toString()));

        // 立即报名, then the course shows as signed up
        host.click(course.findViewById(R.id.tv_buy));
        untilToast("报名成功");
        // A successful sign-up finishes the course screen.
        assertTrue(course.isFinishing());
        // The sign-up record's status is 2 after signing up; a scanned sign-in later sets it to 1.
        assertEquals(2, field("offlineSignUps", "userId", "1001", "status"));
        Activity again = host.bringUp(intent);
        // Reopening with the same intent shows 已报名 and a disabled button, so the sign-up cannot be
        // made twice.
        host.until(() -> "已报名".equals(text(again, R.id.tv_buy)));
        assertFalse(again.findViewById(R.id.tv_buy).isEnabled());
    }

    /** Buys the paid offline course 电工上岗证考前集训 and returns the order details the app opens. */
    private Activity buyPaidCourse() {
        Activity course = host.bringUp(new Intent(host.app, OfflineCourseDetailsActivity.class).putExtra("id", 2));
        host.until(() -> "立即购买".equals(text(course, R.id.tv_buy)));
        assertEquals("¥260.00", text(course, R.id.tv_price));
        host.click(course.findViewById(R.id.tv_buy));
        // The course screen finishes once the order is made, and the order details it started are
        // brought up.
        host.until(course::isFinishing);
        return next();
    }

    /**
     * Orders of type "1" are the unpaid ones in these tests; payment moves one to "2" and
     * cancelling to "4". The first match is returned, and none throws IndexOutOfBoundsException.
     */
    private JsonObject unpaidOrder() {
        return host.backend.state.where("orders", o -> o.get("userId").getAsString().equals("1001")
                && o.get("orderType").getAsString().equals("1")).get(0);
    }

    /**
     * Order tabs are numbered from 1 in their "page" argument while the pager counts from 0, hence
     * page - 1.
     */
    private CourseOrderFragment orderTab(Activity orders, int page) {
        ((ViewPager) orders.findViewById(R.id.vp_content)).setCurrentItem(page - 1);
        host.idle();
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseOrderFragment && f.getArguments().getInt("page") == page) {
                return (CourseOrderFragment) f;
            }
        }
        throw new AssertionError("no order tab " + page);
    }

    /** Points the camera at a code and taps the scan button of the home tab; returns what the app starts. */
    private Intent scan(MainActivity main, String code) {
        // The camera permission is granted first so the scan is not held up by a permission
        // request.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        MPScan.setCameraText(code);
        // Drains earlier started screens, idling between polls, so started() returns only what
        // this scan starts.
        while (shadowOf(host.app).getNextStartedActivity() != null) {
            host.idle();
        }
        // tab() reselects home, so the scan button is the current home page's.
        host.click(tab(main, R.id.navigation_home, MainFragment.class).getView().findViewById(R.id.rl_scan));
        return started();
    }

    /**
     * A paid offline course: order made unpaid, paid through the pay page, then shown as bought.
     */
    @Test
    public void paidCourseIsOrderedPaidOnThePayPageAndThenLearned() throws Exception {
        login();
        Activity order = buyPaidCourse();
        assertTrue(order instanceof OrderDetailsActivity);
        host.until(() -> "待支付".equals(text(order, R.id.tv_payStatus)));
        JsonObject made = unpaidOrder();
        assertEquals(made.get("orderNo").getAsString(), text(order, R.id.tv_orderNo));
        // A new unpaid order shows a 30-minute closing notice.
        assertEquals("剩余30分钟自动关闭", text(order, R.id.tv_closeTime));
        assertEquals("¥260.00", text(order, R.id.tv_payAmount));

        host.click(order.findViewById(R.id.rl_bottomView));
        Intent pay = started();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The pay URL carries the token, user, business type and id, amount, both result URLs and
        // pageCustom=true, in this exact order.
        assertEquals(Constants.LIVE_ADDRESS + "h5pay/h5pay.html?token=" + MyApp.token + "&userId=1001&businessType=LC_4&businessId=2"
                + "&amount=260.00&failUrl=payfail&successUrl=paysuccess&pageCustom=true", pay.getStringExtra("url"));
        payPage(host.bringUp(pay), true);
        // Read on the same record object fetched before paying; the test expects it to read "2"
        // once the notice is posted.
        assertEquals("2", made.get("orderType").getAsString());
        // back on the order details: paid, with its code and no pay panel
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(order);
        host.until(() -> "交易成功".equals(text(order, R.id.tv_payStatus)));
        // A paid order shows its code section, hides the pay panel and titles its time row 支付时间.
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_code).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.ll_payView).getVisibility());
        assertEquals("支付时间", text(order, R.id.tv_updateTimeTitle));
        // The success screen is the one the web client started from the success URL.
        Activity success = next();
        assertTrue(success instanceof OrderPaySuccessActivity);
        assertEquals("电工上岗证考前集训", text(success, R.id.tv_goodsName));
        assertEquals("¥260.00", text(success, R.id.tv_payAmount));
        host.click(success.findViewById(R.id.tv_toStudy));
        Activity course = next();
        // 去学习 opens the course by the same id 2, which now reads 已购买 with a disabled button.
        assertEquals(2, course.getIntent().getIntExtra("id", 0));
        host.until(() -> "已购买".equals(text(course, R.id.tv_buy)));
        assertFalse(course.findViewById(R.id.tv_buy).isEnabled());
    }

    /**
     * Order tabs: paging in 全部订单, the single unpaid order, a failed payment, cancelling, and
     * learning from 已完成.
     */
    @Test
    public void orderTabsListByStateAnUnpaidOrderIsCancelledAndAFailedPayLeavesItUnpaid() throws Exception {
        MainActivity main = login();
        // Creates the one unpaid order that the 待支付 tab must list.
        buyPaidCourse();
        // twenty older orders, once unpaid but past their 30 minutes
        for (int i = 0; i < 20; i++) {
            // Each copy starts from record 17002 and gets orderType "1", a distinct orderNo and
            // its own createTime, so only those differ between the twenty.
            JsonObject old = record("orders", "id", 17002).deepCopy();
            old.addProperty("orderType", "1");
            old.addProperty("orderNo", "LC17000" + i);
            old.addProperty("createTime", "2026-10-" + (10 + i) + " 09:00:00");
            host.backend.state.add("orders", "id", old);
        }
        StudyFragment study = tab(main, R.id.navigation_study, StudyFragment.class);
        host.click(study.getView().findViewById(R.id.iv_order));
        Activity orders = next();
        assertTrue(orders instanceof OrderActivity);
        RecyclerView all = list(orderTab(orders, 1), R.id.recycleView, "电气控制精讲直播课");
        // Twenty is the first page here, while the user has more orders than that.
        assertEquals(20, count(all));
        failLoadMore(all);
        scrollToEnd(all);
        // The second page brings the count up to every order of user 1001.
        host.until(() -> count(all) == host.backend.state.where("orders", o -> o.get("userId").getAsString().equals("1001")).size());
        all.scrollToPosition(0);

        // 待支付：the unpaid order; paying it fails on the pay page
        RecyclerView unpaid = list(orderTab(orders, 2), R.id.recycleView, "待支付");
        // Of the twenty-one orders of type "1", only the newly made one is listed.
        assertEquals(1, count(unpaid));
        host.click(row(unpaid, "待支付"));
        Activity details = next();
        host.until(() -> "待支付".equals(text(details, R.id.tv_payStatus)));
        host.click(details.findViewById(R.id.rl_bottomView));
        // The pay page reports failure, so the fail screen is started and the order stays of type
        // "1".
        payPage(next(), false);
        Activity fail = next();
        assertTrue(fail instanceof OrderPayFailActivity);
        assertEquals("1", unpaidOrder().get("orderType").getAsString());

        // 取消：gone from 待支付, cancelled in 全部订单
        String orderNo = unpaidOrder().get("orderNo").getAsString();
        host.click(row(unpaid, "待支付").findViewById(R.id.tv_cancel));
        // The row leaves the list at once, asserted with no wait, while the backend change is
        // waited for next.
        assertEquals(0, count(unpaid));
        host.until(() -> "4".equals(record("orders", "orderNo", orderNo).get("orderType").getAsString()));
        // Refreshes 全部订单 so it reloads from the backend and shows the cancelled state.
        orderTab(orders, 1).getView().<com.scwang.smartrefresh.layout.SmartRefreshLayout>findViewById(R.id.refreshLayout).autoRefresh();
        // After the refresh the list holds only the first page of twenty again, and the cancelled
        // order's row reads 已取消.
        host.until(() -> count(all) == 20 && texts(row(all, "订单号：" + orderNo)).contains("已取消"));

        // 已完成：a bought live lesson opens for learning
        RecyclerView paid = list(orderTab(orders, 3), R.id.recycleView, "电气控制精讲直播课");
        assertEquals(1, count(paid));
        // On a completed order the tv_pay button opens the bought course for learning rather than
        // paying.
        host.click(row(paid, "电气控制精讲直播课").findViewById(R.id.tv_pay));
        Intent learn = started();
        assertTrue(learn.getBooleanExtra("isPolyvLive", false));
        Activity live = host.bringUp(learn);
        host.until(() -> "立即学习".equals(text(live, R.id.tv_buy)));
        host.click(live.findViewById(R.id.tv_buy));
        // 立即学习 on the bought live course starts its room screen, identified by channelId.
        assertEquals("2717002", started().getStringExtra("channelId"));
    }

    /**
     * A scanned sign-in code fails before sign-up, and after signing up from the failure page it
     * signs in.
     */
    @Test
    public void scannedSignInCodeNeedsASignUpFirst() {
        MainActivity main = login();
        // The appCode query value selects the sign-in screen, and courseId 1 names the course.
        Intent scanned = scan(main, "https://campus.example/course/sign?appCode=courseSign&courseId=1");
        assertEquals(CourseSignActivity.class.getName(), scanned.getComponent().getClassName());
        Activity sign = host.bringUp(scanned);
        host.until(() -> "工业机器人实操培训".equals(text(sign, R.id.tv_name)));
        // The phone number is shown masked, with only its first three and last four digits.
        assertEquals("138****0001", text(sign, R.id.tv_phone));
        host.click(sign.findViewById(R.id.tv_sign));
        host.until(sign::isFinishing);
        Activity fail = next();
        assertTrue(fail instanceof CourseSignFailActivity);
        assertEquals("您还未报名该课程，请先报名后再签到", text(fail, R.id.tv_message));

        // 报名 from the failure page, then the scanned code signs in
        host.click(fail.findViewById(R.id.tv_sign));
        Activity course = next();
        host.until(() -> "立即报名".equals(text(course, R.id.tv_buy)));
        host.click(course.findViewById(R.id.tv_buy));
        untilToast("报名成功");
        // The same scanned intent is brought up again for a new sign-in screen, which loads the
        // course before its button is tapped.
        Activity again = host.bringUp(scanned);
        host.until(() -> !text(again, R.id.tv_name).isEmpty());
        host.click(again.findViewById(R.id.tv_sign));
        host.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null);
        // Signing in sets the sign-up record's status to 1, read while the dialog is still open.
        assertEquals(1, field("offlineSignUps", "userId", "1001", "status"));
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        host.until(() -> "已签到".equals(text(again, R.id.tv_sign)));
        // Once signed in, the button reads 已签到 and is disabled.
        assertFalse(again.findViewById(R.id.tv_sign).isEnabled());
    }

    /**
     * Study tab: a group's course count, its course tabs by type, its exams, and the user's study
     * records.
     */
    @Test
    public void studyTabShowsMyGroupsTheirCoursesByTypeMyExamsAndMyRecords() {
        MainActivity main = login();
        StudyFragment study = tab(main, R.id.navigation_study, StudyFragment.class);
        StudyGroupFragment groups = child(study.getChildFragmentManager().getFragments(), StudyGroupFragment.class);
        host.click(row(list(groups, R.id.recycleView, "数控2501学习组"), "数控2501学习组"));
        Activity group = next();
        // The pattern matches 1 as a whole item of a comma list: "1", "3,1" and "1,12" match, "11"
        // and "21" do not. Live courses store the ids under groupIDS.
        int inGroup = host.backend.state.where("courses", c -> c.get("groupIds").getAsString().matches("(.*,)?1(,.*)?")).size()
                + host.backend.state.where("liveCourses", c -> c.get("groupIDS").getAsString().matches("(.*,)?1(,.*)?")).size();
        host.until(() -> ("共" + inGroup + "个课程").equals(text(group, R.id.tv_courseCount)));

        // 录播课：10 a page, the next page on scrolling to the end; a tap records it as the last course and opens the play page
        RecyclerView courses = groupTab(group, 2, 1, "数控车床基础操作");
        // Counts only courses whose groupIds is exactly "1", a narrower set than the pattern
        // above.
        int records = host.backend.state.where("courses", c -> c.get("courseSource").getAsString().equals("1")
                && c.get("groupIds").getAsString().equals("1")).size();
        assertTrue(records > 10);
        assertEquals(10, count(courses));
        scrollToEnd(courses);
        host.until(() -> count(courses) == records);
        // Settles and counts again, proving the last page did not trigger a further load that adds
        // rows.
        host.settle();
        assertEquals(records, count(courses));
        courses.scrollToPosition(0);
        host.idle();
        host.click(row(courses, "PLC编程入门"));
        // A group course opens the play URL with the user, course, type and token, in this exact
        // order.
        assertEquals(Constants.LIVE_ADDRESS + "play/index.html#/play?userId=1001&courseId=2&courseType=1&token=" + MyApp.token,
                started().getStringExtra("url"));
        // The tap records the course title as the member's last course, on exactly one membership
        // record.
        host.until(() -> host.backend.state.where("groupMembers", m -> m.get("userId").getAsString().equals("1001")
                && m.get("lastCourse").getAsString().equals("PLC编程入门")).size() == 1);

        // 专栏课, 文档课, and 线下课 with the courses not signed in
        groupTab(group, 0, 3, "大国工匠的故事");
        groupTab(group, 3, 5, "职场沟通与礼仪");
        RecyclerView offline = groupTab(group, 4, 4, "电工上岗证考前集训");
        // Offline courses lacking groupIds are skipped by has(), the rest filtered with the same
        // whole-item pattern.
        assertEquals(host.backend.state.where("offlineCourses", c -> c.has("groupIds") && c.get("groupIds").getAsString().matches("(.*,)?1(,.*)?")).size(), count(offline));
        assertTrue(texts(row(offline, "工业机器人实操培训")).contains("未签到"));

        // 我的考试
        host.click(group.findViewById(R.id.rl_exam));
        Activity exams = next();
        RecyclerView examList = exams.findViewById(R.id.recycler);
        host.until(() -> texts(examList).contains("PLC基础阶段测试"));
        // Every exam of group 1 is listed.
        assertEquals(host.backend.state.where("exams", e -> e.get("groupId").getAsInt() == 1).size(), count(examList));
        host.click(row(examList, "PLC基础阶段测试"));
        // An exam opens the answer page with its shortId and the user id.
        assertEquals(Constants.LIVE_ADDRESS + "exam/index.html#/answer?shortId=ex17002&userId=1001", started().getStringExtra("url"));

        // 我的学习
        host.click(study.getView().findViewById(R.id.tv_study));
        MyStudyFragment mine = child(study.getChildFragmentManager().getFragments(), MyStudyFragment.class);
        RecyclerView studied = list(mine, R.id.recyclerView, "数控车床基础操作");
        assertEquals(host.backend.state.where("studyRecords", r -> r.get("userId").getAsString().equals("1001")).size(), count(studied));
        host.click(row(studied, "数控车床基础操作"));
        // Only the start of the URL is checked, since the rest carries the token.
        assertTrue(started().getStringExtra("url").startsWith(Constants.LIVE_ADDRESS + "play/index.html#/play?userId=1001&courseId=1&courseType=1&"));
    }

    /**
     * Joining a group by number: an unknown number, a group already joined, then a new one.
     */
    @Test
    public void aGroupIsJoinedByItsNumberOnce() {
        MainActivity main = login();
        StudyFragment study = tab(main, R.id.navigation_study, StudyFragment.class);
        host.click(study.getView().findViewById(R.id.rl_add));
        Activity join = next();
        RecyclerView mine = join.findViewById(R.id.recyclerView);
        host.until(() -> texts(mine).contains("数控2501学习组"));
        int groups = host.backend.state.where("groupMembers", m -> m.get("userId").getAsString().equals("1001")).size();
        assertEquals(groups, count(mine));
        TextView search = join.findViewById(R.id.tv_search);
        EditText number = join.findViewById(R.id.et_groupId);
        View found = join.findViewById(R.id.rl_searchGroup);
        // The search button is hidden until a number is typed.
        assertFalse(search.isShown());
        number.setText("889999");
        host.click(search);
        untilToast("未找到该学习组");
        // An unknown number shows a toast and no search result.
        assertFalse(found.isShown());
        number.setText("880001");
        host.click(search);
        host.until(found::isShown);
        host.click(join.findViewById(R.id.iv_addGroup));
        // Adding a group the user is already in is refused by toast, and the list keeps its count.
        untilToast("您已在该学习组中");
        number.setText("880002");
        host.click(search);
        host.until(() -> "软件技术学习组".equals(((TextView) found.findViewById(R.id.tv_groupName)).getText().toString()));
        host.click(join.findViewById(R.id.iv_addGroup));
        untilToast("加入群组成功");
        host.until(() -> texts(mine).contains("软件技术学习组"));
        // The joined group is added to the list, one more than before.
        assertEquals(groups + 1, count(mine));
    }

    /**
     * A scanned invitation code: a used code fails, then an unused one joins its group.
     */
    @Test
    public void scannedInvitationCodeJoinsItsGroupOnce() {
        MainActivity main = login();
        Activity code = host.bringUp(scan(main, "https://campus.example/invite?appCode=joinCourse"));
        assertTrue(code instanceof ActivationInvitationCodeActivity);
        TextView confirm = code.findViewById(R.id.tv_confirm);
        // Confirm stays disabled while the code field is empty.
        assertFalse(confirm.isEnabled());
        EditText field = code.findViewById(R.id.et_invitationCode);
        field.setText("JC17002");
        host.click(confirm);
        Activity failed = next();
        assertEquals("激活失败", text(failed, R.id.tv_result));
        assertEquals("该邀请码已被使用", text(failed, R.id.tv_desc));
        host.click(failed.findViewById(R.id.tv_confirm));
        // Confirm on the failure screen only closes it, leaving the code screen open for another
        // try.
        assertTrue(failed.isFinishing());

        // The code screen is still open, so the same field is reused.
        field.setText("JC17001");
        host.click(confirm);
        Activity done = next();
        assertEquals("激活成功", text(done, R.id.tv_result));
        assertEquals("您已成功加入”软件技术学习组“学习组", text(done, R.id.tv_desc));
        // The used code is recorded against user "1001".
        assertEquals("1001", record("inviteCodes", "code", "JC17001").get("usedBy").getAsString());
        host.click(done.findViewById(R.id.tv_confirm));
        // Confirm on success closes the code screen too, and the joined group's details are
        // started.
        assertTrue(code.isFinishing());
        Activity group = next();
        host.until(() -> "软件技术学习组".equals(text(group, R.id.tv_groupName)));
    }
}
