/*
 * Lists the course items of the column course held in an activity-scoped ColumnCourseViewModel and
 * broadcasts the current item over RxBus. Whenever the ViewModel's course changes, the observer
 * requests that course's items for the logged-in user. getColumnCourseDetails then replaces the
 * rows and posts the first item. Tapping a row posts that row's item and passes its position to
 * the adapter as the selection. The fragment only posts to the bus and never subscribes, so other
 * subscribers decide what a posted CourseItem does.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.CoureseHourAdapter;
import com.welreno.gongjiangyun.entity.ColumnCourseDetails;
import com.welreno.gongjiangyun.entity.CourseItem;
import com.welreno.gongjiangyun.entity.CourseItemResult;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ColumnCourseViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseHorFragment extends BaseMvpFragment {
    private RecyclerView recyclerView;
    private CoureseHourAdapter coureseHourAdapter;
    private ColumnCourseViewModel columnCourseViewModel;
    /**
     * Starts empty and is handed to the adapter; rows arrive only through replaceData on a
     * response.
     */
    private List<CourseItem> items = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coursehour, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        coureseHourAdapter = new CoureseHourAdapter(items);
        recyclerView.setAdapter(coureseHourAdapter);

        // The ViewModel is scoped to the activity, so other fragments of the same activity share
        // this instance. The observer uses the view's lifecycle owner and so lives only as long as
        // this view.
        columnCourseViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(ColumnCourseViewModel.class);
        columnCourseViewModel.getCourseModel().observe(getViewLifecycleOwner(), new Observer<ColumnCourseDetails>() {

            @Override
            public void onChanged(ColumnCourseDetails columnCourseDetails) {
                // The raw map is passed to the Map<String, Object> parameter by unchecked
                // conversion; it holds the column course id and the user id from MyApp.loginInfo.
                Map map = new HashMap();
                map.put("columnCourseId", columnCourseDetails.getId());
                map.put("appUserId", MyApp.loginInfo.getUserId());
                getColumnCourseDetails(map);
            }
        });

        coureseHourAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                CourseItem courseItem = (CourseItem) adapter.getItem(position);
                // Posts the tapped item to RxBus subscribers of CourseItem before the selection is
                // updated.
                RxBus.getDefault().post(courseItem);

                coureseHourAdapter.setSelectPosition(position);
            }
        });


    }

    private void getColumnCourseDetails(Map<String, Object> param) {

        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getCourseItemList(param)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CourseItemResult>(getActivity(), false) {


                    @Override
                    protected void onSuccess(CourseItemResult courseItemResult) {
                        // Replaces all rows with the new course's records, so items of two courses
                        // are never mixed.
                        coureseHourAdapter.replaceData(courseItemResult.getRecords());

                        // A non-empty list posts its first item, so subscribers get a starting
                        // item without a tap; with null or empty records nothing is posted.
                        if (courseItemResult.getRecords() != null && courseItemResult.getRecords().size() >0)
                            RxBus.getDefault().post(courseItemResult.getRecords().get(0));
                    }
                });
    }

    /**
     * Left empty; loading is driven by the ViewModel observer.
     */
    @Override
    protected void loadData() {

    }


    /**
     * Returns null, as do createView and createModel, since requests go straight to ApiService.
     */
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
