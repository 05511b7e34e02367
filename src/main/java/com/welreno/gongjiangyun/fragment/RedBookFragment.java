/*
 * Shows a semester content list fetched with the default request parameters and opens a web page
 * for an item when it is tapped. initView builds the adapter, turns off pull-to-refresh and
 * load-more, and makes the first request; after that the list reloads only when the event bus
 * delivers message code 1 and ButtonUtils does not report a fast repeat. A tap first requests a
 * child token, stores it on the shared login info and then opens the web activity with the item's
 * content id and name. The fragment registers with RxBus after initView and unregisters in
 * onDestroy.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.adapter.RedBookAdapter;
import com.welreno.gongjiangyun.entity.Message;
import com.welreno.gongjiangyun.entity.RedBookInfo;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RequestUtils;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedBookFragment extends BaseMvpFragment {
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

    private RecyclerView recyclerView;
    private RedBookAdapter redBookAdapter;
    private List<RedBookInfo> data = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, container, false);
        initView(view);
        // Registration is paired with unRegister in onDestroy so event() stops receiving messages
        // once the fragment is gone.
        RxBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void loadData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Message msg) {
        // Only message code 1 causes a reload; repeated messages that ButtonUtils flags as a fast
        // repeat are dropped.
        if (msg.getCode() == 1) {
            if (!ButtonUtils.isFastDoubleClick()) {
                pageNum = 1;
                getRecycleData();
            }
        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        redBookAdapter = new RedBookAdapter(getActivity(), data);
        recyclerView.setAdapter(redBookAdapter);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        redBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RedBookInfo redBookInfo = (RedBookInfo) adapter.getItem(position);
                final Bundle bundle = new Bundle();
                getToken(redBookInfo.getContentId(), redBookInfo.getSemesterContentName());
            }
        });
        // Both gestures are off, so the bus message is the only way the list reloads after the
        // first load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        getRecycleData();
    }

    /**
     * The id and name are final because the observer callback captures them and uses them once the
     * token arrives.
     */
    public void getToken(final int id, final String name) {
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getChildToken()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object obj) {
                        // The token is stored on the shared login info before the page opens; this
                        // line needs MyApp.loginInfo to be non-null.
                        MyApp.loginInfo.setChildToken(obj.toString());
                        Bundle temp = new Bundle();
                        // For example content id 42 gives Constants.LIVE_ADDRESS followed by
                        // "hsb/index.html#/courseDetail?id=42".
                        temp.putString("url", Constants.LIVE_ADDRESS + "hsb/index.html#/courseDetail?id=" + id);
                        temp.putString("title", name);
                        startActivity(BridgeWebViewActivity.class, temp);
                    }
                });
    }

    private void getRecycleData() {
        String code = getArguments().getString("code");
        // The request carries only the default parameters from RequestUtils.
        Map<String, Object> map = RequestUtils.getDefaultParam();
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getSemesterContentList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<RedBookInfo>>(getActivity(), false) {
                    @Override
                    protected void onSuccess(List<RedBookInfo> data) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_footer, null, false);
                        // The footer is added only when none exists, so repeated reloads do not
                        // stack footers; otherwise the freshly inflated view is discarded.
                        if (redBookAdapter.getFooterLayoutCount() == 0) {
                            redBookAdapter.addFooterView(view, 1);
                        }
                        // Replaces the whole list with the response, so reloads never duplicate
                        // rows.
                        redBookAdapter.replaceData(data);

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }
}
