/*
 * Shows one study group's details above five tabbed course lists and links to its exams. The group
 * id comes from the launching intent's extras. It is read before the fragments are built, so each
 * of the five course fragments gets it along with its own type code. The pager maps tab positions
 * to fragments in list order. A details request fills the header views and records orgId. Tapping
 * the exam row opens MyExamActivity with the same group id.
 */
package com.welreno.gongjiangyun.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.TaskGroupDetails;
import com.welreno.gongjiangyun.fragment.StudyCourseFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class StudyGroupDetailsActivity extends BaseActiviy {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Stays 0 until initView reads it from the intent.
     */
    private int groupId;
    private List<Fragment> fragmentList = new ArrayList<>();
    private ImageView iv_cover;
    private TextView tv_title;
    private TextView tv_courseCount;
    private TextView tv_courseSummary;
    /**
     * Titles pair by position with fragmentList. getCount uses this array's length, so both must
     * hold the same number of entries, or getItem indexes past the list.
     */
    private String[] tab = new String[]{"专栏课", "直播课", "录播课", "文档课", "线下课"};
    /**
     * Filled from the details response.
     */
    private int orgId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_studygroupdetails;
    }

    @Override
    public void initView() {
        setTitle("学习组详情");
        iv_cover = findViewById(R.id.iv_cover);
        tv_title = findViewById(R.id.tv_groupName);
        tv_courseCount = findViewById(R.id.tv_courseCount);
        tv_courseSummary = findViewById(R.id.tv_courseSummary);
        findViewById(R.id.rl_exam).setOnClickListener(this);
        // Requires the launching intent to carry extras. If the "groupId" key is absent, the value
        // is 0.
        groupId = getIntent().getExtras().getInt("groupId");
        viewPager = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tablayout);
        // Must run after groupId is read; otherwise every fragment would receive 0.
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
        // Builds the tabs from the adapter, with titles taken from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // All three callbacks are empty; switching pages comes from the pager link alone.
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

        getData();
    }

    /**
     * 添加fragment
     */
    private void initFragment() {
        // Type codes follow tab order: 专栏课 gets 3, 直播课 0, 录播课 1, 文档课 5, 线下课 4.
        StudyCourseFragment fragment01 = new StudyCourseFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("groupId", groupId);
        bundle0.putInt("type", 3);
        fragment01.setArguments(bundle0);

        StudyCourseFragment fragment0 = new StudyCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", groupId);
        bundle.putInt("type", 0);
        fragment0.setArguments(bundle);

        StudyCourseFragment fragment1 = new StudyCourseFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("groupId", groupId);
        bundle1.putInt("type", 1);
        fragment1.setArguments(bundle1);

        StudyCourseFragment fragment3 = new StudyCourseFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("groupId", groupId);
        bundle3.putInt("type", 5);
        fragment3.setArguments(bundle3);

        StudyCourseFragment fragment4 = new StudyCourseFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("groupId", groupId);
        bundle4.putInt("type", 4);
        fragment4.setArguments(bundle4);


        // The order of these calls sets each fragment's tab position, matching the tab array.
        fragmentList.add(fragment01);
        fragmentList.add(fragment0);
        fragmentList.add(fragment1);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.rl_exam) {
            Bundle bundle = new Bundle();
            bundle.putInt("groupId", groupId);
            // The exam screen receives the group id under the same "groupId" key this screen read
            // it from.
            startActivity(MyExamActivity.class, bundle);
        }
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

    /**
     * 获取数据
     */
    private void getData() {
        // Loads the header data for groupId. It is started last in initView, after the views are
        // bound.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getStudyGroupDetails(groupId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<TaskGroupDetails>(this, false) {

                    @Override
                    protected void onSuccess(TaskGroupDetails taskGroupDetails) {
                        tv_title.setText(taskGroupDetails.getGroupName());
                        // For example, a course count of 12 displays as "共12个课程".
                        tv_courseCount.setText("共" + taskGroupDetails.getCourseCount() + "个课程");
                        tv_courseSummary.setText(taskGroupDetails.getGroupSummary());
                        orgId = taskGroupDetails.getOrgId();
                        // Loads the cover with rounded corners, passing a corner value of 8.
                        GlideUtils.loadRoundedImg(StudyGroupDetailsActivity.this, taskGroupDetails.getGroupImg(), iv_cover, 8);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates to the base handler, so on failure the header views keep
                        // their layout defaults.
                        super.onError(e);
                    }
                });

    }
}
