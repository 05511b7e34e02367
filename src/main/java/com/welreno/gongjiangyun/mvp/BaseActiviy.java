/*
 * Base for every screen. onCreate sets up the status bar, places the subclass layout inside a
 * shared frame with a title bar, then builds the model, view and presenter and starts the
 * presenter. Each instance registers with ActivityManager on create and removes itself on destroy,
 * after the presenter is told the screen is gone. The base onClick handles only back; the other
 * title-bar buttons rely on subclasses overriding it. The several user id getters all return the
 * same value from MyApp.loginInfo.
 */
package com.welreno.gongjiangyun.mvp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.utils.ActivityManager;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 所有页面的基类：公共标题栏 + getLayoutId()的内容
 */
public abstract class BaseActiviy<M extends BaseModel, V extends BaseView, P extends BasePresenter>
        extends AppCompatActivity implements View.OnClickListener {

    private View titleBar;
    private View rl_back;
    private View rl_close;
    private TextView tv_title;
    private TextView tv_rightText;
    private ImageView iv_rightIcon;
    private Dialog loadingDialog;

    /**
     * Held only to attach to the presenter. Any of the three may be null, and createView returns
     * null unless overridden.
     */
    private M model;
    private V view;
    private P presenter;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract M createModel();

    public abstract P createPresenter();

    public V createView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        // isUseFullScreenMode and isUseBlackFontWithStatusBar are called here, before initView, so
        // their results must not depend on fields that initView sets.
        initStatusBar();
        setContentView(R.layout.activity_base);
        // attachToRoot true adds the subclass layout straight into fl_content, so the lookups
        // below and in initView find both the shared title bar and the subclass views.
        LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) findViewById(R.id.fl_content), true);

        titleBar = findViewById(R.id.rl_titleBar);
        rl_back = findViewById(R.id.rl_back);
        rl_close = findViewById(R.id.rl_close);
        tv_title = findViewById(R.id.tv_title);
        tv_rightText = findViewById(R.id.tv_rightText);
        iv_rightIcon = findViewById(R.id.iv_rightIcon);
        // All four title-bar views share this activity as their click listener, and each routes to
        // onClick.
        rl_back.setOnClickListener(this);
        rl_close.setOnClickListener(this);
        tv_rightText.setOnClickListener(this);
        iv_rightIcon.setOnClickListener(this);

        model = createModel();
        view = createView();
        presenter = createPresenter();
        // initView runs after the three factories but before attach, so the presenter's model and
        // view are still null during initView; presenter work belongs in onStart.
        initView();
        // A null presenter skips attach and onStart, and onDestroy skips onViewDestroy the same
        // way.
        if (presenter != null) {
            presenter.attach(model, view);
            presenter.onStart();
        }
    }

    private void initStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (isUseFullScreenMode()) {
            // In full-screen mode the content starts under a transparent status bar; otherwise the
            // bar is white and the content starts below it.
            flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.setStatusBarColor(Color.WHITE);
        }
        // Dark status bar icons need API 23 (M) or newer. On older devices the flag is left out
        // and the bar keeps light icons.
        if (isUseBlackFontWithStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * true：内容延伸到透明状态栏下
     */
    protected boolean isUseFullScreenMode() {
        return false;
    }

    /**
     * true：状态栏黑色字体
     */
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps on close, right text and right icon also arrive here and do nothing unless a
        // subclass overrides this method.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    public void setTitle(final String title) {
        // Posted to the UI thread so it can be called from any thread; when already on the UI
        // thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_title.setText(title);
            }
        });
    }

    public void showTitle(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showColseImg(boolean show) {
        rl_close.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void hideBack() {
        rl_back.setVisibility(View.GONE);
    }

    public void setRigthText(String text, int color) {
        tv_rightText.setText(text);
        tv_rightText.setTextColor(color);
        tv_rightText.setVisibility(View.VISIBLE);
    }

    public ImageView getIv_rightIcon() {
        return iv_rightIcon;
    }

    public void showLoading() {
        // One dialog is created lazily and reused. The user cannot cancel it, so each showLoading
        // needs a matching hideLoading.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showInput(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 当前登录用户id，未登录为""
     */
    public String getCurrentUserId() {
        // Reads MyApp.loginInfo on each call with no caching, so the value follows logins and
        // logouts. The other user id getters below delegate here.
        return MyApp.loginInfo == null ? "" : MyApp.loginInfo.getUserId();
    }

    public String getUserId_2() {
        return getCurrentUserId();
    }

    public String getAppUserId() {
        return getCurrentUserId();
    }

    public String getUserIdString() {
        return getCurrentUserId();
    }

    public String getLoginUserId() {
        return getCurrentUserId();
    }

    /**
     * 当前登录教师id，未登录为-1
     */
    public int getTeacherId() {
        // -1 marks no login; any id from loginInfo, including 0, is passed through unchanged.
        return MyApp.loginInfo == null ? -1 : MyApp.loginInfo.getTeacherId();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions with this activity as the receiver, so subclasses
        // that implement its callback interfaces get the outcome.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the window still exists.
        hideLoading();
        super.onDestroy();
        if (presenter != null) {
            presenter.onViewDestroy();
        }
        // Removed last, so the manager still lists this activity until the presenter has been
        // notified.
        ActivityManager.getInstance().removeActivity(this);
    }
}
