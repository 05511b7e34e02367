/*
 * Drives the app's attendance screens end to end under Robolectric through AppHost: each test logs
 * in, opens a home tile, taps and fills views, then compares what the screens show with records
 * read from host.backend.state. Expected counts are worked out from those backend records at run
 * time, so each assertion holds for whatever rows the seed holds. Helpers fall into finders
 * (findText, row, menuItem, page, items), actions (tap, choose, menu, tapBed, result) and backend
 * queries (where, students, signs, abnormal). Screens fill in after they open, so most checks wait
 * with host.until on a condition before asserting. Each test gets a fresh host from setUp, and
 * tearDown stops it.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.contrarywind.view.WheelView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.activity.attendance.AttendanceActivity;
import com.welreno.gongjiangyun.activity.attendance.AttendanceClassListActivity;
import com.welreno.gongjiangyun.activity.attendance.AttendanceDetailsStuActivity;
import com.welreno.gongjiangyun.activity.attendance.AttendanceDorActivity;
import com.welreno.gongjiangyun.activity.attendance.AttendanceResultActivity;
import com.welreno.gongjiangyun.activity.attendance.AttendanceStatisticsStuActivity;
import com.welreno.gongjiangyun.activity.attendance.AttendanceStatisticsTeacherActivity;
import com.welreno.gongjiangyun.activity.attendance.CheckTheBedActivity;
import com.welreno.gongjiangyun.activity.attendance.InAndOutInfoActivity;
import com.welreno.gongjiangyun.activity.attendance.SelectStudentActivity;
import com.welreno.gongjiangyun.entity.DetailOutDTOS;
import com.welreno.gongjiangyun.entity.KqStuStatistics;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.welreno.gongjiangyun.utils.SPUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.host.AppHost;

/** Course attendance, bed check and QR check-in events (campus-admin jobs 1–24), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {
    /**
     * Created anew for every test in setUp; every helper reaches screens, the application and
     * backend records through it.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Written after the host is built and before any test logs in, so each login starts with
        // Constants.LOGIN_FIRSH set to false.
        SPUtils.put(Constants.LOGIN_FIRSH, false);
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so each host made in setUp is stopped.
        host.stop();
    }

    /** Taps a view whose handler has no double-tap guard. */
    private void tap(View view) {
        // performClick returns true only when a click listener handled the click, so a view with
        // no handler fails the test here instead of doing nothing; host.idle() then runs before
        // control goes back to the caller.
        assertTrue(view.performClick());
        host.idle();
    }

    /** Taps the row of a list that shows the text. */
    private void tapRow(RecyclerView list, String text) {
        tap(row(list, text));
    }

    /** Taps a field until its wheel dialog opens (its list loads in the background), picks the item steps rows below the first and confirms. */
    private void choose(View field, int steps) {
        // Each pass of host.until taps the field again, because a tap made before the list arrived
        // opens no wheel. Requiring wl_content keeps an unrelated dialog, such as a confirm box,
        // from being taken as the wheel.
        host.until(() -> {
            tap(field);
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.wl_content) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.wl_content);
        if (steps > 0) {
            // Splits the wheel's inner height into five rows, taking the wheel to show five items.
            // Example: height 500 with no padding gives 100 per row.
            float row = (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 5f;
            long t = SystemClock.uptimeMillis();
            // Centre plus steps rows: with height 500 and steps 1, y = 250 + 100 = 350, one row
            // below the centred item. Steps 0 skips the touch and keeps the centred first item.
            float y = wheel.getHeight() / 2f + steps * row;
            // Down and up at one point 50 ms apart make a tap with no drag; the test relies on the
            // wheel moving its selection to the tapped row before finish_tv confirms it.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        }
        tap(dialog.findViewById(R.id.finish_tv));
    }

    private static TextView findText(View view, String text) {
        // Depth-first, first match in child order wins. It matches on contains, not equals, so a
        // single character finds the first shown text holding it; views with isShown false,
        // including those under a hidden parent, are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown TextView holds the text; callers that chain on the result then throw.
        return null;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        AppHost.texts(root, out);
        return out;
    }

    private static String text(Activity a, int id) {
        // Starts from the decor view, so ids inside fragments of the activity are found as well as
        // those in its own layout.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        // Throws ClassCastException when the id is not a TextView; trim lets assertions compare
        // the bare words.
        return ((TextView) v.findViewById(id)).getText().toString().trim();
    }

    /** The row of a list that shows the text, scrolled into view. */
    private View row(RecyclerView list, String text) {
        // Waits for data first, since with an empty adapter the scroll loop below would end at
        // once.
        host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // RecyclerView only lays out rows near the viewport, so a far row's text is absent from
        // the hierarchy until its position is scrolled to; the loop stops at the first position
        // that reveals it or after every position was tried.
        for (int i = 0; findText(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.idle();
        }
        View row = findText(list, text);
        // findText returns the label inside the row; climbing until the parent is the list gives
        // the item view, which holds the row's other ids and its click handler. A text never found
        // leaves row null and this loop throws.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static List<String> counts(View row, int... ids) {
        // One string per id, in argument order and untrimmed, so the result compares against a
        // list written in the same order.
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    private List<JsonObject> where(String list, Predicate<JsonObject> test) {
        // The method reference adapts the java.util.function Predicate to the parameter type that
        // state.where takes.
        return host.backend.state.where(list, test::test);
    }

    private static String str(JsonObject o, String field) {
        // getAsString gives a numeric field as its digits, so ids compare as strings such as "1";
        // a missing field makes get return null and this call throw.
        return o.get(field).getAsString();
    }

    @Test
    public void teacherAddsACourseCheckThatTheStatisticsCount() {
        MainActivity main = host.login("13800000002", "tea123456");
        AttendanceActivity add = (AttendanceActivity) host.tile(main, "添加考勤");
        TextView commit = add.findViewById(R.id.tv_commit);
        // The commit button starts disabled; later checks show it stays disabled with subject,
        // class and students set, and turns on only after type and address are filled too.
        assertFalse(commit.isEnabled());
        choose(add.findViewById(R.id.tv_subject), 0);
        assertEquals("数控编程", text(add, R.id.tv_subject));
        // 软件2501班: 张敏, 钱坤 and 冯军 picked (ids 12003, 12005, 10004), the picker reopened shows just them ticked
        choose(add.findViewById(R.id.tv_class), 1);
        assertEquals("软件2501班", text(add, R.id.tv_class));
        tap(add.findViewById(R.id.tv_student));
        SelectStudentActivity picker = (SelectStudentActivity) host.next();
        for (String name : java.util.Arrays.asList("张敏", "钱坤", "冯军")) {
            tapRow(picker.findViewById(R.id.recycler), name);
        }
        tap(picker.findViewById(R.id.tv_confirm));
        tap(add.findViewById(R.id.tv_student));
        RecyclerView reopened = host.next().findViewById(R.id.recycler);
        host.until(() -> reopened.getAdapter().getItemCount() > 0);
        List<String> ticked = items(reopened, "isSelect");
        // items returns the isSelect flags as "true" or "false", in the same adapter order as the
        // names, so the index found in the name list points at the same student's flag.
        assertEquals("false", ticked.get(items(reopened, "getStudentName").indexOf("陈静")));
        assertEquals(3, java.util.Collections.frequency(ticked, "true"));
        // Switches to the first class; its picker is then expected to list exactly the backend
        // students with classId "1".
        choose(add.findViewById(R.id.tv_class), 0);
        assertEquals("数控2501班", text(add, R.id.tv_class));

        tap(add.findViewById(R.id.tv_student));
        SelectStudentActivity select = (SelectStudentActivity) host.next();
        RecyclerView rows = select.findViewById(R.id.recycler);
        List<JsonObject> classOne = where("students", st -> str(st, "classId").equals("1"));
        // Waiting for the backend count of class "1" keeps the test from reading the list of the
        // class picked earlier.
        host.until(() -> rows.getAdapter().getItemCount() == classOne.size());
        // the rows follow the letter index: 刘 before 王
        List<String> names = items(rows, "getStudentName");
        assertTrue(names.toString(), names.indexOf("刘洋洋") < names.indexOf("王强"));
        tapRow(rows, "王强");
        // One row is tapped, then tv_rightText, then one more row. The result checks below expect
        // every student of the class but the last one tapped, so after tv_rightText all rows are
        // ticked and the last tap clears just that student.
        tap(select.findViewById(R.id.tv_rightText));
        tapRow(rows, "李明");
        tap(select.findViewById(R.id.tv_confirm));
        assertEquals("已选择", text(add, R.id.tv_student));
        assertFalse(commit.isEnabled());
        choose(add.findViewById(R.id.tv_type), 1);
        assertEquals("迟到", text(add, R.id.tv_type));
        ((EditText) add.findViewById(R.id.et_address)).setText("实训楼A201");
        assertTrue(commit.isEnabled());

        // The count and the highest studyCheckId are taken before committing, so records made by
        // this commit are told apart by an id above lastId.
        int before = where("studyChecks", c -> true).size();
        int lastId = where("studyChecks", c -> true).stream().mapToInt(c -> c.get("studyCheckId").getAsInt()).max().getAsInt();
        tap(commit);
        // Committing first shows a confirm dialog; its left button is the one that goes ahead
        // here.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_leftBtn));
        host.until(add::isFinishing);
        AttendanceResultActivity result = (AttendanceResultActivity) host.next();
        List<String> shown = texts(result.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("数控编程", "数控2501班", "迟到", "实训楼A201", "王强", "刘洋洋")));
        // everyone of the class but 李明, each once
        List<JsonObject> added = where("studyChecks", c -> c.get("studyCheckId").getAsInt() > lastId);
        // One student was cleared, so the rest are late. Example: 6 students with classId "1" give
        // late = 5 and five new records.
        int late = classOne.size() - 1;
        assertEquals(before + late, where("studyChecks", c -> true).size());
        // Counting distinct student ids among the new checkType "200" records, leaving out
        // studentId "1", proves each late student got a record once and the cleared student none.
        assertEquals(late, added.stream().filter(c -> str(c, "checkType").equals("200") && !str(c, "studentId").equals("1"))
                .map(c -> str(c, "studentId")).distinct().count());

        // A new AttendanceActivity instance; its right icon opens the class list with per-class
        // counts for the day.
        AttendanceActivity again = (AttendanceActivity) host.bringUp(new Intent(host.app, AttendanceActivity.class));
        tap(again.getIv_rightIcon());
        AttendanceClassListActivity classes = (AttendanceClassListActivity) host.next();
        RecyclerView list = classes.findViewById(R.id.recyclerView);
        host.until(() -> findText(list, "数控2501班") != null);
        // 刘洋洋 had missed the class: the check just added makes all but 李明 late
        assertEquals(java.util.Arrays.asList("" + classOne.size(), "1", "" + late, "0"), counts(row(list, "数控2501班"),
                R.id.tv_studentNum, R.id.tv_inClassNum, R.id.tv_lateNum, R.id.tv_missClassNum));
        // The left arrow moves the list to the previous day, where the class had no late students
        // and the other class one missed class.
        tap(classes.findViewById(R.id.iv_leftArrow));
        host.until(() -> counts(row(list, "数控2501班"), R.id.tv_lateNum).equals(java.util.Arrays.asList("0")));
        assertEquals(java.util.Arrays.asList("1"), counts(row(list, "软件2501班"), R.id.tv_missClassNum));

        tapRow(list, "数控2501班");
        AttendanceStatisticsTeacherActivity day = (AttendanceStatisticsTeacherActivity) host.next();
        RecyclerView abnormal = day.findViewById(R.id.abnormalRecycler);
        // The teacher's day screen lists the late students in abnormalRecycler; normalRecycler
        // must then hold only the student cleared above.
        host.until(() -> abnormal.getAdapter().getItemCount() == late);
        assertEquals(java.util.Arrays.asList("李明"), texts(day.findViewById(R.id.normalRecycler)));
        tapRow(abnormal, "王强");
        AttendanceStatisticsStuActivity month = (AttendanceStatisticsStuActivity) host.next();
        ExpandableListView groups = month.findViewById(R.id.expandedListView);
        host.until(() -> groups.getExpandableListAdapter() != null);
        // Group 1 of the student's month screen should have two children. The group is expanded
        // first because getFlatListPosition places only children of expanded groups.
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(1));
        groups.expandGroup(1);
        host.idle();
        // Clicking the first child of group 1 by flat position opens its details as a user tap on
        // that row would.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        AttendanceDetailsStuActivity detail = (AttendanceDetailsStuActivity) host.next();
        // The details fill in after the screen opens, so the test waits on the course name before
        // reading the other fields.
        host.until(() -> text(detail, R.id.tv_courseName).equals("数控编程"));
        assertEquals("王芳", text(detail, R.id.tv_teacherName));
        assertEquals("迟到", text(detail, R.id.tv_type));
        assertEquals("王强", text(detail, R.id.tv_name));
    }
    @Test
    public void dormManagerChecksBedsAndSetsAGateRecordNormal() {
        MainActivity main = host.login("13800000002", "tea123456");
        CheckTheBedActivity bed = (CheckTheBedActivity) host.tile(main, "查寝");
        // the students of 王芳's buildings; the chart's last point is yesterday
        List<JsonObject> scope = where("students", st -> st.has("dormId") && where("dorms", d -> str(d, "dormId").equals(str(st, "dormId"))
                && (str(d, "building").equals("1号楼") || str(d, "building").equals("2号楼"))).size() > 0);
        // The summary shows yesterday: the error count is abnormal() over yesterday's gate
        // records, and normal is the scope size minus it.
        int badYesterday = abnormal(scope, LocalDate.now().minusDays(1));
        host.until(() -> text(bed, R.id.tv_errorCount).equals("异常 " + badYesterday));
        assertEquals("正常 " + (scope.size() - badYesterday), text(bed, R.id.tv_normalCount));
        assertEquals("按楼栋查寝", text(bed, R.id.tv_checkType));

        tap(bed.findViewById(R.id.tv_selectRange));
        // Waits for the range dialog, then confirms its default pick without scrolling.
        host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wl_class) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.finish_tv));
        assertEquals("1号楼3层", text(bed, R.id.tv_selectRange));
        tap(bed.findViewById(R.id.tv_checkBed));
        host.until(() -> text(bed, R.id.tv_className).equals("1号楼3层"));
        // The floor confirmed above holds the students of dorms "1" and "12001".
        List<JsonObject> floor = where("students", st -> st.has("dormId") && (str(st, "dormId").equals("1") || str(st, "dormId").equals("12001")));
        int bad = abnormal(floor, LocalDate.now());
        // errorView and normalView keep their label in the textDesc field, read by reflection;
        // each is a count followed by "人".
        assertEquals(bad + "人", ReflectionHelpers.getField(bed.findViewById(R.id.errorView), "textDesc"));
        assertEquals((floor.size() - bad) + "人", ReflectionHelpers.getField(bed.findViewById(R.id.normalView), "textDesc"));
        // A second instance opens with "上次查询结果" and the same range and count, so the last check is
        // kept across instances.
        CheckTheBedActivity next = (CheckTheBedActivity) host.bringUp(new Intent(host.app, CheckTheBedActivity.class));
        assertTrue(text(next, R.id.tv_searchTime).startsWith("上次查询结果"));
        assertEquals("1号楼3层", text(next, R.id.tv_selectRange));
        assertEquals(bad + "人", ReflectionHelpers.getField(next.findViewById(R.id.errorView), "textDesc"));

        tap(next.findViewById(R.id.rl_topview));
        AttendanceDorActivity dorms = (AttendanceDorActivity) host.next();
        // The dorm screen opens on today, matching the count shown on the check screen.
        host.until(() -> text(dorms, R.id.tv_errorCount).equals("异常人数 " + bad));
        tap(dorms.findViewById(R.id.iv_leftArrow));
        host.until(() -> text(dorms, R.id.tv_errorCount).equals("异常人数 " + abnormal(floor, LocalDate.now().minusDays(1))));
        tap(dorms.findViewById(R.id.iv_rightArrow));
        host.until(() -> text(dorms, R.id.tv_errorCount).equals("异常人数 " + bad));
        String today = text(dorms, R.id.tv_date);
        // A second right arrow from today leaves the date as it was, so the screen never moves
        // past today.
        tap(dorms.findViewById(R.id.iv_rightArrow));
        assertEquals(today, text(dorms, R.id.tv_date));

        // 李明's month: the leave count is of his leave checks
        tapBed(dorms, "李明");
        InAndOutInfoActivity gate = (InAndOutInfoActivity) host.next();
        host.until(() -> text(gate, R.id.tv_status).equals("正常"));
        tap(gate.findViewById(R.id.tv_checkDetails));
        AttendanceStatisticsStuActivity month = (AttendanceStatisticsStuActivity) host.next();
        // The first seven characters of an ISO date are year and month, matched as a prefix of
        // checkDate.
        String thisMonth = LocalDate.now().toString().substring(0, 7);
        // Leave checks of student "1" this month: studyChecks with checkType "500".
        long leaves = where("studyChecks", c -> str(c, "studentId").equals("1") && str(c, "checkType").equals("500")
                && str(c, "checkDate").startsWith(thisMonth)).size();
        host.until(() -> text(month, R.id.tv_leaveCount).equals("共" + leaves + "次"));
        ExpandableListView groups = month.findViewById(R.id.expandedListView);
        // The child count of group 1 differs from the leave count, so the leave figure is not the
        // size of that group.
        assertTrue(groups.getExpandableListAdapter().getChildrenCount(1) != leaves);
        tap(month.findViewById(R.id.tv_leaveCount));
        // Tapping the leave count opens a screen whose studentId extra is the student's id.
        assertEquals("1", host.next().getIntent().getStringExtra("studentId"));

        // 王强 came back late: the manager sets the record normal
        tapBed(dorms, "王强");
        InAndOutInfoActivity late = (InAndOutInfoActivity) host.next();
        host.until(() -> text(late, R.id.tv_status).equals("异常"));
        tap(late.findViewById(R.id.tv_status));
        // Tapping the status opens a confirm dialog; its right button applies the change.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        host.until(() -> text(late, R.id.tv_status).equals("正常"));
        // The change reaches the backend: that student's latest gate record today is no longer
        // attendance "2".
        assertEquals(bad - 1, abnormal(floor, LocalDate.now()));
        // Opens the dorm screen again from the second check screen, so its count is read afresh.
        tap(next.findViewById(R.id.rl_topview));
        AttendanceDorActivity again = (AttendanceDorActivity) host.next();
        host.until(() -> text(again, R.id.tv_errorCount).equals("异常人数 " + (bad - 1)));
        tap(late.findViewById(R.id.tv_checkDetails));
        AttendanceStatisticsStuActivity lateMonth = (AttendanceStatisticsStuActivity) host.next();
        host.until(() -> lateMonth.<ExpandableListView>findViewById(R.id.expandedListView).getExpandableListAdapter() != null);
        // After the change, group 4 of that student's month screen has no children.
        assertEquals(0, lateMonth.<ExpandableListView>findViewById(R.id.expandedListView).getExpandableListAdapter().getChildrenCount(4));
    }

    @Test
    public void classTeacherChecksBedsByClass() {
        MainActivity main = host.login("13812000001", "tea123456");
        CheckTheBedActivity bed = (CheckTheBedActivity) host.tile(main, "查寝");
        // Students of class "2" who have a dorm; the class teacher's check covers only them.
        List<JsonObject> cls = where("students", st -> str(st, "classId").equals("2") && st.has("dormId"));
        host.until(() -> text(bed, R.id.tv_errorCount).equals("异常 " + abnormal(cls, LocalDate.now().minusDays(1))));
        assertEquals("按班级查寝", text(bed, R.id.tv_checkType));
        tap(bed.findViewById(R.id.tv_selectRange));
        host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wl_class) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.finish_tv));
        // The range text joins major and class, while tv_className shows the class alone.
        assertEquals("软件技术软件2501班", text(bed, R.id.tv_selectRange));
        tap(bed.findViewById(R.id.tv_checkBed));
        host.until(() -> text(bed, R.id.tv_className).equals("软件2501班"));
        assertEquals(abnormal(cls, LocalDate.now()) + "人", ReflectionHelpers.getField(bed.findViewById(R.id.errorView), "textDesc"));

        // a course taught to no class yet: its class picker stays shut
        AttendanceActivity add = (AttendanceActivity) host.bringUp(new Intent(host.app, AttendanceActivity.class));
        choose(add.findViewById(R.id.tv_subject), 1);
        assertEquals("软件测试", text(add, R.id.tv_subject));
        ShadowToast.reset(); // a subject tap before the courses came toasts the same words
        tap(add.findViewById(R.id.tv_class));
        host.until(() -> "没有查询到相关课程信息".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the subject wheel, closed by its confirm; the class tap opened
        // none.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void teacherListsCreatesAndPublishesCheckInEvents() throws Exception {
        MainActivity main = host.login("13800000002", "tea123456");
        KqActivity kq = (KqActivity) host.tile(main, "考勤");
        // KqActivity's pages are fragments keyed by the argument "type": 1 for the user's own
        // events, 2 for everyone's.
        View mine = page(kq, 1);
        View all = page(kq, 2);
        RecyclerView mineList = mine.findViewById(R.id.recyclerView);
        // The user's own events are those whose sponsorId is "1002".
        List<JsonObject> own = where("kqEvents", e -> str(e, "sponsorId").equals("1002"));
        host.until(() -> mineList.getAdapter().getItemCount() == own.size());
        assertTrue(items(mineList, "getName").containsAll(java.util.Arrays.asList("开学典礼签到", "技能竞赛动员会")));
        assertTrue(texts(mineList).contains("草稿"));
        // signs indexes by checkType, so n[2] is the signed and n[1] the unsigned record count
        // over all own events.
        int[] n = signs(own);
        host.until(() -> text(mine, R.id.tv_isCheckCount).equals("" + n[2]));
        assertEquals("" + n[1], text(mine, R.id.tv_isNotCheckCount));
        RecyclerView allList = all.findViewById(R.id.recyclerView);
        // The all-events page counts only events with initiatingStatus "2".
        host.until(() -> allList.getAdapter().getItemCount() == where("kqEvents", e -> str(e, "initiatingStatus").equals("2")).size());

        // host.click is used here rather than tap, which is kept for handlers without a double-tap
        // guard.
        host.click(mine.findViewById(R.id.tv_screen));
        // Confirming the filter dialog untouched picks the current month.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        String month = LocalDate.now().toString().substring(0, 7);
        assertEquals(month, text(mine, R.id.tv_screen));
        // The list shrinks to own events whose checkDate starts with that month.
        host.until(() -> mineList.getAdapter().getItemCount() == own.stream().filter(e -> str(e, "checkDate").startsWith(month)).count());
        assertFalse(items(mineList, "getName").contains("开学典礼签到"));

        // a new event with a whole class and two students of another, saved as a draft
        host.click(mine.findViewById(R.id.tv_btn));
        KqCreateActivity create = (KqCreateActivity) host.next();
        // tv_create is disabled until a time is set; it turns on right after the time, before any
        // name.
        assertFalse(create.findViewById(R.id.tv_create).isEnabled());
        host.click(create.findViewById(R.id.tv_time));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(create.findViewById(R.id.tv_create).isEnabled());
        ((EditText) create.findViewById(R.id.et_name)).setText("实训周总结会");
        host.click(create.findViewById(R.id.tv_student));
        KqClassActivity classes = (KqClassActivity) host.next();
        RecyclerView classList = classes.findViewById(R.id.recyclerView);
        EditText classSearch = classes.findViewById(R.id.et_search);
        host.until(() -> classList.getAdapter().getItemCount() > 1); // the first load, before the search
        classSearch.setText("软件");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        classSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.until(() -> items(classList, "getClassName").equals(java.util.Arrays.asList("软件2501班")));
        classSearch.setText("");
        classSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.until(() -> classList.getAdapter().getItemCount() > 1);
        // The row's rl_img picks the whole class; tapping the other row itself opens that class's
        // student list instead.
        tap(row(classList, "数控2501班").findViewById(R.id.rl_img));
        tapRow(classList, "软件2501班");
        kqStudentActivity students = (kqStudentActivity) host.next();
        RecyclerView studentList = students.findViewById(R.id.contact_member_list);
        tap(row(studentList, "陈静").findViewById(R.id.selectable_contact_item));
        tap(row(studentList, "张敏").findViewById(R.id.selectable_contact_item));
        tap(students.findViewById(R.id.tv_confirm));
        // The student list finished with a result; result hands it to the class picker as
        // onActivityResult.
        result(classes, students);
        int classOne = where("students", st -> str(st, "classId").equals("1")).size();
        // Example: 6 students in class "1" plus the two picked give "已选择8人，包含2个班级".
        assertEquals("已选择" + (classOne + 2) + "人，包含2个班级", text(classes, R.id.tv_count));
        host.click(classes.findViewById(R.id.tv_confirm));
        result(create, classes);
        assertEquals("已选择" + (classOne + 2) + "人，包含2个班级", text(create, R.id.tv_student));
        host.click(create.findViewById(R.id.tv_rightText));
        // The save dialog's right button stores the event as a draft, which the backend records
        // with initiatingStatus "1".
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        host.until(create::isFinishing);
        JsonObject draft = where("kqEvents", e -> str(e, "name").equals("实训周总结会")).get(0);
        assertEquals("1", str(draft, "initiatingStatus"));
        assertEquals(3, draft.getAsJsonArray("attendStudents").size());

        // the seeded draft: its two students come back picked, then it is published
        tapRow(mineList, "技能竞赛动员会");
        KqCreateActivity edit = (KqCreateActivity) host.next();
        host.until(() -> text(edit, R.id.tv_student).equals("已选择2人，包含1个班级"));
        host.click(edit.findViewById(R.id.tv_student));
        KqClassActivity again = (KqClassActivity) host.next();
        tapRow(again.findViewById(R.id.recyclerView), "数控2501班");
        kqStudentActivity picked = (kqStudentActivity) host.next();
        // The picker lists every student of class "1", with the draft's two students kept picked,
        // so confirming unchanged leaves the count at two.
        host.until(() -> picked.<RecyclerView>findViewById(R.id.contact_member_list).getAdapter().getItemCount() == classOne);
        tap(picked.findViewById(R.id.tv_confirm));
        result(again, picked);
        assertEquals("已选择2人，包含1个班级", text(again, R.id.tv_count));
        host.click(again.findViewById(R.id.tv_confirm));
        result(edit, again);
        // Publishing through tv_create and its dialog closes the editor and opens the code screen.
        host.click(edit.findViewById(R.id.tv_create));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        host.until(edit::isFinishing);
        KqCodeActivity code = (KqCodeActivity) host.next();
        assertEquals("技能竞赛动员会", text(code, R.id.tv_name));
        // The QR text is JSON; its type is "kaoqin" and its id is that of the published draft.
        JsonObject shown = new com.google.gson.JsonParser().parse(qr(code)).getAsJsonObject();
        assertEquals("kaoqin", str(shown, "type"));
        assertEquals("12003", str(shown, "id"));
        assertEquals("2", str(where("kqEvents", e -> str(e, "id").equals("12003")).get(0), "initiatingStatus"));
        // Publishing leaves one checkType "1", unsigned, record for each of the two picked
        // students.
        assertEquals(2, where("kqRecords", k -> str(k, "attendId").equals("12003") && str(k, "checkType").equals("1")).size());
    }

    @Test
    public void teacherRegistersAnEventAndCorrectsItsStudents() {
        MainActivity main = host.login("13800000002", "tea123456");
        KqActivity kq = (KqActivity) host.tile(main, "考勤");
        // The right text of KqActivity opens KqCreateActivity with separate adders for signed and
        // unsigned students.
        host.click(kq.findViewById(R.id.tv_rightText));
        KqCreateActivity register = (KqCreateActivity) host.next();
        host.click(register.findViewById(R.id.tv_time));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        ((EditText) register.findViewById(R.id.et_name)).setText("临时点名");
        // signed: two found by searching 王, then 李明 on a second visit
        host.click(register.findViewById(R.id.iv_addSign));
        KqSearchStudentActivity search = (KqSearchStudentActivity) host.next();
        RecyclerView found = search.findViewById(R.id.recycler);
        host.until(() -> found.getAdapter().getItemCount() > 0);
        EditText words = search.findViewById(R.id.et_search);
        words.setText("王");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until every listed name holds the search word, which shows the search has replaced
        // the first load.
        host.until(() -> items(found, "getStudentName").stream().allMatch(name -> name.contains("王")));
        tapRow(found, "王强");
        tapRow(found, "王晓东");
        tap(search.findViewById(R.id.tv_confirm));
        result(register, search);
        host.click(register.findViewById(R.id.iv_addSign));
        KqSearchStudentActivity more = (KqSearchStudentActivity) host.next();
        // The second visit opens with the two earlier picks still selected.
        assertEquals("已选择2人", text(more, R.id.tv_selectCount));
        tapRow(more.findViewById(R.id.recycler), "李明");
        tap(more.findViewById(R.id.tv_confirm));
        result(register, more);
        host.click(register.findViewById(R.id.iv_addNoSign));
        KqSearchStudentActivity absent = (KqSearchStudentActivity) host.next();
        tapRow(absent.findViewById(R.id.recycler), "陈静");
        tap(absent.findViewById(R.id.tv_confirm));
        result(register, absent);
        // Four in all: three signed and one unsigned.
        assertEquals("共4人", text(register, R.id.tv_totalCount));
        assertEquals("陈静", text(register, R.id.tv_noSignName));
        host.click(register.findViewById(R.id.tv_create));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        host.until(register::isFinishing);
        String id = str(where("kqEvents", e -> str(e, "name").equals("临时点名")).get(0), "id");
        // students returns ids in numeric order, so the lists compare regardless of record order.
        assertEquals(java.util.Arrays.asList("1", "12001", "14001"), students(id, 2));
        assertEquals(java.util.Arrays.asList("2"), students(id, 1));

        // the seeded class meeting: 王强 is moved to the unsigned, 刘洋洋's record deleted, 陈静 added
        RecyclerView mineList = page(kq, 1).findViewById(R.id.recyclerView);
        tapRow(mineList, "主题班会签到");
        KqSignActivity sign = (KqSignActivity) host.next();
        // Event "12001" is the seeded class meeting; its signed ids are taken before any change.
        List<String> signed = students("12001", 2);
        RecyclerView signedList = page(sign, 2).findViewById(R.id.recyclerView);
        RecyclerView unsignedList = page(sign, 1).findViewById(R.id.recyclerView);
        int unsignedCount = students("12001", 1).size();
        host.until(() -> signedList.getAdapter().getItemCount() == signed.size() && unsignedList.getAdapter().getItemCount() == unsignedCount);
        TabLayout tabs = sign.findViewById(R.id.tablayout);
        assertEquals("已签到（" + signed.size() + "人）", tabs.getTabAt(0).getText().toString());
        assertEquals("未签到（" + unsignedCount + "人）", tabs.getTabAt(1).getText().toString());
        // The swipe menu item "未签到" moves the student out of the signed records; the wait ends
        // once the backend count drops by one.
        menu(signedList, "王强", "未签到");
        host.until(() -> students("12001", 2).size() == signed.size() - 1);
        assertEquals("已签到（" + (signed.size() - 1) + "人）", tabs.getTabAt(0).getText().toString());
        ((ViewPager) sign.findViewById(R.id.vp_content)).setCurrentItem(1);
        host.idle();
        View unsigned = page(sign, 1);
        host.until(() -> unsignedList.getAdapter().getItemCount() == students("12001", 1).size());
        menu(unsignedList, "刘洋洋", "删除");
        // The delete item removes studentId "12002" from the unsigned records.
        host.until(() -> !students("12001", 1).contains("12002"));
        tap(unsigned.findViewById(R.id.rl_search));
        KqSearchStudentActivity add = (KqSearchStudentActivity) host.next();
        tapRow(add.findViewById(R.id.recycler), "陈静");
        tap(add.findViewById(R.id.tv_confirm));
        host.until(add::isFinishing);
        // Unsigned now holds the student added here, "2", and the one moved out of signed,
        // "12001".
        assertEquals(java.util.Arrays.asList("2", "12001"), students("12001", 1));

        tap(sign.getIv_rightIcon());
        assertEquals("主题班会签到", text(host.next(), R.id.tv_name));
        tap(sign.findViewById(R.id.rl_class));
        KqSignClassActivity perClass = (KqSignClassActivity) host.next();
        RecyclerView classRows = perClass.findViewById(R.id.recycler);
        host.until(() -> findText(classRows, "软件2501班") != null);
        // The class rows count the move: one fewer signed in the first class, and one unsigned in
        // each class.
        assertEquals("已签到 " + (signed.size() - 1) + "人", text(row(classRows, "数控2501班"), R.id.tv_isCheckCount));
        assertEquals("未签到 1人", text(row(classRows, "数控2501班"), R.id.tv_isNotCheckCount));
        assertEquals("未签到 1人", text(row(classRows, "软件2501班"), R.id.tv_isNotCheckCount));
    }

    @Test
    public void studentSignsInByScanningTheEventsCode() throws Exception {
        MainActivity main = host.login("13800000001", "stu123456");
        // the code that 王芳's screen shows for 安全教育讲座, with the extras KqSignActivity's QR icon sends
        KqCodeActivity code = (KqCodeActivity) host.bringUp(new Intent(host.app, KqCodeActivity.class)
                .putExtra("id", 12002).putExtra("name", "安全教育讲座").putExtra("sponsor", "王芳"));
        // The logged-in student, id "1", starts among the event's unsigned records.
        assertEquals(java.util.Arrays.asList("1"), students("12002", 1).subList(0, 1));
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        // MPScan.setCameraText sets the text the scanner hands back, here the QR read from the
        // code screen.
        MPScan.setCameraText(qr(code));
        host.tile(main, "考勤统计");
        View apps = main.findViewById(R.id.rl_scan);
        host.click(apps);
        // Waits until the scan has started an activity before taking it.
        host.until(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        KqResultActivity done = (KqResultActivity) host.next();
        assertEquals("安全教育讲座", text(done, R.id.tv_name));
        assertEquals("王芳", text(done, R.id.tv_sponsor));
        assertTrue(students("12002", 2).contains("1"));
        // An event id the backend does not hold: the scan shows a toast and starts nothing.
        MPScan.setCameraText("{\"type\":\"kaoqin\",\"id\":99999,\"name\":\"已删除的考勤\",\"sponsor\":\"王芳\"}");
        host.click(apps);
        host.until(() -> "考勤不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, host.next());

        KqStatisticsActivity month = (KqStatisticsActivity) host.tile(main, "考勤统计");
        ExpandableListView events = month.findViewById(R.id.expand);
        host.until(() -> events.getExpandableListAdapter() != null);
        String thisMonth = LocalDate.now().toString().substring(0, 7);
        // Each of the student's records is mapped to its event, and only events whose checkDate
        // falls in this month are kept.
        List<JsonObject> mine = where("kqRecords", k -> str(k, "studentId").equals("1")
                && str(where("kqEvents", e -> str(e, "id").equals(str(k, "attendId"))).get(0), "checkDate").startsWith(thisMonth));
        // Group 0 counts signed records (checkType "2"), group 1 unsigned ones ("1").
        assertEquals(mine.stream().filter(k -> str(k, "checkType").equals("2")).count(), events.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(mine.stream().filter(k -> str(k, "checkType").equals("1")).count(), events.getExpandableListAdapter().getChildrenCount(1));
        events.expandGroup(0);
        host.idle();
        int at = 0;
        // Walks group 0's children to find the event's index; a name not present runs past the end
        // and getChild throws.
        while (!((KqStuStatistics.IsCheckListBean) events.getExpandableListAdapter().getChild(0, at)).getName().equals("安全教育讲座")) {
            at++;
        }
        events.performItemClick(null, events.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, at)), 0);
        KqDetailsActivity detail = (KqDetailsActivity) host.next();
        host.until(() -> text(detail, R.id.tv_kqName).equals("安全教育讲座"));
        assertEquals("学术报告厅", text(detail, R.id.tv_address));
        assertTrue(text(detail, R.id.tv_stus).contains("软件2501班"));
        // The timeline titles, in order: the event started, then the scan sign-in.
        assertEquals(java.util.Arrays.asList("王芳 发起考勤", "李明 扫码签到"), items(detail.findViewById(R.id.recyclerView), "getTitle"));
    }

    /** The page of a screen whose fragments carry the argument. */
    private static View page(androidx.fragment.app.FragmentActivity a, String argument, int value) {
        // Returns the first fragment whose int argument equals the value. Bundle.getInt gives 0
        // for a missing key, so a value of 0 would also match fragments without that argument.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt(argument) == value) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + value);
    }

    private static View page(KqSignActivity sign, int tabIndex) {
        // KqSignActivity's pages are keyed by "tabIndex": 2 holds the signed list, 1 the unsigned
        // one.
        return page(sign, "tabIndex", tabIndex);
    }

    /** The ids of an event's students signed (2) or not (1), in id order. */
    private List<String> students(String attendId, int checkType) {
        List<String> out = new ArrayList<>();
        where("kqRecords", k -> str(k, "attendId").equals(attendId) && k.get("checkType").getAsInt() == checkType)
                .forEach(k -> out.add(str(k, "studentId")));
        // Numeric order: "2" comes before "12001", where string order would put "12001" first.
        out.sort(java.util.Comparator.comparingInt(Integer::parseInt));
        return out;
    }

    /** Taps an item of the swipe menu of the row that shows the text. */
    private void menu(RecyclerView list, String rowText, String item) {
        // The label found carries no listener itself; climbing to the first ancestor that has one
        // reaches the clickable menu item.
        View view = menuItem(row(list, rowText), item);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static View menuItem(View view, String text) {
        // Exact match, with no isShown check unlike findText, so a swipe-menu label not yet
        // revealed is still found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page of KqActivity of the type (1 my events, 2 everyone's). */
    private static View page(KqActivity kq, int type) {
        return page(kq, "type", type);
    }

    /** A property of each item of a list's adapter. */
    private static List<String> items(RecyclerView list, String getter) {
        List<String> out = new ArrayList<>();
        // getData is the adapter's backing list, so rows not laid out on screen are included too.
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // The (Object) cast makes String.valueOf(Object) the overload chosen for the generic
            // result; booleans become "true" or "false" and null becomes "null".
            out.add(String.valueOf((Object) ReflectionHelpers.callInstanceMethod(item, getter)));
        }
        return out;
    }

    /** Signed ([2]) and unsigned ([1]) records of the events. */
    private int[] signs(List<JsonObject> events) {
        // Indexed by checkType, so slot 0 stays unused by types 1 and 2; any checkType above 2
        // throws ArrayIndexOutOfBoundsException.
        int[] n = new int[3];
        for (JsonObject e : events) {
            where("kqRecords", k -> str(k, "attendId").equals(str(e, "id"))).forEach(k -> n[k.get("checkType").getAsInt()]++);
        }
        return n;
    }

    /** Hands what a screen started for a result set back to its starter. */
    private void result(Activity starter, Activity started) {
        assertTrue(started.isFinishing());
        // Robolectric's receiveResult calls the starter's onActivityResult with the started
        // screen's intent, result code and result data.
        shadowOf(starter).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        host.idle();
    }

    /** The text of the QR code an image view shows, as a scanner reads it. */
    private static String qr(Activity a) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // seen on the screen's white background
            pixels[i] = pixels[i] >>> 24 == 0 ? 0xFFFFFFFF : pixels[i];
        }
        // HybridBinarizer turns luminance into black and white; decode throws NotFoundException
        // when no code is found.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** How many of the students were last recorded abnormal at the gate on the day. */
    private int abnormal(List<JsonObject> students, LocalDate day) {
        int n = 0;
        for (JsonObject st : students) {
            // A student's records for the day are those whose localeTime starts with the ISO date.
            List<JsonObject> l = where("dormRecords", d -> str(d, "studentId").equals(str(st, "studentId")) && str(d, "localeTime").startsWith(day.toString()));
            // Sorted newest first: same-format timestamps order as strings in time order.
            l.sort((a, b) -> str(b, "localeTime").compareTo(str(a, "localeTime")));
            // Only the latest record counts. Example: attendance "2" in the morning and "1" at
            // night gives 0; a student with no record that day also adds 0.
            n += !l.isEmpty() && str(l.get(0), "attendance").equals("2") ? 1 : 0;
        }
        return n;
    }

    /** Opens the dorm of the student's bed and taps the bed. */
    private void tapBed(AttendanceDorActivity dorms, String name) {
        ExpandableListView list = dorms.findViewById(R.id.expandedListView);
        ExpandableListAdapter beds = list.getExpandableListAdapter();
        for (int g = 0; g < beds.getGroupCount(); g++) {
            for (int c = 0; c < beds.getChildrenCount(g); c++) {
                if (name.equals(((DetailOutDTOS.DorStu) beds.getChild(g, c)).getStudentName())) {
                    // Expanded first, because getFlatListPosition places only children of expanded
                    // groups.
                    list.expandGroup(g);
                    host.idle();
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return;
                }
            }
        }
        // Thrown when no child of any group has the name.
        throw new AssertionError(name + " has no bed");
    }
}
