/*
 * Shows the attendance list and the signed-in and not-signed counts for a school, optionally
 * narrowed to the signed-in user and to one month. getData and attendanceStatistics build the same
 * filter from type and checkDate and fill the list and the two count labels. Both run on every
 * onResume and again after a month is picked. Tapping a row opens either the create screen or the
 * sign-in screen depending on the record's initiating status and type. The button opens a blank
 * create screen.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.kaoqin.KqCreateActivity;
import com.welreno.gongjiangyun.activity.kaoqin.KqSignActivity;
import com.welreno.gongjiangyun.adapter.KqCourseAdapter;
import com.welreno.gongjiangyun.entity.KqListInfo;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:  考勤管理
 */
public class KqStatisticsFragment extends BaseMvpFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreateView before initView, because the adapter below is built
     * with it.
     */
    private int type; // type:1 我的考勤 2：活动考勤
    private RecyclerView recyclerView;
    private List<KqListInfo> data = new ArrayList<>();
    private KqCourseAdapter kqCourseAdapter;
    private TextView tv_isNotCheckCount;//未签到人数
    private TextView tv_isCheckCount;//已签到人数
    private TextView tv_screen;//筛选

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kq_statistics, container, false);
        type = getArguments().getInt("type");
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_isNotCheckCount = (TextView) view.findViewById(R.id.tv_isNotCheckCount);
        tv_isCheckCount = (TextView) view.findViewById(R.id.tv_isCheckCount);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_screen = (TextView) view.findViewById(R.id.tv_screen);
        tv_screen.setOnClickListener(this);
        view.findViewById(R.id.tv_btn).setOnClickListener(this);
        kqCourseAdapter = new KqCourseAdapter(type, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(kqCourseAdapter);

        kqCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KqListInfo bean = kqCourseAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // Only for type 1 and an initiating status of exactly "1" does the row reopen
                // KqCreateActivity, with type 3 and the record; every other row opens
                // KqSignActivity.
                if (TextUtils.equals("1", bean.getInitiatingStatus()) && type == 1) {
                    bundle.putInt("type", 3);
                    bundle.putSerializable("bean", bean);
                    startActivity(KqCreateActivity.class, bundle);
                } else {
                    bundle.putSerializable("bean", bean);
                    // type is passed under the key enable; in KqSignStuFragment an enable of 1
                    // shows the swipe menu and 2 hides the search row.
                    bundle.putInt("enable", type);
                    startActivity(KqSignActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests rerun on every resume, so counts and list pick up changes made on screens
        // opened from here.
        attendanceStatistics();
        getData();
    }

    /**
     * Null until a month is picked; afterwards it holds a yyyy-MM string that both requests send
     * as a filter.
     */
    private String checkDate;

    /**
     * 获取教师名下考勤信息列表
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("schoolId", MyApp.loginInfo.getSchoolId()); // 学校ID
        // Only type 1 sends userId, so type 2 asks for the school's attendance without a user
        // filter.
        if (type == 1) {
            map.put("userId", MyApp.loginInfo.getUserId());
        }
        // Without a picked month, no date filter is sent at all, rather than an empty value.
        if (!TextUtils.isEmpty(checkDate)) {
            map.put("checkDate", checkDate);
        }
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class).getAttendanceList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(getActivity(), false) {
                    @Override
                    protected void onSuccess(JsonObject object) {
                        List<KqListInfo> records = GsonUtils.fromJson(object.getAsJsonArray("records").toString(), new TypeToken<List<KqListInfo>>() {
                        }.getType());
                        // Replaces the whole list with the records array of the response; no
                        // paging parameters are sent.
                        kqCourseAdapter.replaceData(records);

                    }
                });
    }

    /**
     * 考勤统计
     */
    private void attendanceStatistics() {
        Map<String, Object> map = new HashMap<>();
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        if (type == 1) {
            map.put("userId", MyApp.loginInfo.getUserId());
        }
        if (!TextUtils.isEmpty(checkDate)) {
            map.put("checkDate", checkDate);
        }
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class).attendanceStatistics(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(getActivity(), false) {
                    @Override
                    protected void onSuccess(JsonObject object) {
                        // Both counts are read as strings straight into the labels.
                        tv_isCheckCount.setText(object.get("isCheckCount").getAsString()); // 已签到人数
                        tv_isNotCheckCount.setText(object.get("isNotCheckCount").getAsString()); // 未签到人数
                    }
                });
    }

    @Override
    protected void loadData() {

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
    public void onClick(View v) {
        // Returns early when ButtonUtils reports a rapid repeat click, so one tap does not open
        // two screens or pickers.
        if (ButtonUtils.isFastDoubleClick()) return;
        int viewId = v.getId();
        if (viewId == R.id.tv_btn) { // 创建考勤
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            startActivity(KqCreateActivity.class, bundle);
        } else if (viewId == R.id.tv_screen) { // 筛选
            Calendar startDate = Calendar.getInstance();
            // The picker's earliest choice is January 2020; the latest is the current moment.
            startDate.set(2020, Calendar.JANUARY, 1);
            TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tv_screen.setText(DateUtils.timeStamp2Date(date.getTime(), "yyyy-MM"));
                    // Picking March 2021, for example, stores "2021-03", shows it on the filter
                    // label and reloads both list and counts with it.
                    checkDate = DateUtils.timeStamp2Date(date.getTime(), "yyyy-MM");
                    getData();
                    attendanceStatistics();
                }
            });

            // Only year and month wheels are shown; day, hour, minute and second are hidden,
            // matching the yyyy-MM filter.
            boolean[] booleans = {true, true, false, false, false, false};
            timePickerBuilder.setType(booleans).setTitleText("请选择时间").setRangDate(startDate, Calendar.getInstance()).setCancelColor(0xff999999).build().show();
        }
    }
}
