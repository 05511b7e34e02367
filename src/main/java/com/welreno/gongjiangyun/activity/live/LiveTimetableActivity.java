/*
 * Shows a week of live sessions: a seven-column grid whose first row holds weekday labels starting
 * from today and whose second row holds today and the next six days, above a vertical list of live
 * entries for the chosen day. initView builds the grid data, wires both adapters and loads today's
 * list. Picking a grid cell reloads the list through getData, and tapping a live entry opens one
 * of two course detail screens and then reports a study count. getToken fetches a child token and
 * opens a web player page built from an entry and the stored login info.
 */
package com.welreno.gongjiangyun.activity.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.adapter.LiveAdapter;
import com.welreno.gongjiangyun.adapter.TimetableAdapter;
import com.welreno.gongjiangyun.clenar.data.CalendarDate;
import com.welreno.gongjiangyun.clenar.fragment.CalendarViewFragment;
import com.welreno.gongjiangyun.clenar.utils.DateUtils;
import com.welreno.gongjiangyun.entity.LiveInfo;
import com.welreno.gongjiangyun.entity.TimetableDate;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RequestUtils;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class LiveTimetableActivity extends BaseActiviy implements CalendarViewFragment.OnDateClickListener, CalendarViewFragment.OnDateCancelListener {
    private RecyclerView timeRecycle;
    private TimetableAdapter timetableAdapter;

    /**
     * Labels indexed 0 to 6; initData reads them in a rotated order so the first header matches
     * today.
     */
    private String[] weeks = {"一", "二", "三", "四", "五", "六", "日"};
    /**
     * Holds fourteen entries after initData: seven weekday headers followed by seven date cells,
     * which the seven-column grid lays out as two rows.
     */
    private List<TimetableDate> timetableDates;
    private RecyclerView liveRecycler;
    private LiveAdapter homeLiveAdapter;
    private List<LiveInfo> liveInfos;

    /**
     * All three MVP factory methods return null; this screen issues its network requests directly.
     */
    @Override
    public BaseModel createModel() {
        return null;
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
    public int getLayoutId() {
        return R.layout.activity_livetimetable;
    }

    @Override
    public void initView() {
        setTitle("全部直播");
        timetableDates = new ArrayList<>();
        liveInfos = new ArrayList<>();
        // initData must fill timetableDates before the adapter is built on that list below, so the
        // grid starts with all fourteen cells.
        initData();
        timeRecycle = (RecyclerView) findViewById(R.id.timeRecycle);
        timeRecycle.setLayoutManager(new GridLayoutManager(this,7));
        timetableAdapter = new TimetableAdapter(timetableDates);
        timeRecycle.setAdapter(timetableAdapter);
        liveRecycler = (RecyclerView) findViewById(R.id.liveRecycler);
        homeLiveAdapter = new LiveAdapter(this,liveInfos);

        liveRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        homeLiveAdapter.setEmptyView(ErrorViewUtils.getView(1, this));
        liveRecycler.setAdapter(homeLiveAdapter);

        // The adapter reports the chosen cell's time string; getData sends it as startTime only
        // when it is non-empty.
        timetableAdapter.setSelectListener(new TimetableAdapter.SelectListener() {
            @Override
            public void select(String time) {
                getData(time);
            }
        });
        homeLiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveInfo bean= (LiveInfo) adapter.getItem(position);
                // roomType "1" goes to OfflineCourseDetailsActivity flagged as a Polyv live; any
                // other value goes to OldCourseDetailsActivity with the live type as courseType.
                if(TextUtils.equals("1",bean.getRoomType())) {
                    //保利威直播
                    Bundle b = new Bundle();
                    // Integer.parseInt throws NumberFormatException if the entry id is not a
                    // decimal integer, so ids must be numeric for either branch.
                    b.putInt("id", Integer.parseInt(bean.getId()));
                    b.putBoolean("isPolyvLive", true);
                    startActivity(OfflineCourseDetailsActivity.class, b);
                }else {
                    Bundle b = new Bundle();
                    b.putString("courseType", bean.getLiveType());
                    b.putInt("courseId", Integer.parseInt(bean.getId()));
                    startActivity(OldCourseDetailsActivity.class, b);
                }

                // Runs after the navigation call, so the study count is reported whichever screen
                // opens; the response is ignored.
                addstudyCount("0",bean.getId());

            }
        });
        // Initial load for today, formatted with the zero-padded yyyy-MM-dd pattern, matching the
        // cell marked selected in initData.
        getData(DateUtils.getTime(new SimpleDateFormat("yyyy-MM-dd")));
    }
    private void addstudyCount(String type, String courseId) {
        RetrofitServiceManager
                .getInstance(this)
                .creat(ApiService.class)
                .updateStudyCount(type,courseId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,false) {
                    @Override
                    protected void onSuccess(Object bean) {

                    }
                });
    }
    public void getToken(final LiveInfo bean) {
        RetrofitServiceManager
                .getInstance(this)
                .creat(ApiService.class)
                .getChildToken()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,true) {
                    @Override
                    protected void onSuccess(Object o) {
                        // The child token is saved to the shared login info before the page opens,
                        // while the URL itself carries getToken(), not the child token.
                        MyApp.loginInfo.setChildToken(o.toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("title", bean.getSummary());
                        // The query string joins userId, the entry's id as courseId, its live type
                        // as courseType and the login token onto Constants.LIVE_ADDRESS.
                        bundle.putString("url", Constants.LIVE_ADDRESS + "play/index.html#/play?userId=" + MyApp.loginInfo.getUserId() + "&courseId=" + bean.getId() + "&courseType=" + bean.getLiveType() + "&token=" + MyApp.loginInfo.getToken());
                        startActivity(BridgeWebViewActivity.class, bundle);
                    }
                });
    }
    private void initData() {
        // Maps getIntWeek() to an index into weeks: 0 becomes 6 and any other value n becomes n -
        // 1, so 3 gives 2.
        int week = DateUtils.getIntWeek() == 0 ? 6 : DateUtils.getIntWeek() - 1;
        for (int i = week; i < week+7; i++) {
            // Wraps past the end of weeks: with week 5 the loop visits i = 5..11 and j = 5, 6, 0,
            // 1, 2, 3, 4, so seven distinct labels appear.
            int j=i>6?i-7:i;
            TimetableDate timetableDate = new TimetableDate();
            timetableDate.setSelect(false);
            timetableDate.setShowTime(weeks[j]);
            timetableDates.add(timetableDate);
        }
        for (int i = 0; i < 7; i++) {
            // A fresh Calendar per pass, advanced i days from now, lets Calendar handle month and
            // year rollovers.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE,i);
            TimetableDate timetableDate = new TimetableDate();
            timetableDate.setShowTime(calendar.get(Calendar.DAY_OF_MONTH) + "");
            // Today's cell shows 今 instead of its day number and starts selected, matching the
            // list loaded for today in initView.
            if (i==0){
                timetableDate.setSelect(true);
                timetableDate.setShowTime("今");
            }
            // Calendar.MONTH is zero-based, hence the +1; no zero padding is applied, so month 3
            // day 5 ends as -3-5.
            timetableDate.setDateStr(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)+1) + "-" + calendar.get(Calendar.DATE));
            timetableDates.add(timetableDate);
        }
    }
    /**
     * The request carries the default parameters, userId and the selected day (none for a weekday label).
     */
    private void getData(String time){
        final Map<String, Object> params = RequestUtils.getDefaultParam();
        params.put("userId", getCurrentUserId());
        // A null or empty time leaves startTime out of the request.
        if (!TextUtils.isEmpty(time)) {
            params.put("startTime", time);
        }
        RetrofitServiceManager
                .getInstance(this)
                .creat(ApiService.class)
                .getLiveList(params)
                .compose(RxUtils.<List<LiveInfo>>rxSchedulerHelper())
                .compose(RxUtils.<List<LiveInfo>>handleResult())
                .subscribeWith(new BaseObserver<List<LiveInfo>>(this,true) {
                    @Override
                    protected void onSuccess(List<LiveInfo> bean) {
                        // Replaces the whole list; an empty result shows the empty view set in
                        // initView.
                        homeLiveAdapter.replaceData(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    @Override
    public void onDateClick(CalendarDate calendarDate) {

    }

    @Override
    public void onDateCancel(CalendarDate calendarDate) {

    }
}
