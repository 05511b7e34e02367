/*
 * Runs the login screen. It fills the username and password either from a "mobile" intent extra or
 * from credentials saved in SPUtils, and enables the login button only while both fields hold
 * text. While the screen is visible it loops a bundled background video. Tapping the welcome text
 * five times within six seconds reveals a radio group that stores an environment code (1 to 4)
 * under "environment" and calls Constants.init(). A successful login stores the token and
 * LoginInfo in MyApp statics, saves the credentials, opens MainActivity and closes this screen.
 */
package com.welreno.gongjiangyun.activity.user;

import android.Manifest;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.entity.LoginInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.CustomVideoView;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 登录页
 */

public class LoginActivity extends BaseActiviy {
    private static String TAG=LoginActivity.class.getSimpleName();
    private EditText et_userName,
            et_pwd;
    private TextView tv_login,
            tv_welcome;

    /**
     * Assigned inside startPlay, not directly in initView. onStop calls stopPlayback on it, so
     * startPlay must run before the first stop; initView guarantees this by calling startPlay
     * last.
     */
    private CustomVideoView videoView;

    /**
     * Made visible only by the five-tap gesture on tv_welcome in onClick.
     */
    private RadioGroup rg_switch;
    private WebView x5webView;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public void initView() {
        showTitle(false);
        et_userName=findViewById(R.id.et_userName);
        et_pwd=findViewById(R.id.et_pwd);
        et_userName.addTextChangedListener(new MyTextWatcher(1));
        et_pwd.addTextChangedListener(new MyTextWatcher(2));
        tv_login=findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        rg_switch=findViewById(R.id.rg_switch);
        // A non-empty "mobile" extra takes precedence over saved credentials. In that case only
        // the username is filled and the password stays empty, so the button stays disabled until
        // a password is typed.
        Bundle bundle = getIntent().getExtras();
       if(bundle!= null){
           mobile=bundle.getString("mobile");
       }
         if(TextUtils.isEmpty(mobile)){
            et_userName.setText((String)SPUtils.get("userName",""));
            et_pwd.setText((String)SPUtils.get("password",""));
        }else {
            et_userName.setText(mobile);
        }
        findViewById(R.id.tv_forgetPwd).setOnClickListener(this);
        findViewById(R.id.ll_register).setOnClickListener(this);
        findViewById(R.id.tv_welcome).setOnClickListener(this);
        tv_welcome=findViewById(R.id.tv_welcome);
        // Codes: 1 rb_line, 2 rb_test, 3 rb_dev, 4 rb_pre. The default is 1 when nothing is
        // stored. Codes 3 and 4 share the same welcome text and differ only in which button is
        // checked.
        int environment = (int)SPUtils.get("environment", 1);
        if (environment == 1) {
            tv_welcome.setText("欢迎使用大大工匠");
            rg_switch.check(R.id.rb_line);
        } else if (environment == 2) {
            tv_welcome.setText("欢迎使用大大工匠(测试)");
            rg_switch.check(R.id.rb_test);
        } else {
            tv_welcome.setText("欢迎使用大大工匠(开发)");
            // Any stored value other than 1, 2 or 3 checks rb_pre.
            rg_switch.check(environment == 3 ? R.id.rb_dev : R.id.rb_pre);
        }

        // Registered only after the check() calls above, so restoring the saved environment
        // neither writes it back nor re-runs Constants.init().
        rg_switch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each recognised button saves its code first and then calls Constants.init(). An
                // unmatched id changes nothing.
                switch (checkedId){
                    case R.id.rb_dev:
                        SPUtils.put("environment", 3);
                        Constants.init();
                        break;
                    case R.id.rb_line:
                        SPUtils.put("environment", 1);
                        Constants.init();
                        break;
                    case R.id.rb_test:
                        SPUtils.put("environment", 2);
                        Constants.init();
                        break;
                    case R.id.rb_pre:
                        SPUtils.put("environment", 4);
                        Constants.init();
                        break;
                }

            }
        });
        // Press-and-hold reveal: the password shows as plain text while the eye is held and is
        // masked again on release, after which the cursor is moved back to the end of the text.
        findViewById(R.id.iv_eye).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_MASK strips the pointer index, so pointer variants of each action match
                // the cases below.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        break;
                    // Lifting a second finger also re-masks, so the password is never left visible
                    // after a multi-finger touch.
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        if(!TextUtils.isEmpty(et_pwd.getText())){
                            et_pwd.setSelection(et_pwd.getText().length());
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event, including ACTION_DOWN, keeps the gesture delivered
                // through to the ACTION_UP that re-masks.
                return true;
            }
        });
        // Sets the initial button state with the same rule MyTextWatcher applies on every later
        // edit.
        if(TextUtils.isEmpty(et_userName.getText())||TextUtils.isEmpty(et_pwd.getText())){
            //未输入账号或密码
            tv_login.setEnabled(false);
            ButtonBgUtils.setDefaultBg(tv_login);
        }else {
            //已输入账号和密码,可点击
            tv_login.setEnabled(true);
            ButtonBgUtils.setSelectBg(tv_login);
        }
        startPlay();
    }

    private void startPlay() {
        videoView = findViewById(R.id.videView);
        LogUtil.e(TAG,"播放视频");
        videoView.setVideoURI(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.login_video));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer p) {
                p.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The view's own background stays until the first video frame renders,
                        // then is cleared so the video shows through.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            //播放时背景透明
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
            }
        });
        videoView.start();
        // Restarting on completion makes the video loop for as long as the screen is visible.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop calls stopPlayback, so returning to the screen needs startPlay to set the URI and
        // listeners again.
        startPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This guard runs before the switch, so tv_welcome taps that ButtonUtils treats as too
        // quick never reach the tap counter.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.ll_register:
                startActivity(RegisterActivity.class); // 去注册
                break;
            case R.id.tv_login:
                login(et_userName.getText().toString(),et_pwd.getText().toString());
                break;
            case R.id.tv_forgetPwd:
                startActivity(FindPwdActivity.class); // 去找回密码
                break;
            case R.id.tv_welcome:
                // mHits keeps the last five tap times, oldest first. Example: taps at uptime
                // 100000, 101000, 102000, 103000 and 104000 leave mHits[0]=100000. The check is
                // 100000 >= 104000-6000 = 98000, so the switch is shown.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续5次点击
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                LogUtil.e(TAG,"mHits[0]:"+mHits[0]+"time:"+(SystemClock.uptimeMillis()-DURATION));
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    rg_switch.setVisibility(View.VISIBLE);
                    // Reset to zeros, so another five fresh taps are needed. A zero fails the
                    // check once uptime exceeds 6000 ms.
                    mHits = new long[COUNTS];//重新初始化数组
                }

                break;
            default:
                break;
        }
    }
    /**
     * 方法描述：判断是否有定位权限, 有的话直接执行操作，否则申请权限。
     */
    @AfterPermissionGranted(1)//注解申请权限，请求码
    private void methodRequiresTwoPermission() {
        // Request code 1 matches @AfterPermissionGranted(1), so EasyPermissions calls this method
        // again once the permission is granted. When the permission is already held, the method
        // does nothing.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION };
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // 没有申请过权限，现在去申请，参数：上下文，提示语，callBackCode,权限
            EasyPermissions.requestPermissions(this, "到校签到需要开启定位权限，鉴于您禁用相关权限，请手动设置开启权限", 1, perms);
        }
    }

    /**
     * Filled from the intent extra in initView; null or empty means saved credentials are used
     * instead.
     */
    private String mobile;



    /**
     * 方法描述：登陆
     */
    private void login(String userName,String pwd) {
        // The body always carries type=1 plus the raw field text. Nothing below runs unless the
        // request succeeds.
        Map<String,Object> map=new HashMap<>();
        map.put("type",1);
        map.put("userName",userName);
        map.put("password",pwd);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).login(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LoginInfo>(this,true) {
                    @Override
                    protected void onSuccess(LoginInfo loginInfo) {
                        // MyApp.loginInfo is read later by other screens, such as
                        // PersonInfoActivity for the teacher id.
                        MyApp.token=loginInfo.getToken();
                        MyApp.loginInfo=loginInfo;
                        startActivity(MainActivity.class);
                        // Saved under the same keys initView reads back, so the next launch
                        // prefills both fields.
                        SPUtils.put("userName",userName);
                        SPUtils.put("password",pwd);
                        SPUtils.put("logininfo", JSONObject.toJSON(loginInfo).toString());

                        // Closing this screen keeps it off the back stack behind MainActivity.
                        finish();
                    }
                });
    }
    /**
     * Both fields are re-checked on every edit, whichever field the watcher is attached to.
     */
    public class MyTextWatcher implements TextWatcher {
        private int viewPosition;

        public MyTextWatcher(int position) {
            viewPosition = position;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {

            if(TextUtils.isEmpty(et_userName.getText())||TextUtils.isEmpty(et_pwd.getText())){
                //未输入账号或密码
                tv_login.setEnabled(false);
                ButtonBgUtils.setDefaultBg(tv_login);
            }else {
                //已输入账号和密码,可点击
                tv_login.setEnabled(true);
                ButtonBgUtils.setSelectBg(tv_login);
            }
        }
    }

    /**
     * Must stay declared before mHits, because instance initialisers run in textual order and
     * mHits sizes itself from COUNTS.
     */
    private int COUNTS = 5;//点击次数
    private long[] mHits = new long[COUNTS];//保存时间
    /**
     * The window in milliseconds within which all COUNTS taps must fall.
     */
    private long DURATION=6000;
}
