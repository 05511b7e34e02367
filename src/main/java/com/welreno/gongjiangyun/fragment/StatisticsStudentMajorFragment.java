/*
 * Shows the majors of one college in one grade as expandable groups, with each major's classes as
 * children. getMajorData loads the majors once, when the view is built, into data and the adapter.
 * Opening a major whose class list is still null fetches the classes through getClassData, stores
 * them on that MajorInfo and then expands it; later opens expand directly. Both the college and
 * the grade come from the fragment arguments.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.StuMajorExpandAdapter;
import com.welreno.gongjiangyun.entity.MajorInfo;
import com.welreno.gongjiangyun.entity.StatisticsStuClass;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.NestedExpandaleListView;

import java.util.List;

public class StatisticsStudentMajorFragment extends BaseMvpFragment {
    private int gradleId;
    private NestedExpandaleListView expandableListView;
    private StuMajorExpandAdapter stuExpandAdapter;
    /**
     * Null until getMajorData's response; getClassData's handler indexes it by group position.
     */
    private List<MajorInfo> data;
    private int collegeId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Bundle.getInt returns 0 for an absent key, so a missing college or grade is sent to the
        // server as 0.
        collegeId = getArguments().getInt("collegeId");
        gradleId = getArguments().getInt("gradleId");
        View view = inflater.inflate(R.layout.fragment_statisticsstudent, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        stuExpandAdapter = new StuMajorExpandAdapter(getActivity());
        expandableListView = view.findViewById(R.id.expandView);
        expandableListView.setAdapter(stuExpandAdapter);
        stuExpandAdapter.setClickListener(new StuMajorExpandAdapter.GroupClickListener() {
            @Override
            public void click(int position, MajorInfo item, boolean isShowChild) {
                // An open group is simply collapsed, and its classes stay stored for the next
                // open.
                if (isShowChild) {
                    expandableListView.collapseGroup(position);
                } else {
                    // Classes are loaded lazily on first expand
                    if (item.getClassList() == null) {
                        // Classes are requested by the major's string id together with the grade;
                        // the group expands only after they arrive.
                        getClassData(position, item.getMajorId());
                    } else {
                        expandableListView.expandGroup(position);
                    }
                }
            }
        });
        // The grade is passed first here, while getMajorStudentStatistics takes the college id
        // first.
        getMajorData(gradleId, collegeId);
    }

    private void getClassData(int positon, String majorId) {
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getClassStudentStatistics(majorId, gradleId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<StatisticsStuClass>>(getActivity(), false) {
                    @Override
                    protected void onSuccess(List<StatisticsStuClass> list) {
                        // positon is the group index captured when the group was clicked.
                        MajorInfo stuMajor = data.get(positon);
                        stuMajor.setClassList(list);
                        // The list is given to the adapter again so the new children are present
                        // before expandGroup runs.
                        stuExpandAdapter.setData(data);
                        expandableListView.expandGroup(positon);
                    }
                });
    }

    private void getMajorData(int grade, int collegeId) {
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getMajorStudentStatistics(collegeId, grade)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<MajorInfo>>(getActivity(), false) {
                    @Override
                    protected void onSuccess(List<MajorInfo> list) {
                        // Replaces the whole major list; classes attached to the previous entries
                        // are not carried over.
                        data = list;
                        stuExpandAdapter.setData(data);
                    }
                });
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
    protected void loadData() {

    }
}
