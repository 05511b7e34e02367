/*
 * First step of identity verification: fetches the school list, shows it, and opens
 * AuthIdentityActivity with the tapped school's id and name. The activity keeps its own list,
 * which it also hands to the adapter. getSchoolList appends to that list and notifies the adapter,
 * and the click handler reads rows back from it by position.
 */
package com.welreno.gongjiangyun.activity.auth;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.AuthSchoolAdapter;
import com.welreno.gongjiangyun.entity.SchoolInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class AuthSchoolActivity extends BaseActiviy {

    private RecyclerView recyclerView;
    private AuthSchoolAdapter authSchoolAdapter;
    /**
     * The same list object goes to the adapter, so rows added here show once notifyDataSetChanged
     * is called.
     */
    private List<SchoolInfo> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_authschool;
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
    public void initView() {
        setTitle("身份认证");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        initdata();
        getSchoolList();
    }

    private void initdata() {
        authSchoolAdapter = new AuthSchoolAdapter(this,data);
        recyclerView.setAdapter(authSchoolAdapter);
        authSchoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads by position from the activity's own list, so this list must match the
                // adapter's rows; getSchoolList only appends to it and then notifies.
                SchoolInfo info = data.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("schoolId",info.getSchoolId());
                bundle.putString("schoolName",info.getName());
                startActivity(AuthIdentityActivity.class,bundle);
            }
        });
    }


    private void getSchoolList() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getSchoolList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<SchoolInfo>>(this,true) {
                    @Override
                    protected void onSuccess( List<SchoolInfo> schoolInfos) {
                        // addAll does not redraw the RecyclerView; the notify call that follows is
                        // what makes the new schools show.
                        data.addAll(schoolInfos);
                        authSchoolAdapter.notifyDataSetChanged();
                    }
                });
    }


}
