/*
 * Shows the card's records in two swipeable tabs, recharge first and consumption second, backed by
 * a FragmentPagerAdapter over fragmentList. initFragment fills the list before the adapter is set.
 * The tab titles come from the tab array through getPageTitle once setupWithViewPager links the
 * TabLayout to the pager. The array and the list are indexed together, so they must keep the same
 * length and order.
 */
package com.welreno.gongjiangyun.activity.ykt;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.fragment.YktConsumeListFragment;
import com.welreno.gongjiangyun.fragment.YktRechargeListFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一卡通-明细记录
 */
public class YktTransactionListActivty extends BaseActiviy {
    /**
     * Tab titles: position 0 is recharge and position 1 is consumption, matching the order of
     * fragmentList.
     */
    private String[] tab = new String[]{"充值记录", "消费记录"};

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled by initFragment; the adapter returns these instances by position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_leaveteacherrecord;
    }

    @Override
    public void initView() {
        setTitle("明细记录");
        viewPager = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tablayout);
        // Must run before setAdapter, because the pager asks getItem for fragments as soon as it
        // has an adapter.
        initFragment();
        // getCount uses tab.length, so a title with no fragment at the same index would make
        // getItem throw.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return tab.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tab[position];
            }
        });

        // Called before setupWithViewPager, which then creates one tab for each page title.
        TablayoutUtil.reflex(tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The recharge list gets type 2, where the contacts screen passes type 3. The consumption list
     * gets no arguments.
     */
    private void initFragment() {
        YktRechargeListFragment rechargeListFragment = new YktRechargeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        rechargeListFragment.setArguments(bundle);
        fragmentList.add(rechargeListFragment);
        YktConsumeListFragment consumeListFragment = new YktConsumeListFragment();
        fragmentList.add(consumeListFragment);
    }

    /**
     * Returns null for model, view and presenter.
     */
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
