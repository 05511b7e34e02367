/*
 * Shows a vertical list of per-class student statistics for one major and grade. initView reads
 * the major id, display name and grade id from the launching Intent's extras, titles the screen
 * with the name, and attaches an adapter over the shared data list. It then sends a single
 * request, and that request's result replaces the adapter's contents.
 */
package com.welreno.gongjiangyun.activity.statistics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.StatisticsStuClassAdapter;
import com.welreno.gongjiangyun.entity.StatisticsStuClass;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;

import java.util.ArrayList;
import java.util.List;

public class StuClassActivity extends BaseActiviy {

  private RecyclerView recycler;
  private List<StatisticsStuClass> data = new ArrayList<>();
  private StatisticsStuClassAdapter myAdapter;
  private String majorId;
  private String name;
  private int gradleId;

  @Override
  public void initView() {
    // getExtras() is used without a null check, so the caller must launch this screen with a
    // Bundle holding majorId, name and gradleId.
    majorId =getIntent().getExtras().getString("majorId");
    name =getIntent().getExtras().getString("name");
    gradleId = getIntent().getExtras().getInt("gradleId");
    setTitle(name);
    recycler = findViewById(R.id.recycler);
    recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    myAdapter = new StatisticsStuClassAdapter(data);
    // The empty view is attached before the request is sent, so it shows until data arrives, and
    // also if the server returns no classes.
    myAdapter.setEmptyView(ErrorViewUtils.getView(1, this));
    recycler.setAdapter(myAdapter);
    getData();
  }

  @Override
  public BaseModel createModel() {
    // No model, presenter or view is created here; getData calls the API service directly.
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
  public int getLayoutId() {
    return R.layout.activity_recycler;
  }

  private void getData() {
    RetrofitServiceManager.getInstance(this).creat(ApiService.class)
        .getClassStudentStatistics(majorId,gradleId)
        .compose(RxUtils.rxSchedulerHelper())
        .compose(RxUtils.handleResult())
        .subscribeWith(new BaseObserver<List<StatisticsStuClass>>(this, false) {
          @Override
          protected void onSuccess(List<StatisticsStuClass> classLists) {
              // replaceData swaps the whole list instead of appending, so a successful response
              // becomes the complete set of rows.
              myAdapter.replaceData(classLists);
          }
        });
  }
}
