/*
 * Repair feedback screen: it sets the title and applies the default button style to the commit
 * button; this class registers no click handling or submission for it.
 */
package com.welreno.gongjiangyun.activity.dormrepair;

import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;

/**
 * @Describe: 报修反馈
 */
public class RepairFeedBackActivity extends BaseActiviy {

    /**
     * Commit button, styled once in initView.
     */
    private TextView tv_commit;

    @Override
    public void initView() {
        setTitle("反馈");
        tv_commit = findViewById(R.id.tv_commit);
        ButtonBgUtils.setDefaultBg(tv_commit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repairfeedback;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
