/*
 * Lists, for the logged-in teacher, classes grouped in an expandable list, and opens the per-class
 * tab screen when a class row is tapped. onResume reloads the list each time the screen comes to
 * the foreground, replaces the adapter's data and expands every group. The child click handler
 * passes the chosen class's id and name, which StudentStatusClassActivity reads from its extras.
 */
package com.welreno.gongjiangyun.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.ClassExandAdapter;
import com.welreno.gongjiangyun.entity.CourseAndClass;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherExamineClassActivity extends BaseActiviy {

    private ExpandableListView expandableListView;
    private ClassExandAdapter classExandAdapter;
    /**
     * Starts empty; the adapter is built on it in initView before any response arrives.
     */
    private List<CourseAndClass> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacherexamineclass;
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
    public void initView() {
        setTitle("校内学籍");

        expandableListView = findViewById(R.id.expandedListView);
        classExandAdapter = new ClassExandAdapter(this,data);
        expandableListView.setAdapter(classExandAdapter);

        //子项的点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // Children are read back through the adapter and cast to ListBean, so the
                // adapter's getChild must return that type.
                CourseAndClass.ListBean childBean = (CourseAndClass.ListBean) classExandAdapter.getChild(groupPosition,childPosition);
                Bundle bundle = new Bundle();
                bundle.putInt("classId",childBean.getClassId());
                bundle.putString("className",childBean.getClassName());
                // The keys classId and className must match the ones the class screen reads in its
                // initView.
                startActivity(StudentStatusClassActivity.class,bundle);
                // Returning false tells the list the click was not handled here.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView refreshes the list after returning from a class
        // screen.
        loadData();
    }

    private void loadData(){
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getClassStudentRegistratWaitCheck(MyApp.loginInfo.getTeacherId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<CourseAndClass>>(this,true) {
                    @Override
                    protected void onSuccess(List<CourseAndClass> courseAndClasses) {
                        classExandAdapter.setData(courseAndClasses);
                        // Runs after setData so the loop uses the new group count and expands
                        // every group, new ones included.
                        for(int i = 0; i<classExandAdapter.getGroupCount(); i++){
                            expandableListView.expandGroup(i);
                        }
                    }
                });
    }
}
