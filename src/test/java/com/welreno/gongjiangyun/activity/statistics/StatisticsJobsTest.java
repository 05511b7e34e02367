/*
 * Drives the app end to end under Robolectric: each test logs in as a teacher through a fresh
 * AppHost, opens a tile of the apps tab and checks the screens it leads to. Expected figures come
 * either from queries on the backend's State records, so they follow its seeded data, or from
 * literal strings that depend on particular seeded records. Every check first waits with
 * host.until for the asynchronous loads behind it, then compares visible texts, list sizes or bar
 * widths. Shared helpers find rows by their shown text, fragments by their arguments and picker
 * entries by taps on the wheel. One test stops and restarts the backend to make a page load fail.
 */
package com.welreno.gongjiangyun.activity.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.classmanage.ClassManageActivity;
import com.welreno.gongjiangyun.activity.classmanage.ClassMemberActivity;
import com.welreno.gongjiangyun.activity.classmanage.StudentInfoActivity;
import com.welreno.gongjiangyun.entity.StatisticsBill;
import com.welreno.gongjiangyun.fragment.StatisticsLeaveRecordFragment;
import com.welreno.gongjiangyun.fragment.StatisticsStudentFragment;
import com.welreno.gongjiangyun.fragment.StatisticsStudentMajorFragment;
import com.welreno.gongjiangyun.fragment.StatisticsbillFragment;
import com.welreno.gongjiangyun.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;
import standin.host.AppHost;

/** Jobs 41–53: class management and the student, leave and payment statistics, from the launcher as the teacher 王芳. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StatisticsJobsTest {
    /**
     * A new host per test keeps app and backend state from leaking between tests; tearDown must
     * stop it.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Stores false under this preference key before any screen starts, so every test begins
        // from the same stored value.
        SPUtils.put(Constants.LOGIN_FIRSH, false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void classCardsLeadToMembersAndAStudentsProfileWithCalls() {
        ClassManageActivity classes = (ClassManageActivity) openTile("班级管理");
        RecyclerView cards = classes.findViewById(R.id.recycler);
        // The card list loads asynchronously, so the test polls until at least one card is bound
        // before comparing counts.
        host.until(() -> adapter(cards).getData().size() > 0);
        State s = host.backend.state;
        // Maps the logged-in user to a teacher record; the expected card count is the number of
        // classes whose teacherId equals that teacher's id.
        String teacher = s.get("teachers", "userId", MyApp.loginInfo.getUserId()).get("teacherId").getAsString();
        assertEquals(s.where("classes", c -> c.get("teacherId").getAsString().equals(teacher)).size(), adapter(cards).getData().size());
        View card = row(cards, "数控2502班");
        // 4 students, 杨晓军 away (未销假); 陈晓雪 owes 5800, 张晓峰 and 唐伟 600 each
        assertEquals("[数控2502班, 4, 王芳, 1, 请假, 3, 在校, 3, 未缴人数, 7000.0, 未缴金额]", texts(card).toString());
        // Rebinding all cards and checking the name chips again confirms that a second bind leaves
        // exactly one child in fl_name rather than adding to it.
        adapter(cards).notifyDataSetChanged();
        host.idle();
        assertEquals(1, ((FlexboxLayout) row(cards, "数控2502班").findViewById(R.id.fl_name)).getChildCount());

        host.click(card);
        ClassMemberActivity members = (ClassMemberActivity) host.next();
        RecyclerView rows = members.findViewById(R.id.recycler);
        // Waits for exactly four rows, the member count the card showed, before reading individual
        // rows.
        host.until(() -> adapter(rows).getData().size() == 4);
        assertEquals("[杨晓军, 3号楼202, 请假]", texts(row(rows, "杨晓军")).toString());
        assertEquals("[唐伟, 3号楼201, 欠缴, 未认证]", texts(row(rows, "唐伟")).toString());
        assertEquals("[陈晓雪, 4号楼105, 未缴]", texts(row(rows, "陈晓雪")).toString());
        assertEquals("[张晓峰, 3号楼201, 学习委员, 欠缴]", texts(row(rows, "张晓峰")).toString());

        host.click(row(rows, "张晓峰"));
        StudentInfoActivity info = (StudentInfoActivity) host.next();
        RecyclerView bills = info.findViewById(R.id.recycler);
        host.until(() -> bills.getAdapter() != null);
        // texts collects every shown string under the content root, so the profile check only asks
        // that each expected value appears somewhere, not where.
        List<String> shown = texts(info.findViewById(android.R.id.content));
        for (String t : new String[]{"13814000003", "2025级", "机电工程学院", "数控技术", "数控2502班", "3号楼201", "张父", "13914000003"}) {
            assertTrue(t + " in " + shown, shown.contains(t));
        }
        assertEquals(2, adapter(bills).getData().size());
        // containsAll is used because the bill rows' text order depends on layout; only the title
        // and the two amounts must appear.
        assertTrue(texts(bills).toString(), texts(bills).containsAll(Arrays.asList("2025学年住宿费", "1200.0", "600.0")));

        // The permission is granted before tapping, so each tap should start an ACTION_CALL intent
        // with a tel: URI.
        shadowOf(host.app).grantPermissions(Manifest.permission.CALL_PHONE);
        host.click(info.findViewById(R.id.tv_callPhone));
        // dialled consumes the next started intent, so the two checks read the two call intents in
        // tap order.
        assertEquals("tel:13814000003", dialled());
        host.click(info.findViewById(R.id.tv_callparentPhone));
        assertEquals("tel:13914000003", dialled());
    }

    @Test
    public void studentStatisticsCountTheSchoolItsCollegesMajorsAndClassesAndFindStudents() {
        StudentStatisticsActivity stats = (StudentStatisticsActivity) openTile("在校学生");
        State s = host.backend.state;
        String school = String.valueOf(MyApp.loginInfo.getSchoolId());
        // Counts every student whose class belongs to the logged-in school, by following classId
        // to the classes record and comparing its schoolId.
        List<JsonObject> all = s.where("students", st -> school.equals(s.get("classes", "classId", st.get("classId").getAsString()).get("schoolId").getAsString()));
        int boys = 0;
        for (JsonObject st : all) {
            // the account's sex, or the ID card's for a student with no account yet
            JsonObject user = st.has("userId") ? s.get("users", "userId", st.get("userId").getAsString()) : null;
            // Parity decides the sex: an odd value counts as a boy. Without an account the 17th
            // character of the ID card is used, e.g. '7' gives 7 % 2 = 1.
            boys += (user != null ? user.get("sex").getAsInt() : st.get("idCard").getAsString().charAt(16) - '0') % 2;
        }
        assertTotals(stats, all.size(), boys, all.size() - boys);
        List<JsonObject> grades = s.where("grades", g -> g.get("schoolId").getAsString().equals(school));
        // the grade tabs come with their own request, independent of the totals
        host.until(() -> ((TabLayout) stats.findViewById(R.id.tablayout)).getTabCount() == grades.size());

        // the first grade's colleges; expanding one loads its majors, a major opens its classes
        int grade = grades.get(0).get("gradeId").getAsInt();
        // Finds the fragment page for that grade by its "gradleId" argument; keys are passed
        // exactly as the fragment stores them.
        ExpandableListView colleges = page(stats, StatisticsStudentFragment.class, "gradleId", grade).findViewById(R.id.expandView);
        host.until(() -> colleges.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(s.where("colleges", c -> c.get("schoolId").getAsString().equals(school)).size(), colleges.getExpandableListAdapter().getGroupCount());
        assertEquals("[经济管理学院, 专业数：1       总人数：3]", texts(row(colleges, "经济管理学院")).toString());
        assertEquals("[建筑工程学院, 专业数：1       总人数：0]", texts(row(colleges, "建筑工程学院")).toString());
        // A click on a college group expands it and starts the majors request, so the test waits
        // until a major's row appears.
        host.click(row(colleges, "机电工程学院"));
        host.until(() -> find(colleges, "工业机器人技术") != null);
        assertEquals("[工业机器人技术, 班级数：1       人数：3]", texts(row(colleges, "工业机器人技术")).toString());
        View major = row(colleges, "数控技术");
        // A major row is a child item, so it is opened with performItemClick at its adapter
        // position rather than a plain click; idle lets the new activity start.
        colleges.performItemClick(major, colleges.getPositionForView(major), 0);
        host.idle();
        StuClassActivity classes = (StuClassActivity) host.next();
        RecyclerView classList = classes.findViewById(R.id.recycler);
        // Waits for more than one class, so the list has surely moved past a partial first bind.
        host.until(() -> adapter(classList).getData().size() > 1);
        assertEquals("[数控2502班, 辅导员：王芳, 班级人数：4人      当前请假：1人]", texts(row(classList, "数控2502班")).toString());

        // search by name: the match is highlighted, 20 a page
        host.click(stats.findViewById(R.id.rl_search));
        StuSearchActivity search = (StuSearchActivity) host.next();
        EditText key = search.findViewById(R.id.et_search);
        // Searching with an empty key must only toast, without starting a request.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入学生姓名", ShadowToast.getTextOfLatestToast());
        key.setText("晓");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycleView);
        int matches = s.where("students", st -> st.get("realName").getAsString().contains("晓")).size();
        host.until(() -> adapter(found).getData().size() == 20);
        // More than 20 matches guarantees the first page is full and a second load-more is needed
        // to reach all of them.
        assertTrue(matches > 20);
        Spanned name = (Spanned) ((TextView) found.getChildAt(0).findViewById(R.id.tv_name)).getText();
        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The single foreground span must cover exactly the searched character within the name.
        assertEquals("晓", name.subSequence(name.getSpanStart(spans[0]), name.getSpanEnd(spans[0])).toString());
        loadMore(found);
        host.until(() -> adapter(found).getData().size() == matches);
        host.click(row(found, "林晓婷"));
        StudentInfoActivity info = (StudentInfoActivity) host.next();
        host.until(() -> find(info.findViewById(android.R.id.content), "电商2501班") != null);

        // a college: its totals and its majors per grade; one with no students; then the whole school again
        host.click(stats.findViewById(R.id.tv_totalDesc));
        // The picker lists the whole school at entry 0 and the colleges after it in State order,
        // hence 1 plus the college's index.
        choose(1 + indexOf(s.where("colleges", c -> c.get("schoolId").getAsString().equals(school)), "经济管理学院"));
        assertTotals(stats, 6, 3, 3);
        ExpandableListView majors = page(stats, StatisticsStudentMajorFragment.class, "gradleId", grade).findViewById(R.id.expandView);
        host.until(() -> find(majors, "电子商务") != null);
        assertEquals("[电子商务, 班级数：1       人数：3]", texts(row(majors, "电子商务")).toString());
        host.click(row(majors, "电子商务"));
        host.until(() -> find(majors, "电商2501班") != null);
        assertEquals("[电商2501班, 辅导员：赵磊, 班级人数：3人       当前请假：1人]", texts(row(majors, "电商2501班")).toString());
        host.click(stats.findViewById(R.id.tv_totalDesc));
        choose(1 + indexOf(s.where("colleges", c -> c.get("schoolId").getAsString().equals(school)), "建筑工程学院"));
        // A college with no students must show zeros, and its boy share must read 0% instead of
        // failing on the division.
        assertTotals(stats, 0, 0, 0);
        assertEquals("0%", ((TextView) stats.findViewById(R.id.tv_boyPercent)).getText().toString());
        host.click(stats.findViewById(R.id.tv_totalDesc));
        choose(0);
        assertTotals(stats, all.size(), boys, all.size() - boys);
        // Choosing entry 0 must also restore the label that names the whole-school total.
        assertEquals("在校总人数", ((TextView) stats.findViewById(R.id.tv_totalDesc)).getText().toString());
    }

    @Test
    public void leaveStatisticsCountEachStateAndListItsLeaves() throws Exception {
        LeaveStatisticsActivity stats = (LeaveStatisticsActivity) openTile("请假统计");
        State s = host.backend.state;
        int[] ids = {R.id.tv_waitApprovalCount, R.id.tv_leaveBeOnCount, R.id.tv_leaveOnCount, R.id.tv_abnormalCount};
        // leaveStatus values paired by index with the four count labels in ids.
        int[] states = {0, 6, 3, 5};
        List<String> shares = new ArrayList<>();
        // tv_totalMember starts at "0" and carries a trailing space once loaded, hence the trim
        // before parsing.
        host.until(() -> !text(stats, R.id.tv_totalMember).equals("0"));
        int students = Integer.parseInt(text(stats, R.id.tv_totalMember).trim());
        for (int i = 0; i < ids.length; i++) {
            int state = states[i];
            int n = s.where("leaves", l -> l.get("leaveStatus").getAsInt() == state).size();
            TextView count = stats.findViewById(ids[i]);
            host.until(() -> count.getText().toString().equals(n + "人"));
            // Integer division truncates both shares, e.g. 1 leave among 6 students gives 100 / 6
            // = 16, so the label and bar both read 16.
            shares.add(n * 100 / students + "% " + n * 100 / students);
        }
        // each state's share of the students, on its label and as its bar's part of the row
        host.until(() -> percents(stats).equals(shares.toString()));
        int pending = s.where("leaves", l -> l.get("leaveStatus").getAsInt() == 0).size();
        assertTrue(pending > 10);
        // Page type 1 lists the pending leaves ten at a time; more than ten pending ensures a
        // second page exists.
        RecyclerView waiting = page(stats, StatisticsLeaveRecordFragment.class, "type", 1).findViewById(R.id.recyclerView);
        host.until(() -> adapter(waiting).getData().size() == 10);
        // a load-more that fails (backend down) ends, and the next one asks for the same page again
        int toasts = ShadowToast.shownToastCount();
        host.backend.stop();
        loadMore(waiting);
        host.until(() -> ShadowToast.shownToastCount() > toasts);
        host.backend.start();
        // Scrolling back up a little moves the list off its end, so the next scroll to the end
        // triggers load-more again and must request the same page.
        waiting.scrollBy(0, -100);
        loadMore(waiting);
        host.until(() -> adapter(waiting).getData().size() == pending);
        ((TabLayout) stats.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView away = page(stats, StatisticsLeaveRecordFragment.class, "type", 2).findViewById(R.id.recyclerView);
        host.until(() -> adapter(away).getData().size() == s.where("leaves", l -> l.get("leaveStatus").getAsInt() == 6).size());
        // Each away row shows name, class, kind, reason and the start and end times joined by a
        // dash.
        assertEquals("[高晓飞, 电商2501班, 病假, 骨折住院, 时间：2026-12-14 08:00:00-2026-12-19 18:00:00]", texts(row(away, "高晓飞")).toString());

        // one college: 3 pending, 1 away, none not yet back, 1 abnormal, among its 6 students
        host.click(stats.findViewById(R.id.tv_totalDesc));
        choose(1 + indexOf(s.where("colleges", c -> c.get("schoolId").getAsString().equals(String.valueOf(MyApp.loginInfo.getSchoolId()))), "经济管理学院"));
        // Waits on the first count before reading all four, since the labels update together after
        // the college request.
        host.until(() -> text(stats, ids[0]).equals("3人"));
        assertEquals("[3人, 1人, 0人, 1人]", Arrays.asList(text(stats, ids[0]), text(stats, ids[1]), text(stats, ids[2]), text(stats, ids[3])).toString());
        host.until(() -> text(stats, R.id.tv_totalMember).equals("6 "));
        // Worked shares for 6 students: 3 pending gives 50, 1 away and 1 abnormal give 100 / 6 =
        // 16 each, none gives 0.
        host.until(() -> percents(stats).equals("[50% 50, 16% 16, 0% 0, 16% 16]"));
        // The college's list page is matched by both its type and its collegeId argument.
        RecyclerView collegeWaiting = page(stats, StatisticsLeaveRecordFragment.class, "type", 1, "collegeId", 14001).findViewById(R.id.recyclerView);
        host.until(() -> adapter(collegeWaiting).getData().size() == 3 && find(collegeWaiting, "林晓婷") != null);
    }

    @Test
    public void payStatisticsTotalYearsMaskingAndBillGroupsWithTheirStudents() {
        PayStatisticsActivity stats = (PayStatisticsActivity) openTile("缴费统计");
        State s = host.backend.state;
        // Totals and the three tabs come from separate loads, so the wait covers both before
        // masking.
        host.until(() -> shownTotals(stats).equals(totals(s, "")) && ((TabLayout) stats.findViewById(R.id.tablayout)).getTabCount() == 3);
        host.click(stats.findViewById(R.id.iv_eye));
        // Masking replaces every one of the seven figures with asterisks.
        assertEquals("[****, ****, ****, ****, ****, ****, ****]", shownTotals(stats));

        // a year chosen while masked: the figures stay masked, unmasking shows that year's
        RecyclerView projects = page(stats, StatisticsbillFragment.class, "type", 1).findViewById(R.id.recyclerView);
        host.until(() -> groups(projects).contains("2024学年学费"));
        host.click(stats.findViewById(R.id.tv_grade));
        choose(1 + years(s).indexOf("2025"));
        // The loading dialog is captured right after confirming the year, so the wait can see it
        // close.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The 2024 group disappearing proves the list now holds the chosen year's groups, not the
        // earlier ones.
        host.until(() -> !loading.isShowing() && !groups(projects).isEmpty() && !groups(projects).contains("2024学年学费"));
        assertEquals("[****, ****, ****, ****, ****, ****, ****]", shownTotals(stats));
        host.click(stats.findViewById(R.id.iv_eye));
        assertEquals(totals(s, "2025"), shownTotals(stats));

        // a project's group: its figures, then its students, 10 a page
        List<JsonObject> tuition = s.where("bills", b -> b.get("projectId").getAsInt() == 14001 && !b.get("billStatus").getAsString().equals("6"));
        View group = row(projects, "2025学年学费");
        // Tapping the group header expands it so its figures are bound before tv_text2 is read.
        host.click(group.findViewById(R.id.ll_groupView));
        assertEquals("应缴人数：" + tuition.size() + "人", text(group, R.id.tv_text2));
        host.click(group.findViewById(R.id.ll_infoView));
        BillStatisticsDetailsActivity details = (BillStatisticsDetailsActivity) host.next();
        // The group's tv_text4 carries the payer count inside other text; stripping every
        // non-digit leaves the number the details screen shows alone.
        assertEquals(text(group, R.id.tv_text4).replaceAll("\\D", ""), text(details, R.id.tv_payCount));
        RecyclerView students = details.findViewById(R.id.recycler);
        // Student rows page ten at a time: 10, then 20, then the rest after the second load-more.
        host.until(() -> adapter(students).getData().size() == 10);
        loadMore(students);
        host.until(() -> adapter(students).getData().size() == 20);
        loadMore(students);
        host.until(() -> adapter(students).getData().size() == tuition.size());
        assertEquals("[陈晓雪, 机电工程学院|数控技术|数控2502班, 已缴：0.00元, 欠缴：5800.00元]", texts(row(students, "陈晓雪")).toString());

        // per major: amounts only
        ((TabLayout) stats.findViewById(R.id.tablayout)).getTabAt(2).select();
        RecyclerView byMajor = page(stats, StatisticsbillFragment.class, "type", 2).findViewById(R.id.recyclerView);
        host.until(() -> adapter(byMajor).getData().size() > 0);
        View commerce = row(byMajor, "电子商务 2025学年学费");
        // Per-major rows hide the progress bar; only amounts are shown.
        assertEquals(View.GONE, commerce.findViewById(R.id.rl_progress).getVisibility());
        assertEquals("应缴金额：17400.00元", text(commerce, R.id.tv_text1));

        host.click(stats.findViewById(R.id.tv_grade));
        choose(0);
        host.until(() -> shownTotals(stats).equals(totals(s, "")));
    }

    // ---- helpers ----

    private void assertTotals(StudentStatisticsActivity stats, int total, int boys, int girls) {
        // The total carries a trailing space, so the expected text is built the same way.
        host.until(() -> text(stats, R.id.tv_totalMember).equals(total + " "));
        assertEquals("男生" + boys + "人", text(stats, R.id.tv_boyCount));
        assertEquals("女生" + girls + "人", text(stats, R.id.tv_girlCount));
    }

    private static List<String> groups(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object bill : adapter(list).getData()) {
            // Every adapter item on these pages is assumed to be a StatisticsBill; the group name
            // is its name field.
            out.add(((StatisticsBill) bill).getName());
        }
        return out;
    }

    /** The years of the unvoided bills, latest first. */
    private static List<String> years(State s) {
        // TreeSet drops duplicate years and sorts them as strings; descendingSet then puts the
        // latest four-digit year first.
        TreeSet<String> out = new TreeSet<>();
        for (JsonObject b : s.where("bills", b -> !b.get("billStatus").getAsString().equals("6"))) {
            out.add(b.get("year").getAsString());
        }
        return new ArrayList<>(out.descendingSet());
    }

    /** needSum, realitySum, lessSum, needCount, realityCount, lessCount, payAmountRate of the unvoided bills of a year ("" all). */
    private static String totals(State s, String year) {
        double need = 0;
        double paid = 0;
        double owed = 0;
        int settled = 0;
        // An empty year selects every non-void bill, matching the picker's entry 0.
        List<JsonObject> bills = s.where("bills", b -> !b.get("billStatus").getAsString().equals("6") && (year.isEmpty() || b.get("year").getAsString().equals(year)));
        for (JsonObject b : bills) {
            need += b.get("shouldAmount").getAsDouble();
            paid += b.get("inpaidAmount").getAsDouble();
            // Overpaid bills have a negative unpaid amount; clamping at 0 keeps them from reducing
            // the owed sum, while they still count as settled.
            owed += Math.max(0, b.get("unpaidAmount").getAsDouble());
            settled += b.get("unpaidAmount").getAsDouble() <= 0 ? 1 : 0;
        }
        return Arrays.asList(String.format(Locale.ROOT, "%.2f", need), String.format(Locale.ROOT, "%.2f", paid),
                String.format(Locale.ROOT, "%.2f", owed), "" + bills.size(), "" + settled, "" + (bills.size() - settled),
                (int) (paid * 100 / need) + "%").toString();
    }

    private static String shownTotals(Activity stats) {
        // Order matches totals(), so the two lists can be compared as strings.
        int[] ids = {R.id.tv_totalAmount, R.id.tv_realitySum, R.id.tv_lessSum, R.id.tv_needCount, R.id.tv_realityCount, R.id.tv_lessCount, R.id.tv_payAmountRate};
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(stats, id));
        }
        return out.toString();
    }

    /** Each percentage label with its bar's width in percent of the room its row leaves the bar. */
    private static String percents(Activity a) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.view_dsh, R.id.view_qjz, R.id.view_wxj, R.id.view_yc}) {
            View bar = a.findViewById(id);
            ViewGroup row = (ViewGroup) bar.getParent();
            // Room is the row's inner width minus its first child, the name, and its third child,
            // the percentage label; the bar gets a share of what is left.
            int room = row.getWidth() - row.getPaddingLeft() - row.getPaddingRight() - row.getChildAt(0).getWidth() - row.getChildAt(2).getWidth();
            // Rounded width percent, e.g. a 160 px bar in 1000 px of room gives 16.
            out.add(((TextView) row.getChildAt(2)).getText() + " " + Math.round(bar.getWidth() * 100f / room));
        }
        return out.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int indexOf(List<JsonObject> records, String name) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).get("name").getAsString().equals(name)) {
                return i;
            }
        }
        // Failing with the name makes a missing college obvious in the test report.
        throw new AssertionError(name);
    }

    /** The view of the page whose arguments have the values (pairs of key and int value). */
    private View page(FragmentActivity a, Class<? extends Fragment> type, Object... args) {
        View[] view = new View[1];
        // Polls until a matching fragment has a view; when several match, the last one in the
        // fragment manager wins.
        host.until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                boolean match = type.isInstance(f) && f.getView() != null;
                for (int i = 0; i < args.length; i += 2) {
                    // Arguments alternate key and int value; every pair must equal the fragment's
                    // stored int.
                    match &= f.getArguments().getInt((String) args[i]) == (int) args[i + 1];
                }
                view[0] = match ? f.getView() : view[0];
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** Turns the wheel of the shown picker to an entry, by taps above or below its middle, and confirms. */
    private void choose(int index) {
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(R.id.wl_content);
        // One wheel entry is assumed to be 45 dp tall, converted to pixels with the screen
        // density.
        float step = 45 * wheel.getResources().getDisplayMetrics().density;
        for (int at = 0; at != index; ) {
            // Each tap moves at most two entries, so larger jumps take several taps, e.g. index 5
            // taps +2, +2, then +1.
            int k = Math.max(-2, Math.min(2, index - at));
            long t = SystemClock.uptimeMillis();
            // Taps below the middle move the wheel forward and above it back, by k entries.
            float y = wheel.getHeight() / 2f + k * step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
            at += k;
        }
        // The choice only takes effect once the picker's finish button is tapped.
        host.click(picker.findViewById(R.id.finish_tv));
    }

    /** Scrolls a list to its end, as the user does to load the next page. */
    private void loadMore(RecyclerView list) {
        // A scroll far larger than any list reaches its end, where the adapter's load-more begins;
        // idle runs the request.
        list.scrollBy(0, 100000);
        host.idle();
    }

    /** Logs the teacher in from the launcher and taps a tile of the apps tab; returns the screen it opens. */
    private Activity openTile(String name) {
        // Logs in with the teacher's phone and password on the launcher, then opens the named
        // tile.
        return host.tile(host.login("13800000002", "tea123456"), name);
    }

    private String dialled() {
        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().toString();
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<Object, ?> adapter(RecyclerView list) {
        // Every list checked here uses a BaseQuickAdapter; the cast lets tests read its data list
        // directly.
        return (BaseQuickAdapter<Object, ?>) list.getAdapter();
    }

    /** The row of a list that shows the text, scrolled into view. */
    private View row(ViewGroup list, String text) {
        View v = find(list, text);
        // Only a RecyclerView can bind rows that are off screen, so it is scrolled one position at
        // a time until the text shows or every item has been tried.
        for (int i = 0; v == null && list instanceof RecyclerView && i < ((RecyclerView) list).getAdapter().getItemCount(); i++) {
            ((RecyclerView) list).scrollToPosition(i);
            host.idle();
            v = find(list, text);
        }
        // Fails with the text as message when no row shows it.
        assertNotNull(text, v);
        // Climbs from the matching TextView to the list's direct child, the whole row.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        AppHost.texts(root, out);
        return out;
    }

    private static TextView find(View view, String text) {
        // isShown skips hidden views and recycled rows that are detached, so a match is always
        // visible.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first: the first visible match in child order is returned.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
