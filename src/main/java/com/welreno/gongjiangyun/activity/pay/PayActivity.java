/*
 * Hosts a pager of five bill lists whose tabs are titled from tab. Each page is a PayListFragment
 * with a "type" argument equal to its tab index, 0 to 4. initFragment must run before the adapter
 * is set, because getItem reads fragmentList by position while getCount uses tab.length.
 * TablayoutUtil.reflex is applied before setupWithViewPager links the tabs to the pages.
 */
package com.welreno.gongjiangyun.activity.pay;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.fragment.PayListFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends BaseActiviy {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The order matters: title i belongs to the fragment that gets type i, so "欠缴" is type 1 and
     * "应退" is type 4.
     */
    private String[] tab = new String[]{"全部", "欠缴", "已缴","已作废","应退"};
    private List<Fragment> fragmentList = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_leaveteacherrecord;
    }

    @Override
    public void initView() {
        setTitle("账单缴费");
        viewPager = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tablayout);
        initFragment();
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
        TablayoutUtil.reflex(tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // All three callbacks are empty; tab and page changes are handled by setupWithViewPager
        // alone.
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
        // The fixed count of 5 matches tab.length, which getCount reports.
        for (int i = 0; i < 5; i++) {
            PayListFragment loanFragment = new PayListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            loanFragment.setArguments(bundle);
            fragmentList.add(loanFragment);
        }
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
    public BaseModel createModel() {
        return null;
    }

}
