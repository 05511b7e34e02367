/*
 * Runs the app's leave, dorm repair and electricity screens end to end under Robolectric, through
 * an AppHost that serves the app from an in-process backend whose JSON state the tests read for
 * expectations and check after each action. Each test logs in, opens a launcher tile, taps views
 * with host.click and waits on asynchronous results with host.until. The private helpers stand in
 * for the user's hands: wheel taps, gallery picks, device location, filter popups and pay page
 * loads. Records fetched from host.backend.state before an action are asserted on afterwards, so
 * the tests rely on those objects showing the backend's later changes. setUp builds a new host for
 * every test and tearDown stops it.
 */
package com.welreno.gongjiangyun.activity.askforleave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.app.Instrumentation;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.contrarywind.view.WheelView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.activity.WebViewActivity;
import com.welreno.gongjiangyun.activity.ZfbWebViewActivity;
import com.welreno.gongjiangyun.activity.dormrepair.ElectricityChargeListActivity;
import com.welreno.gongjiangyun.activity.dormrepair.RepairDetailsActivity;
import com.welreno.gongjiangyun.activity.dormrepair.RepairFeedBackActivity;
import com.welreno.gongjiangyun.activity.dormrepair.RepairRecordActivity;
import com.welreno.gongjiangyun.activity.dormrepair.RepairTeacherRecordActivity;
import com.welreno.gongjiangyun.utils.LocationUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import razerdp.basepopup.BasePopupWindow;
import standin.host.AppHost;

/** Leave, dorm repair and electricity jobs, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaveRepairJobsTest {
    /**
     * Recreated before every test, so no screen, login or backend object from one test is reused
     * by the next.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the host is stopped in every case.
        host.stop();
    }

    private String toast() {
        // Robolectric returns the text of the most recent toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private void untilToast(String text) {
        // Polls until the latest toast equals the text; text.equals(null) is false, so the wait
        // simply continues while no toast exists. Used where the toast follows a network reply
        // rather than a synchronous check.
        host.until(() -> text.equals(toast()));
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // activity lacks it.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Callers only use contains and toString on the result, so they depend on which texts are
        // gathered, not on their order.
        AppHost.texts(root, texts);
        return texts;
    }

    /**
     * Depth-first and pre-order: the view is checked before its children, and children go in index
     * order, so get(0) on the result is the first match met in that walk.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** A finger's tap on the row below the selected one of a wheel (seven rows show). */
    private void tapNextRow(WheelView wheel) {
        // Half the height is the selected row's centre and one seventh is one row's height when
        // seven rows share it; for a 700 px wheel, y = 350 + 100 = 450, the middle of the next row
        // down.
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 7f;
        // Both events share one downTime and point, and the up comes 50 ms after the down with no
        // move between, so the wheel sees a single tap at that spot.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
    }

    /** Scrolls the list to its end with the backend down, so loading more fails, then brings both back. */
    private void failLoadMore(RecyclerView list) throws IOException {
        // The backend goes down before the scroll, so the load-more request the scroll triggers
        // cannot reach it.
        host.backend.stop();
        // 100000 px overshoots any list these tests load, so the scroll always reaches the last
        // row.
        list.scrollBy(0, 100000);
        // Waiting for the network-failure toast proves the request was sent and failed, not merely
        // skipped.
        untilToast("网络连接失败，请稍后重试");
        // Restarted before scrolling back, so the caller's next scroll to the end loads the same
        // page that just failed.
        host.backend.start();
        list.scrollToPosition(0);
        host.idle();
    }

    /** The latest dialog's content. */
    private static View dialog() {
        // The assertion makes sure the latest dialog is still open, so a dismissed earlier one is
        // never searched or tapped.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The decor view holds the dialog's whole content, so findViewById on it reaches the
        // dialog's buttons and wheels.
        return d.getWindow().getDecorView();
    }

    /** Plays the gallery's part: the user picks these image files, which the picker hands back to the app's listener. */
    private List<LocalMedia> pickImages(String... names) throws IOException {
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            // Files go in the app's cache dir; each holds "image " plus its name, so a later GET
            // of an uploaded URL can be compared with what was written.
            File f = new File(host.app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(("image " + name).getBytes("UTF-8"));
            }
            LocalMedia m = new LocalMedia();
            // Plain path and compressed path name the same file and it is marked compressed, so
            // whichever of the two the app reads, it gets this file.
            m.setPath(f.getPath());
            m.setCompressPath(f.getPath());
            m.setCompressed(true);
            m.setMimeType("image/jpeg");
            picked.add(m);
        }
        // 相册页由测试扮演，不再启动
        while (shadowOf(host.app).getNextStartedActivity() != null) {
            host.idle();
        }
        // Hands the picked list to the listener the picker stored in a static field; if the app
        // never opened the picker, this field may be unset and the call fails.
        PictureSelectionConfig.listener.onResult(picked);
        host.idle();
        return picked;
    }


    private JsonObject record(String list, String idField, Object id) {
        return host.backend.state.find(list, idField, id);
    }

    /**
     * Only Integer and Long values become extras; any other value starts the activity without the
     * key.
     */
    private Activity bringUp(Class<? extends Activity> cls, String key, Object value) {
        android.content.Intent intent = new android.content.Intent(host.app, cls);
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        }
        return host.bringUp(intent);
    }

    /** A leave of the student in the status, as the stand-in holds it. */
    private int leaveOf(String studentId, int status) {
        // Takes the first matching leave in the backend's order; throws IndexOutOfBoundsException
        // if the student has none in that status.
        return host.backend.state.where("leaves", l -> l.get("studentId").getAsString().equals(studentId)
                && l.get("leaveStatus").getAsInt() == status).get(0).get("leaveRecordId").getAsInt();
    }

    /** Where the device is: the location stand-in (Android's LocationManager) reports this fix. */
    private void moveTo(double latitude, double longitude) {
        LocationManager lm = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        // The fix is sent on both the network and GPS providers, so the app gets it whichever of
        // the two it listens on.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(latitude);
            l.setLongitude(longitude);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
        // Lets the simulated fixes reach the app's location listeners before the caller goes on.
        host.idle();
    }

    /**
     * Searches only the rows currently attached to the list, not every adapter item; null means no
     * visible row shows the text, which callers wait for to see a row leave a tab.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A student fills the leave form, checks the rules that keep the commit button disabled,
     * attaches two photos and submits; the stored leave and the record list are then checked.
     */
    @Test
    public void studentAppliesForLeaveWithProofPhotos() throws Exception {
        MainActivity main = host.login("13800000001", "stu123456");
        LeaveActivity leave = (LeaveActivity) host.tile(main, "请假");
        TextView commit = leave.findViewById(R.id.tv_commit);

        host.click(leave.findViewById(R.id.tv_endTime));
        // Opening the end-time picker before a start time is chosen is refused at once, so the
        // toast can be read without waiting.
        assertEquals("请先选择开始时间", toast());

        // 类型：滚到第二项
        host.click(leave.findViewById(R.id.tv_leaveType));
        // The type dialog's first wheel is the only one the test needs; tapping below its centre
        // selects the second row.
        WheelView typeWheel = find(dialog(), WheelView.class, new ArrayList<>()).get(0);
        tapNextRow(typeWheel);
        host.click(dialog().findViewById(R.id.finish_tv));
        // The expected label is the second "leaveType" entry in the backend's dict list, the row
        // the tap moved to.
        String secondType = host.backend.state.where("dicts", d -> d.get("type").getAsString().equals("leaveType")).get(1).get("value").getAsString();
        assertEquals(secondType, text(leave, R.id.tv_leaveType));

        // 开始时间：不动滚轮就是此刻，被拒；把年份滚到明年
        host.click(leave.findViewById(R.id.tv_startTime));
        // Confirming the picker without touching it yields the present moment, which is rejected
        // and leaves the field empty.
        host.click(AppHost.findText(dialog(), "确定"));
        assertEquals("开始时间不能小于当前时间", toast());
        assertEquals("", text(leave, R.id.tv_startTime));
        host.click(leave.findViewById(R.id.tv_startTime));
        tapNextRow(find(dialog(), WheelView.class, new ArrayList<>()).get(0));
        host.click(AppHost.findText(dialog(), "确定"));
        String start = text(leave, R.id.tv_startTime);
        // The start must show whole hours, e.g. "2025-03-01 09:00"; only the first wheel was
        // moved.
        assertTrue(start, start.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00"));
        // 结束时间最早是开始后一小时
        host.click(leave.findViewById(R.id.tv_endTime));
        host.click(AppHost.findText(dialog(), "确定"));
        String end = text(leave, R.id.tv_endTime);
        // Timestamp.valueOf needs seconds, hence ":00"; the gap in ms over 3600000 must be 1, e.g.
        // 09:00 to 10:00 gives 3600000 / 3600000 = 1.
        assertEquals(1, (java.sql.Timestamp.valueOf(end + ":00").getTime() - java.sql.Timestamp.valueOf(start + ":00").getTime()) / 3600_000);

        ((EditText) leave.findViewById(R.id.et_reason)).setText("回家看望生病的奶奶");
        // Commit stays disabled until reason, teacher and agreement are all set; clearing the
        // reason below disables it again, so the button follows text changes live.
        assertFalse("no teacher yet", commit.isEnabled());
        host.click(leave.findViewById(R.id.tv_leaveTeacher));
        // Accepting the teacher dialog without scrolling selects its first entry.
        host.click(dialog().findViewById(R.id.finish_tv));
        assertEquals("王芳", text(leave, R.id.tv_leaveTeacher));
        assertFalse("agreement not ticked", commit.isEnabled());
        ((CheckBox) leave.findViewById(R.id.cb_xy)).setChecked(true);
        assertTrue(commit.isEnabled());
        ((EditText) leave.findViewById(R.id.et_reason)).setText("");
        assertFalse("no reason", commit.isEnabled());
        ((EditText) leave.findViewById(R.id.et_reason)).setText("回家看望生病的奶奶");
        assertTrue(commit.isEnabled());

        RecyclerView photos = leave.findViewById(R.id.recyclerView);
        // With no photos yet, the list's only cell is the add cell.
        host.click(photos.getChildAt(0));
        host.click(dialog().findViewById(R.id.tv_album));
        pickImages("proof1.jpg", "proof2.jpg");
        // Two picked photos plus the add cell make three items.
        assertEquals(3, photos.getAdapter().getItemCount());

        // The new leave is expected to be appended, so its index equals the count taken before
        // submitting.
        int before = host.backend.state.list("leaves").size();
        host.click(commit);
        host.until(leave::isFinishing);
        assertEquals("请假申请成功！", toast());
        // An always-true predicate returns the whole list, and index before picks the leave just
        // added.
        JsonObject stored = host.backend.state.where("leaves", l -> true).get(before);
        assertEquals("1", stored.get("studentId").getAsString());
        assertEquals("2", stored.get("leaveType").getAsString());
        assertEquals(start + ":00", stored.get("leaveStartTime").getAsString());
        // proveImg holds the uploaded URLs joined by commas; fetching the second returns "image
        // proof2.jpg", proving both order and content of the upload.
        String[] urls = stored.get("proveImg").getAsString().split(",");
        assertEquals(2, urls.length);
        assertEquals("image proof2.jpg", AppHost.call("GET", urls[1]));

        // After a successful submit the app opens the student's leave records next.
        Activity records = host.next();
        assertTrue(String.valueOf(records), records instanceof LeaveRecordActivity);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        host.until(() -> list.getChildCount() > 1);
        List<String> first = texts(list.getChildAt(0));
        // The new leave is expected in the top row, showing its type, reason and pending status.
        assertTrue(first.toString(), first.contains(secondType) && first.contains("回家看望生病的奶奶") && first.contains("审批中"));
    }

    /**
     * A student pages the leave records, cancels a pending leave, reports an overdue leave from
     * out of range once, then signs back in range and ends a current leave early.
     */
    @Test
    public void studentPagesRecordsCancelsAPendingLeaveAndReportsBack() throws Exception {
        // Granted up front so the detail screen can read location and place the call without a
        // permission prompt.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
        // The static singleton lives for the whole JVM; clearing it makes this test build a new
        // LocationUtils2 instead of reusing one from an earlier test.
        java.lang.reflect.Field single = LocationUtils2.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        JsonObject school = record("schools", "schoolId", 1);
        double lat = school.get("latitude").getAsDouble();
        double lng = school.get("longitude").getAsDouble();
        // 0.05 degrees of latitude is about 5.5 km, outside the school's sign-in range; later
        // 0.001 degrees, about 110 m, is inside.
        moveTo(lat + 0.05, lng);

        MainActivity main = host.login("13800000001", "stu123456");
        Activity records = host.tile(main, "请假记录");
        RecyclerView list = records.findViewById(R.id.recyclerView);
        RefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        int all = host.backend.state.where("leaves", l -> l.get("studentId").getAsString().equals("1")).size();
        // More than ten leaves guarantees a second page, since the first load shows ten.
        assertTrue(all > 10);
        host.until(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        host.until(() -> list.getAdapter().getItemCount() == all + 1); // 加上“没有更多了”
        // A pull refresh drops the loaded pages and reloads only the first ten.
        refresh.autoRefresh();
        host.until(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        host.idle();
        // 后台断开时加载更多失败；恢复后再加载，来的仍是第二页（第11条）
        failLoadMore(list);
        list.scrollBy(0, 100000);
        host.until(() -> list.getAdapter().getItemCount() == all + 1);

        // 审批中的请假：详情、时间线、撤销
        list.scrollToPosition(0);
        host.idle();
        // Status 0 is the pending state named in the section comment above.
        int pending = leaveOf("1", 0);
        JsonObject p = record("leaves", "leaveRecordId", pending);
        // The row is located by the leave's remarks, which the list shows.
        host.click(rowWith(list, p.get("remarks").getAsString()));
        Activity details = host.next();
        host.until(() -> text(details, R.id.tv_reason).equals(p.get("remarks").getAsString()));
        List<String> timeline = texts(details.findViewById(R.id.speedRecycle));
        assertTrue(timeline.toString(), timeline.contains("提交请假申请") && timeline.contains("等待王芳审批"));
        // Pending leaves hide the sign-in section.
        assertEquals(View.GONE, details.findViewById(R.id.ll_sign).getVisibility());
        host.click(details.findViewById(R.id.tv_callPhone));
        // The call button starts a dial intent with the approving teacher's number.
        assertEquals("tel:13800000002", shadowOf(host.app).getNextStartedActivity().getData().toString());
        host.click(details.findViewById(R.id.tv_cancel));
        // The left button of the confirm dialog is the one that carries out the action, here and
        // in the other dialogs below.
        host.click(dialog().findViewById(R.id.tv_leftBtn));
        host.until(details::isFinishing);
        assertEquals("请假撤销成功", toast());
        // p was fetched before the cancel; reading 7 from it relies on the backend changing that
        // same object.
        assertEquals(7, p.get("leaveStatus").getAsInt());

        // 超期未销假：不在学校范围 → 填写无法到校原因（只能一次）；到校后签到
        int overdue = leaveOf("1", 5);
        Activity back = bringUp(LeaveDetailsActivity.class, "leaveRecordId", overdue);
        host.until(() -> text(back, R.id.tv_addressDesc).equals("当前不在学校签到范围内"));
        assertEquals(View.GONE, back.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals("到校签到", text(back, R.id.tv_sign));
        host.click(back.findViewById(R.id.tv_sign));
        // Out of range, the dialog's right button leads to the reason form instead of signing in.
        host.click(dialog().findViewById(R.id.tv_rightBtn));
        Activity reason = host.next();
        assertTrue(reason instanceof CantBackSchoolReasonActivity);
        ((EditText) reason.findViewById(R.id.et_content)).setText("高铁停运，明天返校");
        host.click(reason.findViewById(R.id.tv_commit));
        host.click(dialog().findViewById(R.id.tv_leftBtn));
        host.until(reason::isFinishing);
        assertEquals("高铁停运，明天返校", record("leaves", "leaveRecordId", overdue).get("reason").getAsString());
        // Reopened so the detail screen reloads the leave with the reason just saved.
        Activity again = bringUp(LeaveDetailsActivity.class, "leaveRecordId", overdue);
        host.until(() -> text(again, R.id.tv_canNotBackReason).equals("高铁停运，明天返校"));
        host.until(() -> text(again, R.id.tv_addressDesc).equals("当前不在学校签到范围内"));
        host.click(again.findViewById(R.id.tv_sign));
        // With a reason already on file the second tap is refused at once with a toast.
        assertEquals("无法到校原因只能填写一次", toast());

        moveTo(lat + 0.001, lng);
        // Relocating re-reads the moved position, turning the range text to inside.
        host.click(again.findViewById(R.id.tv_relocation));
        host.until(() -> text(again, R.id.tv_addressDesc).equals("已到达学校签到范围内"));
        host.click(again.findViewById(R.id.tv_sign));
        untilToast("销假成功");
        // 4 is the returned state after signing in.
        assertEquals(4, record("leaves", "leaveRecordId", overdue).get("leaveStatus").getAsInt());
        host.until(() -> again.findViewById(R.id.ll_sign).getVisibility() == View.GONE);

        // 请假中：提前销假（需确认）
        int away = leaveOf("1", 6);
        Activity early = bringUp(LeaveDetailsActivity.class, "leaveRecordId", away);
        host.until(() -> text(early, R.id.tv_addressDesc).equals("已到达学校签到范围内"));
        assertEquals("提前销假", text(early, R.id.tv_sign));
        host.click(early.findViewById(R.id.tv_sign));
        host.click(dialog().findViewById(R.id.tv_leftBtn));
        host.until(() -> record("leaves", "leaveRecordId", away).get("leaveStatus").getAsInt() == 4);
    }

    /**
     * A teacher approves one pending leave, refuses another, pages and filters the finished list,
     * and confirms an overdue student's return.
     */
    @Test
    public void teacherApprovesRefusesFiltersAndConfirmsASafeReturn() throws Exception {
        MainActivity main = host.login("13800000002", "tea123456");
        Activity approvals = host.tile(main, "请假审批");
        String teacher = String.valueOf(MyApp.loginInfo.getTeacherId());
        // Pending means approvalStatus "0" for this teacher; the first page shows at most ten of
        // them.
        List<JsonObject> pending = host.backend.state.where("leaves", l -> l.get("teacherId").getAsString().equals(teacher)
                && l.get("approvalStatus").getAsString().equals("0"));
        // The depth-first search inside the view pager finds the pending page's list.
        RecyclerView pendingList = approvals.findViewById(R.id.vp_content).findViewById(R.id.recyclerView);
        host.until(() -> pendingList.getAdapter().getItemCount() == Math.min(10, pending.size()));

        // 学生1的待审批请假：同意，学生的记录随之改变
        JsonObject l = host.backend.state.find("leaves", "leaveRecordId", leaveOf("1", 0));
        host.click(rowWith(pendingList, l.get("remarks").getAsString()));
        Activity details = host.next();
        JsonObject student = record("students", "studentId", 1);
        host.until(() -> text(details, R.id.tv_reason).equals(l.get("remarks").getAsString()));
        assertEquals(student.get("parentPhone").getAsString(), text(details, R.id.tv_parentPhone));
        assertEquals(student.get("phone").getAsString(), text(details, R.id.tv_phone));
        host.click(details.findViewById(R.id.tv_agree));
        host.click(dialog().findViewById(R.id.tv_leftBtn));
        // The approve and refuse buttons hide once the decision is stored.
        host.until(() -> details.findViewById(R.id.ll_BtnView).getVisibility() == View.GONE);
        assertEquals("1", l.get("approvalStatus").getAsString());
        assertTrue(l.get("leaveStatus").getAsInt() != 0);
        // Counted after approving, so the label's number includes this leave.
        long approved = host.backend.state.where("leaves", x -> x.get("studentId").getAsString().equals("1")
                && x.get("approvalStatus").getAsString().equals("1")).size();
        assertEquals("已批准请假" + approved + "次", text(details, R.id.tv_leaveCount));
        host.click(details.findViewById(R.id.tv_leaveCount));
        Activity hisRecords = host.next();
        RecyclerView his = hisRecords.findViewById(R.id.recyclerView);
        // The student's own history screen loads a first page of at least ten rows.
        host.until(() -> his.getAdapter().getItemCount() >= 10);
        assertTrue(texts(his).contains("已同意") || texts(his).contains("请假中"));

        // 另一条待审批：拒绝
        JsonObject other = pending.get(1);
        Activity refuse = bringUp(LeaveTeacherDetailsActivity.class, "leaveRecordId", other.get("leaveRecordId").getAsInt());
        host.until(() -> refuse.findViewById(R.id.ll_BtnView).getVisibility() == View.VISIBLE);
        host.click(refuse.findViewById(R.id.tv_refuse));
        host.click(dialog().findViewById(R.id.tv_leftBtn));
        host.until(() -> refuse.findViewById(R.id.ll_BtnView).getVisibility() == View.GONE);
        // 2 is the refused state.
        assertEquals(2, other.get("leaveStatus").getAsInt());

        // 已审批页按“超期未销假”筛选，确认学生安全返校
        TabLayout tabs = approvals.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        host.idle();
        RecyclerView done = null;
        // The finished page is found by its "type" argument 2 among the fragments, not by tab
        // position.
        for (Fragment page : ((LeaveTeacherRecordActivity) approvals).getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("type") == 2) {
                done = page.getView().findViewById(R.id.recyclerView);
            }
        }
        RecyclerView filtered = done;
        // 后台断开时加载更多失败；恢复后再加载，来的仍是第二页（第11至20条）
        assertTrue(host.backend.state.where("leaves", x -> x.get("teacherId").getAsString().equals(teacher)).size() > 20);
        // Twenty or more of the teacher's leaves guarantee a full first page of ten and a second
        // page to fail and retry.
        host.until(() -> filtered.getAdapter().getItemCount() == 10);
        failLoadMore(filtered);
        filtered.scrollBy(0, 100000);
        // After the failed attempt the retry brings exactly one more page, ten rows, for twenty in
        // all.
        host.until(() -> filtered.getAdapter().getItemCount() == 20);
        filter(approvals, "screenPop", "超期未销假");
        List<JsonObject> overdue = host.backend.state.where("leaves", x -> x.get("teacherId").getAsString().equals(teacher)
                && x.get("leaveStatus").getAsInt() == 5);
        // With the overdue filter the list must hold every overdue leave of this teacher.
        host.until(() -> filtered.getAdapter().getItemCount() == overdue.size());
        assertTrue(overdue.size() > 1);
        JsonObject late = overdue.get(0);
        host.click(rowWith(filtered, late.get("remarks").getAsString()));
        Activity confirm = host.next();
        // The confirm-return button appears only after the details load.
        host.until(() -> confirm.findViewById(R.id.tv_dxj).getVisibility() == View.VISIBLE);
        host.click(confirm.findViewById(R.id.tv_dxj));
        host.click(dialog().findViewById(R.id.tv_leftBtn));
        host.until(() -> confirm.findViewById(R.id.tv_dxj).getVisibility() == View.GONE);
        // Confirming the safe return moves the leave to state 4.
        assertEquals(4, late.get("leaveStatus").getAsInt());
    }

    /** Picks a status in a record screen's filter popup. */
    private void filter(Activity screen, String field, String status) throws Exception {
        // The right title text opens the popup; the popup is then read from the activity's private
        // field by reflection, its status row tapped and the choice confirmed.
        host.click(screen.findViewById(R.id.tv_rightText));
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        BasePopupWindow pop = (BasePopupWindow) f.get(screen);
        host.click(rowWith(pop.findViewById(R.id.recycle), status));
        host.click(pop.findViewById(R.id.tv_confirm));
    }

    /**
     * A student submits a repair report past the phone, type and photo rules, then pages and
     * filters the repair records and opens details.
     */
    @Test
    public void studentReportsARepairAndFollowsItsRecords() throws Exception {
        MainActivity main = host.login("13800000001", "stu123456");
        Activity report = host.tile(main, "校园报修");
        EditText phone = report.findViewById(R.id.et_phone);
        // The phone field starts with the logged-in user's number.
        assertEquals("13800000001", phone.getText().toString());
        // A seven-digit number is refused at once.
        phone.setText("1380000");
        host.click(report.findViewById(R.id.tv_commit));
        assertEquals("请输入正确的手机号码", toast());
        phone.setText("13800000001");
        ((EditText) report.findViewById(R.id.et_address)).setText("1号楼305");
        ((EditText) report.findViewById(R.id.et_content)).setText("卫生间灯管不亮");
        // the picker shows the repair types that have come in by the tap
        host.until(() -> org.robolectric.util.ReflectionHelpers.getField(report, "appYonghurenzhengBeans") != null);
        host.click(report.findViewById(R.id.tv_type));
        // Accepting without scrolling selects the first repair type.
        host.click(dialog().findViewById(R.id.finish_tv));
        String type = host.backend.state.where("dicts", d -> d.get("type").getAsString().equals("repairType")).get(0).get("value").getAsString();
        assertEquals(type, text(report, R.id.tv_type));
        host.click(report.findViewById(R.id.tv_commit));
        assertEquals("请上传报修内容图片", toast());
        RecyclerView photos = report.findViewById(R.id.recyclerView);
        // The first cell of the empty photo list is the add cell.
        host.click(photos.getChildAt(0));
        host.click(dialog().findViewById(R.id.tv_album));
        pickImages("pipe1.jpg", "pipe2.jpg");
        // fewer than 3 shown keeps the add cell: a second pick brings the total to 4
        host.click(photos.getChildAt(2));
        host.click(dialog().findViewById(R.id.tv_album));
        pickImages("pipe3.jpg", "pipe4.jpg");
        // Four photos and no add cell: the count equals the photos picked.
        assertEquals(4, photos.getAdapter().getItemCount());
        host.click(report.findViewById(R.id.tv_commit));
        host.until(report::isFinishing);
        assertEquals("报修信息提交成功", toast());
        JsonObject added = host.backend.state.find("repairs", "content", "卫生间灯管不亮");
        // roleType 0 and repairId "1" mark the report as this student's.
        assertEquals(0, added.get("roleType").getAsInt());
        assertEquals("1", added.get("repairId").getAsString());
        String[] urls = added.get("imgUrl").getAsString().split(",");
        assertEquals(4, urls.length);
        // The fourth URL returns the fourth picked file's content, showing all four uploaded in
        // order.
        assertEquals("image pipe4.jpg", AppHost.call("GET", urls[3]));

        Activity records = host.next();
        assertTrue(records instanceof RepairRecordActivity);
        RecyclerView list = records.findViewById(R.id.recycler);
        List<JsonObject> mine = host.backend.state.where("repairs", o -> o.get("roleType").getAsInt() == 0 && o.get("repairId").getAsInt() == 1);
        assertTrue(mine.size() > 10);
        host.until(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(texts(list.getChildAt(0)).toString(), texts(list.getChildAt(0)).contains("卫生间灯管不亮") && texts(list.getChildAt(0)).contains("待处理"));
        list.scrollBy(0, 100000);
        // Unlike the leave list, this one reaches exactly the number of records, with no extra end
        // row.
        host.until(() -> list.getAdapter().getItemCount() == mine.size());
        filter(records, "screenPop", "处理中");
        // Status 1 is the in-progress filter's state.
        long doing = mine.stream().filter(o -> o.get("status").getAsInt() == 1).count();
        host.until(() -> list.getAdapter().getItemCount() == doing);

        host.click(list.getChildAt(0));
        Activity details = host.next();
        assertTrue(details instanceof RepairDetailsActivity);
        host.until(() -> !text(details, R.id.tv_content).isEmpty());
        List<String> steps = texts(details.findViewById(R.id.recordRecycle));
        // The timeline lists steps up to in-progress and not the completed step.
        assertTrue(steps.toString(), steps.contains("发起申请（待处理）") && steps.contains("处理中") && !steps.contains("已完成"));

        // The detail screen takes the record's id as a Long extra.
        Activity withPhotos = bringUp(RepairDetailsActivity.class, "id", added.get("id").getAsLong());
        host.until(() -> text(withPhotos, R.id.tv_content).equals("卫生间灯管不亮"));
        assertEquals(4, ((RecyclerView) withPhotos.findViewById(R.id.imgRecycler)).getAdapter().getItemCount());
        assertEquals("1号楼305", text(withPhotos, R.id.tv_address));
        host.click(withPhotos.findViewById(R.id.tv_rightText));
        assertTrue(host.next() instanceof RepairFeedBackActivity);
    }

    /** Shows a tab of the teacher's repair records and takes its list and refresh views. */
    private boolean tab(Activity screen, TabLayout tabLayout, int type, RecyclerView[] tabs, SmartRefreshLayout[] refresh) {
        // Returns false while the fragment for that type has no view yet, so callers can retry it
        // inside host.until.
        tabLayout.getTabAt(type).select();
        host.idle();
        for (Fragment page : ((RepairTeacherRecordActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("type") == type && page.getView() != null) {
                tabs[type] = page.getView().findViewById(R.id.recyclerView);
                refresh[type] = page.getView().findViewById(R.id.refreshLayout);
                return true;
            }
        }
        return false;
    }

    /**
     * A teacher receives a pending repair, completes it from the second tab, and the reporter's
     * details then show it completed.
     */
    @Test
    public void teacherReceivesAndCompletesARepairAndTheReporterSeesIt() throws Exception {
        MainActivity main = host.login("13800000002", "tea123456");
        Activity screen = host.tile(main, "报修记录");
        assertTrue(screen instanceof RepairTeacherRecordActivity);
        TabLayout tabLayout = screen.findViewById(R.id.tablayout);
        RecyclerView[] tabs = new RecyclerView[3];
        SmartRefreshLayout[] refresh = new SmartRefreshLayout[3];
        host.until(() -> tab(screen, tabLayout, 0, tabs, refresh));
        // Counts every pending repair in the backend, not only this teacher's; the first tab shows
        // at most ten.
        long pending = host.backend.state.where("repairs", o -> o.get("status").getAsInt() == 0).size();
        host.until(() -> tabs[0].getAdapter().getItemCount() == Math.min(10, pending));

        // 接收列表最后一条
        View last = tabs[0].getChildAt(tabs[0].getChildCount() - 1);
        // The backend record is matched by the content text the last row shows.
        JsonObject repair = host.backend.state.where("repairs", o -> texts(last).contains(o.get("content").getAsString())).get(0);
        String content = repair.get("content").getAsString();
        assertEquals("接收报修", ((TextView) last.findViewById(R.id.tv_deal)).getText().toString());
        host.click(last.findViewById(R.id.tv_deal));
        host.until(() -> repair.get("status").getAsInt() == 1);
        // The receiver field stores the logged-in user's id.
        assertEquals(MyApp.loginInfo.getUserId(), repair.get("received").getAsString());
        // Waiting for null means the row has left the pending tab.
        host.until(() -> rowWith(tabs[0], content) == null);

        tab(screen, tabLayout, 1, tabs, refresh);
        // The second tab is refreshed so it reloads and shows the repair just received.
        refresh[1].autoRefresh();
        host.until(() -> rowWith(tabs[1], content) != null);
        View row = rowWith(tabs[1], content);
        assertEquals("完成报修", ((TextView) row.findViewById(R.id.tv_deal)).getText().toString());
        host.click(row.findViewById(R.id.tv_deal));
        host.until(() -> repair.get("status").getAsInt() == 2);
        tab(screen, tabLayout, 2, tabs, refresh);
        refresh[2].autoRefresh();
        host.until(() -> rowWith(tabs[2], content) != null);

        // 报修人看到的详情：已完成
        Activity details = bringUp(RepairDetailsActivity.class, "id", repair.get("id").getAsLong());
        host.until(() -> text(details, R.id.tv_content).equals(content));
        assertTrue(texts(details.findViewById(R.id.recordRecycle)).contains("已完成"));
    }

    /** Plays the pay page the web screen opened: the stand-in's page records the order unpaid; when paid, the test's own call is the provider's notice. */
    private Uri payPage(Activity web, boolean paid) throws Exception {
        WebView view = find(web.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        Uri page = Uri.parse(shadowOf(view).getLastLoadedUrl());
        // Rebuilding with a null fragment drops any fragment, and toASCIIString percent-encodes
        // the query, for example Chinese dorm names.
        AppHost.call("GET", new java.net.URI(page.getScheme(), page.getAuthority(), page.getPath(), page.getQuery(), null).toASCIIString());
        if (paid) {
            List<JsonObject> orders = host.backend.state.where("payOrders", o -> o.get("businessId").getAsString().equals(page.getQueryParameter("businessId")));
            // The last matching order is taken as the newest one for this business.
            AppHost.call("POST", host.backend.baseUrl() + "h5pay/notify?orderNo=" + orders.get(orders.size() - 1).get("orderNo").getAsString());
        }
        return page;
    }

    /**
     * Checks the dorm balance lookup, the amount rules, a failed and a paid payment, the second
     * pay option's URL and the payment records.
     */
    @Test
    public void electricityBalanceAmountRulesPayAndRecords() throws Exception {
        MainActivity main = host.login("13800000001", "stu123456");
        Activity charge = host.tile(main, "缴电费");
        String dorm = MyApp.loginInfo.getDormityName();
        JsonObject mine = host.backend.state.find("dormElectric", "dormId", record("students", "studentId", 1).get("dormId").getAsString());
        // Balances show with two decimals, e.g. 12.3 becomes "12.30".
        host.until(() -> text(charge, R.id.tv_surplusCount).equals(String.format("%.2f", mine.get("balance").getAsDouble())));

        // 改查另一间宿舍
        EditText door = charge.findViewById(R.id.et_doorNo);
        // The dorm field is locked until the toggle icon unlocks it.
        assertFalse(door.isEnabled());
        host.click(charge.findViewById(R.id.iv_changeInputStatus));
        assertTrue(door.isEnabled());
        JsonObject other = host.backend.state.find("dormElectric", "dormId", 2);
        door.setText(record("dorms", "dormId", 2).get("name").getAsString());
        // The search action from the keyboard triggers the lookup.
        door.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.until(() -> text(charge, R.id.tv_surplusCount).equals(String.format("%.2f", other.get("balance").getAsDouble())));
        // Switching back to the student's own dorm makes the pay requests below carry it as
        // businessId.
        door.setText(dorm);
        door.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        EditText amount = charge.findViewById(R.id.et_amount);
        TextView pay = charge.findViewById(R.id.tv_btn);
        // Zero, over 10000 and a non-integer amount are each refused with their own toast.
        String[][] rules = {{"0", "充值金额不能为0"}, {"10001", "充值金额不能大于10000元"}, {"12.5", "请输入正确的充值金额"}};
        for (String[] rule : rules) {
            amount.setText(rule[0]);
            host.click(pay);
            assertEquals(rule[1], toast());
        }
        // The second preset amount fills the field with 50.
        host.click(((RecyclerView) charge.findViewById(R.id.recyclerview)).getChildAt(1));
        assertEquals("50", amount.getText().toString());

        // 微信：未支付，页面回到失败地址
        double before = mine.get("balance").getAsDouble();
        host.click(pay);
        host.until(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Activity web = host.next();
        assertTrue(web instanceof WebViewActivity);
        assertEquals("缴费", text(web, R.id.tv_title));
        Uri page = payPage(web, false);
        assertEquals(dorm, page.getQueryParameter("businessId"));
        assertEquals("DF", page.getQueryParameter("businessType"));
        // The amount goes out as the text of a double, "50.0".
        assertEquals("50.0", page.getQueryParameter("amount"));
        WebView view = find(web.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        // The client intercepts the failure URL, returning true, shows the failure toast and
        // closes the pay screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, host.backend.baseUrl() + "h5pay/" + page.getQueryParameter("failUrl")));
        assertEquals("充值失败,请重新充值", toast());
        assertTrue(web.isFinishing());
        // The unpaid order leaves the balance unchanged, within 0.001.
        assertEquals(before, mine.get("balance").getAsDouble(), 0.001);

        // 微信：支付了，用户从页面返回；回到本页时余额重新查询
        host.click(pay);
        host.until(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Activity paid = host.next();
        payPage(paid, true);
        assertEquals(before + 50, mine.get("balance").getAsDouble(), 0.001);
        paid.finish();
        // Pausing and resuming the charge screen makes it query the balance again.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(charge);
        in.callActivityOnResume(charge);
        host.until(() -> text(charge, R.id.tv_surplusCount).equals(String.format("%.2f", before + 50)));

        // 支付宝：打开支付宝页面，地址由输入算出
        host.click(charge.findViewById(R.id.rl_zfb));
        host.click(pay);
        host.until(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Activity zfb = host.next();
        assertTrue(zfb instanceof ZfbWebViewActivity);
        WebView zfbView = find(zfb.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        Uri alipay = Uri.parse(shadowOf(zfbView).getLastLoadedUrl());
        assertEquals("/h5pay/alipay.html", alipay.getPath());
        assertEquals(dorm, alipay.getQueryParameter("businessId"));
        assertEquals(MyApp.token, alipay.getQueryParameter("token"));

        // 充值记录
        host.click(charge.findViewById(R.id.tv_rightText));
        Activity records = host.next();
        assertTrue(records instanceof ElectricityChargeListActivity);
        // Type "6" flows of this user are the electricity payments the records list should show.
        List<JsonObject> flows = host.backend.state.where("flows", f -> f.get("flowType").getAsString().equals("6")
                && f.get("userId").getAsString().equals(MyApp.loginInfo.getUserId()));
        assertTrue(flows.size() > 1);
        RecyclerView list = records.findViewById(R.id.recyclerview);
        // The adapter may still be unset when the screen opens, hence the null check before
        // counting.
        host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= flows.size());
        assertTrue(texts(list).toString(), texts(list).toString().contains("50"));
    }
}
