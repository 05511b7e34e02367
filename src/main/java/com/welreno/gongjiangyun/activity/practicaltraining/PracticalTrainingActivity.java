/*
 * Shows two tabs over a ViewPager, each holding a PracticalTrainingFrgment that differs only by
 * its "type" argument, 1 or 2. initView must call initFragment before setting the adapter, because
 * getItem reads the prebuilt fragmentList by position. Tab titles come from the tab array, and
 * TabLayout builds its tabs from the adapter's page titles once setupWithViewPager runs.
 */
package com.welreno.gongjiangyun.activity.practicaltraining;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.fragment.PracticalTrainingFrgment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PracticalTrainingActivity extends BaseActiviy {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index i is the title of the page at fragmentList index i, so this array and the list must
     * stay the same length and order.
     */
    private String[] tab={"实训课程","实训项目"};
    /**
     * Filled once by initFragment and never changed afterwards.
     */
    private List<Fragment> fragmentList=new ArrayList<>();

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
        return R.layout.activity_practicaltraininglist;
    }

    @Override
    public void initView() {
        setTitle("实训");
        viewPager=findViewById(R.id.vp_content);
        tabLayout=findViewById(R.id.tablayout);
        initFragment();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                // The count comes from the title array, so a title without a matching fragment
                // would make getItem throw IndexOutOfBoundsException.
                return tab.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tab[position];
            }
        });
        TablayoutUtil.reflex(tabLayout);
        // Must follow setAdapter, since the tabs are created from the adapter's count and page
        // titles.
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
     * The first fragment gets type 1 for the first tab and the second gets type 2, in the same
     * order as the titles.
     */
    private void initFragment(){
        PracticalTrainingFrgment  practicalTrainingFrgment1=new PracticalTrainingFrgment();
        Bundle bundle1=new Bundle();
        bundle1.putInt("type",1);
        practicalTrainingFrgment1.setArguments(bundle1);
        PracticalTrainingFrgment  practicalTrainingFrgment2=new PracticalTrainingFrgment();
        Bundle bundle2=new Bundle();
        bundle2.putInt("type",2);
        practicalTrainingFrgment2.setArguments(bundle2);
        fragmentList.add(practicalTrainingFrgment1);
        fragmentList.add(practicalTrainingFrgment2);
    }
}
