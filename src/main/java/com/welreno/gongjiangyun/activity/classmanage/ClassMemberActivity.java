/*
 * Lists the students of one class and opens a student's detail screen on tap. initView reads the
 * class name and id passed by ClassManageActivity and uses the name as the title. It then builds
 * the list and its tap handler and calls getClassMemberList. getClassMemberList asks the server
 * for the class's students by id and loads them into the adapter. It reuses the class list layout,
 * so that layout must provide R.id.recycler, and the create* factories return null, leaving the
 * MVP parts unused.
 */
package com.welreno.gongjiangyun.activity.classmanage;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.ClassMemberAdapter;
import com.welreno.gongjiangyun.entity.ClassMember;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassMemberActivity extends BaseActiviy {

    private RecyclerView recycler;
    private ClassMemberAdapter classMemberAdapter;
    private List<ClassMember> classMembers = new ArrayList<>();
    private String className;
    private int classId;

    @Override
    public BaseView createView() {
        return null;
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
    public int getLayoutId() {
        return R.layout.activity_classmanage;
    }

    @Override
    public void initView() {
        className = getIntent().getExtras().getString("className");
        // Bundle.getInt returns 0 when "classId" is absent, so a missing extra leads to a request
        // for class "0".
        classId = getIntent().getExtras().getInt("classId");
        setTitle(className);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(ClassMemberActivity.this, LinearLayoutManager.VERTICAL, false));
        classMemberAdapter = new ClassMemberAdapter(classMembers);
        // The empty view is attached before any data arrives, so it shows while the list is still
        // empty or if the server returns no students.
        classMemberAdapter.setEmptyView(ErrorViewUtils.getView(1, ClassMemberActivity.this));
        recycler.setAdapter(classMemberAdapter);
        classMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassMember classManageEntity = (ClassMember) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // The keys "studentId" and "name" match those StudentInfoActivity reads; the id
                // travels as a string and is sent to the server in that form there.
                bundle.putString("studentId",classManageEntity.getId());
                bundle.putString("name",classManageEntity.getName());
                startActivity(StudentInfoActivity.class,bundle);
            }
        });
        getClassMemberList();
    }


    private void getClassMemberList() {
        // The API takes the class id as text, so the int is turned into a string by concatenation,
        // e.g. 12 becomes "12".
        RetrofitServiceManager.getInstance(ClassMemberActivity.this).creat(ApiService.class).getClassStudent(""+classId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<ClassMember>>(ClassMemberActivity.this, true) {
                    @Override
                    protected void onSuccess(List<ClassMember> classMembers) {
                        // The parameter shadows the classMembers field; replaceData puts the
                        // fetched rows into the adapter and redraws the list.
                        classMemberAdapter.replaceData(classMembers);
                    }
                });
    }
}
