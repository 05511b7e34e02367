/*
 * Serves as the main screen after login: a ViewPager of five fragments kept in step with a bottom
 * navigation bar and four clickable tab areas, with the selected page tracked in mIndex. onCreate
 * reports the stored user name, registers the JS bridge handlers, initialises push and binds the
 * push user on a background thread. onResume retries the IM login until one succeeds, and initView
 * wires the pages, the verification prompt, a silent version check and a forced-offline listener.
 * MainEvent posts on RxBus start QR scanning behind a camera permission check or a version check
 * with dialog. Scanned text is parsed as a URL query or as JSON and routed to payment, course
 * sign-in, invitation code or an attendance request.
 */
package com.welreno.gongjiangyun.activity;

import alipay.yunpushcore.rpc.ResultPbPB;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.auth.AuthSchoolActivity;
import com.welreno.gongjiangyun.activity.kaoqin.KqResultActivity;
import com.welreno.gongjiangyun.activity.live.ActivationInvitationCodeActivity;
import com.welreno.gongjiangyun.activity.live.CourseSignActivity;
import com.welreno.gongjiangyun.activity.model.MainModel;
import com.welreno.gongjiangyun.activity.pay.JDPayActivity;
import com.welreno.gongjiangyun.activity.presenter.MainPresenter;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.activity.view.MainView;
import com.welreno.gongjiangyun.adapter.ViewPagerAdapter;
import com.welreno.gongjiangyun.entity.FragmentRefreshEvent;
import com.welreno.gongjiangyun.entity.MainEvent;
import com.welreno.gongjiangyun.entity.Message;
import com.welreno.gongjiangyun.fragment.CourseFragment;
import com.welreno.gongjiangyun.fragment.EntranceFragment;
import com.welreno.gongjiangyun.fragment.MainFragment;
import com.welreno.gongjiangyun.fragment.MessageFragment;
import com.welreno.gongjiangyun.fragment.MineFragment;
import com.welreno.gongjiangyun.fragment.RedBookFragment;
import com.welreno.gongjiangyun.fragment.StudyFragment;
import com.welreno.gongjiangyun.im.signature.GenerateTestUserSig;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ApkUpdateUtil;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.Urlutil;
import com.welreno.gongjiangyun.utils.handlers.LoginOutHandler;
import com.welreno.gongjiangyun.utils.handlers.NoticeHandler;
import com.welreno.gongjiangyun.utils.handlers.UpdateTitleHandler;
import com.welreno.gongjiangyun.utils.handlers.UserInfoHandler;
import com.welreno.gongjiangyun.utils.push.NotificationHelper;
import com.welreno.gongjiangyun.utils.push.PushMsgService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mps.adapter.api.MPPush;
import com.smallbuer.jsbridge.core.Bridge;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own MainView, bottom-bar listener and EasyPermissions callback target, so the
 * presenter, the navigation bar and the permission library all call back into this one instance.
 */
public class MainActivity extends BaseActiviy<MainModel, MainView, MainPresenter> implements MainView,
        BottomNavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {
    private final static String TAG = MainActivity.class.getSimpleName();

    /**
     * Suffixes appended after the operation text in handlePbPBResult's log line, chosen by the
     * bind result's success flag.
     */
    private static final String OPERATION_FAILURE = "失败";
    private static final String OPERATION_SUCCESS = "成功";



    private BottomNavigationView navigationView;
    private ViewPager viewPager;
    private CourseFragment courseFragment;
    private RedBookFragment thirdFragment;

    private MineFragment mineFragment;
    private MainFragment mainFragment;//首页
    /**
     * The bottom-bar item checked most recently by onPageSelected; null until the first page
     * change, in which case menu item 0 is unchecked instead.
     */
    private MenuItem menuItem;
    /**
     * Pages in ViewPager order; indexes 0 to 4 are the targets used by onNavigationItemSelected
     * and onClick, and the list is cleared in onDestroy.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    private static final String CAMERA = android.Manifest.permission.CAMERA;



    private static final String MAIN_FRAGMENT_KEY = "MainFragment";
    private static final String SECOND_FRAGMENT_KEY = "CourseFragment";
    private static final String THIRD_FRAGMENT_KEY = "RedBookFragment";
    private static final String MINE_FRAGMENT_KEY = "MineFragment";

    private NotificationHelper notificationHelper;

    /**
     * Kept so onDestroy can remove the same listener instance from TUIKit; set to null after
     * removal.
     */
    private IMEventListener imEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any MainEvent is posted for event() to receive it; the
        // matching unRegister is in onDestroy.
        RxBus.getDefault().register(this);
        //埋点用户登录信息
        String userName = (String) SPUtils.get("userName", "");
        // Reports the user name saved in SPUtils to the mPaaS logger, or the empty default when
        // nothing is stored.
        MPLogger.reportUserLogin(userName);
        initJsBridgeHandler();
        initPush();
        // The push bind runs on its own thread so the blocking bind call does not hold up
        // onCreate.
        doBind();
    }

    /**
     * Delivered on the main thread by RxBus; tag 1 starts the camera permission check and scan,
     * tag 3 a version check that shows its dialog, and any other tag is ignored. Each action is
     * skipped when ButtonUtils.isFastDoubleClick reports true, so two quick posts do not start it
     * twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MainEvent event) {
        if (event.getTag() == 1) {
            LogUtil.e(TAG, "scan================================");
            if (!ButtonUtils.isFastDoubleClick()) {
                getPermission();
            }
        }

        if (event.getTag() == 3) {
            LogUtil.e(TAG, "update================================");
            if (!ButtonUtils.isFastDoubleClick()) {
                checkVersion(true);
            }
        }

    }

    /**
     * Set true only by a successful TUIKit login callback and reset by a forced-offline event;
     * onResume keeps retrying the login while it is false.
     */
    public boolean isLoginIm = false;


    @Override
    protected void onResume() {
        super.onResume();
        // A failed login leaves the flag false, so the login is attempted again the next time the
        // screen resumes.
        if (!isLoginIm) {
            loginIm();
        }
    }

    private void loginIm() {
        // An auth value of 0 or a null loginInfo skips IM entirely; 1 is treated as a student and
        // any other value as a teacher, so student id 42 gives IM id S_42 and teacher id 7 gives
        // T_7.
        if (MyApp.loginInfo != null && MyApp.loginInfo.getIsAuth() != 0) {//已经认证
            String iIMuserName;
            if (MyApp.loginInfo.getIsAuth() == 1) {
                //是学生
                iIMuserName = "S_" + MyApp.loginInfo.getStudentId();
            } else {
                //是教师
                iIMuserName = "T_" + MyApp.loginInfo.getTeacherId();
            }
            // The signature is computed locally from the IM user id rather than fetched from the
            // server.
            String userSig = GenerateTestUserSig.genTestUserSig(iIMuserName);
            LogUtil.e(TAG, "iIMuserName = " + iIMuserName);
            TUIKit.login(iIMuserName, userSig, new IUIKitCallBack() {
                @Override
                public void onError(String module, final int code, final String desc) {
                    // 错误回调
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.toastLongMessage("登录失败, errCode = " + code + ", errInfo = " + desc);

                            hideLoading();
                        }
                    });
                    LogUtil.i(TAG, "imLogin errorCode = " + code + ", errorInfo = " + desc);
                }

                @Override
                public void onSuccess(Object data) {
                    LogUtil.i(TAG, "imLogin loginSucesss = ");
                    isLoginIm = true;
                }
            });
        }
    }

    @Override
    public void initView() {
        showTitle(false);

        viewPager = findViewById(R.id.viewPage);
        navigationView = findViewById(R.id.navigation);
        // A null tint list keeps the icons' own colours instead of tinting them with the bar's
        // colour.
        navigationView.setItemIconTintList(null);
        navigationView.setOnNavigationItemSelectedListener(this);
        // The four rl_type areas share onClick, which switches to pages 0 to 3.
        findViewById(R.id.rl_type1).setOnClickListener(this);
        findViewById(R.id.rl_type2).setOnClickListener(this);
        findViewById(R.id.rl_type3).setOnClickListener(this);
        findViewById(R.id.rl_type4).setOnClickListener(this);

        iniViewPage(viewPager);

        //未认证时提示认证
        if (MyApp.loginInfo != null && MyApp.loginInfo.getIsAuth() == 0) {
            showAuthDialog();
        }

        // Passes false so the start-up check runs without the dialog; a tag 3 MainEvent repeats it
        // with true.
        checkVersion(false);
        //注册im监听异地登录
        imEventListener = new IMEventListener() {
            @Override
            public void onForceOffline() {
                super.onForceOffline();
                isLoginIm = false;
                MainActivity.this.startActivity(LoginActivity.class);
            }
        };
        TUIKit.addIMEventListener(imEventListener);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each intent delivered to this existing instance posts Message(4, "") on RxBus for any
        // subscriber listening for that tag.
        RxBus.getDefault().post(new Message(4, ""));
        LogUtil.e(TAG, "onNewIntent");
    }

    /**
     * Index of the selected page, written only in onPageSelected; onClick compares against it so
     * tapping the current tab does not reselect it.
     */
    private int mIndex = 0;

    private void iniViewPage(ViewPager viewPager) {
        mainFragment = new MainFragment();
        // The order here is the page order; the bottom-bar menu is indexed by the same positions
        // in onPageSelected.
        fragmentList.add(new MainFragment());
        fragmentList.add(new StudyFragment());
        fragmentList.add(new EntranceFragment());
        fragmentList.add(new MessageFragment());
        fragmentList.add(new MineFragment());

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 posts refresh events for TAG_MYSTUDY and TAG_STUDYTASK, so
                // their subscribers reload each time that page is shown.
                if (position == 1) {
                    RxBus.getDefault().post(new FragmentRefreshEvent(FragmentRefreshEvent.TAG_MYSTUDY));
                    RxBus.getDefault().post(new FragmentRefreshEvent(FragmentRefreshEvent.TAG_STUDYTASK));
                }
                mIndex = position;
                // Unchecks the previously checked item, then checks the menu item at the same
                // position, which relies on menu order matching page order: swiping to page 3
                // checks menu item 3.
                if (menuItem != null) {
                    menuItem.setChecked(false);
                } else {
                    navigationView.getMenu().getItem(0).setChecked(false);
                }
                menuItem = navigationView.getMenu().getItem(position);
                menuItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With five pages a limit of 4 keeps every page alive on either side, so no fragment view
        // is destroyed when the user swipes away.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentList.clear();
        // Pairs with the register call in onCreate so RxBus no longer delivers events to a
        // destroyed activity.
        RxBus.getDefault().unRegister(this);
        if (imEventListener != null) {
            TUIKit.removeIMEventListener(imEventListener);
            imEventListener = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Only rl_type1 to rl_type4 are handled here, mapping to pages 0 to 3; setCurrentItem
        // fires onPageSelected, which updates mIndex and the bottom bar.
        super.onClick(view);

        switch (view.getId()) {

            case R.id.rl_type1:
                if (mIndex != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.rl_type2:
                if (mIndex != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.rl_type3:
                if (mIndex != 2) {
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.rl_type4:
                if (mIndex != 3) {
                    viewPager.setCurrentItem(3);
                }
                break;
        }
    }

    private void showAuthDialog() {
        // Builds a top-anchored prompt whose go button opens AuthSchoolActivity and whose close
        // icon only dismisses it.
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_auth, null, false);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_goAuth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AuthSchoolActivity.class);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window animation is set before show, while the gravity is set after show to place
        // the shown dialog at the top of the screen.
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.TOP);
        // Drops the content from 200 px above its place with a bounce over 400 ms.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -200f, 0f);
        animation.setInterpolator(new BounceInterpolator());
        animation.setDuration(400);
        view.startAnimation(animation);
    }


    /**
     * Opens the mPaaS QR scanner; the result comes back through the ScanCallback rather than
     * through onActivityResult.
     */
    private void showScan() {
        ScanRequest request = new ScanRequest();
        request.setScanType(ScanRequest.ScanType.QRCODE);
        MPScan.startMPaasScanActivity(MainActivity.this, request, new ScanCallback() {
            @Override
            public void onScanResult(boolean b, final Intent intent) {
                // b is false when the scan was cancelled, and nothing happens.
                if (!b) {//扫描被取消
                    return;
                }
                // Routing starts activities and shows toasts, so it is posted to the UI thread.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (null != intent && null != intent.getData()) {
                            String codeContent = intent.getData().toString();
                            LogUtil.e("scan", codeContent);
                            // Text containing appCode=joinCourse is checked first and takes
                            // priority over every other format, opening the invitation-code
                            // screen.
                            if (!TextUtils.isEmpty(codeContent) && codeContent.contains("appCode=joinCourse")) {
                                //加入公共课堂
                                startActivity(ActivationInvitationCodeActivity.class);
                                return;
                            }
                            Map<String, String> queryParams = null;
                            LogUtil.e("codeContent", codeContent);
                            // A parse failure leaves queryParams null and falls through to the
                            // JSON branch below.
                            try {
                                queryParams = Urlutil.parse(codeContent).params;
                            } catch (Exception e) {
                            }

                            // A payment URL needs all three of code, name and amount; for example
                            // code=A1&name=Fee&amount=12.5 opens JDPayActivity with amount 12.5,
                            // while amount=abc shows a recognition-failure toast and stops.
                            if (null != queryParams && queryParams.containsKey("code") && queryParams.containsKey("name")
                                    && queryParams.containsKey("amount")) {
                                String payCode = queryParams.get("code");
                                String payName = queryParams.get("name");
                                double payAmount;
                                try {
                                    payAmount = Double.parseDouble(queryParams.get("amount"));
                                } catch (NumberFormatException e) {
                                    ToastUtils.showShort("二维码识别失败");
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("code", payCode);
                                bundle.putString("name", payName);
                                bundle.putDouble("amount", payAmount);
                                startActivity(JDPayActivity.class, bundle);
                            } else if (null != queryParams && queryParams.containsKey("appCode")) {//签到
                                Bundle bundle = new Bundle();
                                bundle.putString("id", queryParams.get("courseId"));
                                startActivity(CourseSignActivity.class, bundle);
                            } else {
                                // Otherwise the text must be JSON with a type field; a JSON parse
                                // error, a missing key or a wrong value type lands in the catch
                                // and shows the not-recognised toast, and types other than payment
                                // or kaoqin do nothing.
                                try {
                                    JSONObject jsonObject = new JSONObject(codeContent);
                                    String type = jsonObject.getString("type");
                                    if ("payment".equals(type)) {//支付
                                        String wpayCode = jsonObject.getString("code");
                                        String wpayName = jsonObject.getString("name");
                                        // Unlike the URL form, amount is optional in the JSON form
                                        // and defaults to 0.
                                        double wpayAmount = 0;
                                        if (jsonObject.has("amount")) {
                                            wpayAmount = jsonObject.getDouble("amount");
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putString("code", wpayCode);
                                        bundle.putString("name", wpayName);
                                        bundle.putDouble("amount", wpayAmount);
                                        startActivity(JDPayActivity.class, bundle);
                                    } else if ("kaoqin".equals(type)) {//签到
                                        // Attendance needs an integer id plus name and sponsor;
                                        // the request pairs attendId with the logged-in student
                                        // id, and name and sponsor are only carried to the result
                                        // screen.
                                        int ttId = jsonObject.getInt("id");
                                        String ttName = jsonObject.getString("name");
                                        String sponsorName = jsonObject.getString("sponsor");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("attendId", ttId);
                                        map.put("studentId", MyApp.loginInfo.getStudentId());
                                        scanAttendance(map, ttName, sponsorName);
                                    }

                                } catch (Exception e) {
                                    ToastUtils.showShort("非大大工匠二维码，无法识别");
                                }
                            }
                        } else {
                            ToastUtils.showShort("二维码识别失败");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SACN_CODE) {
                String codeContent = data.getStringExtra("result");

                LogUtil.e("scan", codeContent);
                Map<String, String> queryParams = null;
                try {
                    queryParams = Urlutil.parse(codeContent).params;
                } catch (Exception e) {
                }

                if (null != queryParams && queryParams.containsKey("code") && queryParams.containsKey("name")
                        && queryParams.containsKey("amount")) {
                    String payCode = queryParams.get("code");
                    String payName = queryParams.get("name");
                    double payAmount;
                    try {
                        payAmount = Double.parseDouble(queryParams.get("amount"));
                    } catch (NumberFormatException e) {
                        ToastUtils.showShort("二维码识别失败");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("code", payCode);
                    bundle.putString("name", payName);
                    bundle.putDouble("amount", payAmount);
                    startActivity(JDPayActivity.class, bundle);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(codeContent);
                        String type = jsonObject.getString("type");
                        if ("payment".equals(type)) {//支付
                            String wpayCode = jsonObject.getString("code");
                            String wpayName = jsonObject.getString("name");
                            double wpayAmount = 0;
                            if (jsonObject.has("amount")) {
                                wpayAmount = jsonObject.getDouble("amount");
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("code", wpayCode);
                            bundle.putString("name", wpayName);
                            bundle.putDouble("amount", wpayAmount);
                            startActivity(JDPayActivity.class, bundle);
                        } else if ("kaoqin".equals(type)) {//签到
                            int ttId = jsonObject.getInt("id");
                            String ttName = jsonObject.getString("name");
                            String sponsorName = jsonObject.getString("sponsor");
                            Map<String, Object> map = new HashMap<>();
                            map.put("attendId", ttId);
                            map.put("studentId", MyApp.loginInfo.getStudentId());
                            scanAttendance(map, ttName, sponsorName);
                        }

                    } catch (Exception e) {
                        ToastUtils.showShort("非大大工匠二维码，无法识别");
                    }
                }


            }
        }
        // Called for every result, so other request codes still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request code matched in onActivityResult to recognise a returning scan.
     */
    private final static int SACN_CODE = 111;

    private void checkVersion(boolean isShowDialog) {
        // A new ApkUpdateUtil is created for each check, carrying only the dialog flag.
        new ApkUpdateUtil(isShowDialog).update();
    }

    @Override
    public MainModel createModel() {
        return new MainModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Returns this because the activity implements MainView itself.
     */
    @Override
    public MainView createView() {
        return this;
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    /**
     * Tells the base activity to use full-screen mode for this screen.
     */
    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }


    /**
     * Maps each bottom-bar item to its page. Returning false leaves the checking of the item to
     * onPageSelected, which checks the item at the new position.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_appli:
                viewPager.setCurrentItem(2);
                break;
            case R.id.navigation_home:
                viewPager.setCurrentItem(0);
                break;
            case R.id.navigation_message:
                viewPager.setCurrentItem(3);
                break;
            case R.id.navigation_mine:
                viewPager.setCurrentItem(4);
                break;
            case R.id.navigation_study:
                viewPager.setCurrentItem(1);
                break;
        }

        return false;
    }

    /**
     * The annotation makes EasyPermissions call this again once request code 1 is granted, so the
     * second pass finds the permission and reaches showScan.
     */
    @AfterPermissionGranted(value = 1)
    private void getPermission() {
        String[] perms = {CAMERA};
        // Without the camera permission it requests it with a rationale and returns; the scan
        // starts only when the permission is already held.
        if (EasyPermissions.hasPermissions(MainActivity.this, perms)) {
        } else {
            EasyPermissions.requestPermissions(MainActivity.this, "没有相机权限", 1, perms);
            return;
        }
        showScan();

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanently denied permission opens the app settings dialog; an ordinary denial
        // does nothing and the next scan request asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(MainActivity.this, perms)) {
            new AppSettingsDialog.Builder(MainActivity.this).build().show();
        }
    }


    /**
     * Registers the native handlers under the names web pages call through the bridge, on the
     * shared Bridge.INSTANCE, so the handlers serve every bridge user in the app.
     */
    private void initJsBridgeHandler() {
        HashMap<String, BridgeHandler> handlerMap = new HashMap<>();
        handlerMap.put("appUserInfo", new UserInfoHandler());
        handlerMap.put("getNoticeDetail", new NoticeHandler());
        handlerMap.put("loginOut", new LoginOutHandler());
        handlerMap.put("setAppTitle", new UpdateTitleHandler());

        Bridge.INSTANCE.registerHandler(handlerMap);
    }

    /**
     * Sends the attendance map through ApiService on the schedulers set by rxSchedulerHelper, with
     * the response unwrapped by handleResultOrEmptyString. Only on success does it open
     * KqResultActivity with the name and sponsor read from the QR code; failures are left to
     * BaseObserver.
     */
    private void scanAttendance(Map<String, Object> map, String name, String sponsorName) {
        RetrofitServiceManager
                .getInstance(this)
                .creat(ApiService.class)
                .scanAttendance(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultOrEmptyString())
                .subscribeWith(new BaseObserver<Object>(this, true) {


                    @Override
                    protected void onSuccess(Object o) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putString("sponsor", sponsorName);
                        startActivity(KqResultActivity.class, bundle);
                    }
                });

    }


    private void initPush() {
        // Throwable is caught so any failure in push initialisation is only logged and onCreate
        // continues.
        try {
            MPPush.init(getApplicationContext());
        } catch (Throwable e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    private void doBind() {
        // A named thread makes the bind visible in thread dumps; it is started once per onCreate
        // and not joined.
        Thread bindThread = new Thread("bindUserThread") {
            @Override
            public void run() {
                doSimpleBind();
            }
        };
        bindThread.start();
    }

    /**
     * Runs on bindThread. With no loginInfo it opens the login screen instead of binding;
     * otherwise it binds the user id with PushMsgService.mAdToken as it stands at that moment, and
     * any exception is only logged.
     */
    private void doSimpleBind() {
        ResultPbPB result;
        try {
            if (MyApp.loginInfo == null) {
                startActivity(LoginActivity.class);
                return;
            }
            result = MPPush.bind(getApplicationContext(), MyApp.loginInfo.getUserId(), PushMsgService.mAdToken);
            final String operationType = "绑定用户操作 userId:" + MyApp.loginInfo.getUserId();
            handlePbPBResult(operationType, result);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * Logging is posted to the UI thread. The line is the operation text, a space, the success or
     * failure suffix, a newline and the result's toString, so a successful bind for user 5 logs
     * the bind text with user id 5, the success suffix, then the result.
     */
    private void handlePbPBResult(final String operationType, final ResultPbPB resultPbPB) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                if (resultPbPB.success) {
                    sb.append(operationType + " " + OPERATION_SUCCESS);
                    sb.append("\n");

                } else {
                    sb.append(operationType + " " + OPERATION_FAILURE);
                    sb.append("\n");

                }
                sb.append(resultPbPB.toString());
                LogUtil.e("PUSH_INFO", sb.toString());

            }
        });
    }
}
