/*
 * Shows one class's students split across three tabs, each backed by a StudentFragment that
 * receives the class id and a page code. initView reads classId and className from the intent
 * extras, registers with RxBus, builds the fragments and then links the adapter to the ViewPager
 * and TabLayout. A StuStatusTabEvent with tag 1 makes the adapter refresh, and the RxBus
 * registration made in initView is released in onDestroy. A tap on the close control passes
 * MainActivity.class to ActivityManager.finishOtherActivity.
 */
package com.welreno.gongjiangyun.activity.user;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.entity.StuStatusTabEvent;
import com.welreno.gongjiangyun.fragment.StudentFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ActivityManager;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.google.android.material.tabs.TabLayout;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class StudentStatusClassActivity extends BaseActiviy {


    private TabLayout tabLayout;
    private ViewPager viewPager;


    /**
     * Filled once by initFragments; getItem indexes it by tab position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private int classId;
    private String className;
    /**
     * Titles are matched by position to fragmentList, so their order must match the order in which
     * initFragments adds the fragments.
     */
    public static String[] tab = {"已注册","待核查","待注册"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_studentstatusclass;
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

    @Override
    public void initView() {
        // getExtras() must not be null here, so the caller has to pass a bundle; a missing classId
        // reads as 0.
        classId = getIntent().getExtras().getInt("classId");
        className = getIntent().getExtras().getString("className");

        // Registration is paired with unRegister in onDestroy; without it this activity would keep
        // receiving events after it is gone.
        RxBus.getDefault().register(this);

        setTitle(className);
        showColseImg(true);
        viewPager = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tablayout);

        // Must run after classId is read, because every fragment bundle copies it.
        initFragments();
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                // The count comes from tab, not fragmentList; both hold three entries, and a title
                // added without a fragment would make getItem go out of range.
                return tab.length;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return tab[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(StuStatusTabEvent rxbusEvent){
        if(rxbusEvent.getTag() == 1){
            // The guard covers an event delivered before initView has created the adapter.
            if(pagerAdapter != null){
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the close control is handled here; other ids fall through to the base class
        // handling above.
        if (id == R.id.rl_close){
            ActivityManager.getInstance().finishOtherActivity(MainActivity.class);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        //已注册
        StudentFragment studentFragment = new StudentFragment();
        // Page codes follow the tab order as 2, 1, 3: the first tab gets page 2, the second page 1
        // and the third page 3. StudentFragment reads the code, not this class.
        Bundle bundle = new Bundle();
        bundle.putInt("classId",classId);
        bundle.putInt("page",2);
        studentFragment.setArguments(bundle);
        fragmentList.add(studentFragment);

        //待核查
        StudentFragment studentFragment2 = new StudentFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("classId",classId);
        bundle2.putInt("page",1);
        studentFragment2.setArguments(bundle2);
        fragmentList.add(studentFragment2);

        //待注册
        StudentFragment studentFragment3 = new StudentFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("classId",classId);
        bundle3.putInt("page",3);
        studentFragment3.setArguments(bundle3);
        fragmentList.add(studentFragment3);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, undoing the registration made in initView.
        RxBus.getDefault().unRegister(this);
    }
}
