/*
 * Shows one grade's student statistics as an expandable list, with colleges as groups and each
 * college's majors as children. getData loads the colleges for the school and gradleId into data
 * and the adapter. Opening a group whose major list is still null fetches the majors through
 * getMajorData, stores them on that college and then expands it; later opens expand at once.
 * Tapping a major opens StuClassActivity with the major's name, its id and the grade id.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.statistics.StuClassActivity;
import com.welreno.gongjiangyun.adapter.StuExpandAdapter;
import com.welreno.gongjiangyun.entity.MajorInfo;
import com.welreno.gongjiangyun.entity.StatisticsCollegeInfo;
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

public class StatisticsStudentFragment extends BaseMvpFragment {
    private int type;
    /**
     * Grade id from the arguments; it is sent with both requests and passed on to
     * StuClassActivity.
     */
    private int gradleId;
    private NestedExpandaleListView expandableListView;
    private StuExpandAdapter stuExpandAdapter;
    /**
     * The same list that is given to the adapter; it is null until getData's response, and the
     * child click and getMajorData index into it by group position.
     */
    private List<StatisticsCollegeInfo> data;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        gradleId = getArguments().getInt("gradleId");
        View view = inflater.inflate(R.layout.fragment_statisticsstudent, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        stuExpandAdapter = new StuExpandAdapter(getActivity());
        expandableListView = view.findViewById(R.id.expandView);
        expandableListView.setAdapter(stuExpandAdapter);
        stuExpandAdapter.setClickListener(new StuExpandAdapter.GroupClickListener() {
            @Override
            public void click(int position, StatisticsCollegeInfo collegeStudent, boolean isShowChild) {
                // isShowChild being true means the group is open, so this click closes it.
                if (isShowChild) {
                    expandableListView.collapseGroup(position);
                } else {
                    // Majors are loaded lazily on first expand
                    if (collegeStudent.getMajorInfoList() == null) {
                        // The group is expanded only in the response handler, once its majors have
                        // been stored.
                        getMajorData(position, collegeStudent.getCollegeId());
                    } else {
                        expandableListView.expandGroup(position);
                    }
                }
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // i is the group index and i1 the child index; the majors read here are the ones
                // getMajorData stored on that college.
                MajorInfo student = data.get(i).getMajorInfoList().get(i1);
                Bundle bundle = new Bundle();
                bundle.putString("name", student.getMajorName());
                bundle.putString("majorId", student.getMajorId());
                bundle.putInt("gradleId", gradleId);
                startActivity(StuClassActivity.class, bundle);
                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });
        getData();
    }

    private void getData() {
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getGradeStudentStatistics(MyApp.loginInfo.getSchoolId(), gradleId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<StatisticsCollegeInfo>>(getActivity(), false) {
                    @Override
                    protected void onSuccess(List<StatisticsCollegeInfo> list) {
                        // The list is kept in data as well as in the adapter, so later major loads
                        // can attach children to its entries.
                        data = list;
                        stuExpandAdapter.setData(data);
                    }
                });
    }

    /**
     * positon is the group index captured at click time, and the response writes the majors into
     * data at that index.
     */
    private void getMajorData(int positon, int collegeId) {
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getMajorStudentStatistics(collegeId, gradleId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<MajorInfo>>(getActivity(), false) {
                    @Override
                    protected void onSuccess(List<MajorInfo> list) {
                        StatisticsCollegeInfo collegeStudent = data.get(positon);
                        collegeStudent.setMajorInfoList(list);
                        // The adapter gets the list again so it has the new children before the
                        // group is expanded.
                        stuExpandAdapter.setData(data);
                        expandableListView.expandGroup(positon);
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
