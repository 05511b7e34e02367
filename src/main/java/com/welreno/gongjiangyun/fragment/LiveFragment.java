/*
 * Shows a single live course in a vertical list, taken from MainFragment's shared course list at
 * the index given by the "position" argument. Tapping the row opens one of two detail screens,
 * chosen by the course's room type, and passes the course id parsed from its string id. getToken
 * is a separate path that fetches a child token, stores it on the login info and opens a web page
 * for the course. loadData does nothing, so the list is filled only once, when the view is
 * created.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.activity.live.OfflineCourseDetailsActivity;
import com.welreno.gongjiangyun.activity.live.OldCourseDetailsActivity;
import com.welreno.gongjiangyun.adapter.HomeLiveAdapter;
import com.welreno.gongjiangyun.entity.LiveInfo;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseMvpFragment {

    private final String TAG = LiveFragment.class.getSimpleName();

    private HomeLiveAdapter homeLiveAdapter;

    private RecyclerView recyclerView;
    /**
     * Local list of the courses from MainFragment.liveCoures that this page displays; it is
     * cleared before each fill.
     */
    private List<LiveInfo> liveCoures = new ArrayList<>();
    /**
     * Index into MainFragment.liveCoures of the course this page shows.
     */
    private int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        //获取传递过来的参数
        Bundle bundle = getArguments();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Requires arguments to be set; a missing "position" reads as 0, the first course.
        position = bundle.getInt("position");
        liveCoures.clear();
        // Copies at most one course. With position 3, the loop adds index 3 and then breaks when i
        // reaches 4. A position at or beyond the list size adds nothing and leaves the list empty.
        for (int i = position * 1; i < MainFragment.liveCoures.size(); i++) {
            if (i == (position + 1) * 1) {
                break;
            }
            liveCoures.add(MainFragment.liveCoures.get(i));
        }
        homeLiveAdapter = new HomeLiveAdapter(getActivity(), liveCoures);
        homeLiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveInfo item = (LiveInfo) adapter.getItem(position);
                // Room type "1" opens the offline details screen flagged as a Polyv live. Any
                // other value, including null, opens the older details screen with the live type
                // as courseType.
                if (TextUtils.equals("1", item.getRoomType())) {
                    Bundle bundle = new Bundle();
                    // The id is a string parsed with Integer.parseInt, so a non-numeric id throws
                    // NumberFormatException here and on the other branch.
                    bundle.putInt("id", Integer.parseInt(item.getId()));
                    bundle.putBoolean("isPolyvLive", true);
                    startActivity(OfflineCourseDetailsActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("courseType", item.getLiveType());
                    bundle.putInt("courseId", Integer.parseInt(item.getId()));
                    startActivity(OldCourseDetailsActivity.class, bundle);
                }

            }
        });
        recyclerView.setAdapter(homeLiveAdapter);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Fetches a child token, stores it on MyApp.loginInfo, then opens the course player page in a
     * bridged web view titled with the summary. The URL carries the user id, course id, live type
     * and login token. MyApp.loginInfo must be non-null when the response arrives.
     */
    public void getToken(LiveInfo bean) {
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class).getChildToken()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object result) {
                        MyApp.loginInfo.setChildToken(result.toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("title", bean.getSummary());
                        bundle.putString("url", Constants.LIVE_ADDRESS + "play/index.html#/play?userId=" +
                                MyApp.loginInfo.getUserId() + "&courseId=" + bean.getId() + "&courseType=" + bean.getLiveType() + "&token=" + MyApp.loginInfo.getToken());
                        startActivity(BridgeWebViewActivity.class, bundle);
                    }
                });
    }

    @Override
    public BaseModel createModel() {
        // No MVP model, presenter or view is supplied; requests are made directly from this
        // fragment.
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
