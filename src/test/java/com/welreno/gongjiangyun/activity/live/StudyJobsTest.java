package com.welreno.gongjiangyun.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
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
import com.welreno.gongjiangyun.fragment.CourseOrderFragment;
import com.welreno.gongjiangyun.fragment.LiveFragment;
import com.welreno.gongjiangyun.fragment.MainFragment;
import com.welreno.gongjiangyun.fragment.MyStudyFragment;
import com.welreno.gongjiangyun.fragment.RedBookFragment;
import com.welreno.gongjiangyun.fragment.StudyCourseFragment;
import com.welreno.gongjiangyun.fragment.StudyFragment;
import com.welreno.gongjiangyun.fragment.StudyGroupFragment;
import com.welreno.gongjiangyun.utils.SPUtils;

import java.text.SimpleDateFormat;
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
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        MyApp.loginInfo = null;
        MyApp.token = "";
        MPScan.setCameraText(null);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in as 李明 from the launcher and returns the main screen. */
    private MainActivity login() {
        SPUtils.put(Constants.LOGIN_FIRSH, false);
        assertTrue(host.launch().isFinishing());
        Activity login = host.next();
        ((EditText) login.findViewById(R.id.et_userName)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("stu123456");
        host.click(login.findViewById(R.id.tv_login));
        host.until(login::isFinishing);
        MainActivity main = (MainActivity) host.next();
        host.idle();
        return main;
    }

    /** Selects a bottom tab and returns its page. */
    private <T extends Fragment> T tab(MainActivity main, int itemId, Class<T> page) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        host.idle();
        return fragment(main, page);
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        return child(a.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T child(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        AppHost.texts(root, texts);
        return texts;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown row of a list that holds the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not in " + texts(list));
    }

    private RecyclerView list(Fragment f, int id, String shown) {
        RecyclerView list = f.getView().findViewById(id);
        try { host.until(() -> texts(list).contains(shown)); } catch (AssertionError e) { System.out.println("DEBUG " + list.isShown() + " " + list.getWidth() + "x" + list.getHeight() + " children " + list.getChildCount() + " data " + count(list) + " " + texts(list)); throw e; }
        return list;
    }

    private static int count(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Scrolls a list to its end, as a finger does, which asks for the next page. */
    private void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        host.idle();
    }

    /** The activity the app started last, without bringing it up. */
    private Intent started() {
        Intent last = null;
        for (Intent i; (i = shadowOf(host.app).getNextStartedActivity()) != null; ) {
            last = i;
        }
        assertNotNull("nothing was started", last);
        return last;
    }

    private void untilToast(String text) {
        host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject record(String list, String field, Object value) {
        return host.backend.state.find(list, field, value);
    }

    private int field(String list, String idField, Object id, String field) {
        return (int) Double.parseDouble(record(list, idField, id).get(field).getAsString());
    }

    /** Plays the pay page: it opens the success or the fail URL it was given. */
    private void payPageOpens(Activity web, String url) {
        android.webkit.WebView view = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.progressView)).getChildAt(0);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Constants.LIVE_ADDRESS + "h5pay/" + url));
    }

    @Test
    public void homeCategoryPagesListCoursesAndCountAStudyOnATap() {
        MainActivity main = login();
        MainFragment home = tab(main, R.id.navigation_home, MainFragment.class);
        host.until(() -> home.getChildFragmentManager().getFragments().size() >= 3);
        List<Fragment> pages = home.getChildFragmentManager().getFragments();

        // 推荐：全部, then 文档课 only; a tap opens the player and counts a study
        ColumnCourseFragment column = child(pages, ColumnCourseFragment.class);
        RecyclerView columns = list(column, R.id.recyclerView, "PLC编程入门");
        host.click(((RecyclerView) column.getView().findViewById(R.id.tab_recyclerView)).getChildAt(2));
        host.until(() -> !texts(columns).contains("PLC编程入门"));
        assertEquals(host.backend.state.where("courses", c -> c.get("courseSource").getAsString().equals("5")).size(), count(columns));
        int watched = field("courses", "courseId", 3, "watchNum");
        host.click(row(columns, "职场沟通与礼仪"));
        Intent player = started();
        assertEquals(AliyunPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("5", player.getStringExtra("courseType"));
        assertEquals(3, player.getIntExtra("courseId", 0));
        host.until(() -> field("courses", "courseId", 3, "watchNum") == watched + 1);
        Activity course = host.bringUp(player);
        host.until(() -> "立即学习".equals(text(course, R.id.tv_buy)));
        assertEquals("职场沟通与礼仪", text(course, R.id.tv_courseName));
        assertEquals("免费", text(course, R.id.tv_price));
        host.click(course.findViewById(R.id.tv_buy));
        host.until(() -> course.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);

        // 技能提升：10 a page, the rest on scrolling to the end; a tap opens the course details
        ((ViewPager) home.getView().findViewById(R.id.viewPage)).setCurrentItem(2);
        CourseFragment skills = child(pages, CourseFragment.class);
        RecyclerView courses = list(skills, R.id.recyclerView, "数控车床基础操作");
        int all = host.backend.state.where("courses", c -> c.get("categoryCode").getAsString().equals("jinengtisheng")).size();
        assertTrue(all > 10);
        assertEquals(10, count(courses));
        scrollToEnd(courses);
        host.until(() -> count(courses) == all);
        courses.scrollToPosition(0);
        host.idle();
        int plc = field("courses", "courseId", 2, "watchNum");
        host.click(row(courses, "PLC编程入门"));
        Intent details = started();
        assertEquals(OldCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("courseType"));
        host.until(() -> field("courses", "courseId", 2, "watchNum") == plc + 1);
        Activity old = host.bringUp(details);
        host.until(() -> "立即购买".equals(text(old, R.id.tv_buy)));
        assertEquals("¥49.0", text(old, R.id.tv_price));

        // 红书包：a tap opens its page with a child token
        ((ViewPager) home.getView().findViewById(R.id.viewPage)).setCurrentItem(1);
        RedBookFragment books = child(pages, RedBookFragment.class);
        String name = record("redBooks", "contentId", 2).get("semesterContentName").getAsString();
        host.click(row(list(books, R.id.recyclerView, name), name));
        host.until(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Intent page = started();
        assertEquals(BridgeWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.LIVE_ADDRESS + "hsb/index.html#/courseDetail?id=2", page.getStringExtra("url"));
        assertEquals("1001", host.backend.state.tokens.get(MyApp.loginInfo.getChildToken()));
    }

    @Test
    public void liveLessonsOpenByRoomTypeAndTheTimetableListsTheChosenDay() {
        MainActivity main = login();
        MainFragment home = tab(main, R.id.navigation_home, MainFragment.class);
        host.until(() -> !home.getChildFragmentManager().getFragments().isEmpty());
        LiveFragment live = child(home.getChildFragmentManager().getFragments(), LiveFragment.class);
        host.click(row(list(live, R.id.recyclerView, "数控加工安全规范"), "数控加工安全规范"));
        Intent details = started();
        assertEquals(OldCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("0", details.getStringExtra("courseType"));
        Activity old = host.bringUp(details);
        host.until(() -> "立即学习".equals(text(old, R.id.tv_buy)));
        assertEquals("数控加工安全规范", text(old, R.id.tv_courseName));

        // two lessons fall on the day after tomorrow
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        for (String id : new String[]{"17001", "17002"}) {
            record("liveCourses", "id", id).addProperty("startTime", date + " 19:00:00");
        }
        host.click(home.getView().findViewById(R.id.tv_moreLive));
        Activity timetable = host.next();
        RecyclerView days = timetable.findViewById(R.id.timeRecycle);
        RecyclerView lives = timetable.findViewById(R.id.liveRecycler);
        host.click(days.getChildAt(7 + 2));
        host.until(() -> texts(lives).contains("电气控制精讲直播课"));
        assertEquals(2, count(lives));
        int played = field("liveCourses", "id", "17001", "playSum");
        host.click(row(lives, "工业机器人编程直播课"));
        Intent polyv = started();
        assertEquals(OfflineCourseDetailsActivity.class.getName(), polyv.getComponent().getClassName());
        assertTrue(polyv.getBooleanExtra("isPolyvLive", false));
        host.until(() -> field("liveCourses", "id", "17001", "playSum") == played + 1);

        // 免费的直播课：立即学习 opens the live room, a stand-in that says it has no video service
        Activity course = host.bringUp(polyv);
        host.until(() -> "立即学习".equals(text(course, R.id.tv_buy)));
        assertEquals("工业机器人编程直播课", text(course, R.id.tv_courseTitle));
        host.click(course.findViewById(R.id.tv_buy));
        Intent room = started();
        assertEquals(PolyvCloudClassHomeActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("2717001", room.getStringExtra("channelId"));
        assertTrue(texts(host.bringUp(room).getWindow().getDecorView()).toString().contains("本构建不含直播服务"));
    }

    @Test
    public void offlineCourseShowsItsCommentsTakesLikesAndACommentAndSignsUp() {
        MainActivity main = login();
        MainFragment home = tab(main, R.id.navigation_home, MainFragment.class);
        host.click(home.getView().findViewById(R.id.tv_moreCourse));
        Activity offline = host.next();
        RecyclerView courses = offline.findViewById(R.id.recyclerView);
        host.until(() -> count(courses) == host.backend.state.list("offlineCourses").size());
        int studied = field("offlineCourses", "id", 1, "studyNum");
        host.click(row(courses, "工业机器人实操培训"));
        Intent intent = started();
        assertEquals(1, intent.getIntExtra("id", 0));
        host.until(() -> field("offlineCourses", "id", 1, "studyNum") == studied + 1);

        Activity course = host.bringUp(intent);
        host.until(() -> "立即报名".equals(text(course, R.id.tv_buy)));
        assertEquals("地点：实训楼A201", text(course, R.id.tv_address));
        assertEquals("免费", text(course, R.id.tv_price));
        ((ViewPager) course.findViewById(R.id.vp_content)).setCurrentItem(1);
        CommentFragment comments = fragment((FragmentActivity) course, CommentFragment.class);
        RecyclerView list = list(comments, R.id.recyclerView, "讲得很细，示教器终于会用了");
        TextView score = comments.getView().findViewById(R.id.tv_score);
        host.until(() -> "4.5".equals(score.getText().toString()));

        // 点赞 and 取消点赞
        host.click(row(list, "讲得很细，示教器终于会用了").findViewById(R.id.ll_likeView));
        assertEquals("2", ((TextView) row(list, "讲得很细，示教器终于会用了").findViewById(R.id.tv_count)).getText().toString());
        host.until(() -> host.backend.state.where("likes", l -> l.get("likedPostId").getAsString().equals("1001")).size() == 1);
        host.click(row(list, "讲得很细，示教器终于会用了").findViewById(R.id.ll_likeView));
        host.until(() -> host.backend.state.where("likes", l -> l.get("likedPostId").getAsString().equals("1001")).isEmpty());

        // 写评论：empty text is refused; then 3 stars move the average
        host.click(list.getChildAt(0).findViewById(R.id.tv_addcoursecomment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        host.click(dialog.findViewById(R.id.tv_commit));
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("场地很好，老师很耐心");
        ((RatingBar) dialog.findViewById(R.id.ratingbar_score)).setRating(3);
        host.click(dialog.findViewById(R.id.tv_commit));
        host.until(() -> texts(list).contains("场地很好，老师很耐心") && "4.0".equals(score.getText().toString()));

        // 立即报名, then the course shows as signed up
        host.click(course.findViewById(R.id.tv_buy));
        untilToast("报名成功");
        assertTrue(course.isFinishing());
        assertEquals(2, field("offlineSignUps", "userId", "1001", "status"));
        Activity again = host.bringUp(intent);
        host.until(() -> "已报名".equals(text(again, R.id.tv_buy)));
        assertFalse(again.findViewById(R.id.tv_buy).isEnabled());
    }
}
