/*
 * Shows leave statistics for the logged-in user's school, and can narrow them to one college. The
 * screen has headline counts for four leave states, a student total with axis labels, each state's
 * share as a percent label and a weighted bar, and a pager of four record lists. initView wires
 * the views, builds the pager and starts three independent requests: state counts, student count
 * and the college list. Each count response stores its values in Integer fields that start null,
 * and the shares are drawn only once both sets have arrived. Choosing a college stores its id,
 * repeats both count requests and rebuilds the pages, while -1 means the whole school.
 */
package com.welreno.gongjiangyun.activity.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.CollegeInfo;
import com.welreno.gongjiangyun.entity.GradeList;
import com.welreno.gongjiangyun.fragment.StatisticsLeaveRecordFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.welreno.gongjiangyun.utils.ViewBgUtils;
import com.welreno.gongjiangyun.utils.dialog.CollegeSelectDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveStatisticsActivity extends BaseActiviy {

    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Page titles in pager order; the adapter's page count is this array's length, so it must stay
     * in step with the four fragments initFragment adds.
     */
    private String[] tab = {"待审核", "请假中", "未销假", "异常"};
    private TabLayout tabLayout;
    private TextView tv_leaveBeOnCount, tv_waitApprovalCount, tv_leaveOnCount, tv_abnormalCount, tv_totalDesc;
    private TextView tv_totalMember, tv_schoolName, tv_time;
    private TextView tv_num1, tv_num2, tv_num3, tv_num4, tv_num5;
    private TextView tv_dshPercent, tv_qjzPercent, tv_wxjPercent, tv_ycPercent;
    private View view_dsh, view_qjz, view_wxj, view_yc;
    /**
     * Boxed so that null marks counts not yet received; setPercent returns early until they are
     * set.
     */
    private Integer waitApprovalCount, leaveBeOnCount, leaveOnCount, abnormalCount;
    private Integer studentCount;
    private CollegeSelectDialog collegeSelectDialog;
    private List<GradeList> gradeLists;
    /**
     * College choices for the dialog, filled by getSchoolCollegeList with a whole-school entry of
     * id -1 at the front.
     */
    private List<CollegeInfo> collegeLists = new ArrayList<>();
    /**
     * -1 means no college filter: the count requests then omit collegeId and the pages receive -1.
     */
    private int collegeId = -1;

    @Override
    public void initView() {
        showTitle(false);
        viewPager = findViewById(R.id.viewPage);
        tabLayout = findViewById(R.id.tablayout);
        tv_schoolName = findViewById(R.id.tv_schoolName);
        tv_waitApprovalCount = findViewById(R.id.tv_waitApprovalCount);
        tv_leaveBeOnCount = findViewById(R.id.tv_leaveBeOnCount);
        tv_leaveOnCount = findViewById(R.id.tv_leaveOnCount);
        tv_abnormalCount = findViewById(R.id.tv_abnormalCount);
        tv_totalMember = findViewById(R.id.tv_totalMember);
        tv_time = findViewById(R.id.tv_time);
        tv_num1 = findViewById(R.id.tv_num1);
        tv_num2 = findViewById(R.id.tv_num2);
        tv_num3 = findViewById(R.id.tv_num3);
        tv_num4 = findViewById(R.id.tv_num4);
        tv_num5 = findViewById(R.id.tv_num5);
        tv_dshPercent = findViewById(R.id.tv_dshPercent);
        tv_qjzPercent = findViewById(R.id.tv_qjzPercent);
        tv_wxjPercent = findViewById(R.id.tv_wxjPercent);
        tv_ycPercent = findViewById(R.id.tv_ycPercent);
        view_yc = findViewById(R.id.view_yc);
        view_wxj = findViewById(R.id.view_wxj);
        view_dsh = findViewById(R.id.view_dsh);
        view_qjz = findViewById(R.id.view_qjz);
        tv_totalDesc = findViewById(R.id.tv_totalDesc);
        // Handled in onClick below, which opens the college dialog.
        tv_totalDesc.setOnClickListener(this);
        // Rounded white background with a 2dp corner radius and a 1dp border in 0xFF1677FF.
        tv_totalDesc.setBackground(ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(this, 2.0F), Color.WHITE, 0xFF1677FF, DensityUtil.dip2px(this, 1.0F)));
        findViewById(R.id.rl_myBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // collegeId is still -1 here, so the first pages cover the whole school.
        initFragment();
        if (MyApp.loginInfo != null) {
            tv_schoolName.setText(MyApp.loginInfo.getSchoolName());
        }
        // The three requests run independently; each fills its own views when it returns, and the
        // later of the two counts fills the shares.
        getData();
        getStudentData();
        getSchoolCollegeList();
        // Stamped once when the screen opens; choosing a college does not change it.
        tv_time.setText("更新时间：" + DateUtils.getStrTime("yyyy-MM-dd HH:mm:ss"));
        tv_totalDesc.setBackground(ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(this, 2.0F), Color.WHITE, 0xFF1677FF, DensityUtil.dip2px(this, 1.0F)));
    }

    /**
     * Requests the four leave-state counts for the school, or for one college once chosen, shows
     * each with a 人 suffix, then tries to draw the shares.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        // Without a chosen college the key is left out rather than sent as -1.
        if (collegeId != -1) {
            map.put("collegeId", collegeId);
        }
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getStatisticsLeaveCount(map).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(this, true) {
                    @Override
                    protected void onSuccess(JsonObject result) {
                        // Kept in fields so that setPercent can use them when the student count
                        // arrives later.
                        waitApprovalCount = result.get("waitApprovalCount").getAsInt();
                        leaveBeOnCount = result.get("leaveBeOnCount").getAsInt();
                        leaveOnCount = result.get("leaveOnCount").getAsInt();
                        abnormalCount = result.get("abnormalCount").getAsInt();
                        tv_abnormalCount.setText(abnormalCount + "人");
                        tv_leaveBeOnCount.setText(leaveBeOnCount + "人");
                        tv_waitApprovalCount.setText(waitApprovalCount + "人");
                        tv_leaveOnCount.setText(leaveOnCount + "人");
                        // Draws nothing yet if the student count has not arrived.
                        setPercent();
                    }
                });
    }

    /**
     * Requests the student total under the same school and college filter, shows it, and derives
     * the chart's axis labels from it.
     */
    private void getStudentData() {
        Map<String, Object> map = new HashMap<>();
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        if (collegeId != -1) {
            map.put("collegeId", collegeId);
        }
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getStatisticsStudentCount(map).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(this, true) {
                    @Override
                    protected void onSuccess(JsonObject result) {
                        studentCount = result.get("studentCount").getAsInt();
                        tv_totalMember.setText(studentCount + " ");
                        tv_num1.setText("" + studentCount);
                        // Axis labels: five equal steps up to the total
                        int cell = studentCount / 5;
                        tv_num5.setText("" + cell);
                        tv_num4.setText("" + (cell * 2));
                        tv_num3.setText("" + (cell * 3));
                        tv_num2.setText("" + (cell * 4));
                        setPercent();
                    }
                });
    }

    /**
     * Shows each state's share of the student count on its label and its bar, once both requests
     * have returned.
     */
    private void setPercent() {
        // abnormalCount stands in for all four counts because getData sets them together in one
        // response.
        if (studentCount == null || abnormalCount == null) {
            return;
        }
        setPercent(tv_dshPercent, view_dsh, waitApprovalCount);
        setPercent(tv_qjzPercent, view_qjz, leaveBeOnCount);
        setPercent(tv_wxjPercent, view_wxj, leaveOnCount);
        setPercent(tv_ycPercent, view_yc, abnormalCount);
    }

    /**
     * Example: count 12 of 48 students gives 12*100/48 = 25, shown as 25% and used as weight 25.
     * Integer division rounds down, so the four shares can add up to less than 100. The Integer
     * fields are unboxed into count on the call.
     */
    private void setPercent(TextView tv_percent, View view_bar, int count) {
        // no students: 0% instead of dividing by zero
        int percent = studentCount == 0 ? 0 : count * 100 / studentCount;
        tv_percent.setText(percent + "%");
        // The bar's weight is its share of the row's weightSum of 100
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        params.weight = percent;
        // Setting the params back asks the view to lay out again with the new weight.
        view_bar.setLayoutParams(params);
    }

    /**
     * Loads the colleges once, for the selection dialog; it does not touch the counts or pages.
     */
    private void getSchoolCollegeList() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getCollegeList(MyApp.loginInfo.getSchoolId()).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<CollegeInfo>>(this, false) {
                    @Override
                    protected void onSuccess(List<CollegeInfo> result) {
                        // Entry with id -1 and the whole-school label; choosing it sets collegeId
                        // back to -1, which removes the filter.
                        CollegeInfo collegeInfo = new CollegeInfo();
                        collegeInfo.setId(-1);
                        collegeInfo.setName("在校总人数");
                        collegeLists.add(collegeInfo);
                        collegeLists.addAll(result);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_totalDesc) {
            showDialog();
        }
    }

    private void showDialog() {
        // The dialog is not shown until the college list has arrived.
        if (collegeLists == null || collegeLists.size() == 0) {
            return;
        }
        collegeSelectDialog = new CollegeSelectDialog(this);
        collegeSelectDialog.show();
        collegeSelectDialog.setData(collegeLists);
        collegeSelectDialog.setSelectListener(new CollegeSelectDialog.SelectListener() {
            @Override
            public void select(CollegeInfo info) {
                tv_totalDesc.setText(info.getName());
                // The new id is stored first, because both requests and initFragment read
                // collegeId.
                collegeId = info.getId();
                getStudentData();
                getData();
                initFragment();
            }
        });
    }

    /**
     * Builds four StatisticsLeaveRecordFragment pages of types 1 to 4, in the tab titles' order,
     * each given the current collegeId. It sets a new adapter, so a college change replaces every
     * page.
     */
    private void initFragment() {
        // Emptied first so that repeated calls still hold exactly four pages.
        fragmentList.clear();
        StatisticsLeaveRecordFragment studentRecordFragment0 = new StatisticsLeaveRecordFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", 1);
        bundle0.putInt("collegeId", collegeId);
        studentRecordFragment0.setArguments(bundle0);

        StatisticsLeaveRecordFragment studentRecordFragment1 = new StatisticsLeaveRecordFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        bundle1.putInt("collegeId", collegeId);
        studentRecordFragment1.setArguments(bundle1);

        StatisticsLeaveRecordFragment studentRecordFragment2 = new StatisticsLeaveRecordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 3);
        bundle2.putInt("collegeId", collegeId);
        studentRecordFragment2.setArguments(bundle2);

        StatisticsLeaveRecordFragment studentRecordFragment3 = new StatisticsLeaveRecordFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 4);
        bundle3.putInt("collegeId", collegeId);
        studentRecordFragment3.setArguments(bundle3);
        fragmentList.add(studentRecordFragment0);
        fragmentList.add(studentRecordFragment1);
        fragmentList.add(studentRecordFragment2);
        fragmentList.add(studentRecordFragment3);
        // Pages come from fragmentList by position, their count and titles from the tab array.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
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
        // The tab labels are taken from the adapter's getPageTitle.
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_leavestatistics;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return false;
    }
}
