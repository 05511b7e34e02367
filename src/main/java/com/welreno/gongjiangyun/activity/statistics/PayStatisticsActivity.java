/*
 * Shows fee-payment statistics for the logged-in user's school, for one year or for all years. The
 * screen shows due, paid and outstanding counts and sums, the payment rate as text and as a
 * circular progress, and three pages of bill lists. initView requests the year list and the bill
 * summary separately. The year list's arrival sets the default 全部 and builds the pages, and the
 * summary is first asked for with an empty year. The last summary is kept so that the eye icon can
 * mask the figures with asterisks and later redraw them without a new request. Picking a year
 * refetches the summary and posts the year to a shared DataViewModel instead of rebuilding the
 * pages.
 */
package com.welreno.gongjiangyun.activity.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.fragment.StatisticsbillFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.DataViewModel;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.welreno.gongjiangyun.utils.ViewBgUtils;
import com.welreno.gongjiangyun.utils.dialog.BillYearSelectDialog;
import com.welreno.gongjiangyun.utils.view.CircularProgressView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PayStatisticsActivity extends BaseActiviy {
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Page titles by position; the adapter's page count is this array's length.
     */
    private String[] tab = {"按账单查询", "按年级查询", "按专业查询"};
    private TabLayout tabLayout;
    /**
     * Last summary received, kept to redraw the figures after unmasking.
     */
    private JsonObject tempJson;

    private TextView tv_totalAmount, tv_realitySum, tv_realityCount, tv_lessCount, tv_needCount, tv_payAmountRate, tv_grade, tv_lessSum;
    private ImageView iv_eye;
    private CircularProgressView progressView;
    /**
     * 1 shows the figures and 2 masks them; the eye icon toggles it.
     */
    private int isShowStatus = 1;
    private String lessCount, needCount, payAmountRate, lessSum, realitySum, realityCount, needSum;

    /**
     * Year choices: 全部 first, then the years the server returns.
     */
    private List<String> yearList = new ArrayList<>();
    private BillYearSelectDialog billYearSelectDialog;

    /**
     * Year handed to the pages when they are built; it is set to 全部 when the year list arrives.
     */
    private String year;
    private int gradleId;
    // Shares the selected year with the fragments
    private DataViewModel dataViewModel;

    @Override
    public void initView() {
        showTitle(false);
        tv_totalAmount = findViewById(R.id.tv_totalAmount);
        tv_realitySum = findViewById(R.id.tv_realitySum);
        tv_lessSum = findViewById(R.id.tv_lessSum);
        tv_needCount = findViewById(R.id.tv_needCount);
        tv_realityCount = findViewById(R.id.tv_realityCount);
        tv_lessCount = findViewById(R.id.tv_lessCount);
        tv_payAmountRate = findViewById(R.id.tv_payAmountRate);
        progressView = findViewById(R.id.progressView);
        tv_grade = findViewById(R.id.tv_grade);
        tv_grade.setOnClickListener(this);
        viewPager = findViewById(R.id.viewPage);
        tabLayout = findViewById(R.id.tablayout);
        iv_eye = findViewById(R.id.iv_eye);
        tv_grade.setBackground(ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(this, 2.0F), Color.WHITE, 0xFF1677FF, DensityUtil.dip2px(this, 1.0F)));
        findViewById(R.id.iv_eye).setOnClickListener(this);
        findViewById(R.id.rl_myBack).setOnClickListener(this);
        getYearList();
        if (MyApp.loginInfo != null) {
            // An empty year is what the dialog also sends for 全部.
            getStatisticsBill("");
        }
        // Scoped to this activity, so any page that asks for DataViewModel with this activity as
        // owner gets the same instance.
        dataViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(DataViewModel.class);
    }

    /**
     * Builds three StatisticsbillFragment pages of types 1, 2 and 3 with the current year. It is
     * called once, when the year list arrives.
     */
    private void initFragment() {
        StatisticsbillFragment studentRecordFragment0 = new StatisticsbillFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString("year", year);
        bundle0.putInt("type", 1);
        studentRecordFragment0.setArguments(bundle0);

        StatisticsbillFragment studentRecordFragment1 = new StatisticsbillFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("year", year);
        bundle1.putInt("type", 2);
        studentRecordFragment1.setArguments(bundle1);

        StatisticsbillFragment studentRecordFragment2 = new StatisticsbillFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("year", year);
        bundle2.putInt("type", 3);
        studentRecordFragment2.setArguments(bundle2);

        fragmentList.add(studentRecordFragment0);
        // Added in the order type 1, 3, 2, so position 1 (按年级查询) holds type 3 and position 2
        // (按专业查询) holds type 2.
        fragmentList.add(studentRecordFragment2);
        fragmentList.add(studentRecordFragment1);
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
    }

    /**
     * Without login info it opens the login screen and skips the request, so the pages are never
     * built.
     */
    private void getYearList() {
        if (MyApp.loginInfo == null) {
            startActivity(LoginActivity.class);
            return;
        }
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getYearList(MyApp.loginInfo.getSchoolId()).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<String>>(this, false) {
                    @Override
                    protected void onSuccess(List<String> result) {
                        // 全部 goes first so that it becomes the default.
                        yearList.add("全部");
                        yearList.addAll(result);
                        year = yearList.get(0);
                        tv_grade.setText(year);
                        initFragment();
                    }
                });
    }

    /**
     * Fetches the summary for one year, or for every year when given an empty string, and binds it
     * to the views.
     */
    private void getStatisticsBill(String year) {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getStatisticsBill(year, MyApp.loginInfo.getSchoolId()).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(this, true) {
                    @Override
                    protected void onSuccess(JsonObject result) {
                        // Stored before binding so that unmasking can redraw this response later.
                        tempJson = result;
                        bindView(result);
                        // A year chosen while the figures are masked keeps them masked.
                        if (isShowStatus == 2) {
                            mask();
                        }
                    }
                });
    }

    /**
     * Reads the seven figures as strings and shows them unchanged, then sets the progress ring
     * from the payment rate.
     */
    private void bindView(JsonObject result) {
        needCount = result.get("needCount").getAsString();
        realityCount = result.get("realityCount").getAsString();
        lessCount = result.get("lessCount").getAsString();
        needSum = result.get("needSum").getAsString();
        realitySum = result.get("realitySum").getAsString();
        lessSum = result.get("lessSum").getAsString();
        payAmountRate = result.get("payAmountRate").getAsString();
        tv_lessCount.setText(lessCount);
        tv_needCount.setText(needCount);
        tv_totalAmount.setText(needSum);
        tv_realitySum.setText(realitySum);
        tv_realityCount.setText(realityCount);
        tv_payAmountRate.setText(payAmountRate);
        tv_lessSum.setText(lessSum);
        // Example: a rate of "85%" becomes "85" and sets the ring to 85.
        try {
            // Drop the trailing percent sign before parsing
            int cell = Integer.parseInt(payAmountRate.substring(0, payAmountRate.length() - 1));
            progressView.setProgress(cell);
        } catch (Exception e) {
            // Any parse failure, such as an empty rate where substring gets end -1, resets the
            // ring to 0.
            progressView.setProgress(0);
        }
    }

    private void showDialog() {
        // The dialog is not shown until the year list has arrived.
        if (yearList == null || yearList.size() == 0) {
            return;
        }
        billYearSelectDialog = new BillYearSelectDialog(this);
        billYearSelectDialog.show();
        billYearSelectDialog.setData(yearList);
        billYearSelectDialog.setSelectListener(new BillYearSelectDialog.SelectListener() {
            @Override
            public void select(String info) {
                tv_grade.setText(info);
                // 全部 is sent as an empty year; any other label is sent as it is.
                if (TextUtils.equals("全部", info)) {
                    getStatisticsBill("");
                } else {
                    getStatisticsBill(info);
                }
                // The label itself is posted, including 全部, and postValue delivers it on the main
                // thread later.
                dataViewModel.getYearModel().postValue(info);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs before the double-click check, so the base class sees every click.
        super.onClick(v);
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_eye) {
            // Each tap flips between state 1 and state 2 and swaps the icon to match.
            if (isShowStatus == 1) {
                iv_eye.setImageDrawable(getResources().getDrawable(R.mipmap.icon_payeye_close));
                isShowStatus = 2;
                mask();
            } else {
                iv_eye.setImageDrawable(getResources().getDrawable(R.mipmap.icon_payeye));
                isShowStatus = 1;
                // Before any summary has arrived there is nothing to redraw, so the asterisks
                // stay.
                if (tempJson != null) {
                    bindView(tempJson);
                }
            }
        } else if (id == R.id.rl_myBack) {
            finish();
        } else if (id == R.id.tv_grade) {
            showDialog();
        }
    }

    /**
     * Hides the seven figures as text; the progress ring keeps its value.
     */
    private void mask() {
        tv_lessCount.setText("****");
        tv_needCount.setText("****");
        tv_totalAmount.setText("****");
        tv_realitySum.setText("****");
        tv_realityCount.setText("****");
        tv_payAmountRate.setText("****");
        tv_lessSum.setText("****");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_studentstatistics;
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
