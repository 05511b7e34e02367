/*
 * Robolectric tests that drive the app's account screens end to end: login and its server switch,
 * registration, password reset, the security centre, the Mine tab, the teacher's and student's
 * school-roll pages and identity authentication. Every test gets a fresh AppHost and opens screens
 * through it. It types into fields and clicks, then waits on host.until for the UI, the latest
 * toast or the records in host.backend.state to reach expected values. Expected counts are often
 * computed from those same records rather than written as constants. Private helpers at the end
 * handle logging in, reading SMS codes, feeding a photo to the picture selector, turning wheel
 * dialogs and searching view trees for text.
 */
package com.welreno.gongjiangyun.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    /**
     * Created anew before each test and stopped after it, so no screen or backend record carries
     * over from one test to the next.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Stores false under Constants.LOGIN_FIRSH before every test, so each one starts with that
        // flag set the same way.
        SPUtils.put(Constants.LOGIN_FIRSH, false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    // ---- the login screen and its account screens

    @Test
    public void fiveTapsOnTheWelcomeShowTheServerSwitchAndTheChoiceIsStored() {
        // The server choice group starts hidden; five clicks on the welcome text must make it
        // visible.
        LoginActivity login = openLogin();
        RadioGroup servers = login.findViewById(R.id.rg_switch);
        assertFalse(servers.isShown());
        for (int i = 0; i < 5; i++) {
            host.click(login.findViewById(R.id.tv_welcome));
        }
        assertTrue(servers.isShown());
        tap(login.findViewById(R.id.rb_pre));
        // Picking rb_pre stores 4 under ENVIRONMENT. The 1 passed in is only the default returned
        // when nothing is stored.
        assertEquals(4, SPUtils.get(Constants.ENVIRONMENT, 1));
        assertEquals("http://release.campus.example/", Constants.BASE_URL);

        // The choice rewrote the Constants URLs, so they are pointed back at the test backend
        // before another login screen is brought up.
        pointAtStandIn();
        LoginActivity again = (LoginActivity) host.bringUp(new Intent(host.app, LoginActivity.class));
        // A fresh login screen must show the stored choice checked, proving it was read back from
        // SPUtils.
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
        // Type 3 is the SMS code kind this test reads after asking for a registration code. The
        // code is taken from the backend's smsCodes records.
        String code = sentCode("13810000001", 3);
        type(register, R.id.et_verCode, code);
        type(register, R.id.et_pwd, "abc12345");
        View submit = register.findViewById(R.id.tv_register);
        // Every field is valid here except the unticked agreement box. Each following step breaks
        // one field, checks its toast, and restores it before the next case.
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
        // 13800000001 belongs to an existing account, used elsewhere to log in as 李明, so
        // registering it must be refused.
        type(register, R.id.et_userName, "13800000001");
        expectToast(submit, "该手机号已注册");
        type(register, R.id.et_userName, "13810000001");
        type(register, R.id.et_verCode, code);
        expectToast(submit, "注册成功");
        // A successful registration closes the register screen and returns to the login screen
        // opened earlier, which is reused for the login.
        assertTrue(register.isFinishing());

        logIn(login, "13810000001", "abc12345");
        assertEquals("13810000001", MyApp.loginInfo.getUserName());
        // A new account starts unauthenticated, with getIsAuth of 0.
        assertEquals(0, MyApp.loginInfo.getIsAuth());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = openLogin();
        host.click(login.findViewById(R.id.tv_forgetPwd));
        FindPwdActivity find = (FindPwdActivity) host.next();
        type(find, R.id.et_mobile, "1380000000");
        // A ten-digit number leaves the next button disabled. This is checked through isEnabled,
        // not through a toast.
        assertFalse(find.findViewById(R.id.tv_next).isEnabled());
        type(find, R.id.et_mobile, "13800000004");
        host.click(find.findViewById(R.id.tv_next));
        VerCodeActivity verify = (VerCodeActivity) host.next();
        // The verification screen shows the number as groups of 3, 4 and 4 digits separated by two
        // spaces.
        assertEquals("138  0000  0004", text(verify, R.id.tv_mobile));
        String code = sentCode("13800000004", 2);
        // The first EditText inside the code view takes the whole code. A wrong code shows a
        // toast, and the right one closes the screen on its own, with no submit button.
        EditText digits = find(verify.findViewById(R.id.vercodeView), EditText.class).get(0);
        ShadowToast.reset();
        digits.setText(other(code));
        untilToast("验证码错误");
        digits.setText(code);
        host.until(verify::isFinishing);
        SetPwdActivity set = (SetPwdActivity) host.next();
        // On the SMS path the phone row stays hidden. On the ID-card path, in the next test, it is
        // shown.
        assertFalse(set.findViewById(R.id.ll_phone).isShown());
        // The two entries differ by one letter, so the mismatch toast is checked before the length
        // and content rule.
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
        // The backend record keeps the new password, which shows the reset reached the server and
        // not only the UI.
        assertEquals("new2024pw", account("13800000004").get("password").getAsString());

        type(again, R.id.et_userName, "13800000004");
        // The old password stu223456 must now be refused before the new one is accepted.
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
        // An ID number that does not match the name must be refused with a toast. The matching one
        // then closes the screen and opens the password form.
        expectToast(idCard.findViewById(R.id.tv_ver), "姓名与身份证号不匹配或未绑定账号");
        type(idCard, R.id.et_idCard, "330102200703152246");
        host.click(idCard.findViewById(R.id.tv_ver));
        host.until(idCard::isFinishing);
        SetPwdActivity set = (SetPwdActivity) host.next();
        // Reached by ID card, the form names the phone number it found for the account.
        assertEquals("手机号码：13800000004", text(set, R.id.tv_mobile));
        type(set, R.id.et_pwd, "idcard2024");
        type(set, R.id.et_confirmPwd, "idcard2024");
        expectToast(set.findViewById(R.id.tv_confirm), "密码设置成功!");
        LoginActivity again = (LoginActivity) host.next();
        // The login screen opened after the reset is already filled with that phone number.
        assertEquals("13800000004", text(again, R.id.et_userName));
        logIn(again, "13800000004", "idcard2024");
        assertEquals("陈静", MyApp.loginInfo.getName());
    }

    // ---- security centre

    @Test
    public void securityCentreShowsThePhoneAndTheFacePhotoIsUploadedAndSaved() throws IOException {
        MainActivity main = logIn("13800000001", "stu123456").get();
        host.click(mineTab(main, "李明").findViewById(R.id.rl_safe));
        SafeActivity safe = (SafeActivity) host.next();
        assertEquals("13800000001", text(safe, R.id.tv_phone));
        // The face status arrives from the backend, so the test waits until it reads 未录入 before
        // clicking it.
        host.until(() -> "未录入".equals(text(safe, R.id.tv_faceStatus)));
        host.click(safe.findViewById(R.id.tv_faceStatus));
        UpdateFaceActivity face = (UpdateFaceActivity) host.next();
        host.click(face.findViewById(R.id.rl_updateFace));
        // choosePhoto expects the photo source dialog to be the latest dialog, so it must run
        // right after the click that opens it.
        choosePhoto();
        host.until(() -> account("13800000001").has("facePic"));
        String pic = account("13800000001").get("facePic").getAsString();
        // The stored face picture must be a URL on the test backend, proving the file was uploaded
        // before the URL was saved.
        assertTrue(pic, pic.startsWith(host.backend.baseUrl()));

        // A fresh security screen re-reads the account and must now report the face as entered.
        SafeActivity again = (SafeActivity) host.bringUp(new Intent(host.app, SafeActivity.class));
        host.until(() -> "已录入".equals(text(again, R.id.tv_faceStatus)));
    }

    @Test
    public void changePhoneToAFreeNumberThenLogInWithIt() {
        MainActivity main = logIn("13800000001", "stu123456").get();
        host.click(mineTab(main, "李明").findViewById(R.id.rl_safe));
        host.click(host.next().findViewById(R.id.tv_phone));
        EditPhoneActivity edit = (EditPhoneActivity) host.next();
        type(edit, R.id.et_userName, "13800000004");
        host.click(edit.findViewById(R.id.tv_getVerCode));
        // Type 4 is the code kind for a phone change. A code one higher than the sent one must be
        // refused first.
        type(edit, R.id.et_verCode, other(sentCode("13800000004", 4)));
        expectToast(edit.findViewById(R.id.tv_register), "验证码错误");
        type(edit, R.id.et_verCode, sentCode("13800000004", 4));
        host.click(edit.findViewById(R.id.tv_register));
        host.until(edit::isFinishing);
        // 13800000004 already belongs to another account, so the change is refused. The refused
        // screen's button leads back to a new edit screen.
        EditPhoneResultActivity refused = (EditPhoneResultActivity) host.next();
        assertEquals("更换失败", text(refused, R.id.tv_result));
        assertTrue(text(refused, R.id.tv_tips).matches(".*13800000004\\s+已被注册使用.*"));
        host.click(refused.findViewById(R.id.tv_btn));

        EditPhoneActivity retry = (EditPhoneActivity) host.next();
        type(retry, R.id.et_userName, "13810000002");
        host.click(retry.findViewById(R.id.tv_getVerCode));
        type(retry, R.id.et_verCode, sentCode("13810000002", 4));
        host.click(retry.findViewById(R.id.tv_register));
        host.until(retry::isFinishing);
        EditPhoneResultActivity done = (EditPhoneResultActivity) host.next();
        assertEquals("更换成功", text(done, R.id.tv_result));
        assertEquals("13810000002", account("13810000002").get("userName").getAsString());
        host.click(done.findViewById(R.id.tv_btn));
        LoginActivity login = (LoginActivity) host.next();
        // After a successful change the login info is cleared and the app returns to login, where
        // the new number works with the unchanged password.
        assertEquals(null, MyApp.loginInfo);
        logIn(login, "13810000002", "stu123456");
        assertEquals("李明", MyApp.loginInfo.getName());
    }

    // ---- the Mine tab

    @Test
    public void mineTabShowsTheProfileAndChangesAvatarSexAndNickname() throws IOException {
        // The controller is kept so the main screen can be paused and resumed later in the test.
        ActivityController<MainActivity> main = logIn("13800000001", "stu123456");
        View mine = mineTab(main.get(), "李明");
        // the clubs come with a request of their own
        host.until(() -> texts(mine).containsAll(java.util.Arrays.asList("数控2501班", "已认证", "138****0001", "男", "机电协会", "青年志愿者协会")));

        host.click(mine.findViewById(R.id.iv_head));
        choosePhoto();
        // Both checks are needed: the backend's headImg must be non-empty, and the app's login
        // info must hold the same value.
        host.until(() -> !account("13800000001").get("headImg").getAsString().isEmpty()
                && account("13800000001").get("headImg").getAsString().equals(MyApp.loginInfo.getHeadImg()));

        host.click(mine.findViewById(R.id.tv_sex));
        // Turning the wheel one row below the current 男 picks 女, which the backend stores as sex
        // 2.
        pickNextRow(bottomDialog("选择性别"));
        host.until(() -> "女".equals(((TextView) mine.findViewById(R.id.tv_sex)).getText().toString()));
        assertEquals(2, account("13800000001").get("sex").getAsInt());

        host.click(mine.findViewById(R.id.rl_nickName));
        InfoEditActivity edit = (InfoEditActivity) host.next();
        type(edit, R.id.et_input, "李小明");
        expectToast(edit.findViewById(R.id.tv_confirm), "姓名修改成功");
        assertTrue(edit.isFinishing());
        assertEquals("李小明", account("13800000001").get("name").getAsString());
        // Pausing and resuming the main screen makes the Mine tab show the changed name. The
        // avatar hint must then be hidden, since an avatar was set earlier in this test.
        main.pause().resume();
        host.idle();
        assertTrue(texts(mine).contains("李小明"));
        assertFalse(mine.findViewById(R.id.tv_updateheadtips).isShown());
    }

    @Test
    public void mineTabLinksOpenSettingsBillsTheUsersCodeAndTheUpdateCheck() throws Exception {
        MainActivity main = logIn("13800000001", "stu123456").get();
        View mine = mineTab(main, "李明");
        host.click(mine.findViewById(R.id.iv_set));
        // The settings and bill rows are only checked for the screen they start. startedScreen
        // drains the queue of started intents, so each check sees only its own click.
        assertEquals(com.welreno.gongjiangyun.activity.AppSetActivity.class.getName(), startedScreen());
        host.click(mine.findViewById(R.id.rl_bill));
        assertEquals(com.welreno.gongjiangyun.activity.pay.TransactionListActivity.class.getName(), startedScreen());
        ShadowToast.reset();
        host.click(mine.findViewById(R.id.iv_update));
        // ShadowToast is reset before the click so an older toast cannot satisfy the wait.
        untilToast("当前已是最新版本，无需更新！");

        host.click(mine.findViewById(R.id.rl_ymt));
        Activity code = host.next();
        assertEquals("李明", text(code, R.id.tv_name));
        // The QR code is read from the bitmap drawable the code screen put in iv_qrcode.
        Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) code.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // A pixel whose top byte, the alpha, is zero counts as background. For example
            // 0x00000000 becomes Color.WHITE (0xFFFFFFFF), so the decoder sees dark modules on a
            // light ground.
            pixels[i] = pixels[i] >>> 24 == 0 ? Color.WHITE : pixels[i]; // as shown on the white page
        }
        String content = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text must carry the user id as a JSON string field and the user's name.
        assertTrue(content, content.contains("\"userId\":\"1001\"") && content.contains("李明"));
    }

    // ---- the teacher's pages and the school-roll check

    @Test
    public void teacherPersonalInfoChangesSexNameAndPhoto() throws IOException {
        MainActivity main = logIn("13800000002", "tea123456").get();
        host.click(mineTab(main, "王芳").findViewById(R.id.tv_information));
        PersonInfoActivity info = (PersonInfoActivity) host.next();
        host.until(() -> "T2015001".equals(text(info, R.id.tv_jobNum)));
        assertEquals("138****0002", text(info, R.id.tv_phone));
        assertEquals("女", text(info, R.id.tv_gender));
        assertEquals("辅导员", text(info, R.id.tv_job));
        assertEquals("机电工程学院", text(info, R.id.tv_department));
        assertEquals("事业编制", text(info, R.id.tv_organization));
        // The expected count is the sum of pending records ("1") over every class whose teacherId
        // is "1". It is computed from the backend so it follows the seeded data.
        assertEquals(waitingChecks("1") + "个核查", text(info, R.id.tv_examineCount));

        host.click(info.findViewById(R.id.tv_gender));
        // Confirming without turning the wheel changes the gender from 女 to 男, which the backend
        // stores as sex 1.
        tap(bottomDialog("选择性别").findViewById(R.id.finish_tv));
        host.until(() -> "男".equals(text(info, R.id.tv_gender)));
        assertEquals(1, account("13800000002").get("sex").getAsInt());

        host.click(info.findViewById(R.id.tv_name));
        InfoEditActivity edit = (InfoEditActivity) host.next();
        type(edit, R.id.et_input, "王老师");
        expectToast(edit.findViewById(R.id.tv_confirm), "姓名修改成功");
        assertEquals("王老师", account("13800000002").get("name").getAsString());

        host.click(info.findViewById(R.id.rl_head));
        choosePhoto();
        // The teacher record is looked up by the number 1, not a string. It is read live, so the
        // wait sees the uploaded picture once it is stored.
        JsonObject teacher = host.backend.state.find("teachers", "teacherId", 1);
        host.until(() -> !teacher.get("pic").getAsString().isEmpty());
        // The name change made through InfoEditActivity also reaches the teacher record's realName
        // field.
        assertEquals("王老师", teacher.get("realName").getAsString());

        // The Mine tab is waited on for 已认证 here because the teacher's name has just changed.
        host.click(mineTab(main, "已认证").findViewById(R.id.rl_school));
        Activity card = host.next();
        host.until(() -> "辅导员".equals(text(card, R.id.tv_class)));
        // For a teacher the school card fills its class, item, major and department rows with the
        // job, a fixed label, the department and the staffing type.
        assertEquals(java.util.Arrays.asList("职务", "机电工程学院", "事业编制"),
                java.util.Arrays.asList(text(card, R.id.tv_item1), text(card, R.id.tv_major), text(card, R.id.tv_Department)));
    }

    @Test
    public void teacherConfirmsAPendingSchoolRollRecord() {
        logIn("13800000002", "tea123456");
        // The personal info screen is brought up directly rather than through the Mine tab; login
        // only needs to have set the user.
        PersonInfoActivity info = (PersonInfoActivity) host.bringUp(new Intent(host.app, PersonInfoActivity.class));
        host.until(() -> text(info, R.id.tv_examineCount).endsWith("个核查"));
        host.click(info.findViewById(R.id.tv_examineCount));
        TeacherExamineClassActivity classes = (TeacherExamineClassActivity) host.next();
        View list = classes.findViewById(R.id.expandedListView);
        host.until(() -> texts(list).contains("软件2501班"));
        // The pending count shown for the class is computed from the backend records with
        // auditStatus "1".
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("数控技术", "数控2501班", rolls("1", "1").size() + "个待核查", "软件技术")));
        android.widget.ExpandableListView expandable = (android.widget.ExpandableListView) list;
        // row returns the TextView, and its parent is the group row itself. The row's flat
        // position is passed to performItemClick so the list treats it as a real click.
        View row = (View) row(list, "数控2501班").getParent();
        expandable.performItemClick(row, expandable.getPositionForView(row), 0);
        StudentStatusClassActivity cls = (StudentStatusClassActivity) host.next();
        com.google.android.material.tabs.TabLayout tabs = cls.findViewById(R.id.tablayout);
        // each page reports its own count
        host.until(() -> ("待核查" + rolls("1", "1").size()).equals(String.valueOf(tabs.getTabAt(1).getText()))
                && ("已注册" + rolls("1", "2").size()).equals(String.valueOf(tabs.getTabAt(0).getText())));
        ((androidx.viewpager.widget.ViewPager) cls.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        host.idle();
        View page = pageView(cls, 1);
        host.until(() -> texts(page).contains("孙浩"));
        assertTrue(texts(page).contains("周婷"));
        // tap is used because rows inside the pager are clicked directly with performClick, not
        // through host.click.
        tap(itemOf(page, "孙浩"));
        StudentStatusInfoActivity record = (StudentStatusInfoActivity) host.next();
        host.until(() -> "孙浩".equals(text(record, R.id.tv_name)));
        assertEquals("男   汉族", text(record, R.id.tv_nation));
        assertEquals("待注册", text(record, R.id.tv_typeName));
        assertEquals("2007-02-14", text(record, R.id.tv_birthdate));
        host.click(record.findViewById(R.id.tv_confirm));
        ShadowToast.reset();
        // The confirmation dialog's right button sends the confirm. The toast is reset before it
        // so only this answer's toast counts.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        untilToast("学籍已确认完成");
        assertTrue(record.isFinishing());
        JsonObject stored = host.backend.state.find("studentRegistrats", "studentNo", "2025010102");
        // A confirmed record moves from auditStatus "1" to "2".
        assertEquals("2", stored.get("auditStatus").getAsString());

        // Opening the same record again by its student number must show it as 在籍 with the confirm
        // button hidden.
        Intent again = new Intent(host.app, StudentStatusInfoActivity.class).putExtra("studentNo", "2025010102");
        StudentStatusInfoActivity later = (StudentStatusInfoActivity) host.bringUp(again);
        host.until(() -> "在籍".equals(text(later, R.id.tv_typeName)));
        assertFalse(later.findViewById(R.id.tv_confirm).isShown());

        // the class's last pending record: back on the class list, that class is gone and none shows twice
        tap(itemOf(page, "周婷"));
        StudentStatusInfoActivity last = (StudentStatusInfoActivity) host.next();
        host.until(() -> "周婷".equals(text(last, R.id.tv_name)));
        host.click(last.findViewById(R.id.tv_confirm));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        host.until(last::isFinishing);
        // Resuming the class list by hand runs its resume code again. After that, the class with
        // no pending records left must drop off.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(classes);
        host.until(() -> !texts(list).contains("数控2501班"));
        // The whole list must be exactly the one remaining class: its major, its name and its
        // pending count, each once.
        assertEquals(java.util.Arrays.asList("软件技术", "软件2501班", rolls("2", "1").size() + "个待核查"), texts(list));
    }

    // ---- the student's class info and school-roll record

    @Test
    public void studentEditsAndSubmitsTheSchoolRollRecord() throws IOException {
        MainActivity main = logIn("13800000001", "stu123456").get();
        host.click(mineTab(main, "李明").findViewById(R.id.tv_information));
        StudentInfoActivity info = (StudentInfoActivity) host.next();
        host.until(() -> "2025010101".equals(text(info, R.id.tv_studentNo)));
        assertEquals(java.util.Arrays.asList("数控2501班", "数控技术", "2025级", "1号楼305", "在读"), java.util.Arrays.asList(text(info, R.id.tv_class),
                text(info, R.id.tv_majorName), text(info, R.id.tv_schoolYearName), text(info, R.id.tv_dormityName), text(info, R.id.tv_studentStatus)));
        // Pending work on the info screen is settled before the status row is clicked.
        host.settle();
        host.click(info.findViewById(R.id.tv_studentStatus));
        StudentStatusInfoEditActivity edit = (StudentStatusInfoEditActivity) host.next();
        host.until(() -> "李明".equals(text(edit, R.id.tv_name)));
        assertEquals("开放学籍编辑，请于2035-12-31日前完成", text(edit, R.id.tv_tips));
        assertEquals("待注册", text(edit, R.id.tv_typeName));
        assertEquals("注册学籍", text(edit, R.id.tv_modify));
        // Before any photo the submit button is refused with a photo request, so the photo is the
        // last step of the form.
        expectToast(edit.findViewById(R.id.tv_modify), "请上传照片");

        host.click(edit.findViewById(R.id.tv_idcardCode));
        InfoEditActivity idCard = (InfoEditActivity) host.next();
        // A five-digit ID number is refused. The editor stays open, and the test goes back to the
        // record screen without using it.
        type(idCard, R.id.et_input, "12345");
        expectToast(idCard.findViewById(R.id.tv_rightText), "请输入正确的身份证号码");
        host.click(edit.findViewById(R.id.tv_name));
        InfoEditActivity name = (InfoEditActivity) host.next();
        type(name, R.id.et_input, "李明明");
        host.click(name.findViewById(R.id.tv_rightText));
        // The name editor's result code and intent are handed to the record screen as if the
        // editor had returned. Without this the record screen would not see the new name.
        shadowOf(edit).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("李明明", text(edit, R.id.tv_name));

        host.click(edit.findViewById(R.id.tv_collegeName));
        pickNextRow(bottomDialog("选择院系"));
        assertEquals("信息工程学院", text(edit, R.id.tv_collegeName));
        // The class chooser refuses to open before a major has been chosen for the new college.
        expectToast(edit.findViewById(R.id.tv_className), "请选择专业");
        host.click(edit.findViewById(R.id.tv_majorName));
        tap(bottomDialog("选择专业").findViewById(R.id.finish_tv));
        assertEquals("软件技术", text(edit, R.id.tv_majorName));
        host.click(edit.findViewById(R.id.tv_className));
        tap(bottomDialog("选择班级").findViewById(R.id.finish_tv));
        assertEquals("软件2501班", text(edit, R.id.tv_className));
        host.click(edit.findViewById(R.id.tv_nation));
        pickNextRow(bottomDialog("选择民族"));
        host.click(edit.findViewById(R.id.tv_educationTypeName));
        pickNextRow(bottomDialog("请选择学历类别"));
        assertEquals("成人教育", text(edit, R.id.tv_educationTypeName));
        host.click(edit.findViewById(R.id.tv_birthdate));
        // The date picker is confirmed with its 确定 text view. The chosen date is read back from
        // the form, not written by the test.
        tap(row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        String birthdate = text(edit, R.id.tv_birthdate);
        host.click(edit.findViewById(R.id.iv_head));
        choosePhoto();
        // The upload shows a ProgressDialog. Waiting until it is no longer showing means the photo
        // upload has finished before submitting.
        host.until(() -> ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        expectToast(edit.findViewById(R.id.tv_modify), "学籍修改成功");
        assertTrue(edit.isFinishing());

        JsonObject stored = host.backend.state.find("studentRegistrats", "studentNo", "2025010101");
        // After the student submits, the record is pending again, auditStatus "1".
        assertEquals("1", stored.get("auditStatus").getAsString());
        // classId "2" is 软件2501班, and nation "2" is shown as 回族 when the record is read back.
        assertEquals("2", stored.get("classId").getAsString());
        assertEquals("2", stored.get("nation").getAsString());
        // The stored birthdate only has to start with the shown date, so anything the backend
        // appends after it is allowed.
        assertTrue(stored.get("birthdate").getAsString().startsWith(birthdate));
        assertTrue(stored.get("headImg").getAsString().startsWith(host.backend.baseUrl()));
        Intent read = new Intent(host.app, StudentStatusInfoActivity.class).putExtra("studentNo", "2025010101");
        StudentStatusInfoActivity shown = (StudentStatusInfoActivity) host.bringUp(read);
        host.until(() -> "李明明".equals(text(shown, R.id.tv_name)));
        assertEquals("男   回族", text(shown, R.id.tv_nation));
        assertEquals("软件2501班", text(shown, R.id.tv_className));
        assertEquals("信息工程学院", text(shown, R.id.tv_collegeName));
        assertEquals("成人教育", text(shown, R.id.tv_educationTypeName));
    }

    // ---- authentication

    @Test
    public void authenticateAsAStudentThenLogInAgainAndShowTheCard() {
        MainActivity main = logIn("13800000003", "new123456").get();
        View mine = mineTab(main, "张伟");
        // This account starts 未认证. Its school row opens the authentication screen instead of a
        // school card.
        assertTrue(texts(mine).contains("未认证"));
        host.click(mine.findViewById(R.id.rl_school));
        assertEquals(com.welreno.gongjiangyun.activity.auth.AuthSchoolActivity.class.getName(), startedScreen());
        host.click(mine.findViewById(R.id.tv_information));
        // Clicking the information row shows a dialog whose right button leads to the school list.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        Activity schools = host.next();
        host.until(() -> texts(schools.findViewById(R.id.recyclerView)).contains("湖滨职业技术学院"));
        host.click(itemOf(schools.findViewById(R.id.recyclerView), "湖滨职业技术学院"));
        Activity identities = host.next();
        androidx.recyclerview.widget.RecyclerView kinds = identities.findViewById(R.id.recyclerView);
        // The chosen school offers two identity kinds, and the first is the student one, as the
        // success text later shows.
        host.until(() -> kinds.getChildCount() == 2);
        host.click(kinds.getChildAt(0));
        Activity form = host.next();
        assertTrue(text(form, R.id.tv_mobile).endsWith("身份证"));
        type(form, R.id.et_name, "张伟");
        type(form, R.id.et_mobile, "330102200705201226");
        host.click(form.findViewById(R.id.tv_commit));
        // The result screen only starts after the backend has answered, so nextAfterAnswer waits
        // for a started intent before taking it.
        Activity failed = nextAfterAnswer();
        assertEquals("认证失败", text(failed, R.id.tv_result));
        assertTrue(text(failed, R.id.tv_resultdesc).contains("姓名或身份证号码错误"));
        host.click(failed.findViewById(R.id.tv_btn));
        // The failure screen's button closes only that screen. The form stays open with the name
        // kept, so only the ID number is retyped.
        assertTrue(failed.isFinishing());

        type(form, R.id.et_mobile, "330102200705201218");
        host.click(form.findViewById(R.id.tv_commit));
        Activity passed = nextAfterAnswer();
        assertEquals("认证成功", text(passed, R.id.tv_result));
        assertTrue(text(passed, R.id.tv_resultdesc).contains("湖滨职业技术学院-学生"));
        // Authentication updates the login info in place, and the test waits for getIsAuth to
        // reach 1.
        host.until(() -> MyApp.loginInfo.getIsAuth() == 1);
        host.click(passed.findViewById(R.id.tv_btn));
        LoginActivity login = (LoginActivity) host.next();

        MainActivity again = logIn(login, "13800000003", "new123456").get();
        // The apps tab must have loaded its entries, 一键缴费 among them. Once the user is
        // authenticated, the 身份认证 entry must be gone.
        View apps = tab(again, R.id.navigation_appli, com.welreno.gongjiangyun.fragment.EntranceFragment.class, "一键缴费");
        assertFalse(texts(apps).contains("身份认证"));
        View mineAgain = mineTab(again, "已认证");
        assertTrue(texts(mineAgain).contains("软件2501班"));
        host.click(mineAgain.findViewById(R.id.rl_school));
        Activity card = host.next();
        host.until(() -> "湖滨职业技术学院".equals(text(card, R.id.tv_schoolName)));
        // The card masks the phone number, keeping 3 leading and 3 trailing digits, and the ID
        // number, keeping 5 leading and 2 trailing digits.
        assertEquals("张伟(138******003)", text(card, R.id.tv_name));
        assertEquals("33010**********18", text(card, R.id.tv_IdNo));
        assertEquals(java.util.Arrays.asList("软件2501班", "软件技术", "信息工程学院"),
                java.util.Arrays.asList(text(card, R.id.tv_class), text(card, R.id.tv_major), text(card, R.id.tv_Department)));
    }

    // ---- helpers

    private LoginActivity openLogin() {
        // Launching the app must lead straight to the login screen, so the first started screen is
        // cast to LoginActivity.
        host.launch();
        return (LoginActivity) host.next();
    }

    /** Logs in on the login screen and brings up the main screen it starts, keeping its lifecycle at hand. */
    private ActivityController<MainActivity> logIn(LoginActivity login, String user, String password) {
        type(login, R.id.et_userName, user);
        type(login, R.id.et_pwd, password);
        host.click(login.findViewById(R.id.tv_login));
        // A successful login finishes the login screen; a failed one leaves it open and this wait
        // does not end.
        host.until(login::isFinishing);
        // MainActivity is built from the last intent the app started, not taken through host.next.
        // This returns its controller so a test can drive its lifecycle.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, lastStarted()).setup();
        host.idle();
        return main;
    }

    /** The intent of the screen the app started last (earlier starts are dropped). */
    private Intent lastStarted() {
        // Every queued start is consumed and only the latest kept. If nothing was started it
        // returns null.
        Intent started = null;
        for (Intent i; (i = shadowOf(host.app).getNextStartedActivity()) != null; ) {
            started = i;
        }
        return started;
    }

    /** The screen the app starts once the stand-in's answer has arrived. */
    private Activity nextAfterAnswer() {
        // It peeks rather than polls, so the start stays queued for host.next to take.
        host.until(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        return host.next();
    }

    private String startedScreen() {
        // This also drains the queue of starts, so later checks see only newer ones.
        return lastStarted().getComponent().getClassName();
    }

    private ActivityController<MainActivity> logIn(String user, String password) {
        return logIn(openLogin(), user, password);
    }

    private View mineTab(MainActivity main, String expected) {
        // expected is any text the Mine page must show before it counts as loaded, such as the
        // user's name.
        return tab(main, R.id.navigation_mine, MineFragment.class, expected);
    }

    /** Selects a bottom tab and returns its page once it shows the text. */
    private View tab(MainActivity main, int item, Class<?> page, String expected) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        // The selection is applied before the fragments are searched, so the tab's fragment has
        // been added by then.
        host.idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                View root = f.getView();
                host.until(() -> texts(root).contains(expected));
                return root;
            }
        }
        // Reached only when no attached fragment is an instance of the requested class.
        throw new AssertionError("no tab " + page);
    }

    private void pointAtStandIn() {
        String url = host.backend.baseUrl();
        // These three constants are all set to the backend's base URL, with UPDATE_URL pointing at
        // its update.txt.
        Constants.BASE_URL = url;
        Constants.LIVE_ADDRESS = url;
        Constants.UPDATE_URL = url + "update.txt";
    }

    /** A tap on a view the app takes without the double-tap guard (dialog rows, text fields, check boxes). */
    private void tap(View view) {
        view.performClick();
        // The view's click runs at once, and pending UI work is run before the caller checks
        // results.
        host.idle();
    }

    private void expectToast(View button, String text) {
        // The reset comes before the click so a toast from an earlier step cannot match.
        ShadowToast.reset();
        host.click(button);
        untilToast(text);
    }

    private void untilToast(String text) {
        host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the stand-in "sent" to the phone, as its owner reads it. */
    private String sentCode(String phone, int type) {
        // SMS codes are stored under the key phone/type, for example 13810000001/3. The wait
        // covers a code that has not been stored yet.
        host.until(() -> host.backend.state.find("smsCodes", "key", phone + "/" + type) != null);
        return host.backend.state.find("smsCodes", "key", phone + "/" + type).get("code").getAsString();
    }

    /** A six-digit code that is not the given one. */
    private static String other(String code) {
        // One is added and the result wrapped to six digits. For example 123456 gives 123457, and
        // 999999 gives (999999 + 1) % 1000000 = 0, shown as 000000.
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000);
    }

    private JsonObject account(String phone) {
        // Accounts are found by their userName field, which holds the phone number.
        return host.backend.state.find("users", "userName", phone);
    }

    /** A picture as the gallery hands it back for the photo dialog's "从相册选择". */
    private void choosePhoto() throws IOException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The source dialog's last list item is clicked, which is the album choice. This must
        // start the picture selector, checked below.
        shadowOf(dialog).clickOnItem(dialog.getListView().getCount() - 1);
        // The uptime in the name keeps two photos chosen within one test from sharing a file.
        File file = new File(host.app.getCacheDir(), "photo" + SystemClock.uptimeMillis() + ".png");
        // An 8 by 8 solid green PNG is enough for a real file to upload.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Both the path and the compressed path point at the same file, so either one the app
        // reads exists.
        media.setCompressPath(file.getPath());
        assertEquals(com.luck.picture.lib.PictureSelectorActivity.class.getName(), startedScreen());
        // The result goes through the static listener the selector was given, in place of the
        // gallery screen returning.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        host.idle();
    }

    /** Turns the wheel of the latest bottom dialog to the row below the selected one, then confirms. */
    private void pickNextRow(Dialog dialog) {
        WheelView wheel = dialog.findViewById(R.id.wl_content);
        // A touch at 0.7 of the height lands one row below the centre. For example, with a height
        // of 500 it is at y = 250 + 100 = 350.
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        // A quick press and release at the same point counts as a tap on that row, so the wheel
        // moves to it before finish_tv confirms.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        tap(dialog.findViewById(R.id.finish_tv));
    }

    /** The school-roll records of a class with the audit status, as the stand-in holds them. */
    private List<JsonObject> rolls(String classId, String auditStatus) {
        // Status "1" marks a pending record and "2" a confirmed one, as the school-roll test
        // shows.
        return host.backend.state.where("studentRegistrats", o -> o.get("classId").getAsString().equals(classId)
                && o.get("auditStatus").getAsString().equals(auditStatus));
    }

    private int waitingChecks(String teacherId) {
        int n = 0;
        for (JsonObject c : host.backend.state.where("classes", o -> o.get("teacherId").getAsString().equals(teacherId))) {
            n += rolls(c.get("classId").getAsString(), "1").size();
        }
        return n;
    }

    /** The page of a FragmentPagerAdapter at the position. */
    private static View pageView(androidx.fragment.app.FragmentActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
        // position, so page 1 is found by that tag.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + position).getView();
    }

    /** The row of a list under the root that shows the text. */
    private static View itemOf(View root, String text) {
        // Only the rows each list currently holds as children are searched, so a row off screen is
        // not found.
        for (androidx.recyclerview.widget.RecyclerView list : find(root, androidx.recyclerview.widget.RecyclerView.class)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(root));
    }

    /** The bottom choice dialog once it shows with the title (after its list has arrived). */
    private Dialog bottomDialog(String title) {
        // All three must hold: a BottomSelectDialog, showing, and titled as asked. An earlier
        // dialog still on top cannot match.
        host.until(() -> ShadowDialog.getLatestDialog() instanceof com.welreno.gongjiangyun.utils.dialog.BottomSelectDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // AppHost.texts collects the texts found under root into out, and the result is what the
        // tests search with contains.
        AppHost.texts(root, out);
        return out;
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The root itself is checked first, then the children in order, depth first. Callers that
        // take the first match get the topmost one in tree order.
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
            // Hidden views are skipped and the match must be exact, so a text that only contains
            // the words does not count.
            if (t.isShown() && text.equals(t.getText().toString())) {
                return t;
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }
}
