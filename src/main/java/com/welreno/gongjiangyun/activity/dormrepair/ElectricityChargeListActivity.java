/*
 * Recharge history screen: it places a YktRechargeListFragment, given the argument type 1, into
 * the empty_view container of the activity_chat layout.
 */
package com.welreno.gongjiangyun.activity.dormrepair;

import android.os.Bundle;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.fragment.YktRechargeListFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;

/**
 * @Describe: 电费充值记录
 */
public class ElectricityChargeListActivity extends BaseActiviy {

    @Override
    public void initView() {
        setTitle("电费充值记录");
        YktRechargeListFragment myFragment = new YktRechargeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        myFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction run even after the activity's state is
        // saved, at the cost of losing it if the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.empty_view, myFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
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
