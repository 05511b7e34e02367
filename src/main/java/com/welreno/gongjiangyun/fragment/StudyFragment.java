/*
 * Hosts two pages in a ViewPager: the study group list at index 0 and the user's own study list at
 * index 1. Two text tabs switch between them. When the page changes, changeImg restyles the tabs
 * and posts a FragmentRefreshEvent tagged for the newly shown page, so that page can reload
 * through RxBus. Two more buttons open the order screen and the study group screen.
 */
package com.welreno.gongjiangyun.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.live.StudyGroupActivity;
import com.welreno.gongjiangyun.activity.live.order.OrderActivity;
import com.welreno.gongjiangyun.entity.FragmentRefreshEvent;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class StudyFragment extends BaseMvpFragment implements View.OnClickListener {
    /**
     * Index order matters: positions 0 and 1 here must match the tab checks in changeImg and
     * onClick.
     */
    private List<Fragment> fragmentList=new ArrayList<>();
    private ViewPager viewPager;
    private TextView tv_task,tv_study;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        initFragment();
        // initFragment must run first because the pager adapter reads fragmentList.
        initView(view);
        return view;
    }

    private void initFragment() {
        fragmentList.add(new StudyGroupFragment());
        fragmentList.add(new MyStudyFragment());
    }

    private void initView(View view) {
        view.findViewById(R.id.iv_order).setOnClickListener(this);
        tv_task = view.findViewById(R.id.tv_task);
        tv_study = view.findViewById(R.id.tv_study);
        view.findViewById(R.id.rl_add).setOnClickListener(this);
        tv_task.setOnClickListener(this);
        tv_study.setOnClickListener(this);
        viewPager = view.findViewById(R.id.viewPage);
        // With this behavior only the visible page reaches the resumed state; the other page stays
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Not called for the page shown when the adapter is first set, so the starting tab
                // look is not set by changeImg.
                changeImg(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void changeImg(int position) {
        // Position 1 highlights the study tab and posts TAG_MYSTUDY, which StudyCourseFragment
        // answers with a refresh. Any other position highlights the task tab and posts
        // TAG_STUDYTASK.
        if (position == 1) {
            tv_study.setBackground(getResources().getDrawable(R.drawable.bg_red_radius));
            tv_study.setTextColor(Color.WHITE);
            tv_task.setBackground(null);
            // The unselected tab loses its background and gets a fixed accent text color.
            tv_task.setTextColor(0xfff72300);
            RxBus.getDefault().post(new FragmentRefreshEvent(FragmentRefreshEvent.TAG_MYSTUDY));
        }else {
            RxBus.getDefault().post(new FragmentRefreshEvent(FragmentRefreshEvent.TAG_STUDYTASK));
            tv_task.setBackground(getResources().getDrawable(R.drawable.bg_red_radius));
            tv_task.setTextColor(Color.WHITE);
            tv_study.setBackground(null);
            tv_study.setTextColor(0xfff72300);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_order) {
            startActivty(OrderActivity.class);
        } else if (id == R.id.rl_add) {
            startActivty(StudyGroupActivity.class);
        } else if (id == R.id.tv_study) {
            // A tab tap only moves the pager; the styling and the refresh event follow from
            // onPageSelected.
            viewPager.setCurrentItem(1);
        } else if (id == R.id.tv_task) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * No MVP parts are supplied, because this fragment only hosts pages and buttons.
     */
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
    protected void loadData() {

    }
}
