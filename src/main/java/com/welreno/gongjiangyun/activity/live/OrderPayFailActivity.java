/*
 * Result page for a failed payment. It sets the title and wires the commit button, whose only
 * action is to finish this page and return to the screen beneath it.
 */
package com.welreno.gongjiangyun.activity.live;

import android.view.View;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;

/**
 * 支付失败结果页
 */
public class OrderPayFailActivity extends BaseActiviy {

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderpayfail;
    }

    @Override
    public void initView() {
        setTitle("支付结果");
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the commit button closes the page. Any other click goes just to the base handler.
        if (v.getId() == R.id.tv_commit) {
            finish();
        }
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
