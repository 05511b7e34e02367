/*
 * Shows a payment record list by placing a PayListFragment, created with a type argument of 2,
 * into the base_content container when the view is set up; the screen itself loads no data.
 */
package com.welreno.gongjiangyun.activity.pay;

import android.os.Bundle;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.fragment.PayListFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;

/**
 * 缴费记录
 */
public class RecordActivity extends BaseActiviy {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        setTitle("缴费记录");
        PayListFragment fragment = new PayListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        fragment.setArguments(bundle);
        // commitNowAllowingStateLoss runs the replace synchronously, so the fragment is attached
        // before initView returns, and it does not throw if the activity state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.base_content, fragment).commitNowAllowingStateLoss();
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
