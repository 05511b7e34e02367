/*
 * Runs a dormitory bed check for the logged-in teacher and shows the result as two progress rings
 * plus a seven-point line chart of normal and abnormal counts. The mode is fixed by
 * loginInfo.getIsManageDorm(): 1 means scoping by building and floor, anything else by major and
 * class, and every branch below tests this same value. The range dialog is filled from the server
 * and its callback sets the scope fields and selectResult, which checkTheBed, the top-view click
 * and the restore step all read. A successful check is saved to SPUtils under keys built from the
 * user id and restored in initView on the next visit. getChartData loads the chart separately;
 * chartData then feeds the value-selection listener.
 */
package com.welreno.gongjiangyun.activity.attendance;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.BuildingFloor;
import com.welreno.gongjiangyun.entity.CheckTheBedInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.dialog.CheckBedRangeDialog;
import com.welreno.gongjiangyun.utils.view.CircularProgressView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckTheBedActivity extends BaseActiviy {

    private LineChart chart;
    private CircularProgressView normalView, errorView;

    private TextView tv_chartName, tv_searchTime, tv_errorCount, tv_normalCount;
    private TextView tv_className, tv_selectRange, tv_checkType;
    private List<BuildingFloor> buildingFloorList = new ArrayList<>();
    private CheckBedRangeDialog checkBedRangeDialog;

    /**
     * Only one pair of scope fields is used, chosen by the isManageDorm mode; the other pair stays
     * null.
     */
    private String scopeBuilding, scopeFloor;
    private String scopeMajor, scopeClass;

    /**
     * Text describing the chosen range; sent as the title when the top view opens
     * AttendanceDorActivity.
     */
    private String selectResult;
    /**
     * The chart's series, set only by getChartData after it has checked there are at least two;
     * index 0 is the normal series and index 1 the abnormal one.
     */
    private List<CheckTheBedInfo.ChartsAttStatisticsBean> chartData;

    @Override
    public void initView() {
        setTitle("智能查寝");
        chart = (LineChart) findViewById(R.id.mChart);

        tv_className = (TextView) findViewById(R.id.tv_className);
        tv_selectRange = (TextView) findViewById(R.id.tv_selectRange);
        tv_checkType = (TextView) findViewById(R.id.tv_checkType);
        normalView = (CircularProgressView) findViewById(R.id.normalView);
        errorView = (CircularProgressView) findViewById(R.id.errorView);

        findViewById(R.id.rl_topview).setOnClickListener(this);

        tv_normalCount = (TextView) findViewById(R.id.tv_normalCount);
        tv_errorCount = (TextView) findViewById(R.id.tv_errorCount);

        tv_selectRange.setOnClickListener(this);
        tv_checkType.setOnClickListener(this);

        tv_searchTime = (TextView) findViewById(R.id.tv_searchTime);
        findViewById(R.id.tv_checkBed).setOnClickListener(this);

        tv_chartName = (TextView) findViewById(R.id.tv_chartName);
        // The dialog is created once and reused; it receives the mode flag so it can present
        // either building/floor or major/class choices.
        checkBedRangeDialog = new CheckBedRangeDialog(this, MyApp.loginInfo.getIsManageDorm());

        if (MyApp.loginInfo.getIsManageDorm() == 1) {
            tv_checkType.setText("按楼栋查寝");
        } else {
            tv_checkType.setText("按班级查寝");
        }

        // The dialog reports two id strings and a readable summary; they are stored in whichever
        // scope pair matches the current mode.
        checkBedRangeDialog.setSelectBack(new CheckBedRangeDialog.SelectBack() {
            @Override
            public void select(String firIds, String secIds, String result) {

                if (MyApp.loginInfo.getIsManageDorm() == 1) {
                    scopeBuilding = firIds;
                    scopeFloor = secIds;
                } else {
                    scopeMajor = firIds;
                    scopeClass = secIds;
                }

                tv_selectRange.setText(result);
                selectResult = result;

            }
        });

        // restore the last saved check result
        String info = (String) SPUtils.get(getUserIdString() + "_checkBedInfo", "");
        if (!TextUtils.isEmpty(info)) {
            String createTime = (String) SPUtils.get(getUserIdString() + "_checkBedTime", "");
            // The record was written with fastjson in checkTheBed but is read here with Gson, so
            // CheckTheBedInfo field names must map the same way in both libraries.
            CheckTheBedInfo checkTheBedInfo = new Gson().fromJson(info, CheckTheBedInfo.class);
            tv_searchTime.setText("上次查询结果（" + createTime + ")");

            // Restoring the scope ids and range text lets the user re-run the check or open the
            // detail view without choosing the range again.
            if (MyApp.loginInfo.getIsManageDorm() == 1) {
                tv_selectRange.setText(checkTheBedInfo.getFloorDesc());
                scopeBuilding = checkTheBedInfo.getScopeBuilding();
                scopeFloor = checkTheBedInfo.getScopeFloor();
                selectResult = checkTheBedInfo.getFloorDesc();
            } else {
                tv_selectRange.setText(checkTheBedInfo.getClassDesc());
                scopeMajor = checkTheBedInfo.getScopeMajor();
                scopeClass = checkTheBedInfo.getScopeClass();
                selectResult = checkTheBedInfo.getClassDesc();
            }

            // Only the rings are rebuilt from the saved record; the chart is always fetched anew
            // by getChartData below.
            bindView(checkTheBedInfo);
        }

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The x value of an entry is its index in the series (see bindChartData), so it
                // picks the same day in both series.
                int x = (int) e.getX();

                tv_normalCount.setText("正常 " + String.valueOf(chartData.get(0).getStatisticCount().get(x)));
                tv_errorCount.setText("异常 " + String.valueOf(chartData.get(1).getStatisticCount().get(x)));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Runs on every opening regardless of whether a saved result was found.
        getChartData();
    }

    private void getBuildingFloor() {

        // A teacherId of -1 ends the call with no request and no message; the same guard opens
        // checkTheBed and getChartData.
        int teacherId = getTeacherId();
        if (teacherId == -1) {
            return;
        }

        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .buildingFloorSelector(teacherId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<BuildingFloor>>(this, true) {
                    @Override
                    protected void onSuccess(List<BuildingFloor> buildingFloorList) {
                        if (buildingFloorList != null && buildingFloorList.size() > 0) {
                            // The dialog is shown only when at least one entry came back; an empty
                            // or null list gives a toast instead.
                            checkBedRangeDialog.show();
                            checkBedRangeDialog.setData(buildingFloorList);
                        } else {
                            ToastUtils.showShort("没有查询到相关楼栋信息");
                        }
                    }
                });

    }

    private void getMajorClassSelector() {

        int teacherId = getTeacherId();
        if (teacherId == -1) {
            return;
        }

        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .majorClassSelector(teacherId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<BuildingFloor>>(this, true) {
                    @Override
                    protected void onSuccess(List<BuildingFloor> majorClassList) {
                        // Major/class choices use the same BuildingFloor type and dialog as the
                        // building/floor choices.
                        if (majorClassList != null && majorClassList.size() > 0) {
                            checkBedRangeDialog.show();
                            checkBedRangeDialog.setData(majorClassList);
                        } else {
                            ToastUtils.showShort("没有查询到相关专业班级信息");
                        }
                    }
                });

    }

    private void checkTheBed() {
        int teacherId = getTeacherId();
        if (teacherId == -1) {
            return;
        }

        // Params sent to checkTheBed: teacherId, type, schoolId and one scope pair chosen by mode;
        // the other pair is not sent at all.
        Map<String, Object> params = new HashMap<>();
        params.put("teacherId", teacherId);

        // type 2: by building/floor, type 1: by major/class
        int i = 1;
        if (MyApp.loginInfo.getIsManageDorm() == 1) {
            i = 2;
        }
        params.put("type", i);
        if (MyApp.loginInfo.getIsManageDorm() == 1) {
            params.put("scopeBuilding", scopeBuilding);
            params.put("scopeFloor", scopeFloor);
        } else {
            params.put("scopeMajor", scopeMajor);
            params.put("scopeClass", scopeClass);
        }
        params.put("schoolId", MyApp.loginInfo.getSchoolId());
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .checkTheBed(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CheckTheBedInfo>(this, true) {
                    @Override
                    protected void onSuccess(CheckTheBedInfo checkTheBedInfo) {

                        // The request's scope ids and the range text on screen are copied onto the
                        // reply before saving, so the restore step in initView can rebuild the
                        // selection from the saved record alone.
                        if (MyApp.loginInfo.getIsManageDorm() == 1) {
                            checkTheBedInfo.setScopeBuilding(scopeBuilding);
                            checkTheBedInfo.setScopeFloor(scopeFloor);
                            checkTheBedInfo.setFloorDesc(tv_selectRange.getText().toString());
                        } else {
                            checkTheBedInfo.setScopeMajor(scopeMajor);
                            checkTheBedInfo.setScopeClass(scopeClass);
                            checkTheBedInfo.setClassDesc(tv_selectRange.getText().toString());
                        }

                        String info = JSON.toJSONString(checkTheBedInfo);
                        String time = DateUtils.getTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                        SPUtils.put(getUserIdString() + "_checkBedInfo", info);
                        SPUtils.put(getUserIdString() + "_checkBedTime", time);
                        // The label shows the local time the reply arrived, the same time that was
                        // saved under the _checkBedTime key.
                        tv_searchTime.setText("更新时间（" + time + ")");

                        bindView(checkTheBedInfo);

                    }
                });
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_checkthebed;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_topview:
                Bundle b = new Bundle();
                // type uses the same codes as checkTheBed: 2 for building/floor, 1 for
                // major/class.
                if (MyApp.loginInfo.getIsManageDorm() == 1) {
                    b.putInt("type", 2);
                    b.putString("firstId", scopeBuilding);
                    b.putString("secondId", scopeFloor);
                } else {
                    b.putInt("type", 1);
                    b.putString("firstId", scopeMajor);
                    b.putString("secondId", scopeClass);
                }

                b.putString("title", selectResult);
                startActivity(AttendanceDorActivity.class, b);

                break;
            case R.id.tv_selectRange:
                if (MyApp.loginInfo.getIsManageDorm() == 1) {
                    getBuildingFloor();
                } else {
                    getMajorClassSelector();
                }
                break;
            case R.id.tv_checkBed:

                // The check needs a range on screen, either chosen in the dialog or restored from
                // the saved result.
                if (TextUtils.isEmpty(tv_selectRange.getText())) {
                    ToastUtils.showShort("请选择考勤范围");
                    return;
                }
                checkTheBed();
                break;
        }
    }

    private void bindView(CheckTheBedInfo checkTheBedInfo) {
        tv_className.setText(checkTheBedInfo.getTitle());

        int total = checkTheBedInfo.getAbnormalCount() + checkTheBedInfo.getNormalCount();
        // Both rings are set to 0 before the timed calls, so the values from a previous bind are
        // cleared first.
        normalView.setProgress(0);
        errorView.setProgress(0);
        // Percentages use integer division and truncate, e.g. 2 normal and 1 abnormal give 66 and
        // 33; with both counts 0 each ring is set to 100 instead of dividing by zero.
        if (total != 0) {
            normalView.setProgress(checkTheBedInfo.getNormalCount() * 100 / total, 1000L);
            errorView.setProgress(checkTheBedInfo.getAbnormalCount() * 100 / total, 1000L);
        } else {
            normalView.setProgress(100, 1000L);
            errorView.setProgress(100, 1000L);
        }

        normalView.setTextDesc(checkTheBedInfo.getNormalCount() + "人");
        errorView.setTextDesc(checkTheBedInfo.getAbnormalCount() + "人");

    }

    private void bindChartData(CheckTheBedInfo checkTheBedInfo) {

        LineDataSet setNormal = null;
        LineDataSet setError = null;

        // Series 0 becomes the green normal line; every later series is built as the orange line
        // and replaces the previous one, so with more than two series only the last is drawn.
        for (int i = 0; i < checkTheBedInfo.getChartsAttStatistics().size(); i++) {

            List<Entry> data = new ArrayList<>();
            CheckTheBedInfo.ChartsAttStatisticsBean chartsAttStatisticsBean = checkTheBedInfo.getChartsAttStatistics().get(i);

            for (int j = 0; j < chartsAttStatisticsBean.getStatisticCount().size(); j++) {
                // Each point's x is its index j in the count list, which is what the selection
                // listener and the axis labels index by.
                Entry entry = new Entry(j, chartsAttStatisticsBean.getStatisticCount().get(j));
                data.add(entry);
            }

            if (i == 0) {
                setNormal = new LineDataSet(data, "");
                setNormal.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                setNormal.setColor(Color.rgb(82, 194, 26));
                setNormal.setDrawCircles(false);
                setNormal.setLineWidth(2f);
                setNormal.setHighlightEnabled(true);
                setNormal.setDrawHighlightIndicators(true);
            } else {
                setError = new LineDataSet(data, "");
                setError.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                setError.setColor(Color.rgb(255, 143, 31));
                setError.setDrawCircles(false);
                setError.setLineWidth(2f);
                setError.setHighlightEnabled(true);
                setError.setDrawHighlightIndicators(true);
            }

        }

        initChartData(setNormal, setError);

    }

    private void getChartData() {

        int teacherId = getTeacherId();
        if (teacherId == -1) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("teacherId", teacherId);

        params.put("schoolId", MyApp.loginInfo.getSchoolId());

        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .getChart(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CheckTheBedInfo>(this, true) {
                    @Override
                    protected void onSuccess(CheckTheBedInfo checkTheBedInfo) {

                        // Fewer than two series leaves the chart, its title and the count labels
                        // untouched.
                        if (checkTheBedInfo.getChartsAttStatistics() == null
                                || checkTheBedInfo.getChartsAttStatistics().size() < 2) {
                            return;
                        }
                        chartData = checkTheBedInfo.getChartsAttStatistics();
                        bindChartData(checkTheBedInfo);

                        tv_chartName.setText(checkTheBedInfo.getTitle());
                        // Index 6, the seventh point, fills the initial counts, so each series
                        // must hold at least seven values.
                        tv_normalCount.setText("正常 " + String.valueOf(chartData.get(0).getStatisticCount().get(6)));
                        tv_errorCount.setText("异常 " + String.valueOf(chartData.get(1).getStatisticCount().get(6)));

                    }
                });

    }

    private void initChartData(LineDataSet setNormal, LineDataSet setError) {

        YAxis rAxis = chart.getAxisRight();
        rAxis.setEnabled(false);

        YAxis lAxis = chart.getAxisLeft();

        // Six left-axis labels are requested without forcing, so the library may choose a nearby
        // count.
        lAxis.setLabelCount(6, false);
        lAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        lAxis.setDrawGridLines(false);
        lAxis.setTextColor(Color.BLACK);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(11f);
        xAxis.setAxisMinimum(0);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);

        // x-axis labels: seven weekdays starting from the one DateUtils.getWeekint() yields
        int today = DateUtils.getWeekint();
        List<String> nameList = new ArrayList<>();
        String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        for (int i = 0; i < 7; i++) {
            nameList.add(weeks[(today + i) % 7]);
        }

        xAxis.setValueFormatter(new IndexAxisValueFormatter(nameList));

        // Zoom factor = labels / 10: seven labels give 0.7, raised to 1, so the chart is not
        // zoomed in; lists over ten labels would zoom so that about ten fit per screen.
        float d = (float) nameList.size() / 10;
        if (d < 1) {
            d = 1;
        }

        chart.zoom(0f, 1f, 0f, 0f);
        chart.zoom(d, 1f, 0f, 0f);
        // Pinch scaling is off after the fixed zoom, but dragging stays on to pan along x.
        chart.setScaleEnabled(false);
        //移动图表 X偏移
        chart.setDragEnabled(true);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextColor(Color.BLACK);

        Legend legendLeft = chart.getLegend();
        legendLeft.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legendLeft.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legendLeft.setOrientation(Legend.LegendOrientation.VERTICAL);
        legendLeft.setDrawInside(false);

        Description description = new Description();
        // The chart description text is disabled and not drawn.
        description.setEnabled(false);

        chart.setDescription(description);

        LineData data = null;
        // Both sets come from bindChartData; getChartData's two-series check means both are
        // non-null here.
        data = new LineData(setNormal, setError);
        // Values are not drawn at each point; the counts appear only in the two labels updated on
        // selection.
        data.setDrawValues(false);

        chart.setData(data);
        chart.invalidate();
        chart.setData(data);
    }

}
