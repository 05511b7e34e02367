package com.welreno.gongjiangyun.activity.askforleave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.fragment.EntranceFragment;
import com.welreno.gongjiangyun.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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

/** Leave, dorm repair and electricity jobs, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaveRepairJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        MyApp.loginInfo = null;
        MyApp.token = "";
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in from the launcher and returns the main screen. */
    private MainActivity login(String user, String password) {
        SPUtils.put(Constants.LOGIN_FIRSH, false);
        assertTrue(host.launch().isFinishing());
        Activity login = host.next();
        ((EditText) login.findViewById(R.id.et_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        host.click(login.findViewById(R.id.tv_login));
        host.until(login::isFinishing);
        MainActivity main = (MainActivity) host.next();
        host.idle();
        return main;
    }

    /** Taps a tile of the apps tab and brings up the screen it starts. */
    private Activity openTile(MainActivity main, String name) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_appli);
        View root = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EntranceFragment) {
                root = f.getView();
            }
        }
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        host.until(() -> grid.getAdapter().getItemCount() > 1);
        for (int i = 0; findText(root, name) == null && i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            host.idle();
        }
        host.click((View) findText(root, name).getParent());
        return host.next();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void untilToast(String text) {
        host.until(() -> text.equals(toast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        AppHost.texts(root, texts);
        return texts;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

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
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
    }

    /** The latest dialog's content. */
    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Plays the gallery's part: the user picks these image files, which the picker hands back to the app's listener. */
    private List<LocalMedia> pickImages(String... names) throws IOException {
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File f = new File(host.app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(("image " + name).getBytes("UTF-8"));
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setCompressPath(f.getPath());
            m.setCompressed(true);
            m.setMimeType("image/jpeg");
            picked.add(m);
        }
        PictureSelectionConfig.listener.onResult(picked);
        host.idle();
        return picked;
    }

    private static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void studentAppliesForLeaveWithProofPhotos() throws Exception {
        MainActivity main = login("13800000001", "stu123456");
        LeaveActivity leave = (LeaveActivity) openTile(main, "请假");
        TextView commit = leave.findViewById(R.id.tv_commit);

        host.click(leave.findViewById(R.id.tv_endTime));
        assertEquals("请先选择开始时间", toast());

        // 类型：滚到第二项
        host.click(leave.findViewById(R.id.tv_leaveType));
        WheelView typeWheel = find(dialog(), WheelView.class, new ArrayList<>()).get(0);
        tapNextRow(typeWheel);
        host.click(dialog().findViewById(R.id.finish_tv));
        String secondType = host.backend.state.where("dicts", d -> d.get("type").getAsString().equals("leaveType")).get(1).get("value").getAsString();
        assertEquals(secondType, text(leave, R.id.tv_leaveType));

        // 开始时间：不动滚轮就是此刻，被拒；把年份滚到明年
        host.click(leave.findViewById(R.id.tv_startTime));
        host.click(findText(dialog(), "确定"));
        assertEquals("开始时间不能小于当前时间", toast());
        assertEquals("", text(leave, R.id.tv_startTime));
        host.click(leave.findViewById(R.id.tv_startTime));
        tapNextRow(find(dialog(), WheelView.class, new ArrayList<>()).get(0));
        host.click(findText(dialog(), "确定"));
        String start = text(leave, R.id.tv_startTime);
        assertTrue(start, start.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00"));
        // 结束时间最早是开始后一小时
        host.click(leave.findViewById(R.id.tv_endTime));
        host.click(findText(dialog(), "确定"));
        String end = text(leave, R.id.tv_endTime);
        assertEquals(1, (java.sql.Timestamp.valueOf(end + ":00").getTime() - java.sql.Timestamp.valueOf(start + ":00").getTime()) / 3600_000);

        ((EditText) leave.findViewById(R.id.et_reason)).setText("回家看望生病的奶奶");
        assertFalse("no teacher yet", commit.isEnabled());
        host.click(leave.findViewById(R.id.tv_leaveTeacher));
        List<String> teachers = texts(dialog());
        assertTrue(teachers.toString(), teachers.contains("王芳") && teachers.contains("赵强"));
        host.click(dialog().findViewById(R.id.finish_tv));
        assertEquals("王芳", text(leave, R.id.tv_leaveTeacher));
        assertFalse("agreement not ticked", commit.isEnabled());
        ((CheckBox) leave.findViewById(R.id.cb_xy)).setChecked(true);
        assertTrue(commit.isEnabled());

        RecyclerView photos = leave.findViewById(R.id.recyclerView);
        host.click(photos.getChildAt(0));
        host.click(dialog().findViewById(R.id.tv_album));
        pickImages("proof1.jpg", "proof2.jpg");
        assertEquals(3, photos.getAdapter().getItemCount());

        int before = host.backend.state.list("leaves").size();
        host.click(commit);
        host.until(leave::isFinishing);
        assertEquals("请假申请成功！", toast());
        JsonObject stored = host.backend.state.where("leaves", l -> true).get(before);
        assertEquals("1", stored.get("studentId").getAsString());
        assertEquals("2", stored.get("leaveType").getAsString());
        assertEquals(start + ":00", stored.get("leaveStartTime").getAsString());
        String[] urls = stored.get("proveImg").getAsString().split(",");
        assertEquals(2, urls.length);
        assertEquals("image proof2.jpg", fetch(urls[1]));

        Activity records = host.next();
        assertTrue(records instanceof LeaveRecordActivity);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        host.until(() -> list.getChildCount() > 1);
        List<String> first = texts(list.getChildAt(0));
        assertTrue(first.toString(), first.contains(secondType) && first.contains("回家看望生病的奶奶") && first.contains("审批中"));
    }
}
