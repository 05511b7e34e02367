package com.welreno.gongjiangyun.activity.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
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
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.adapter.AttendanceStuAdapter;
import com.welreno.gongjiangyun.entity.DetailOutDTOS;
import com.welreno.gongjiangyun.fragment.EntranceFragment;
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
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        MyApp.loginInfo = null;
        MyApp.token = "";
        host = new AppHost();
        SPUtils.put(Constants.LOGIN_FIRSH, false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private MainActivity login(String user, String password) {
        Activity splash = host.launch();
        LoginActivity login = (LoginActivity) host.next();
        assertTrue(splash.isFinishing());
        ((EditText) login.findViewById(R.id.et_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        host.click(login.findViewById(R.id.tv_login));
        host.until(login::isFinishing);
        return (MainActivity) host.next();
    }

    /** Opens the apps tab and taps the tile with the name. */
    private Activity tile(MainActivity main, String name) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_appli);
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EntranceFragment) {
                page = f.getView();
            }
        }
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        host.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        TextView found = findText(row(grid, name), name);
        host.click((View) found.getParent());
        return host.next();
    }

    /** Taps a view whose handler has no double-tap guard. */
    private void tap(View view) {
        assertTrue(view.performClick());
        host.idle();
    }

    /** Taps the row of a list that shows the text. */
    private void tapRow(RecyclerView list, String text) {
        tap(row(list, text));
    }

    /** Taps a field until its wheel dialog opens (its list loads in the background), picks the item steps rows below the first and confirms. */
    private void choose(View field, int steps) {
        host.until(() -> {
            tap(field);
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.wl_content) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.wl_content);
        if (steps > 0) {
            float row = (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 5f;
            long t = SystemClock.uptimeMillis();
            float y = wheel.getHeight() / 2f + steps * row;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        }
        tap(dialog.findViewById(R.id.finish_tv));
    }

    private static TextView findText(View view, String text) {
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
        return null;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        AppHost.texts(root, out);
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /** The row of a list that shows the text, scrolled into view. */
    private View row(RecyclerView list, String text) {
        host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; findText(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.idle();
        }
        View row = findText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static List<String> counts(View row, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    private List<JsonObject> where(String list, Predicate<JsonObject> test) {
        return host.backend.state.where(list, test::test);
    }

    private static String str(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    @Test
    public void teacherAddsACourseCheckThatTheStatisticsCount() {
        MainActivity main = login("13800000002", "tea123456");
        AttendanceActivity add = (AttendanceActivity) tile(main, "添加考勤");
        TextView commit = add.findViewById(R.id.tv_commit);
        assertFalse(commit.isEnabled());
        choose(add.findViewById(R.id.tv_subject), 0);
        assertEquals("数控编程", text(add, R.id.tv_subject));
        choose(add.findViewById(R.id.tv_class), 0);
        assertEquals("数控2501班", text(add, R.id.tv_class));

        tap(add.findViewById(R.id.tv_student));
        SelectStudentActivity select = (SelectStudentActivity) host.next();
        RecyclerView rows = select.findViewById(R.id.recycler);
        List<JsonObject> classOne = where("students", st -> str(st, "classId").equals("1"));
        host.until(() -> rows.getAdapter().getItemCount() == classOne.size());
        // the rows follow the letter index: 刘 before 王
        List<String> names = new ArrayList<>();
        ((AttendanceStuAdapter) rows.getAdapter()).getData().forEach(st -> names.add(st.getStudentName()));
        assertTrue(names.toString(), names.indexOf("刘洋洋") < names.indexOf("王强"));
        tapRow(rows, "王强");
        tap(select.findViewById(R.id.tv_rightText));
        tapRow(rows, "李明");
        tap(select.findViewById(R.id.tv_confirm));
        assertEquals("已选择", text(add, R.id.tv_student));
        assertFalse(commit.isEnabled());
        choose(add.findViewById(R.id.tv_type), 1);
        assertEquals("迟到", text(add, R.id.tv_type));
        ((EditText) add.findViewById(R.id.et_address)).setText("实训楼A201");
        assertTrue(commit.isEnabled());

        int before = where("studyChecks", c -> true).size();
        int lastId = where("studyChecks", c -> true).stream().mapToInt(c -> c.get("studyCheckId").getAsInt()).max().getAsInt();
        tap(commit);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_leftBtn));
        host.until(add::isFinishing);
        AttendanceResultActivity result = (AttendanceResultActivity) host.next();
        List<String> shown = texts(result.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("数控编程", "数控2501班", "迟到", "实训楼A201", "王强", "刘洋洋")));
        // everyone of the class but 李明, each once
        List<JsonObject> added = where("studyChecks", c -> c.get("studyCheckId").getAsInt() > lastId);
        int late = classOne.size() - 1;
        assertEquals(before + late, where("studyChecks", c -> true).size());
        assertEquals(late, added.stream().filter(c -> str(c, "checkType").equals("200") && !str(c, "studentId").equals("1"))
                .map(c -> str(c, "studentId")).distinct().count());

        AttendanceActivity again = (AttendanceActivity) host.bringUp(new Intent(host.app, AttendanceActivity.class));
        tap(again.getIv_rightIcon());
        AttendanceClassListActivity classes = (AttendanceClassListActivity) host.next();
        RecyclerView list = classes.findViewById(R.id.recyclerView);
        host.until(() -> findText(list, "数控2501班") != null);
        // 刘洋洋 had missed the class: the check just added makes all but 李明 late
        assertEquals(java.util.Arrays.asList("" + classOne.size(), "1", "" + late, "0"), counts(row(list, "数控2501班"),
                R.id.tv_studentNum, R.id.tv_inClassNum, R.id.tv_lateNum, R.id.tv_missClassNum));
        tap(classes.findViewById(R.id.iv_leftArrow));
        host.until(() -> counts(row(list, "数控2501班"), R.id.tv_lateNum).equals(java.util.Arrays.asList("0")));
        assertEquals(java.util.Arrays.asList("1"), counts(row(list, "软件2501班"), R.id.tv_missClassNum));

        tapRow(list, "数控2501班");
        AttendanceStatisticsTeacherActivity day = (AttendanceStatisticsTeacherActivity) host.next();
        RecyclerView abnormal = day.findViewById(R.id.abnormalRecycler);
        host.until(() -> abnormal.getAdapter().getItemCount() == late);
        assertEquals(java.util.Arrays.asList("李明"), texts(day.findViewById(R.id.normalRecycler)));
        tapRow(abnormal, "王强");
        AttendanceStatisticsStuActivity month = (AttendanceStatisticsStuActivity) host.next();
        ExpandableListView groups = month.findViewById(R.id.expandedListView);
        host.until(() -> groups.getExpandableListAdapter() != null);
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(1));
        groups.expandGroup(1);
        host.idle();
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        AttendanceDetailsStuActivity detail = (AttendanceDetailsStuActivity) host.next();
        host.until(() -> text(detail, R.id.tv_courseName).equals("数控编程"));
        assertEquals("王芳", text(detail, R.id.tv_teacherName));
        assertEquals("迟到", text(detail, R.id.tv_type));
        assertEquals("王强", text(detail, R.id.tv_name));
    }
    @Test
    public void dormManagerChecksBedsAndSetsAGateRecordNormal() {
        MainActivity main = login("13800000002", "tea123456");
        CheckTheBedActivity bed = (CheckTheBedActivity) tile(main, "查寝");
        // the students of 王芳's buildings; the chart's last point is yesterday
        List<JsonObject> scope = where("students", st -> st.has("dormId") && where("dorms", d -> str(d, "dormId").equals(str(st, "dormId"))
                && (str(d, "building").equals("1号楼") || str(d, "building").equals("2号楼"))).size() > 0);
        int badYesterday = abnormal(scope, LocalDate.now().minusDays(1));
        host.until(() -> text(bed, R.id.tv_errorCount).equals("异常 " + badYesterday));
        assertEquals("正常 " + (scope.size() - badYesterday), text(bed, R.id.tv_normalCount));
        assertEquals("按楼栋查寝", text(bed, R.id.tv_checkType));

        tap(bed.findViewById(R.id.tv_selectRange));
        host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wl_class) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.finish_tv));
        assertEquals("1号楼3层", text(bed, R.id.tv_selectRange));
        tap(bed.findViewById(R.id.tv_checkBed));
        host.until(() -> text(bed, R.id.tv_className).equals("1号楼3层"));
        List<JsonObject> floor = where("students", st -> st.has("dormId") && (str(st, "dormId").equals("1") || str(st, "dormId").equals("12001")));
        int bad = abnormal(floor, LocalDate.now());
        assertEquals(bad + "人", ReflectionHelpers.getField(bed.findViewById(R.id.errorView), "textDesc"));
        assertEquals((floor.size() - bad) + "人", ReflectionHelpers.getField(bed.findViewById(R.id.normalView), "textDesc"));
        CheckTheBedActivity next = (CheckTheBedActivity) host.bringUp(new Intent(host.app, CheckTheBedActivity.class));
        assertTrue(text(next, R.id.tv_searchTime).startsWith("上次查询结果"));
        assertEquals("1号楼3层", text(next, R.id.tv_selectRange));
        assertEquals(bad + "人", ReflectionHelpers.getField(next.findViewById(R.id.errorView), "textDesc"));

        tap(next.findViewById(R.id.rl_topview));
        AttendanceDorActivity dorms = (AttendanceDorActivity) host.next();
        host.until(() -> text(dorms, R.id.tv_errorCount).equals("异常人数 " + bad));
        tap(dorms.findViewById(R.id.iv_leftArrow));
        host.until(() -> text(dorms, R.id.tv_errorCount).equals("异常人数 " + abnormal(floor, LocalDate.now().minusDays(1))));
        tap(dorms.findViewById(R.id.iv_rightArrow));
        host.until(() -> text(dorms, R.id.tv_errorCount).equals("异常人数 " + bad));
        String today = text(dorms, R.id.tv_date);
        tap(dorms.findViewById(R.id.iv_rightArrow));
        assertEquals(today, text(dorms, R.id.tv_date));

        // 李明's month: the leave count is of his leave checks
        tapBed(dorms, "李明");
        InAndOutInfoActivity gate = (InAndOutInfoActivity) host.next();
        host.until(() -> text(gate, R.id.tv_status).equals("正常"));
        tap(gate.findViewById(R.id.tv_checkDetails));
        AttendanceStatisticsStuActivity month = (AttendanceStatisticsStuActivity) host.next();
        String thisMonth = LocalDate.now().toString().substring(0, 7);
        long leaves = where("studyChecks", c -> str(c, "studentId").equals("1") && str(c, "checkType").equals("500")
                && str(c, "checkDate").startsWith(thisMonth)).size();
        host.until(() -> text(month, R.id.tv_leaveCount).equals("共" + leaves + "次"));
        ExpandableListView groups = month.findViewById(R.id.expandedListView);
        assertTrue(groups.getExpandableListAdapter().getChildrenCount(1) != leaves);
        tap(month.findViewById(R.id.tv_leaveCount));
        assertEquals("1", host.next().getIntent().getStringExtra("studentId"));

        // 王强 came back late: the manager sets the record normal
        tapBed(dorms, "王强");
        InAndOutInfoActivity late = (InAndOutInfoActivity) host.next();
        host.until(() -> text(late, R.id.tv_status).equals("异常"));
        tap(late.findViewById(R.id.tv_status));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        host.until(() -> text(late, R.id.tv_status).equals("正常"));
        assertEquals(bad - 1, abnormal(floor, LocalDate.now()));
        tap(next.findViewById(R.id.rl_topview));
        AttendanceDorActivity again = (AttendanceDorActivity) host.next();
        host.until(() -> text(again, R.id.tv_errorCount).equals("异常人数 " + (bad - 1)));
        tap(late.findViewById(R.id.tv_checkDetails));
        AttendanceStatisticsStuActivity lateMonth = (AttendanceStatisticsStuActivity) host.next();
        host.until(() -> lateMonth.<ExpandableListView>findViewById(R.id.expandedListView).getExpandableListAdapter() != null);
        assertEquals(0, lateMonth.<ExpandableListView>findViewById(R.id.expandedListView).getExpandableListAdapter().getChildrenCount(4));
    }

    @Test
    public void classTeacherChecksBedsByClass() {
        MainActivity main = login("13812000001", "tea123456");
        CheckTheBedActivity bed = (CheckTheBedActivity) tile(main, "查寝");
        List<JsonObject> cls = where("students", st -> str(st, "classId").equals("2") && st.has("dormId"));
        host.until(() -> text(bed, R.id.tv_errorCount).equals("异常 " + abnormal(cls, LocalDate.now().minusDays(1))));
        assertEquals("按班级查寝", text(bed, R.id.tv_checkType));
        tap(bed.findViewById(R.id.tv_selectRange));
        host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wl_class) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.finish_tv));
        assertEquals("软件技术软件2501班", text(bed, R.id.tv_selectRange));
        tap(bed.findViewById(R.id.tv_checkBed));
        host.until(() -> text(bed, R.id.tv_className).equals("软件2501班"));
        assertEquals(abnormal(cls, LocalDate.now()) + "人", ReflectionHelpers.getField(bed.findViewById(R.id.errorView), "textDesc"));
    }

    /** How many of the students were last recorded abnormal at the gate on the day. */
    private int abnormal(List<JsonObject> students, LocalDate day) {
        int n = 0;
        for (JsonObject st : students) {
            List<JsonObject> l = where("dormRecords", d -> str(d, "studentId").equals(str(st, "studentId")) && str(d, "localeTime").startsWith(day.toString()));
            l.sort((a, b) -> str(b, "localeTime").compareTo(str(a, "localeTime")));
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
                    list.expandGroup(g);
                    host.idle();
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return;
                }
            }
        }
        throw new AssertionError(name + " has no bed");
    }
}
