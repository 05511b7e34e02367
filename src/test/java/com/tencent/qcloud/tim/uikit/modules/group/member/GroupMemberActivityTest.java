/*
 * A Robolectric test that builds a GroupInfo with three members, passes it under "groupInfo" to
 * GroupMemberActivity, and checks the member list and the title bar. The texts helper collects
 * every TextView's text depth-first. The list must hold exactly the three accounts in order, and
 * the title must include the member count. Clicking the left icon must finish the activity.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The member screen of an IM group lists the group's members and closes from its title bar. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberActivityTest {
    /**
     * Walks the tree depth-first in child order, so texts come out in tree order. Views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void memberListShowsTheGroupsMembers() {
        Application app = ApplicationProvider.getApplicationContext();
        GroupInfo group = new GroupInfo();
        List<GroupMemberInfo> members = new ArrayList<>();
        // Only the accounts are set, so the expected row texts are exactly these three strings in
        // this order.
        for (String account : new String[]{"T_2001", "S_1001", "S_1002"}) {
            GroupMemberInfo member = new GroupMemberInfo();
            member.setAccount(account);
            members.add(member);
        }
        group.setMemberDetails(members);
        // The count is set to 3 to match the list, so the title check below expects a count of 3.
        group.setMemberCount(members.size());

        // the group's info screen hands the group over under "groupInfo"
        Intent intent = new Intent(app, GroupMemberActivity.class).putExtra("groupInfo", group);
        GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> rows = new ArrayList<>();
        // Collecting only under the list keeps the title bar's texts out of the rows.
        texts(activity.findViewById(R.id.black_list), rows);
        assertEquals(Arrays.asList("T_2001", "S_1001", "S_1002"), rows);
        TitleBarLayout titleBar = activity.findViewById(R.id.group_member_title_bar);
        List<String> title = new ArrayList<>();
        texts(titleBar, title);
        assertTrue(title.toString(), title.contains("群成员(3)"));

        // The left icon is the back control, and clicking it must finish the screen.
        titleBar.getLeftIcon().performClick();
        assertTrue(activity.isFinishing());
    }
}
