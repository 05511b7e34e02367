/*
 * Lists the identity types a user can verify as, for the school whose schoolId and schoolName
 * arrived in the launch extras. initView reads those extras, initdata binds an empty list to the
 * adapter, and then getIdentityList fetches the types from getDictTree and appends them. initdata
 * has to run first, because the success callback adds rows through authIdentityAdapter. Tapping a
 * row forwards the school values and that row's name and code to AuthInfoEditActivity.
 */
package com.welreno.gongjiangyun.activity.auth;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.AuthIdentityAdapter;
import com.welreno.gongjiangyun.entity.IndentityList;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthIdentityActivity extends BaseActiviy {

    private RecyclerView recyclerView;
    private AuthIdentityAdapter authIdentityAdapter;
    /**
     * Starts empty and is handed to the adapter in initdata; rows arrive later through the
     * adapter's addData.
     */
    private List<IndentityList.AppYonghurenzhengBean> data = new ArrayList<>();
    private int schoolId;
    private String schoolName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_authidentity;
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
        // Requires the launching intent to carry extras; a missing "schoolId" key reads back as 0
        // from the Bundle.
        schoolId = getIntent().getExtras().getInt("schoolId");
        schoolName = getIntent().getExtras().getString("schoolName");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        // The adapter and its click listener must exist before the request, since onSuccess
        // appends straight into authIdentityAdapter.
        initdata();
        getIdentityList();
    }

    private void initdata() {
        authIdentityAdapter = new AuthIdentityAdapter(this,data);
        recyclerView.setAdapter(authIdentityAdapter);
        authIdentityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter, which holds what addData appended.
                IndentityList.AppYonghurenzhengBean item = (IndentityList.AppYonghurenzhengBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("schoolId",schoolId);
                bundle.putString("schoolName",schoolName);
                bundle.putString("authName",item.getName());
                // AuthInfoEditActivity compares this code with "1" to choose between ID-card entry
                // and phone entry, and sends it to the server as "type".
                bundle.putString("code",item.getCode());
                startActivity(AuthInfoEditActivity.class,bundle);
            }
        });
    }


    private void getIdentityList() {
        Map<String,Object> params = new HashMap<>();
        // "types" names the dictionary to fetch, and onSuccess reads the same name back through
        // getApp_yonghurenzheng; the two must match.
        params.put("types","app_yonghurenzheng");
        params.put("schoolId",schoolId);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getDictTree(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<IndentityList>(this,true) {
                    @Override
                    protected void onSuccess( IndentityList indentityList) {
                        // addData appends without clearing, so running this request twice would
                        // list every type twice; initView runs it once.
                        authIdentityAdapter.addData(indentityList.getApp_yonghurenzheng());
                    }
                });
    }

}
