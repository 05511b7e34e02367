/*
 * Shows the transaction history with one counterparty. It reads a type and a collection unit from
 * the Intent and places either the recharge list fragment or the consumption list fragment into
 * the layout's empty_view container. Type 1 picks the recharge list, and any other value picks the
 * consumption list, including 0 when no extras arrive. Both fragments receive type 3 and the
 * collection unit as arguments.
 */
package com.welreno.gongjiangyun.activity.ykt;

import android.os.Bundle;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.fragment.YktConsumeListFragment;
import com.welreno.gongjiangyun.fragment.YktRechargeListFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;

/**
 * 交易往来-联系人
 */

public class YktTransactionContactsActivity extends BaseActiviy {

    /**
     * Stays 0 when the Intent has no extras, which leads to the consumption list.
     */
    private int type;//1充值，2消费
    private String collectionUnit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        setTitle("交易往来");
        Bundle bundle = getIntent().getExtras();
        if (null != bundle){
            collectionUnit = bundle.getString("collectionUnit");
            type = bundle.getInt("type");
        }
        // Only the branch taken builds its fragment, so exactly one list is placed in the
        // container.
        if (type == 1){
            YktRechargeListFragment rechargeListFragment = new YktRechargeListFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type",3);
            bundle1.putString("collectionUnit",collectionUnit);
            rechargeListFragment.setArguments(bundle1);
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.empty_view, rechargeListFragment).commitAllowingStateLoss();
        }else {
            YktConsumeListFragment consumeListFragment = new YktConsumeListFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("type",3);
            bundle2.putString("collectionUnit",collectionUnit);
            consumeListFragment.setArguments(bundle2);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.empty_view, consumeListFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
