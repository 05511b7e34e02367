/*
 * Shows one internship passed in as a serialized Internship extra and routes the student to
 * related screens. initView reads the extra, builds two PracticeIntroduceFragment pages (content
 * and requirements) behind a TabLayout and ViewPager, then bindView fills the header texts from
 * the same entity. Clicks on the sign, daily, weekly and summary entries forward that entity to
 * other screens. The change-company entry first asks the server, through judgeEnterprise, for the
 * student's enterprise name, then opens either the application form or the review screen. The
 * entity field is read by every later step, so initView must set it before anything else runs.
 */
package com.welreno.gongjiangyun.activity.practice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.Internship;
import com.welreno.gongjiangyun.fragment.PracticeIntroduceFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  学生实习首页
 */


public class MyPracticeActivity extends BaseActiviy {


    /**
     * Tab titles. getCount returns this array's length while getItem indexes fragmentList, so both
     * must hold the same number of entries (two here) in the same order.
     */
    private String[] tab = new String[]{
            "实习内容",
            "实习要求"
    };
    /**
     * Filled once by initFragment. Position 0 is the content page and position 1 the requirements
     * page.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tv_internshipName;
    private TextView tv_day;
    private TextView tv_cycle;
    private TextView tv_companyName;
    /**
     * Internship received from the starting Intent under "entity". Every method here dereferences
     * it, so the screen requires that extra.
     */
    private Internship entity;


    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mypractice;
    }

    @Override
    public void initView() {
        // Must run first, since initFragment and bindView both read the entity.
        entity= (Internship) getIntent().getSerializableExtra("entity");
        showTitle(false);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_cycle = (TextView) findViewById(R.id.tv_cycle);
        findViewById(R.id.title_back).setOnClickListener(this);
        tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        findViewById(R.id.tv_changeCompany).setOnClickListener(this);
        findViewById(R.id.ll_sign).setOnClickListener(this);
        findViewById(R.id.ll_daily).setOnClickListener(this);
        findViewById(R.id.ll_weekly).setOnClickListener(this);
        findViewById(R.id.ll_summary).setOnClickListener(this);
        tv_internshipName = (TextView) findViewById(R.id.tv_internshipName);
        // The fragments must exist before the adapter is installed, because the adapter's getItem
        // reads straight from fragmentList.
        initFragment();
        viewPager.setAdapter(new FragmentPagerAdapter( getSupportFragmentManager()) {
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
        // Tab labels come from the adapter's getPageTitle, so the tabs show the text of the tab
        // array.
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

        bindView();

    }


    /**
     * Asks the server about the student's enterprise for this internship and picks the next screen
     * from the reply. An empty or missing enterpriseName, or a reply that does not parse as a JSON
     * object, opens PracticeAddCompanyActivity with the internship and current enterprise ids.
     * Otherwise PracticeExamineActivity opens with the returned name.
     */
    private void judgeEnterprise() {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", MyApp.loginInfo.getStudentId());
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        map.put("internshipId", entity.getInternshipId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .judgeEnterprise(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultOrEmptyString())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object t) {
                        try {
                            // The result is turned into text and parsed as a JSON object.
                            // optString yields an empty string when the key is absent, so an
                            // absent name and a blank name both take the first branch.
                            JSONObject jsonObject = new JSONObject(t.toString());
                            String enterpriseName = jsonObject.optString("enterpriseName");
                            if (TextUtils.isEmpty(enterpriseName)) {
                                Bundle bundle=new Bundle();
                                bundle.putInt("internshipId",entity.getInternshipId());
                                bundle.putInt("enterpriseId",entity.getEnterpriseId());
                                startActivity(PracticeAddCompanyActivity.class,bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("enterpriseName", enterpriseName);
                                startActivity(PracticeExamineActivity.class, bundle);
                            }
                        } catch (JSONException e) {
                            // A parse failure falls back to the same add-company route as an empty
                            // name, so the user still reaches the form.
                            e.printStackTrace();
                            Bundle bundle=new Bundle();
                            bundle.putInt("internshipId",entity.getInternshipId());
                            bundle.putInt("enterpriseId",entity.getEnterpriseId());
                            startActivity(PracticeAddCompanyActivity.class,bundle);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Fills the header texts. For example, clockInDay 20 and journalNum 15 give "实习天数：20天
     * 要求日报：15篇", and the cycle line joins the start and end time with a hyphen.
     */
    private void bindView() {
        tv_companyName.setText(entity.getEnterpriseName());
        tv_cycle.setText("实习周期：" + entity.getStartTime() + "-" + entity.getEndTime());
        tv_day.setText("实习天数：" + entity.getClockInDay() + "天" + "    要求日报：" +entity.getJournalNum() + "篇");
        tv_internshipName.setText(entity.getInternshipType());
    }

    /**
     * Both pages use the same fragment class, told what to show through its "content" argument:
     * the internship content for the first page and the requirements text for the second.
     */
    private void initFragment() {
        PracticeIntroduceFragment fragment1 = new PracticeIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", entity.getInternshipContent());
        fragment1.setArguments(bundle);
        PracticeIntroduceFragment fragment2 = new PracticeIntroduceFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("content", entity.getInternshipReq());
        fragment2.setArguments(bundle1);

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Sign opens the sign list with the entity. Daily, weekly and summary all open
        // PracticeDailyActivity with the entity plus type 1, 2 or 3, the same values
        // PracticeCommitListActivity maps to the daily, weekly and summary titles.
        switch (v.getId()) {
            case R.id.tv_changeCompany:
                // Does not navigate directly; the target screen is chosen only after the server
                // reply arrives in judgeEnterprise.
                judgeEnterprise();
                break;
            case R.id.ll_sign:
                Bundle bundle=new Bundle();
                bundle.putSerializable("entity",entity);
                startActivity(PracticeSignListActivity.class,bundle);
                break;
            case R.id.ll_daily:
                Bundle bundle1=new Bundle();
                bundle1.putInt("type",1);
                bundle1.putSerializable("entity",entity);
                startActivity(PracticeDailyActivity.class,bundle1);
                break;
            case R.id.ll_weekly:
                Bundle bundle2=new Bundle();
                bundle2.putInt("type",2);
                bundle2.putSerializable("entity",entity);
                startActivity(PracticeDailyActivity.class,bundle2);
                break;
            case R.id.ll_summary:
                Bundle bundle3=new Bundle();
                bundle3.putInt("type",3);
                bundle3.putSerializable("entity",entity);
                startActivity(PracticeDailyActivity.class,bundle3);
                break;
            case R.id.title_back:
                finish();
                break;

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


}
