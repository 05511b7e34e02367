package com.welreno.gongjiangyun.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.fragment.MineFragment;
import com.welreno.gongjiangyun.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.host.AppHost;

/** The account, authentication, school-roll and Mine-tab jobs, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        MyApp.loginInfo = null;
        MyApp.token = "";
        host = new AppHost();
        SPUtils.put(Constants.LOGIN_FIRSH, false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    // ---- the login screen and its account screens

    @Test
    public void fiveTapsOnTheWelcomeShowTheServerSwitchAndTheChoiceIsStored() {
        LoginActivity login = openLogin();
        RadioGroup servers = login.findViewById(R.id.rg_switch);
        assertFalse(servers.isShown());
        for (int i = 0; i < 5; i++) {
            host.click(login.findViewById(R.id.tv_welcome));
        }
        assertTrue(servers.isShown());
        tap(login.findViewById(R.id.rb_pre));
        assertEquals(4, SPUtils.get(Constants.ENVIRONMENT, 1));
        assertEquals("http://release.campus.example/", Constants.BASE_URL);

        pointAtStandIn();
        LoginActivity again = (LoginActivity) host.bringUp(new Intent(host.app, LoginActivity.class));
        assertEquals(R.id.rb_pre, ((RadioGroup) again.findViewById(R.id.rg_switch)).getCheckedRadioButtonId());
        assertEquals("欢迎使用大大工匠(开发)", text(again, R.id.tv_welcome));
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        LoginActivity login = openLogin();
        host.click(login.findViewById(R.id.ll_register));
        RegisterActivity register = (RegisterActivity) host.next();
        type(register, R.id.et_userName, "13810000001");
        host.click(register.findViewById(R.id.tv_getVerCode));
        String code = sentCode("13810000001", 3);
        type(register, R.id.et_verCode, code);
        type(register, R.id.et_pwd, "abc12345");
        View submit = register.findViewById(R.id.tv_register);
        expectToast(submit, "请勾选用户协议与隐私政策");
        tap(register.findViewById(R.id.cb));
        type(register, R.id.et_userName, "1381000000");
        expectToast(submit, "请输入正确的手机号码");
        type(register, R.id.et_userName, "13810000001");
        type(register, R.id.et_pwd, "12345678");
        expectToast(submit, "请输入6至20位包含字母和数字的登陆密码");
        type(register, R.id.et_pwd, "abc12345");
        type(register, R.id.et_verCode, other(code));
        expectToast(submit, "验证码错误");
        type(register, R.id.et_userName, "13800000001");
        expectToast(submit, "该手机号已注册");
        type(register, R.id.et_userName, "13810000001");
        type(register, R.id.et_verCode, code);
        expectToast(submit, "注册成功");
        assertTrue(register.isFinishing());

        logIn(login, "13810000001", "abc12345");
        assertEquals("13810000001", MyApp.loginInfo.getUserName());
        assertEquals(0, MyApp.loginInfo.getIsAuth());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = openLogin();
        host.click(login.findViewById(R.id.tv_forgetPwd));
        FindPwdActivity find = (FindPwdActivity) host.next();
        type(find, R.id.et_mobile, "1380000000");
        assertFalse(find.findViewById(R.id.tv_next).isEnabled());
        type(find, R.id.et_mobile, "13800000004");
        host.click(find.findViewById(R.id.tv_next));
        VerCodeActivity verify = (VerCodeActivity) host.next();
        assertEquals("138  0000  0004", text(verify, R.id.tv_mobile));
        String code = sentCode("13800000004", 2);
        EditText digits = find(verify.findViewById(R.id.vercodeView), EditText.class).get(0);
        ShadowToast.reset();
        digits.setText(other(code));
        untilToast("验证码错误");
        digits.setText(code);
        host.until(verify::isFinishing);
        SetPwdActivity set = (SetPwdActivity) host.next();
        assertFalse(set.findViewById(R.id.ll_phone).isShown());
        type(set, R.id.et_pwd, "new2024pw");
        type(set, R.id.et_confirmPwd, "new2024px");
        View confirm = set.findViewById(R.id.tv_confirm);
        expectToast(confirm, "两次密码不一致,请重新输入");
        type(set, R.id.et_pwd, "short");
        expectToast(confirm, "请输入6至20位包含字母和数字的登陆密码");
        type(set, R.id.et_pwd, "new2024pw");
        type(set, R.id.et_confirmPwd, "new2024pw");
        expectToast(confirm, "密码设置成功!");
        LoginActivity again = (LoginActivity) host.next();
        assertEquals("new2024pw", account("13800000004").get("password").getAsString());

        type(again, R.id.et_userName, "13800000004");
        type(again, R.id.et_pwd, "stu223456");
        expectToast(again.findViewById(R.id.tv_login), "账号或密码错误");
        logIn(again, "13800000004", "new2024pw");
        assertEquals("陈静", MyApp.loginInfo.getName());
    }

    @Test
    public void noSmsReceivedTheIdCardFindsThePhoneAndSetsANewPassword() {
        LoginActivity login = openLogin();
        host.click(login.findViewById(R.id.tv_forgetPwd));
        FindPwdActivity find = (FindPwdActivity) host.next();
        host.click(find.findViewById(R.id.tv_CodeNotReceived));
        IdCardVerActivity idCard = (IdCardVerActivity) host.next();
        type(idCard, R.id.et_name, "陈静");
        type(idCard, R.id.et_idCard, "330102200701011234");
        expectToast(idCard.findViewById(R.id.tv_ver), "姓名与身份证号不匹配或未绑定账号");
        type(idCard, R.id.et_idCard, "330102200703152246");
        host.click(idCard.findViewById(R.id.tv_ver));
        host.until(idCard::isFinishing);
        SetPwdActivity set = (SetPwdActivity) host.next();
        assertEquals("手机号码：13800000004", text(set, R.id.tv_mobile));
        type(set, R.id.et_pwd, "idcard2024");
        type(set, R.id.et_confirmPwd, "idcard2024");
        expectToast(set.findViewById(R.id.tv_confirm), "密码设置成功!");
        LoginActivity again = (LoginActivity) host.next();
        assertEquals("13800000004", text(again, R.id.et_userName));
        logIn(again, "13800000004", "idcard2024");
        assertEquals("陈静", MyApp.loginInfo.getName());
    }

    // ---- helpers

    private LoginActivity openLogin() {
        host.launch();
        return (LoginActivity) host.next();
    }

    /** Logs in on the login screen and brings up the main screen it starts, keeping its lifecycle at hand. */
    private ActivityController<MainActivity> logIn(LoginActivity login, String user, String password) {
        type(login, R.id.et_userName, user);
        type(login, R.id.et_pwd, password);
        host.click(login.findViewById(R.id.tv_login));
        host.until(login::isFinishing);
        Intent started = null;
        for (Intent i; (i = shadowOf(host.app).getNextStartedActivity()) != null; ) {
            started = i;
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started).setup();
        host.idle();
        return main;
    }

    private ActivityController<MainActivity> logIn(String user, String password) {
        return logIn(openLogin(), user, password);
    }

    /** Shows the Mine tab once it shows the text. */
    private View mineTab(MainActivity main, String expected) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_mine);
        host.idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                View root = f.getView();
                host.until(() -> texts(root).contains(expected));
                return root;
            }
        }
        throw new AssertionError("no Mine tab");
    }

    private void pointAtStandIn() {
        String url = host.backend.baseUrl();
        Constants.BASE_URL = url;
        Constants.LIVE_ADDRESS = url;
        Constants.UPDATE_URL = url + "update.txt";
    }

    /** A tap on a view the app takes without the double-tap guard (dialog rows, text fields, check boxes). */
    private void tap(View view) {
        view.performClick();
        host.idle();
    }

    private void expectToast(View button, String text) {
        ShadowToast.reset();
        host.click(button);
        untilToast(text);
    }

    private void untilToast(String text) {
        host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the stand-in "sent" to the phone, as its owner reads it. */
    private String sentCode(String phone, int type) {
        host.until(() -> host.backend.state.find("smsCodes", "key", phone + "/" + type) != null);
        return host.backend.state.find("smsCodes", "key", phone + "/" + type).get("code").getAsString();
    }

    /** A six-digit code that is not the given one. */
    private static String other(String code) {
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000);
    }

    private JsonObject account(String phone) {
        return host.backend.state.find("users", "userName", phone);
    }

    /** A picture as the gallery hands it back for the photo dialog's "从相册选择". */
    private void choosePhoto() throws IOException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(dialog.getListView().getCount() - 1);
        File file = new File(host.app.getCacheDir(), "photo" + SystemClock.uptimeMillis() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        host.idle();
    }

    /** Turns the wheel of the latest bottom dialog to the row below the selected one, then confirms. */
    private void pickNextRow(Dialog dialog) {
        WheelView wheel = dialog.findViewById(R.id.wl_content);
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        tap(dialog.findViewById(R.id.finish_tv));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        AppHost.texts(root, out);
        return out;
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The shown text view with exactly this text. */
    private static TextView row(View root, String text) {
        for (TextView t : find(root, TextView.class)) {
            if (t.isShown() && text.equals(t.getText().toString())) {
                return t;
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }
}
