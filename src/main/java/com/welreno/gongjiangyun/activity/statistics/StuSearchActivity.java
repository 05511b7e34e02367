/*
 * Searches students of the logged-in user's school by name, one page at a time, and opens a
 * student's detail screen when a result is tapped. Pressing the keyboard's search action resets to
 * page 1, stores the query in searchContent and requests the first page. Scrolling to the end
 * raises pageNum and requests the next page with that stored query. getData's observer replaces
 * the list on page 1 and appends on later pages. It allows further loading only while a full page
 * of 20 comes back, and it rolls pageNum back when a later page fails, so pageNum matches the rows
 * shown.
 */
package com.welreno.gongjiangyun.activity.statistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.classmanage.StudentInfoActivity;
import com.welreno.gongjiangyun.adapter.StudentSearchAdapter;
import com.welreno.gongjiangyun.entity.StuInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StuSearchActivity extends BaseActiviy {

  private EditText et_search;
  private RecyclerView recyclerView;
  private RefreshLayout refreshLayout;

  /**
   * One-based page index sent to the server; it is reset to 1 for each new search and incremented
   * before each load-more request.
   */
  private int pageNum = 1;
  private List<StuInfo> data = new ArrayList<>();
  private StudentSearchAdapter strAdapter;
  /**
   * Last submitted query; load-more reuses it, so editing the box without pressing search does not
   * change the pages that follow.
   */
  private String searchContent;

  @Override
  public void initView() {
    showTitle(false);
    refreshLayout = findViewById(R.id.refreshLayout);
    // Pull-to-refresh is disabled; only load-more at the bottom fetches data.
    refreshLayout.setEnableRefresh(false);
    recyclerView = findViewById(R.id.recycleView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
     strAdapter = new StudentSearchAdapter(data);
     recyclerView.setAdapter(strAdapter);

    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
          // Incremented before the request; onError in getData decrements it if this page fails,
          // e.g. a failed page 3 request leaves pageNum at 2.
          pageNum++;
          getData(searchContent);
      }
    });
      findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });
      findViewById(R.id.iv_clean).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
             // Clearing the box leaves searchContent and the displayed results unchanged.
             et_search.setText("");
          }
      });
      et_search = (EditText)findViewById(R.id.et_search);
      et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              if(actionId == EditorInfo.IME_ACTION_SEARCH){
                  if(!TextUtils.isEmpty(et_search.getText())){
                      // The reset must come before getData, because getData reads pageNum both to
                      // build the request and to choose between replacing and appending.
                      pageNum = 1;
                      hideSoftKeyboard(et_search);
                      getData(et_search.getText().toString());
                      searchContent = et_search.getText().toString();
                      strAdapter.setKey(et_search.getText().toString());
                  }else{
                      // An empty box sends no request; the toast asks the user to enter a student
                      // name.
                      ToastUtils.showShort("请输入学生姓名");
                  }
              }

              // Returning false leaves the action to the editor's default handling.
              return false;
          }
      });
      strAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
              // The tapped student's id and name are passed to StudentInfoActivity in a Bundle.
              StuInfo item = (StuInfo) strAdapter.getItem(position);
              Bundle bundle = new Bundle();
              bundle.putString("studentId",item.getStudentId());
              bundle.putString("name",item.getStudentName());
              startActivity(StudentInfoActivity.class,bundle);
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
  public int getLayoutId() {
    return R.layout.activity_stusearch;
  }

  private void getData(String content) {
    Map<String, Object> map = new HashMap<>();
    map.put("searchContent", content);
    map.put("pageNum", pageNum);
    // The page size of 20 must match the >= 20 check in onSuccess, which treats a full page as a
    // sign that more rows may follow.
    map.put("pageSize", 20);
    map.put("schoolId", MyApp.loginInfo.getSchoolId());
    RetrofitServiceManager.getInstance(this).creat(ApiService.class)
        .stuSearchFilter(map)
        .compose(RxUtils.rxSchedulerHelper())
        .compose(RxUtils.handleResult())
        .subscribeWith(new BaseObserver<JsonObject>(this, true) {
          @Override
          protected void onSuccess(JsonObject object) {
            JsonArray records = object.getAsJsonArray("records");
            List<StuInfo> list = GsonUtils.fromJson(records.toString(),
                new TypeToken<List<StuInfo>>() {
                }.getType());
            // Page 1 replaces the rows, so a new query drops the previous results; later pages are
            // appended.
            if (pageNum == 1) {
              strAdapter.replaceData(list);
            } else {
              strAdapter.addData(list);
            }
            // Example: 20 records enable load-more and 7 disable it; a null list also disables it.
            if (list != null && list.size()>=20) {
              refreshLayout.setEnableLoadMore(true);
            } else {
              refreshLayout.setEnableLoadMore(false);
            }
            refreshLayout.finishLoadMore();
          }
          @Override
          public void onComplete() {
            super.onComplete();
            // finishLoadMore also runs here and in onError, so the loading footer stops whichever
            // callback ends the request.
            refreshLayout.finishLoadMore();
          }
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // Only later pages are rolled back; a failed first page leaves pageNum at 1.
            if (pageNum > 1) {
              pageNum--;
            }
            refreshLayout.finishLoadMore();
          }
        });
  }
}
