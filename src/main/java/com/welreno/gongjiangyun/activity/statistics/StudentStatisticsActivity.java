/*
 * Displays school-wide or per-college student headcounts with a boy/girl split, and below them one
 * tab per grade, each holding a statistics fragment. initView sends three independent requests:
 * the headcount, the grade list that builds the tabs, and the college list that fills the
 * selection dialog. Picking a college in the dialog stores its id in collegeId, rebuilds the tabs
 * with that college's fragments and fetches the headcount again; picking the added entry with id
 * -1 returns to the school-wide fragments and counts. collegeId, gradeLists and collegeLists are
 * shared by these callbacks, so the tabs and the dialog stay empty until their requests succeed.
 */
package com.welreno.gongjiangyun.activity.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.CollegeInfo;
import com.welreno.gongjiangyun.entity.GradeList;
import com.welreno.gongjiangyun.fragment.StatisticsStudentFragment;
import com.welreno.gongjiangyun.fragment.StatisticsStudentMajorFragment;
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
import com.welreno.gongjiangyun.utils.view.CircularProgressView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentStatisticsActivity extends BaseActiviy {

  private TextView tv_schoolName;
  private TextView tv_totalMember;
  private TextView tv_girlCount;
  private TextView tv_boyCount;
  private TextView tv_girlPercent;
  private TextView tv_boyPercent;
  private CircularProgressView girlProgress;
  private CircularProgressView boyProgress;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private String[] tab;
  private List<Fragment> fragmentList = new ArrayList<>();
  private int studentCount;
  private int boyStudentCount;
  private int girlStudentCount;
  private CollegeSelectDialog collegeSelectDialog;
  private List<CollegeInfo> collegeLists = new ArrayList<>();
  /**
   * -1 means no college filter, i.e. the whole school; the same value marks the extra first entry
   * added to collegeLists.
   */
  private int collegeId = -1;
  private TextView tv_totalDesc;
  private List<GradeList> gradeLists = new ArrayList<>();
  private TextView tv_time;

  @Override
  public void initView() {
    showTitle(false);
    tv_schoolName = findViewById(R.id.tv_schoolName);
    tv_totalMember = findViewById(R.id.tv_totalMember);
    tv_girlCount = findViewById(R.id.tv_girlCount);
    tv_boyCount = findViewById(R.id.tv_boyCount);
    tv_boyPercent = findViewById(R.id.tv_boyPercent);
    tv_girlPercent = findViewById(R.id.tv_girlPercent);
    girlProgress = findViewById(R.id.girlProgress);
    boyProgress = findViewById(R.id.boyProgress);
    tv_time = findViewById(R.id.tv_time);
    tv_totalDesc = findViewById(R.id.tv_totalDesc);
    tv_totalDesc.setBackground(ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(this,2),0xFFFFFFFF,
        0xFF1677FF, DensityUtil.dip2px(this,1)));
    tv_time.setText("更新时间："+DateUtils.getStrTime("yyyy-MM-dd HH:mm:ss"));
    tv_schoolName.setText(MyApp.loginInfo.getSchoolName());
    viewPager = findViewById(R.id.viewPage);
    tabLayout = findViewById(R.id.tablayout);
    findViewById(R.id.rl_myBack).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    tv_totalDesc.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDialog();
      }
    });
    findViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          startActivity(StuSearchActivity.class);
      }
    });
    // The three requests are asynchronous with no ordering between them: tabs appear only when the
    // grade list returns, and the dialog opens only after the college list returns.
    getStudentData(collegeId);
    getGradeList();
    getSchoolCollegeList();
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
  public int getLayoutId() {
    return R.layout.activity_paystatistics;
  }

  @Override
  protected boolean isUseFullScreenMode() {
    return true;
  }

  @Override
  protected boolean isUseBlackFontWithStatusBar() {
    return false;
  }

  private void getStudentData(int id) {
    Map<String, Object> map = new HashMap<>();
    map.put("schoolId", MyApp.loginInfo.getSchoolId());
    // The filter is taken from the collegeId field; with -1 the request carries only schoolId and
    // returns school-wide totals.
    if (collegeId != -1) {
      map.put("collegeId", collegeId);
    }
    RetrofitServiceManager.getInstance(this).creat(ApiService.class)
        .getStatisticsStudentCount(map)
        .compose(RxUtils.rxSchedulerHelper())
        .compose(RxUtils.handleResult())
        .subscribeWith(new BaseObserver<JsonObject>(this,true) {
          @Override
          protected void onSuccess(JsonObject tokenDto) {
            // Each count is read with getAsInt, so the response must contain all three keys as
            // numbers.
            studentCount = tokenDto.get("studentCount").getAsInt();
            boyStudentCount = tokenDto.get("boyStudentCount").getAsInt();
            girlStudentCount = tokenDto.get("girlStudentCount").getAsInt();
            tv_totalMember.setText(studentCount+" ");
            tv_boyCount.setText("男生"+boyStudentCount+"人");
            tv_girlCount.setText("女生"+girlStudentCount+"人");
            // no students: show 0% for both instead of dividing by zero
            int l = studentCount == 0 ? 0 : boyStudentCount*100/studentCount;
            int s = studentCount == 0 ? 0 : 100-l;
            tv_girlPercent.setText(s+"%");
            tv_boyPercent.setText(l+"%");
            boyProgress.setProgress(l,200);
            girlProgress.setProgress(s,200);
          }
        });
  }

  private void initFragment(){
    // Builds from gradeLists, which stays empty until getGradeList's success sets it. Titles and
    // fragments are built in the same loop, so position i refers to the same grade in both.
    tab = new String[gradeLists.size()];
    // Clearing first keeps fragmentList from growing when the tabs are rebuilt after a dialog
    // selection.
    fragmentList.clear();
    for (int i = 0; i <gradeLists.size() ; i++) {
      tab[i] = gradeLists.get(i).getGradeName();
      StatisticsStudentFragment testFragment = new StatisticsStudentFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("gradleId",gradeLists.get(i).getGradeId());
      // The grade and college ids travel in each fragment's arguments, so each rebuild passes the
      // collegeId current at that moment.
      bundle.putInt("collegeId",collegeId);
      testFragment.setArguments(bundle);
      fragmentList.add(testFragment);
    }

    // Setting a fresh adapter is what replaces the pages after a college change.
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
    tabLayout.setupWithViewPager(viewPager);//此方法就是让tablayout和ViewPager联动
  }

  /**
   * Builds the same per-grade tabs as initFragment, but with major-level fragments; it runs
   * whenever a college other than -1 is chosen. The state pager adapter may destroy fragments of
   * pages out of view and keep only their saved state.
   */
  private void initMajorFragment() {
    fragmentList.clear();
    tab = new String[gradeLists.size()];
    for (int i = 0; i <gradeLists.size() ; i++) {
      tab[i] = gradeLists.get(i).getGradeName();
      StatisticsStudentMajorFragment testFragment = new StatisticsStudentMajorFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("gradleId",gradeLists.get(i).getGradeId());
      bundle.putInt("collegeId",collegeId);
      testFragment.setArguments(bundle);
      fragmentList.add(testFragment);
    }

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
    tabLayout.setupWithViewPager(viewPager);//此方法就是让tablayout和ViewPager联动
  }

  private void getGradeList(){
    RetrofitServiceManager.getInstance(this).creat(ApiService.class)
        .getGradeList(MyApp.loginInfo.getSchoolId())
        .compose(RxUtils.rxSchedulerHelper())
        .compose(RxUtils.handleResult())
        .subscribeWith(new BaseObserver<List<GradeList>>(this,false) {
          @Override
          protected void onSuccess(List<GradeList> tokenDto) {
              // The tabs are first built only here, once the grade list has arrived.
              gradeLists = tokenDto;
              initFragment();
          }
        });
  }

  private void getSchoolCollegeList(){
    RetrofitServiceManager.getInstance(this).creat(ApiService.class)
        .getCollegeList(MyApp.loginInfo.getSchoolId())
        .compose(RxUtils.rxSchedulerHelper())
        .compose(RxUtils.handleResult())
        .subscribeWith(new BaseObserver<List<CollegeInfo>>(this,false) {
          @Override
          protected void onSuccess(List<CollegeInfo> tokenDto) {
            // An entry with id -1 is placed first so the dialog offers the whole-school total;
            // selecting it takes the collegeId == -1 branch in showDialog.
            CollegeInfo  lists = new CollegeInfo();
            lists.setId(-1);
            lists.setName("在校总人数");
            collegeLists.add(lists);
            // The server's colleges follow that entry in the order they were returned.
            collegeLists.addAll(tokenDto);
          }
        });
  }

  private void showDialog(){
    // Until the college list request succeeds there is nothing to choose, so tapping the label
    // does nothing.
    if (collegeLists == null || collegeLists.size() == 0){
      return;
    }
    // A new dialog is built on every tap, and its data and listener are set after show().
    collegeSelectDialog = new CollegeSelectDialog(this);
    collegeSelectDialog.show();
    collegeSelectDialog.setData(collegeLists);
    collegeSelectDialog.setSelectListener(new CollegeSelectDialog.SelectListener() {
      @Override
      public void select(CollegeInfo data) {
            tv_totalDesc.setText(data.getName());
            // The label, collegeId and tabs are updated before getStudentData, which reads
            // collegeId, so the headcount request uses the new selection.
            collegeId = data.getId();
            if (collegeId == -1){
              initFragment();
            }else{
              initMajorFragment();
            }
            getStudentData(collegeId);
      }
    });

  }

}
