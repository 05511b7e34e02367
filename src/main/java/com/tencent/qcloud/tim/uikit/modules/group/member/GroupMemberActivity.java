/*
 * Shows a group's member list. onCreate inflates the layout and wires the title bar. It then reads
 * a serialized GroupInfo from the launching intent under the key groupInfo and turns each member
 * into a contact item. Each item's nickname and avatar come from the member's user profile, and
 * the account id is used when the nickname is empty. Finally the title bar shows the member count.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends BaseActvity {

    private TitleBarLayout mTitleBar;
    private ContactListView mListView;
    private GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_layout2);
        StatusBarUtil.setLightStatusBar(this, true, false);

        // init must come before setDataSource, because setDataSource writes to mListView and
        // mTitleBar, which init looks up.
        init();
        // The intent must carry extras holding a GroupInfo under groupInfo. With no extras,
        // getExtras returns null and this line throws.
        setDataSource((GroupInfo) getIntent().getExtras().getSerializable("groupInfo"));
    }

    private void init() {
        mTitleBar = findViewById(R.id.group_member_title_bar);
        mTitleBar.getRightIcon().setVisibility(View.GONE);

        mListView = findViewById(R.id.black_list);


        mTitleBar.getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setDataSource(GroupInfo info) {
        mGroupInfo = info;
        List<ContactItemBean> list = new ArrayList<>();
        // The loop bound is getMemberCount but the index goes into getMemberDetails, so the count
        // must not exceed the details list size or get(i) throws.
        for (int i = 0; i < info.getMemberCount(); i++) {
            ContactItemBean itemBean = new ContactItemBean();

            GroupMemberInfo member = info.getMemberDetails().get(i);

            TIMUserProfile imUserInfo = TIMFriendshipManager.getInstance().queryUserProfile(member.getAccount());
            // With no profile returned, the item is still added but with neither nickname nor
            // avatar set, so each member keeps one entry in the list.
            if (imUserInfo != null) {
                if (!TextUtils.isEmpty(imUserInfo.getNickName())) {
                    itemBean.setNickname(imUserInfo.getNickName());
                } else {
                    itemBean.setNickname(member.getAccount());
                }
                itemBean.setAvatarurl(imUserInfo.getFaceUrl());
            }

            list.add(itemBean);
        }
        mListView.setDataSource(list);

        if (mGroupInfo != null){
            // The count shown is the size of the details list; for example, five member details
            // give the title 群成员(5).
            mTitleBar.setTitle("群成员" +"(" + info.getMemberDetails().size() + ")", ITitleBarLayout.POSITION.MIDDLE);
        }
    }

}
