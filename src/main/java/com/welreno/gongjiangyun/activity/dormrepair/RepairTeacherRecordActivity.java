/*
 * Shows repair requests in three swipeable tabs, one RepairListFragment per status. initFragments
 * must fill fragmentList before the pager adapter is set. The adapter indexes that list by
 * position, while taking its page count and titles from the tab array.
 */
package com.welreno.gongjiangyun.activity.dormrepair;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.fragment.RepairListFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RepairTeacherRecordActivity extends BaseActiviy {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList=new ArrayList<>();
    /**
     * Tab titles in status order 0, 1, 2. Their order and length must match fragmentList, because
     * getCount reads this array while getItem reads the list.
     */
    private String[] tab={"待处理","处理中","已完成"};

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("报修记录");
        setRigthText("筛选",0xffff1717);
        viewPager=findViewById(R.id.vp_content);
        tabLayout=findViewById(R.id.tablayout);
        initFragments();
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
        // The tabs are filled from the adapter's page titles, so this needs the pager adapter set
        // first.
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
     * Each fragment gets its status as the int argument type, in tab order: position 0 gets 0, 1
     * gets 1 and 2 gets 2, so the tab position equals the status value.
     */
    private void initFragments(){
        RepairListFragment fragment=new RepairListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",0);
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
        RepairListFragment fragment1=new RepairListFragment();
        Bundle bundle1=new Bundle();
        bundle1.putInt("type",1);
        fragment1.setArguments(bundle1);
        fragmentList.add(fragment1);
        RepairListFragment fragment2=new RepairListFragment();
        Bundle bundle2=new Bundle();
        bundle2.putInt("type",2);
        fragment2.setArguments(bundle2);
        fragmentList.add(fragment2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repairrecord;
    }
}
