/*
 * Shows the outcome of an invitation-code activation from the "type", "message" and "groupId"
 * extras. Type 1 gets the success icon, green text and a "view my study group" button. Any other
 * type gets the failure icon, orange text and a "re-enter" button. On success, confirm closes the
 * code-entry screen and opens StudyGroupDetailsActivity for the group. On failure, it only
 * finishes, which returns to the still-open entry screen.
 */
package com.welreno.gongjiangyun.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ActivityManager;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;

public class ActivationResultActivity extends BaseActiviy {

    private int type;
    private String message;
    private String groupId;

    private ImageView iv_result;
    private TextView tv_result;
    private TextView tv_desc;
    private TextView tv_confirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_activationresult;
    }

    @Override
    public void initView() {
        setTitle("激活结果");
        // The caller must start this activity with an extras bundle. groupId defaults to "0"
        // because the failure path never puts it.
        type = getIntent().getExtras().getInt("type");
        message = getIntent().getExtras().getString("message");
        groupId = getIntent().getExtras().getString("groupId", "0");

        iv_result = (ImageView) findViewById(R.id.iv_result);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        tv_desc.setText(message);
        // Only 1 counts as success; 2, or any other value, is shown as a failure.
        if (type == 1) {
            iv_result.setImageDrawable(getResources().getDrawable(R.mipmap.icon_result_sucess));
            tv_result.setText("激活成功");
            tv_desc.setTextColor(0xFF52C41A);
            // The second colour is the same green at 0x80 alpha, roughly half transparent.
            ButtonBgUtils.setBg(tv_confirm, 6, 0xFF52C41A, 0x8052C41A);
            tv_confirm.setText("查看我的学习组");
        } else {
            iv_result.setImageDrawable(getResources().getDrawable(R.mipmap.icon_result_fail));
            tv_result.setText("激活失败");
            tv_desc.setTextColor(0xFFFFA940);
            ButtonBgUtils.setBg(tv_confirm, 6, 0xFFFFA940, 0x80FFA940);
            tv_confirm.setText("重新输入");
        }
        tv_confirm.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_confirm) {
            if (type == 1) {
                // Closing the entry screen first means going back from the group details does not
                // land on the code form again.
                ActivityManager.getInstance().finishActivity(ActivationInvitationCodeActivity.class);

                Bundle bundle = new Bundle();
                // The group id arrives as a string but is forwarded as an int. A non-numeric value
                // makes parseInt throw NumberFormatException.
                bundle.putInt("groupId", Integer.parseInt(groupId));
                startActivity(StudyGroupDetailsActivity.class, bundle);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }
}
