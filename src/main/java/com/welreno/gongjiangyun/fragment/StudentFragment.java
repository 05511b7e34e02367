/*
 * Lists the students of one class for one registration status and opens a student's detail screen
 * when a row is tapped. The class id and status are read from the arguments in onAttach, before
 * onCreateView builds the adapter that needs the status. Every onResume refetches, so returning
 * from the detail screen shows current data. Each response also rewrites the two static tab labels
 * on StudentStatusClassActivity with their counts, then posts a StuStatusTabEvent so subscribers
 * can redraw them.
 */
package com.welreno.gongjiangyun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.user.StudentStatusClassActivity;
import com.welreno.gongjiangyun.activity.user.StudentStatusInfoActivity;
import com.welreno.gongjiangyun.adapter.StudentAdapter;
import com.welreno.gongjiangyun.entity.StuInfo;
import com.welreno.gongjiangyun.entity.StuStatusTabEvent;
import com.welreno.gongjiangyun.entity.StudentStatusList;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class StudentFragment extends BaseMvpFragment {
    private RecyclerView recyclerView;
    private StudentAdapter studentAdapter;
    private List<StuInfo> stuInfos = new ArrayList<>();
    /**
     * status comes from the page argument and is sent with every list request; classId selects the
     * class.
     */
    private int status,classId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student, container,false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Read here, before onCreateView, because initView passes status to the adapter. Missing
        // keys read as 0.
        status = bundle.getInt("page");
        classId = bundle.getInt("classId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return to this fragment, so the counts and list are
        // fetched again each time.
        getData();
    }

    private void getData() {
        RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class)
                .getClassStudentRegistratList(classId,status)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<StudentStatusList>(getContext(),false) {
                    @Override
                    protected void onSuccess(StudentStatusList o) {
                        // Both labels are written whichever page this fragment shows; with a
                        // count1 of 12, the first tab reads 已注册12.
                        StudentStatusClassActivity.tab[0]="已注册"+o.getCount1();
                        StudentStatusClassActivity.tab[1]="待核查"+o.getCount2();
                        // Tells subscribers that the static tab array changed, so the labels must
                        // be written before this post.
                        RxBus.getDefault().post(new StuStatusTabEvent(1));
                        // Replaces the whole list with this response.
                        studentAdapter.replaceData(o.getList());
                    }
                });
    }

    /**
     * No MVP parts are used; getData calls the API directly.
     */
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

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        studentAdapter = new StudentAdapter(status,stuInfos);
        studentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StuInfo item = (StuInfo)adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("studentNo",item.getStudentNo());
                // The detail screen gets showConfirmBtn true only when the audit status is exactly
                // the string 1.
                bundle.putBoolean("showConfirmBtn", TextUtils.equals("1",item.getAuditStatus()));
                startActivity(StudentStatusInfoActivity.class,bundle);
            }
        });
        recyclerView.setAdapter(studentAdapter);
    }
}
