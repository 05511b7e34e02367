/*
 * Teacher screen with two tabs, pending and approved, each backed by a LeaveRecordFragment. The
 * fragments get type 1 and type 2 in their arguments. Selecting the second tab shows a "筛选" filter
 * action in the title bar. Clicking that action opens a ScreenPop, and the chosen DictBean is
 * posted on the default RxBus.
 */
package com.welreno.gongjiangyun.activity.askforleave;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.fragment.LeaveRecordFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.welreno.gongjiangyun.utils.dialog.ScreenPop;
import com.google.android.material.tabs.TabLayout;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 教师请假记录 待审批 已审批
 */
public class LeaveTeacherRecordActivity extends BaseActiviy {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages are taken by index from this list. Its order and length must match tab, because the
     * adapter counts pages from tab.length.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles, also used as page titles by the pager adapter.
     */
    private String[] tab = {"待审批", "已审批"};
    private ScreenPop screenPop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_leaveteacherrecord;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void initView() {
        setTitle("请假审批");
        viewPager = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tablayout);
        initFragments();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return tab.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tab[position];
            }
        });
        // Applied to the tab layout before it is linked to the pager.
        TablayoutUtil.reflex(tabLayout);
        // Creates one tab per page, titled from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first tab clears the right-hand text and the second shows the filter label.
                if (tab.getPosition() == 0) {
                    setRigthText("", 0xFFFF1717);
                } else {
                    setRigthText("筛选", 0xFFFF1717);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initPop();
    }

    private void initPop() {
        // Created once in initView and reused for every filter click.
        screenPop = new ScreenPop(this);
        screenPop.setBackground(R.color.transparent);
        screenPop.setSelectBack(new ScreenPop.SelectBack() {
            @Override
            public void selectStatus(DictBean dictBean) {
                // A null selection is dropped and is not posted.
                if (dictBean != null)
                    RxBus.getDefault().post(dictBean);
            }
        });
    }

    private void initFragments() {
        LeaveRecordFragment leaveRecordFragment = new LeaveRecordFragment();
        Bundle bundle = new Bundle();
        // Type 1 marks the pending list and type 2 the approved list, in the same order as the tab
        // titles.
        bundle.putInt("type", 1);
        leaveRecordFragment.setArguments(bundle);
        fragmentList.add(leaveRecordFragment);
        LeaveRecordFragment leaveRecordFragment2 = new LeaveRecordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        leaveRecordFragment2.setArguments(bundle2);
        fragmentList.add(leaveRecordFragment2);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The right-hand title text is the filter entry. It carries the "筛选" label only while
            // the second tab is selected.
            case R.id.tv_rightText:
                //筛选
                screenPop.showPopupWindow(view);
                break;
        }
    }

    /**
     * The body is empty and the superclass method is not called, so this activity writes no
     * instance state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
