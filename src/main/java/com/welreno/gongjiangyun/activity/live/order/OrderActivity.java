/*
 * Shows the user's orders in three swipeable tabs. initView builds three CourseOrderFragment
 * pages, each given a "page" argument of 1, 2 or 3, and hands them to a ViewPager through an
 * inline FragmentPagerAdapter. It then links a TabLayout whose labels come from the tab array. The
 * tab array and fragmentList must stay the same length and order, because the adapter counts pages
 * by tab.length but fetches them from fragmentList by index.
 */
package com.welreno.gongjiangyun.activity.live.order;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.fragment.CourseOrderFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class OrderActivity extends BaseActiviy {
    /**
     * Tab titles in page order: index i labels the fragment at index i of fragmentList.
     */
    private String tab[] = {"全部订单", "待支付", "已完成"};
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout tabLayout;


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

    @Override
    public int getLayoutId() {
        return R.layout.activity_leaveteacherrecord;
    }


    @Override
    public void initView() {
        setTitle("我的订单");

        viewPager = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tablayout);

        // fragmentList must be filled before the adapter is attached, since getItem reads it
        // directly by position.
        initFragment();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tab.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }


            @Override
            public CharSequence getPageTitle(int position) {
                return tab[position];
            }
        });

        // TablayoutUtil.reflex runs on the TabLayout before it is linked to the pager.
        TablayoutUtil.reflex(tabLayout);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so the labels come
        // from the tab array.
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

    private void initFragment() {
        CourseOrderFragment fragmentZx = new CourseOrderFragment();
        Bundle bundleZlzx = new Bundle();
        // The "page" argument is one more than the tab index: 1 for 全部订单, 2 for 待支付, 3 for 已完成.
        bundleZlzx.putInt("page", 1);
        fragmentZx.setArguments(bundleZlzx);


        CourseOrderFragment fragmentYw = new CourseOrderFragment();
        Bundle bundleYw = new Bundle();
        bundleYw.putInt("page", 2);
        fragmentYw.setArguments(bundleYw);

        CourseOrderFragment fragmentZse = new CourseOrderFragment();
        Bundle bundleZse = new Bundle();
        bundleZse.putInt("page", 3);
        fragmentZse.setArguments(bundleZse);


        // The order of these adds decides which tab shows which fragment.
        fragmentList.add(fragmentZx);
        fragmentList.add(fragmentYw);
        fragmentList.add(fragmentZse);

    }

}
