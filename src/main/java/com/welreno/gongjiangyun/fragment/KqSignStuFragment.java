/*
 * Lists the students of one attendance record under one check type and, when editing is allowed,
 * lets a row be swiped to delete it or move it to the other check type. The arguments id, enable
 * and tabIndex are read once in initView. Every onResume or refresh reloads the full list. Each
 * load or swipe action rebuilds stuInfoSet and reports the new row count to the optional
 * CountListener. The search row opens KqSearchStudentActivity with the current student set and the
 * same attendance id and check type.
 */
package com.welreno.gongjiangyun.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.kaoqin.KqSearchStudentActivity;
import com.welreno.gongjiangyun.adapter.KqSignStuAdapter;
import com.welreno.gongjiangyun.entity.BundleBean;
import com.welreno.gongjiangyun.entity.KqStuInfo;
import com.welreno.gongjiangyun.entity.kqRecordList;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description:  关系管理-活动-考勤管理-学生已签到
 *
 */
public class KqSignStuFragment extends BaseMvpFragment implements View.OnClickListener {
    private KqSignStuAdapter kqSignStuAdapter;//学生已签到、未签到适配器
    private List<kqRecordList> data = new ArrayList<>();
    private SwipeRecyclerView recyclerView;
    private RelativeLayout rl_search;
    /**
     * Reset to 1 in onResume and never advanced, so every request asks for the first page.
     */
    private int pageNum = 1;//页数
    private int id;
    private TextView tv_searchDesc;
    /**
     * 1 adds the swipe menu items; 2 hides the search row; other values do neither.
     */
    private int enable;//判断是否可编辑考勤
    private int tabIndex;//有tab判断是已签到、未签到列表
    /**
     * Student ids and names of the rows currently shown, rebuilt after each load and removal and
     * handed to the search screen; it stays null until the first load succeeds.
     */
    private Set<KqStuInfo> stuInfoSet;
    /**
     * Optional; every use checks for null, so counts are dropped until a host sets one.
     */
    private CountListener countListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kq_stusign, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Throws if the fragment was created without arguments, since getArguments() then returns
        // null.
        id = getArguments().getInt("id");
        enable = getArguments().getInt("enable");
        tabIndex = getArguments().getInt("tabIndex");
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.recyclerView);
        tv_searchDesc = (TextView) view.findViewById(R.id.tv_searchDesc);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        view.findViewById(R.id.rl_search).setOnClickListener(this);
        kqSignStuAdapter = new KqSignStuAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackgroundColor(getResources().getColor(R.color.text_red))// 设置菜单背景
                        .setText("删除") // 设置菜单标题
                        .setTextColor(Color.WHITE) // 设置菜单字体颜色
                        .setTextSize(15)
                        .setWidth(DensityUtil.dip2px(getContext(), 72))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 设置菜单项高度

                // 未签到
                SwipeMenuItem notSignItem = new SwipeMenuItem(getContext())
                        .setBackgroundColor(0xFFCCCCCC)
                        .setText("未签到")
                        .setTextColor(Color.WHITE)
                        .setTextSize(15)
                        .setWidth(DensityUtil.dip2px(getContext(), 72))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                // 已签到
                SwipeMenuItem hasSignItem = new SwipeMenuItem(getContext())
                        .setBackgroundColor(0xFFFF9908)
                        .setText("已签到")
                        .setTextColor(Color.WHITE)
                        .setTextSize(15)
                        .setWidth(DensityUtil.dip2px(getContext(), 72))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                // Delete is always added first, so on click menu position 0 means delete and
                // position 1 means change check type; with enable other than 1 no items are added.
                if (enable == 1) {
                    swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
                    if (tabIndex == 2) {
                        swipeRightMenu.addMenuItem(notSignItem);
                    } else {
                        swipeRightMenu.addMenuItem(hasSignItem);
                    }
                }
            }
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        OnItemMenuClickListener onItemMenuClickListener = new OnItemMenuClickListener() {

            @Override
            public void onItemClick(SwipeMenuBridge swipeMenuBridge, int adapterPosition) {
                swipeMenuBridge.closeMenu();
                int direction = swipeMenuBridge.getDirection(); // 左侧还是右侧菜单。
                int menuPosition = swipeMenuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                kqRecordList item = kqSignStuAdapter.getItem(adapterPosition);
                // Rows are identified by the adapter position of the swiped item, read before the
                // row is removed below.
                if (menuPosition == 0) {
                    removeAttendanceRecord(item.getId());
                } else {
                    // Flips the check type: tabIndex 1 sends 2, and any other value sends 1.
                    updateAttendanceRecord(tabIndex == 1 ? 2 : 1, item.getId());
                }
                // The row is removed and the count updated straight away, without waiting for the
                // server reply.
                kqSignStuAdapter.remove(adapterPosition);
                // Rebuilt from the adapter's remaining data so the search screen gets the students
                // still listed, not the ones just removed.
                stuInfoSet = new HashSet<>();
                for (kqRecordList record : kqSignStuAdapter.getData()) {
                    KqStuInfo stuInfo = new KqStuInfo();
                    stuInfo.setStudentId(record.getStudentId());
                    stuInfo.setStudentName(record.getStudentName());
                    stuInfoSet.add(stuInfo);
                }
                if (countListener != null) countListener.setCount(kqSignStuAdapter.getData().size()); // 已签到或未签到人数
            }
        };

// 创建菜单：
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
// 菜单点击监听。
        recyclerView.setOnItemMenuClickListener(onItemMenuClickListener);

        recyclerView.setAdapter(kqSignStuAdapter);

        if (tabIndex == 2) {
            tv_searchDesc.setText("添加已签到的学生");
        } else {
            tv_searchDesc.setText("添加未签到的学生");
        }
        // A read-only view (enable 2) cannot add students, so its entry point is hidden.
        if (enable == 2) rl_search.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets paging so returning from the search screen reloads the list from the start.
        pageNum = 1;
        getAttendanceRecordList();
    }

    /**
     * 获取考勤条目学生
     */
    private void getAttendanceRecordList() {
        Map<String, Object> map = new HashMap<>();
        map.put("attendId", id);
        map.put("pageNum", pageNum);
        // A page size of 10000 pulls the whole list in one request, so the adapter's contents are
        // the full record list.
        map.put("pageSize", 10000);
        // tabIndex doubles as the checkType filter, so each tab shows only its own records.
        map.put("checkType", tabIndex);
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class).attendanceRecordList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(getActivity(), false) {
                    @Override
                    protected void onSuccess(JsonObject object) {
                        // Expects a records array in the response; the parsed list replaces,
                        // rather than appends to, the adapter data.
                        List<kqRecordList> records = GsonUtils.fromJson(object.getAsJsonArray("records").toString(), new TypeToken<List<kqRecordList>>() {
                        }.getType());
                        stuInfoSet = new HashSet<>();
                        for (int i = 0; i < records.size(); i++) {
                            kqRecordList recordsBean = records.get(i);
                            KqStuInfo stuInfo = new KqStuInfo();
                            stuInfo.setStudentId(recordsBean.getStudentId());
                            stuInfo.setStudentName(recordsBean.getStudentName());
                            stuInfoSet.add(stuInfo);
                        }
                        // The count is the size of this response, for example 12 records give a
                        // count of 12.
                        if (countListener != null) countListener.setCount(records.size()); // 已签到或未签到人数
                        kqSignStuAdapter.replaceData(records);
                    }
                });
    }

    /**
     * 删除学生考勤记录
     */
    private void removeAttendanceRecord(int id) {
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class).removeAttendanceRecord(id)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), false) {
                    @Override
                    protected void onSuccess(Object object) {
                    }
                });
    }

    /**
     * 修改学生考勤记录
     */
    private void updateAttendanceRecord(int checkType, int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);  // 考勤记录id
        // Reads the signed-in user from MyApp.loginInfo, which must be set before a swipe action
        // runs.
        map.put("sponsor", MyApp.loginInfo.getName()); // 操作人
        map.put("sponsorId", MyApp.loginInfo.getUserId()); // 操作人id
        map.put("checkType", checkType); //  考勤状态
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class).updateAttendanceRecord(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), false) {
                    @Override
                    protected void onSuccess(Object object) {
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
        // If clicked before any load succeeds, a null stuInfoSet is placed in the bean.
        if (v.getId() == R.id.rl_search) {
            BundleBean b = new BundleBean();
            b.setStuInfoSet(stuInfoSet);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            bundle.putInt("attendId", id);
            bundle.putInt("checkType", tabIndex);
            // Type 3, the attendance id and the tab's check type travel with the current student
            // set to KqSearchStudentActivity.
            bundle.putSerializable("bean", b);
            startActivity(KqSearchStudentActivity.class, bundle);
        }
    }

    /**
     * Lets the host reload the list, for example after the other tab moves a student; pageNum is
     * left as is, which here is always 1.
     */
    public void refresh() {
        getAttendanceRecordList();
    }

    /**
     * Implemented by the host to show the row count of this tab after each load and each swipe
     * removal.
     */
    public interface CountListener {

        void setCount(int count);
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }
}
