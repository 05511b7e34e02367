/*
 * Builds and submits one attendance record for the logged-in teacher: subject, class, students,
 * attendance type, location and an optional remark. On start it fetches the teacher's courses and
 * the attendance-type dictionary in the background. Picking a course in the shared bottom dialog
 * clears the class and students and prefetches that course's classes. Student ids come back over
 * RxBus as a code-2 message. Every selection or text edit reruns checkparams, which enables the
 * submit button only when all required fields are filled. Submitting asks for confirmation, posts
 * the map, then opens the result screen and closes this one.
 */
package com.welreno.gongjiangyun.activity.attendance;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.AttendaceResult;
import com.welreno.gongjiangyun.entity.ClassInfo;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.entity.LeaveDict;
import com.welreno.gongjiangyun.entity.Message;
import com.welreno.gongjiangyun.entity.SchoolCourse;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.dialog.BottomSelectDialog;
import com.welreno.gongjiangyun.utils.dialog.TwoBtnDiaolog;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceActivity extends BaseActiviy{
    private TextView tv_subject;
    private TextView tv_student;
    private TextView tv_type;
    private TextView et_address;
    private TextView tv_class;
    private EditText et_remark;
    private TextView tv_commit;
    private BottomSelectDialog dialog;
    private List<SchoolCourse> courses;
    private List<ClassInfo> classInfoList;
    /**
     * Set from the chosen ClassInfo and sent as classId; it is also handed to the student picker.
     */
    private int classId;
    private String className;
    /**
     * Set from the chosen SchoolCourse; getClassList queries classes for this id, so it must be
     * set before classes are fetched.
     */
    private int courseId;
    private String courseName;
    /**
     * Student id string delivered by RxBus from the student picker; an empty or null value means
     * no students are chosen, and it is reset to "" whenever the course or class changes.
     */
    private String slectIds;
    private TwoBtnDiaolog twoBtnDiaolog;
    private List<DictBean> attendanceTypes;
    /**
     * Key of the chosen DictBean, sent as checkType; the visible label holds the DictBean value
     * instead.
     */
    private String typeId;
    private TextView tv_inputCount;

    @Override
    public void initView() {
        setTitle("添加考勤");
        // The right header icon opens the class list screen (handled in onClick via iv_rightIcon).
        getIv_rightIcon().setImageDrawable(getDrawable(R.mipmap.icon_record));
        getIv_rightIcon().setVisibility(View.VISIBLE);
        getIv_rightIcon().setOnClickListener(this);
        et_remark=findViewById(R.id.et_remark);
        tv_subject=findViewById(R.id.tv_subject);
        tv_student=findViewById(R.id.tv_student);
        tv_type=findViewById(R.id.tv_type);
        et_address=findViewById(R.id.et_address);
        tv_class=findViewById(R.id.tv_class);
        tv_class=findViewById(R.id.tv_class);
        tv_commit=findViewById(R.id.tv_commit);
        tv_inputCount=findViewById(R.id.tv_inputCount);
        tv_commit.setOnClickListener(this);
        tv_student.setOnClickListener(this);
        tv_subject.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        initDialog();
        // Registration lets event() receive the selected students; it is paired with unRegister in
        // onDestroy.
        RxBus.getDefault().register(this);
        // Both requests are asynchronous; until they return, courses and attendanceTypes stay null
        // and the matching taps only show a toast.
        getCourseList();
        getType();//考勤类型
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Location is a required field, so each edit re-evaluates whether submit may be
                // enabled.
                checkparams(false);
            }
        });
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 100, e.g. 12 typed characters reads "12/100";
                // the remark is not checked by checkparams.
                tv_inputCount.setText(s.length()+"/100");
            }
        });
        // Runs once with every field empty, so the button starts disabled with the default
        // background.
        checkparams(false);
    }

    /**
     * Delivered on the main thread so the view can be updated directly; messages with any code
     * other than 2 are ignored, and the payload's toString becomes the id string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Message message){
        if(message.getCode()==2){
            slectIds=message.getObject().toString();
            if(!TextUtils.isEmpty(slectIds)){
                tv_student.setText("已选择");
            }else{
                tv_student.setText("");
            }
            checkparams(false);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_rightIcon:
                startActivity(AttendanceClassListActivity.class);
                break;
            case R.id.tv_subject:
                // courses stays null until getCourseList succeeds, and may also come back empty.
                if(courses==null||courses.size()==0){
                    ToastUtils.showShort("没有查询到相关课程信息");
                    return;
                }
                dialog.show();
                dialog.setCourseData(courses,3);
                break;
            case R.id.tv_class:
                // Classes are fetched per course, so a course must be picked first.
                if(TextUtils.isEmpty(tv_subject.getText())){
                    ToastUtils.showShort("请先选择学科");
                    return;
                }
                // If the prefetch has not arrived or returned nothing, fetch again with isSelect
                // true so the dialog opens when the data arrives.
                if(classInfoList==null||classInfoList.size()==0){
                    getClassList(true);
                    return;
                }
                dialog.show();
                dialog.setClassInfoData(classInfoList,4);
                break;
            case R.id.tv_commit:
                // With showToast true, the first missing field is reported; the confirmation
                // dialog appears only when every required field is filled.
                if(checkparams(true)){
                    showTipsDialog();
                }
                break;
            case R.id.tv_student:
                // The class label is only filled after a class is picked, so it guards that
                // classId is meaningful; the current selection is passed along too.
                if(!TextUtils.isEmpty(tv_class.getText())){
                    Bundle bundle=new Bundle();
                    bundle.putInt("classId",classId);
                    bundle.putString("slectIds",slectIds);
                    startActivity(SelectStudentActivity.class,bundle);
                }else {
                    ToastUtils.showShort("请先选择班级");
                }
                break;
            case R.id.tv_type:
                // attendanceTypes is null until getType succeeds.
                if(attendanceTypes==null||attendanceTypes.size()<=0){
                    ToastUtils.showShort("没有查询到相关类型信息");
                    return;
                }
                dialog.show();
                dialog.setDictBeanData(attendanceTypes,5);
                break;
        }
    }

    private void showTipsDialog() {
        // The dialog is created once and reused; its texts and listener are set again on every
        // show.
        if(twoBtnDiaolog==null){
            twoBtnDiaolog=new TwoBtnDiaolog(this);
        }
        twoBtnDiaolog.show();
        twoBtnDiaolog.getTv_title().setText("确认提示");
        twoBtnDiaolog.getTv_message().setText("考勤内容提交后不可修改，请确定是否提交。");
        twoBtnDiaolog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        twoBtnDiaolog.getTv_leftBtn().setText("确定提交");
        twoBtnDiaolog.getTv_leftBtn().setTextColor(0xffff1717);
        twoBtnDiaolog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                twoBtnDiaolog.dismiss();
                addAttendance();
            }

            @Override
            public void rightClick() {
                twoBtnDiaolog.dismiss();
            }
        });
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
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance;
    }

    /**
     * Disables the button up front, then checks in a fixed order: subject, class, students, type,
     * location. The first empty one returns false, so at most one toast appears. Example: subject
     * and class chosen but no students gives the students toast, the default background and false.
     * Only when all five pass does the button get the selected background and become enabled
     * again.
     */
    private boolean checkparams(boolean showToast) {
        tv_commit.setEnabled(false);
        if(TextUtils.isEmpty(tv_subject.getText())){
            if(showToast)
            ToastUtils.showShort("请选择学科");
            ButtonBgUtils.setDefaultBg(tv_commit);
            return false;
        }
        if(TextUtils.isEmpty(tv_class.getText())){
            if(showToast)
            ToastUtils.showShort("请选择班级");
            ButtonBgUtils.setDefaultBg(tv_commit);
            return false;
        }
        if(TextUtils.isEmpty(slectIds)){
            if(showToast)
            ToastUtils.showShort("请选择学生");
            ButtonBgUtils.setDefaultBg(tv_commit);
            return false;
        }
        if(TextUtils.isEmpty(tv_type.getText())){
            if(showToast)
            ToastUtils.showShort("请选择类型");
            ButtonBgUtils.setDefaultBg(tv_commit);
            return false;
        }
        if(TextUtils.isEmpty(et_address.getText())){
            if(showToast)
            ToastUtils.showShort("请输入考勤位置");
            ButtonBgUtils.setDefaultBg(tv_commit);
            return false;
        }
        ButtonBgUtils.setSelectBg(tv_commit);
        tv_commit.setEnabled(true);
        return true;
    }

    /**
     * Builds the request from the stored ids and names plus the field texts; schoolId and teacher
     * come from MyApp.loginInfo, so a logged-in user is required.
     */
    private void addAttendance() {

        Map<String,Object> map=new HashMap<>();
        map.put("checkType",typeId);
        map.put("address",et_address.getText().toString());
        map.put("classId",classId);
        map.put("className",className);
        map.put("courseId",courseId);
        map.put("courseName",courseName);
        map.put("remark",et_remark.getText().toString());
        map.put("schoolId",MyApp.loginInfo.getSchoolId());
        map.put("studentIds",slectIds);
        map.put("teacher",MyApp.loginInfo.getTeacherId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .addStudyCheck(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<AttendaceResult>(this,true) {
                    @Override
                    protected void onSuccess(AttendaceResult leaveDict) {
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("entity",leaveDict);
                        startActivity(AttendanceResultActivity.class,bundle);
                        finish();
                    }
                });
    }
    /**
     * One dialog serves the course, class and type pickers; the listener tells them apart by the
     * type of the chosen object.
     */
    private void initDialog() {
        dialog=new BottomSelectDialog(this);
        dialog.setLeaveSelectListener(new BottomSelectDialog.LeaveSelectListener() {
            @Override
            public void select(Object object) {
                if(object instanceof SchoolCourse){
                    courseId=((SchoolCourse) object).getCourseId();
                    tv_subject.setText(((SchoolCourse) object).getCourseName());
                    courseName=(((SchoolCourse) object).getCourseName());
                    //选择课程后，清空班级数据
                    tv_class.setText("");
                    tv_student.setText("");
                    slectIds="";
                    classInfoList=null;
                    getClassList(false);//获取班级
                }else if(object instanceof ClassInfo){
                    classId=((ClassInfo) object).getClassId();
                    tv_class.setText(((ClassInfo) object).getClassName());
                    className=((ClassInfo) object).getClassName();
                    // Students chosen for the previous class no longer apply, so the selection is
                    // cleared.
                    slectIds="";
                    tv_student.setText("");
                }else if(object instanceof DictBean){
                    tv_type.setText(((DictBean) object).getValue());
                    typeId=(((DictBean) object).getKey());
                }
                // Every selection can change completeness, so the button state is refreshed.
                checkparams(false);
            }
        });

    }

    /** 获取学科列表*/
    private void getCourseList() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getCourseList(MyApp.loginInfo.getTeacherId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<SchoolCourse>>(this,false) {
                    @Override
                    protected void onSuccess(List<SchoolCourse> s) {
                        // May be null or empty; onClick checks both before opening the dialog.
                        courses=s;
                    }
                });
    }

    /**
     * 获取班级列表
     * @param isSelect 是否需要选择弹框
     */
    private void getClassList(boolean isSelect) {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getClassList(MyApp.loginInfo.getTeacherId(),courseId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<ClassInfo>>(this,isSelect) {
                    @Override
                    protected void onSuccess(List<ClassInfo> s) {
                        classInfoList=s;
                        if(isSelect){
                            if(s==null||s.size()==0){
                                ToastUtils.showShort("没有查询到相关课程信息");
                                return;
                            }
                            dialog.show();
                            dialog.setClassInfoData(s,4);
                        }
                    }
                });
    }
    /** 获取考勤的类型*/
    private void getType() {
        Map<String,Object> map=new HashMap<>();
        // Asks the dictionary endpoint for the "checkType" group of this school; the response's
        // check-type list becomes the type options.
        map.put("types","checkType");
        map.put("schoolId",MyApp.loginInfo.getSchoolId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getLeaveType(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LeaveDict>(this,false) {
                    @Override
                    protected void onSuccess(LeaveDict leaveDict) {
                        attendanceTypes = leaveDict.getCheckType();
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so this activity stops receiving events once
        // destroyed.
        RxBus.getDefault().unRegister(this);
    }
}
