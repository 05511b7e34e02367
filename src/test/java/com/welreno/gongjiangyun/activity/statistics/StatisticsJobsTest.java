package com.welreno.gongjiangyun.activity.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.activity.classmanage.ClassManageActivity;
import com.welreno.gongjiangyun.activity.classmanage.ClassMemberActivity;
import com.welreno.gongjiangyun.activity.classmanage.StudentInfoActivity;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.fragment.EntranceFragment;
import com.welreno.gongjiangyun.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.State;
import standin.host.AppHost;

/** Jobs 41–53: class management and the student, leave and payment statistics, from the launcher as the teacher 王芳. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {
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

    @Test
    public void classCardsLeadToMembersAndAStudentsProfileWithCalls() {
        ClassManageActivity classes = (ClassManageActivity) openTile("班级管理");
        RecyclerView cards = classes.findViewById(R.id.recycler);
        host.until(() -> adapter(cards).getData().size() > 0);
        State s = host.backend.state;
        String teacher = s.get("teachers", "userId", MyApp.loginInfo.getUserId()).get("teacherId").getAsString();
        assertEquals(s.where("classes", c -> c.get("teacherId").getAsString().equals(teacher)).size(), adapter(cards).getData().size());
        View card = row(cards, "数控2502班");
        // 4 students, 杨晓军 away (未销假); 陈晓雪 owes 5800, 张晓峰 and 唐伟 600 each
        assertEquals("[数控2502班, 4, 王芳, 1, 请假, 3, 在校, 3, 未缴人数, 7000.0, 未缴金额]", texts(card).toString());
        adapter(cards).notifyDataSetChanged();
        host.idle();
        assertEquals(1, ((FlexboxLayout) row(cards, "数控2502班").findViewById(R.id.fl_name)).getChildCount());

        host.click(card);
        ClassMemberActivity members = (ClassMemberActivity) host.next();
        RecyclerView rows = members.findViewById(R.id.recycler);
        host.until(() -> adapter(rows).getData().size() == 4);
        assertEquals("[杨晓军, 3号楼202, 请假]", texts(row(rows, "杨晓军")).toString());
        assertEquals("[唐伟, 3号楼201, 欠缴, 未认证]", texts(row(rows, "唐伟")).toString());
        assertEquals("[陈晓雪, 4号楼105, 未缴]", texts(row(rows, "陈晓雪")).toString());
        assertEquals("[张晓峰, 3号楼201, 学习委员, 欠缴]", texts(row(rows, "张晓峰")).toString());

        host.click(row(rows, "张晓峰"));
        StudentInfoActivity info = (StudentInfoActivity) host.next();
        RecyclerView bills = info.findViewById(R.id.recycler);
        host.until(() -> bills.getAdapter() != null);
        List<String> shown = texts(info.findViewById(android.R.id.content));
        for (String t : new String[]{"13814000003", "2025级", "机电工程学院", "数控技术", "数控2502班", "3号楼201", "张父", "13914000003"}) {
            assertTrue(t + " in " + shown, shown.contains(t));
        }
        assertEquals(2, adapter(bills).getData().size());
        assertTrue(texts(bills).toString(), texts(bills).containsAll(java.util.Arrays.asList("2025学年住宿费", "1200.0", "600.0")));

        shadowOf(host.app).grantPermissions(Manifest.permission.CALL_PHONE);
        host.click(info.findViewById(R.id.tv_callPhone));
        assertEquals("tel:13814000003", dialled());
        host.click(info.findViewById(R.id.tv_callparentPhone));
        assertEquals("tel:13914000003", dialled());
    }

    // ---- helpers ----

    /** Logs the teacher in from the launcher and taps a tile of the apps tab; returns the screen it opens. */
    private Activity openTile(String name) {
        assertTrue(host.launch().isFinishing());
        LoginActivity login = (LoginActivity) host.next();
        ((EditText) login.findViewById(R.id.et_userName)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("tea123456");
        host.click(login.findViewById(R.id.tv_login));
        host.until(login::isFinishing);
        MainActivity main = (MainActivity) host.next();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_appli);
        RecyclerView grid = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EntranceFragment) {
                grid = f.getView().findViewById(R.id.recyclerView);
            }
        }
        RecyclerView groups = grid;
        host.until(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 1);
        for (int i = 0; find(groups, name) == null && i < groups.getAdapter().getItemCount(); i++) {
            groups.scrollToPosition(i);
            host.idle();
        }
        host.click((View) find(groups, name).getParent());
        return host.next();
    }

    private String dialled() {
        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().toString();
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<Object, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<Object, ?>) list.getAdapter();
    }

    /** The row of a list that shows the text, scrolled into view. */
    private View row(ViewGroup list, String text) {
        View v = find(list, text);
        for (int i = 0; v == null && list instanceof RecyclerView && i < ((RecyclerView) list).getAdapter().getItemCount(); i++) {
            ((RecyclerView) list).scrollToPosition(i);
            host.idle();
            v = find(list, text);
        }
        assertNotNull(text, v);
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
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
