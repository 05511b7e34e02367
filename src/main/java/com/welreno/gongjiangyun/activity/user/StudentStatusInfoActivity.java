/*
 * Shows one student's registration record, fetched by the studentNo extra and the school id of the
 * logged-in user, and can let the viewer confirm it. initView binds the views, shows the confirm
 * button only when the showConfirmBtn extra is true, and calls getData. getData fills the views
 * and stores the record id, which confirm later sends together with the teacher id. A tap on the
 * confirm button passes a double-click guard and a two-button dialog before confirm runs. When the
 * confirm request completes, the screen shows a toast, hides the button and finishes.
 */
package com.welreno.gongjiangyun.activity.user;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.clenar.utils.DateUtils;
import com.welreno.gongjiangyun.entity.StudentRegistratInfo;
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
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.dialog.TwoBtnDiaolog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class StudentStatusInfoActivity extends BaseActiviy {

    private String studentNo;
    private ImageView iv_head,iv_stuStatus;
    private TextView tv_nation,tv_name,tv_birthdate,tv_idcardCode,tv_studentNo,tv_collegeName,tv_collegeName2,tv_eduSystemName,
            tv_confirm,tv_studentNumber,tv_learningFormName,tv_typeName,tv_educationalLevel,tv_educationTypeName,tv_entranceTime,tv_leaveTime,tv_className;
    /**
     * Record id from the latest getData response; confirm sends it, so before that response
     * arrives it is still 0.
     */
    private int id;
    /**
     * Defaults to false when the caller passes no extra, leaving the confirm button as the layout
     * sets it.
     */
    private boolean showConfirmBtn = false;

    /**
     * Created on first use and reused on later taps; its texts and listener are set again on each
     * show.
     */
    private TwoBtnDiaolog twoBtnDiaolog;
    @Override
    public int getLayoutId() {
        return R.layout.activity_studentstatusinfo;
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
    public void initView() {
        setTitle("校内学籍");

        // getStringExtra returns null when the caller omits studentNo, and that value goes
        // unchanged into the request.
        studentNo = getIntent().getStringExtra("studentNo");
        showConfirmBtn = getIntent().getBooleanExtra("showConfirmBtn",false);

        iv_head = findViewById(R.id.iv_head);
        tv_nation = findViewById(R.id.tv_nation);
        tv_name = findViewById(R.id.tv_name);
        tv_birthdate = findViewById(R.id.tv_birthdate);
        tv_idcardCode = findViewById(R.id.tv_idcardCode);
        tv_studentNo = findViewById(R.id.tv_studentNo);
        tv_collegeName = findViewById(R.id.tv_collegeName);
        tv_eduSystemName = findViewById(R.id.tv_eduSystemName);
        tv_learningFormName = findViewById(R.id.tv_learningFormName);
        tv_educationTypeName = findViewById(R.id.tv_educationTypeName);
        tv_educationalLevel = findViewById(R.id.tv_educationalLevel);
        tv_className = findViewById(R.id.tv_className);
        tv_typeName = findViewById(R.id.tv_typeName);
        tv_studentNumber = findViewById(R.id.tv_studentNumber);
        tv_entranceTime = findViewById(R.id.tv_entranceTime);
        tv_leaveTime = findViewById(R.id.tv_leaveTime);
        tv_confirm = findViewById(R.id.tv_confirm);
        iv_stuStatus = findViewById(R.id.iv_stuStatus);
        tv_collegeName2 = findViewById(R.id.tv_collegeName2);

        ButtonBgUtils.setSelectBg(tv_confirm);
        // This activity is the listener, so taps reach the onClick override below.
        tv_confirm.setOnClickListener(this);


        // There is no else branch: when the extra is false the button keeps the visibility set in
        // the layout.
        if (showConfirmBtn){
            tv_confirm.setVisibility(View.VISIBLE);
        }

        getData();
    }


    private void getData(){
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getStudentRegistratInfo(studentNo,MyApp.loginInfo.getSchoolId()).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<StudentRegistratInfo>(this,true) {

                    @Override
                    protected void onSuccess(StudentRegistratInfo studentRegistratInfo) {
                        // Gender "1" shows the male label and any other value, null included,
                        // shows the female label, since TextUtils.equals accepts null. Example:
                        // gender "1" gives "男   " followed by the nation name.
                        GlideUtils.loadDetaultImg(studentRegistratInfo.getHeadImg(),iv_head);
                        tv_name.setText(studentRegistratInfo.getName());
                        if (TextUtils.equals(studentRegistratInfo.getGender(),"1")){  //1-男
                            tv_nation.setText("男   "+studentRegistratInfo.getNationName());
                        }else {
                            tv_nation.setText("女   "+studentRegistratInfo.getNationName());
                        }

                        // Birth and entrance dates both pass through DateUtils.getFormatDate with
                        // the pattern yyyy-MM-dd.
                        tv_birthdate.setText(DateUtils.getFormatDate(studentRegistratInfo.getBirthdate(),"yyyy-MM-dd"));
                        tv_className.setText(studentRegistratInfo.getClassName());
                        tv_collegeName.setText(studentRegistratInfo.getCollegeName());
                        // The college name fills two separate views.
                        tv_collegeName2.setText(studentRegistratInfo.getCollegeName());
                        tv_educationTypeName.setText(studentRegistratInfo.getEducationTypeName());
                        tv_entranceTime.setText(DateUtils.getFormatDate(studentRegistratInfo.getEntranceTime(),"yyyy-MM-dd"));
                        tv_eduSystemName.setText(studentRegistratInfo.getEduSystemName());
                        tv_idcardCode.setText(studentRegistratInfo.getIdcardCode());
                        tv_studentNo.setText(studentRegistratInfo.getStudentNo());
                        tv_studentNumber.setText(studentRegistratInfo.getStudentNumber());
                        tv_learningFormName.setText(studentRegistratInfo.getLearningFormName());
                        // The type label comes from getTypeIName, while the badge below is picked
                        // from the separate getType code.
                        tv_typeName.setText(studentRegistratInfo.getTypeIName());
                        tv_educationalLevel.setText(studentRegistratInfo.getEduLevelName());
                        String type = studentRegistratInfo.getType();
                        // A null type is treated as an unknown code, since a switch on a null String
                        // throws NullPointerException. Codes 1 to 4 pick the badge; any other code leaves
                        // the current image unchanged.
                        switch (type == null ? "" : type){
                            case "1":
                                iv_stuStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_stustatus_zj));
                                break;
                            case "2":
                                iv_stuStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_stustatus_byc));
                                break;
                            case "3":
                                iv_stuStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_stustatus_dzc));
                                break;
                            case "4":
                                iv_stuStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_stustatus_bzj));
                                break;
                            default:
                                break;
                        }
                        // Kept for confirm, which sends this id rather than the student number.
                        id = studentRegistratInfo.getId();
                        // The leave date is only written when present; otherwise the view keeps
                        // its layout text.
                        if (!TextUtils.isEmpty(studentRegistratInfo.getLeaveSchoolTime())){
                            tv_leaveTime.setText(DateUtils.getFormatDate(studentRegistratInfo.getLeaveSchoolTime(),"yyyy-MM-dd"));
                        }
                    }
                });
    }



    /**
     * The dialog is created once, then shown, and its texts, colours and listener are applied
     * again on every call.
     */
    private void showConfrimTipsDialog(){
        if (twoBtnDiaolog == null){
            twoBtnDiaolog = new TwoBtnDiaolog(this);
        }
        twoBtnDiaolog.show();
        twoBtnDiaolog.getTv_title().setText("确认提示");
        twoBtnDiaolog.getTv_message().setText("学籍信息确认将不能修改；确认信息无误，请谨慎操作。");
        twoBtnDiaolog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        //左边取消
        twoBtnDiaolog.getTv_leftBtn().setText("取消");
        twoBtnDiaolog.getTv_leftBtn().setTextColor(0xFFFF1717);
        //右边确认
        twoBtnDiaolog.getTv_rightBtn().setText("确认");
        twoBtnDiaolog.getTv_rightBtn().setTextColor(0xFF999999);

        // Each call replaces the listener, so one tap on the right button runs confirm once. Both
        // buttons dismiss the dialog first.
        twoBtnDiaolog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                twoBtnDiaolog.dismiss();
            }

            @Override
            public void rightClick() {
                twoBtnDiaolog.dismiss();

                confirm();
            }
        });
    }

    private void confirm() {
        // Sends the record id stored by getData and the teacher id from the login info.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).studentRegistratConfirm(id,MyApp.loginInfo.getTeacherId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,true) {
                    // Nothing is done with the response body; the follow-up lives in onComplete,
                    // which RxJava does not call when the stream ends in an error.
                    @Override
                    protected void onSuccess(Object data) {

                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtil.toastShortMessage("学籍已确认完成");
                        // The button is hidden and the screen finished only after a successful
                        // completion; on error the screen and the button stay as they were.
                        tv_confirm.setVisibility(View.GONE);
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This local id is the clicked view's id and hides the record id field inside this method.
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // isFastDoubleClick filters rapid repeat taps, so quick taps do not each open the
            // dialog.
            if (!ButtonUtils.isFastDoubleClick()) {
                showConfrimTipsDialog();
            }
        }
    }
}
