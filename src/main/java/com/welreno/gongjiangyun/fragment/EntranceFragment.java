/*
 * Builds the home screen: a vertical RecyclerView whose header holds a banner carousel and a
 * notice marquee, followed by groups of function icons fetched from the server. loadData starts
 * three independent requests (icon tree, type-1 banners, role-specific notices), and
 * pull-to-refresh calls it again. An icon click is routed by its type: type 1 opens a native
 * screen picked by code or id, type 2 fetches a child token and then opens the icon's link in a
 * web view, and type 3 asks the server for a URL and adds the code as a page parameter.
 * MyApp.loginInfo is shared state read throughout, and its isAuth value of 1 or 2 selects student
 * or teacher ids and endpoints.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.activity.QRCodeActivity;
import com.welreno.gongjiangyun.activity.askforleave.LeaveActivity;
import com.welreno.gongjiangyun.activity.askforleave.LeaveRecordActivity;
import com.welreno.gongjiangyun.activity.askforleave.LeaveTeacherRecordActivity;
import com.welreno.gongjiangyun.activity.attendance.AttendanceActivity;
import com.welreno.gongjiangyun.activity.attendance.CheckTheBedActivity;
import com.welreno.gongjiangyun.activity.auth.AuthSchoolActivity;
import com.welreno.gongjiangyun.activity.classmanage.ClassManageActivity;
import com.welreno.gongjiangyun.activity.dormrepair.ElectricityChargeActivity;
import com.welreno.gongjiangyun.activity.dormrepair.RepairInfoActivity;
import com.welreno.gongjiangyun.activity.dormrepair.RepairTeacherRecordActivity;
import com.welreno.gongjiangyun.activity.kaoqin.KqActivity;
import com.welreno.gongjiangyun.activity.kaoqin.KqStatisticsActivity;
import com.welreno.gongjiangyun.activity.pay.PayActivity;
import com.welreno.gongjiangyun.activity.practicaltraining.PracticalTrainingActivity;
import com.welreno.gongjiangyun.activity.practice.MyPracticeActivity;
import com.welreno.gongjiangyun.activity.statistics.LeaveStatisticsActivity;
import com.welreno.gongjiangyun.activity.statistics.PayStatisticsActivity;
import com.welreno.gongjiangyun.activity.statistics.StudentStatisticsActivity;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.activity.ykt.YktInfoActivity;
import com.welreno.gongjiangyun.adapter.EntranceAdapter;
import com.welreno.gongjiangyun.entity.Banner;
import com.welreno.gongjiangyun.entity.DhElectric;
import com.welreno.gongjiangyun.entity.FunctionInfo;
import com.welreno.gongjiangyun.entity.Internship;
import com.welreno.gongjiangyun.entity.MainEvent;
import com.welreno.gongjiangyun.entity.Notice;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RequestUtils;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.ViewBgUtils;
import com.welreno.gongjiangyun.utils.view.marquee.MarqueeView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntranceFragment extends BaseMvpFragment {
    /**
     * Log tag used when printing the mini-program path in DHSCElectric.
     */
    private static String TAG = EntranceFragment.class.getSimpleName();


    /**
     * Backing list handed to the adapter when it is created; getData later points this field at
     * the server list and also passes that list to the adapter through replaceData.
     */
    private List<FunctionInfo> data = new ArrayList<>();
    private MZBannerView mzBannerView;
    private MarqueeView marqueeView;
    private RecyclerView recyclerView;
    private EntranceAdapter entranceAdapter;
    /**
     * Header row holding the banner, marquee and unread badge. It is inflated in initHeadView and
     * added to the adapter in initRecycle.
     */
    private View headView;
    private TextView tv_status;
    private TextView tv_school;
    /**
     * Set when type-1 banners arrive. The page click listener indexes it by page position, so it
     * must hold the same list that was given to setPages.
     */
    private List<Banner> bannerData;
    /**
     * Null until a notice request succeeds. setMarqueeData replaces a null or empty list with a
     * single placeholder notice.
     */
    private List<Notice> noticeList;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * True only while the marquee shows real notices. It is cleared when the placeholder is shown,
     * so clicking the placeholder opens nothing.
     */
    private boolean noticeJump =true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entrance, container, false);
        // initHeadView must run before initView, because initRecycle at the end of initView adds
        // headView as the adapter header. recyclerView is still null here, so the header is
        // inflated without a parent (attachToRoot is false).
        initHeadView();
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_school = view.findViewById(R.id.tv_school);
        // The school name is set only when login info exists and the name is non-empty; otherwise
        // the layout's own text stays.
        if (MyApp.loginInfo != null && !TextUtils.isEmpty(MyApp.loginInfo.getSchoolName())) {
            tv_school.setText(MyApp.loginInfo.getSchoolName());
        }

        view.findViewById(R.id.rl_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan button opens no screen itself. It posts a MainEvent with value 1 on the
                // default RxBus, and whichever subscriber listens for it reacts.
                RxBus.getDefault().post(new MainEvent(1));
            }
        });

        smartRefreshLayout = view.findViewById(R.id.waveSwipeRefreshLayout);
        smartRefreshLayout.setPrimaryColorsId(R.color.blue, android.R.color.white);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-runs all three requests. The refresh indicator is closed after a fixed 2000
                // ms delay, whether or not the requests have finished.
                loadData();
                smartRefreshLayout.finishRefresh(2000);
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        // One vertical row per FunctionInfo group, with the header as the first row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        initRecycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The school name is re-read each time the fragment resumes, so a name set while another
        // screen was in front is shown on return.
        if (MyApp.loginInfo != null && !TextUtils.isEmpty(MyApp.loginInfo.getSchoolName())) {
            tv_school.setText(MyApp.loginInfo.getSchoolName());
        }

        // Without login info the login screen is started on every resume; the fragment itself
        // stays in place.
        if (MyApp.loginInfo == null) {
            startActivty(LoginActivity.class);
        }
    }

    private void initHeadView() {
        headView = LayoutInflater.from(getContext()).inflate(R.layout.head_view_img, recyclerView, false);
        mzBannerView = headView.findViewById(R.id.banner);
        marqueeView = headView.findViewById(R.id.marqueeView);
        tv_status = headView.findViewById(R.id.tv_status);


        // Called before any notice has been fetched, so the marquee starts with the placeholder
        // entry until getNoticeData succeeds.
        setMarqueeData();

        mzBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // The page index i is used directly on bannerData. Only banners with a non-empty
                // jumpUrl open the web view, with the banner name as the title.
                Banner banner = bannerData.get(i);
                if (!TextUtils.isEmpty(banner.getJumpUrl())) {
                    Bundle b = new Bundle();
                    b.putString("title", banner.getName());
                    b.putString("url", banner.getJumpUrl());
                    startActivity(BridgeWebViewActivity.class, b);
                }
            }
        });
    }

    private void getNoticeData() {
        // isAuth 1 loads student notices by studentId, and isAuth 2 loads teacher notices by
        // teacherId. Any other value, or no login, sends no request, and the marquee keeps what it
        // last showed. On success the response's "records" array is parsed into Notice objects and
        // the marquee is restarted.
        if (MyApp.loginInfo != null && MyApp.loginInfo.getIsAuth() == 1) {
            RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class).getStuNotice(MyApp.loginInfo.getStudentId())
                    .compose(RxUtils.rxSchedulerHelper())
                    .compose(RxUtils.handleResult())
                    .subscribeWith(new BaseObserver<JsonObject>(getContext(), false) {
                        @Override
                        protected void onSuccess(JsonObject jsonObject) {
                            noticeList = GsonUtils.fromJson(jsonObject.getAsJsonArray("records").toString(), new TypeToken<List<Notice>>() {
                            }.getType());
                            setMarqueeData();
                        }
                    });
        } else if (MyApp.loginInfo != null && MyApp.loginInfo.getIsAuth() == 2) {
            RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class).geTeaNotice(MyApp.loginInfo.getTeacherId())
                    .compose(RxUtils.rxSchedulerHelper())
                    .compose(RxUtils.handleResult())
                    .subscribeWith(new BaseObserver<JsonObject>(getContext(), false) {
                        @Override
                        protected void onSuccess(JsonObject jsonObject) {
                            noticeList = GsonUtils.fromJson(jsonObject.getAsJsonArray("records").toString(), new TypeToken<List<Notice>>() {
                            }.getType());
                            setMarqueeData();
                        }
                    });
        }
    }

    private void setMarqueeData() {
        // Reset on every call so that real notices arriving after the placeholder make the marquee
        // clickable again.
        noticeJump =true;
        // For example, an empty "records" array gives a one-item list whose readStatus is "1", so
        // currentPosition keeps the unread badge hidden for it.
        if (noticeList == null || noticeList.size() == 0) {
            noticeList = new ArrayList<>();
            Notice notice = new Notice();
            notice.setNotificationContent("暂无通知公告");
            notice.setNotificationHeading("暂无通知公告");
            notice.setReadStatus("1");
            noticeList.add(notice);
            noticeJump =false;
        }
        // The item listener is set again on each call. Its callbacks read the noticeList field at
        // the time they fire, so they always see the latest list.
        marqueeView.startWithList(noticeList);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // A click opens the fixed notice-list page in the web view, not the notice that
                // was clicked.
                if(noticeJump){
                    Bundle b = new Bundle();
                    b.putString("title", "通知公告");
                    b.putString("url", "http://m.school-portal.example/static/notice/noticeList.html");
                    startActivity(BridgeWebViewActivity.class, b);
                }
            }

            @Override
            public void currentPosition(int index) {
                // A readStatus of "0" marks a notice as unread. The badge is then shown on a
                // rounded background whose 2 dp radius is converted to pixels. Any other value
                // hides the badge with INVISIBLE, which keeps its space so the marquee does not
                // shift.
                if (TextUtils.equals(noticeList.get(index).getReadStatus(), "0")) {
                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setBackground(ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(getActivity(), 2.0F), 0x1AFF1717));
                } else {
                    tv_status.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initRecycle() {
        // The adapter starts with the still-empty data list; getData fills it later.
        entranceAdapter = new EntranceAdapter(getActivity(), data);
        entranceAdapter.addHeaderView(headView);
        recyclerView.setAdapter(entranceAdapter);

        entranceAdapter.setClickListener(new EntranceAdapter.IconClickListener() {
            @Override
            public void click(FunctionInfo.ChildrensBean childrensBean) {
                // Type 1 checks run in order and the first match wins. Most entries match on code,
                // but four match on numeric id, and an unmatched code does nothing.
                if (childrensBean.getType() == 1) {
                    if (TextUtils.equals(childrensBean.getCode(), "yijianjiaofei")) {
                        startActivty(PayActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "yimatong")) {
                        startActivty(QRCodeActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "jiaodianfei")) {
                        startActivty(ElectricityChargeActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "qingjia")) {//请假
                        // The same code opens different screens by role: students get
                        // LeaveActivity, teachers get LeaveTeacherRecordActivity, and any other
                        // role gets nothing.
                        if (MyApp.loginInfo.getIsAuth() == 1) {
                            startActivty(LeaveActivity.class);
                        } else if (MyApp.loginInfo.getIsAuth() == 2) {
                            startActivty(LeaveTeacherRecordActivity.class);
                        }

                    } else if (childrensBean.getId() == 230) {//考勤
                        startActivty(KqActivity.class);
                    } else if (childrensBean.getId() == 231) {//考勤统计
                        startActivty(KqStatisticsActivity.class);
                    } else if (childrensBean.getId() == 254) {//查寝
                        startActivty(CheckTheBedActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "tianjiakaoqin")) {//添加考勤
                        startActivty(AttendanceActivity.class);
                    } else if (childrensBean.getId() == 236) {//请假审批
                        startActivty(LeaveTeacherRecordActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "shenfenrenzheng")) {//实名认证
                        startActivty(AuthSchoolActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "qingjiajilu")) {//请假记录
                        startActivty(LeaveRecordActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "jiaodianfei_dhsc")) {//缴电费
                        // Needs a server lookup before anything opens; see DHSCElectric.
                        DHSCElectric();
                    } else if (TextUtils.equals(childrensBean.getCode(), "shixun")) {//实训管理
                        startActivty(PracticalTrainingActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "shixi")) {//实习管理
                        // Opens the practice screen only after the student's internship record has
                        // been fetched.
                        getInternshipBy();
                    } else if (TextUtils.equals(childrensBean.getCode(), "banjiguanli")) {//班级管理
                        startActivty(ClassManageActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "xiaoyuanbaoxiu")) {//校园报修
                        startActivty(RepairInfoActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "baoxiujilu")) {//报修记录
                        startActivty(RepairTeacherRecordActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "zaixiaoxuesheng")) {//在校学生统计
                        startActivty(StudentStatisticsActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "qingjiatongji")) {//请假统计
                        startActivty(LeaveStatisticsActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "jiaofeitongji")) {//缴费统计
                        startActivty(PayStatisticsActivity.class);
                    } else if (TextUtils.equals(childrensBean.getCode(), "xiaoyuanka")) {//校园卡
                        startActivty(YktInfoActivity.class);
                    }
                } else if (childrensBean.getType() == 2) {//招生入学需先判断权限
                    // Only this code goes through the permission request first; every other type-2
                    // icon goes straight to getToken.
                    if (TextUtils.equals("zhaoshengruxue", childrensBean.getCode())) {
                        getzsruPermission(childrensBean);
                    } else {
                        getToken(childrensBean);
                    }
                } else if (childrensBean.getType() == 3) {
                    // The icon's code becomes the page parameter, and its name becomes the web
                    // view title.
                    toYKT(childrensBean.getCode(), childrensBean.getName());
                }
            }
        });
    }

    /**
     * Requests the list tied to the teacher's id. A list with at least one element leads on to
     * getToken. A null or empty list, or a failed request, shows the "no permission" toast
     * instead. In the error case super.onError still runs first, so the base observer does its
     * usual error handling.
     */
    private void getzsruPermission(FunctionInfo.ChildrensBean childrensBean) {
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getEntranceIntentionStudent(MyApp.loginInfo.getTeacherId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<Object>>(getActivity(), false) {
                    @Override
                    protected void onSuccess(List<Object> data) {
                        if (data != null && data.size() >= 1) {
                            getToken(childrensBean);
                        } else {
                            ToastUtils.showShort("没有招生入学权限");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShort("没有招生入学权限");
                    }
                });
    }

    private void getInternshipBy() {
        // The request sends only the student id and school id from the shared login info.
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", MyApp.loginInfo.getStudentId());   //学生id
        map.put("schoolId", MyApp.loginInfo.getSchoolId());   //学校ID
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getInternshipBy(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Internship>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Internship internship) {
                        // A null result shows a toast. Otherwise the record is passed to
                        // MyPracticeActivity as a Serializable under the key "entity".
                        if (internship == null) {
                            ToastUtils.showShort("您还没有实习企业");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entity", internship);
                            startActivity(MyPracticeActivity.class, bundle);
                        }
                    }
                });
    }

    /**
     * The token is stored on the shared login info as a string before BridgeWebViewActivity
     * starts, so it is already in place when the page loads. The icon name becomes the title, and
     * its link becomes the URL.
     */
    public void getToken(FunctionInfo.ChildrensBean childrensBean) {
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getChildToken()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object data) {
                        MyApp.loginInfo.setChildToken(data.toString());
                        Bundle b = new Bundle();
                        b.putString("title", childrensBean.getName());
                        b.putString("url", childrensBean.getLink());
                        startActivity(BridgeWebViewActivity.class, b);
                    }
                });
    }

    private void initBanner() {
        // schoolId is added only when it is non-zero. Type 1 asks for the image banners.
        Map<String, Object> param = RequestUtils.getDefaultParam();
        if (MyApp.loginInfo != null && MyApp.loginInfo.getSchoolId() != 0) {
            param.put("schoolId", MyApp.loginInfo.getSchoolId());
        }
        param.put("type", 1);

        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class).getBanner(param)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<Banner>>(getActivity(), false) {
                    @Override
                    protected void onSuccess(List<Banner> banners) {
                        bannerData = banners;
                        // Each page is built with MainFragment's BannerViewHolder, so banner pages
                        // look the same on both screens.
                        mzBannerView.setPages(banners, new MZHolderCreator<MainFragment.BannerViewHolder>() {
                            @Override
                            public MainFragment.BannerViewHolder createViewHolder() {
                                return new MainFragment.BannerViewHolder();
                            }
                        });

                        // After the pages are shown, the banner list is serialized to JSON and
                        // stored through SPUtils under the key "applicationbanner".
                        SPUtils.put("applicationbanner", JSONObject.toJSON(banners).toString());
                    }
                });
    }


    private void initBannerText() {
        Map<String, Object> param = RequestUtils.getDefaultParam();
        if (MyApp.loginInfo != null && MyApp.loginInfo.getSchoolId() != 0) {
            param.put("schoolId", MyApp.loginInfo.getSchoolId());
        }
        param.put("type", 2);
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class).getBanner(param)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<Banner>>(getActivity(), false) {
                    @Override
                    protected void onSuccess(List<Banner> banners) {
                        String title = "";
                        for (int i = 0; i < banners.size(); i++) {
                            title = title + banners.get(i).getTitle() + "                                                            ";
                        }
                    }
                });
    }
    private void getData() {
        // Unlike the banner requests, this request starts from an empty map rather than the
        // default parameters. When logged in it sends schoolId even if that is 0, along with the
        // role.
        Map<String, Object> param = new HashMap<>();
        param.put("types", "app_yingyong");
        if (MyApp.loginInfo != null) {
            param.put("schoolId", MyApp.loginInfo.getSchoolId());
            param.put("role", MyApp.loginInfo.getIsAuth());

            // leader is sent only when non-empty, so the server receives no key at all for an
            // empty value.
            if (!TextUtils.isEmpty(MyApp.loginInfo.getLeader()))
                param.put("leader", MyApp.loginInfo.getLeader());
        }

        RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class)
                .getFunctionDictTree(param)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<FunctionInfo>>(getActivity(), false) {
                    @Override
                    protected void onSuccess(List<FunctionInfo> functionInfos) {
                        // Both the field and the adapter take the new list, so later reads of data
                        // match what is displayed.
                        data = functionInfos;
                        entranceAdapter.replaceData(functionInfos);
                    }
                });
    }

    private void toYKT(String chooseCode, String Name) {
        // Without login info the login screen opens and no request is made.
        if (MyApp.loginInfo == null) {
            startActivty(LoginActivity.class);
            return;
        }

        // Students send their studentId and teachers their job number, each turned into a string.
        // For any other role the empty string is sent as is.
        String username = "";
        if (MyApp.loginInfo.getIsAuth() == 1) {
            username = MyApp.loginInfo.getStudentId() + "";
        } else if (MyApp.loginInfo.getIsAuth() == 2) {
            username = MyApp.loginInfo.getJobNumber() + "";
        }

        RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class)
                .getEshangxueUrl(username)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object obj) {
                        Bundle b = new Bundle();
                        b.putString("title", Name);
                        // The code is appended with "&", so the returned value is treated as
                        // already carrying a query. For example, a value ending "?u=1" with code
                        // "kb" becomes "?u=1&page=kb".
                        b.putString("url", obj.toString() + "&page=" + chooseCode);
                        startActivity(BridgeWebViewActivity.class, b);
                    }
                });
    }

    private void DHSCElectric() {
        // Looks up the room's electricity details for the user id returned by getUserId(). The
        // mini program is launched only when this lookup succeeds.
        RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class)
                .getDHSCElectric(getUserId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<DhElectric>(getActivity(), true) {
                    @Override
                    protected void onSuccess(DhElectric obj) {
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        // The mini-program path carries the physical number, room number, door
                        // number and mobile from the response as query parameters.
                        String path = "payElectricCharge/electricFee/electricFee?physicalNo=" + obj.getPhysicalNo() + "&roomNo=" + obj.getRoomNo() + "&doorNo=" + obj.getDoorNo() + "&mobile=" + obj.getMobile();
                        LogUtil.e(TAG, path);
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.path = path;               //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                        // sendReq asks the WeChat app, through its OpenSDK, to open the mini
                        // program at the built path.
                        api.sendReq(req);
                    }
                });
    }

    /**
     * All three MVP factory methods return null. This fragment issues its requests directly
     * through RetrofitServiceManager rather than through a presenter.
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
        // The three requests run independently with no order between them. Each one updates only
        // its own part of the screen when it succeeds.
        getData();
        initBanner();
        getNoticeData();
    }
}
