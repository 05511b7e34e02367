/*
 * Lists the logged-in user's notices and opens one in a web page when tapped. Loading starts from
 * BaseMvpFragment.onViewCreated and again on pull-to-refresh. Each load picks the student or
 * teacher request from MyApp.loginInfo. On success it keeps the raw JSON array in records and
 * shows the parsed Notice list in the adapter. A tap at position n sends element n of records to
 * BridgeWebViewActivity, so the array and the adapter list must keep the same order and length.
 * The model, presenter and view factories return null, so no presenter is involved.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.entity.Notice;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.BaseResponse;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * 消息：当前用户的通知公告，点击打开通知详情页
 */
public class MessageFragment extends BaseMvpFragment {
    private SmartRefreshLayout refreshLayout;
    private NoticeListAdapter adapter;
    /**
     * 每条通知的原始JSON，原样交给详情页(noticeStr)
     */
    private JsonArray records = new JsonArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled; the list is fetched in one request with no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadData();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new NoticeListAdapter(new ArrayList<>());
        // Shown whenever the adapter's data is empty, including before the first load finishes and
        // after a load that returns no records.
        adapter.setEmptyView(ErrorViewUtils.getView(ErrorViewUtils.ERROE_NOMESSAGE, getContext()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "通知");
                bundle.putString("url", "http://m.school.example/static/notice/detail.html");
                // Reads from records by adapter position. This matches the visible item only
                // because both lists come from the same array in onSuccess; sorting or filtering
                // the adapter data alone would open the wrong notice.
                bundle.putString("noticeStr", records.get(position).toString());
                startActivity(BridgeWebViewActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * 学生按studentId、老师按teacherId查询；未认证没有通知
     */
    @Override
    protected void loadData() {
        Observable<BaseResponse<JsonObject>> request;
        // isAuth 1 selects the student query by studentId and 2 the teacher query by teacherId. A
        // null loginInfo or any other value sends no request.
        if (MyApp.loginInfo != null && MyApp.loginInfo.getIsAuth() == 1) {
            request = RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class).getStuNotice(MyApp.loginInfo.getStudentId());
        } else if (MyApp.loginInfo != null && MyApp.loginInfo.getIsAuth() == 2) {
            request = RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class).geTeaNotice(MyApp.loginInfo.getTeacherId());
        } else {
            // No observer is created on this path, so the refresh spinner is stopped here;
            // otherwise a pull by an unauthenticated user would never finish.
            refreshLayout.finishRefresh();
            return;
        }
        request.compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(getContext(), false) {
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        // records is replaced before parsing so the click handler reads the same
                        // array the adapter is about to show. A NULL_RESULT response skips
                        // onSuccess entirely, leaving both the old records and the old list in
                        // place.
                        records = jsonObject.getAsJsonArray("records");
                        List<Notice> notices = GsonUtils.fromJson(records.toString(), new TypeToken<List<Notice>>() {
                        }.getType());
                        // replaceData swaps the whole list, so an empty records array shows the
                        // empty view.
                        adapter.replaceData(notices);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // super runs first so BaseObserver dismisses any dialog. Finishing the
                        // refresh in both onComplete and onError stops the spinner on every
                        // outcome of the request.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Binds each Notice to item_noticelist: heading, content, and an unread marker driven by
     * readStatus.
     */
    static class NoticeListAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {
        NoticeListAdapter(List<Notice> data) {
            super(R.layout.item_noticelist, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Notice item) {
            helper.setText(R.id.tv_title, item.getNotificationHeading());
            helper.setText(R.id.tv_content, item.getNotificationContent());
            //readStatus "0" 未读
            helper.getView(R.id.tv_status).setVisibility(TextUtils.equals(item.getReadStatus(), "0") ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public BaseModel createModel() {
        // The factories return null because this fragment calls the network directly and its base
        // never uses them.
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
}
