/*
 * Loads one student's in-school registration record for the logged-in school, shows its fields,
 * lets the user change many of them, and posts the whole record back. initView reads the intent
 * extras, binds the views, routes every click to onClick and then calls getData, whose callback
 * fills the views and keeps the record in entity, along with the college, major and school-year
 * values that later list requests need. Clicks open a date picker, fetch a list and show it in a
 * bottom dialog, or start InfoEditActivity for a result. Each choice updates both the visible text
 * and entity. The modify button checks the required fields, sends entity as JSON and closes the
 * screen when the request completes.
 */
package com.welreno.gongjiangyun.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.clenar.data.CalendarDate;
import com.welreno.gongjiangyun.clenar.fragment.CalendarViewFragment;
import com.welreno.gongjiangyun.clenar.utils.DateUtils;
import com.welreno.gongjiangyun.entity.CollegeInfo;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.entity.IndentityList;
import com.welreno.gongjiangyun.entity.LeaveDict;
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
import com.welreno.gongjiangyun.utils.TakePhotoUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.dialog.BottomSelectDialog;
import com.welreno.gongjiangyun.utils.dialog.DateDialog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StudentStatusInfoEditActivity extends BaseActiviy implements CalendarViewFragment.OnDateClickListener, CalendarViewFragment.OnDateCancelListener {
    /**
     * Content type for the body built in updataInfo, so the serialized record is sent as JSON with
     * a UTF-8 charset.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private TextView tv_gender;
    private TextView tv_modify;
    private TextView tv_tips;
    private ImageView iv_head;
    private BottomSelectDialog bottomSelectDialog;
    private DateDialog dateDialog;
    /**
     * The record from getData, or null until that request succeeds. Every edit writes into it, and
     * updataInfo posts it whole. The list and dictionary dialog handlers write to it without a
     * null check, so they assume getData has already finished.
     */
    private StudentRegistratInfo entity;
    private EditText et_name;
    private TextView tv_nation;
    private TextView tv_collegeName;
    private TextView tv_majorName;
    private TextView tv_className;
    private TextView tv_name;
    private TextView tv_birthdate;
    private TextView tv_idcardCode;
    /**
     * Shared by showSelectDialog, showDictDialog and showDictTreeDialog. Each call replaces its
     * selection listener, so a pick is always handled by the most recently opened list's type.
     */
    private BottomSelectDialog dialog;
    /**
     * Holds the server's reply from the last successful photo upload.
     */
    private String updateHead;
    /**
     * Set by getData and by a college choice; sent with getMajorList.
     */
    private int collegeId;
    /**
     * Comes from the record and is sent with both the major and class list requests.
     */
    private int schoolYear;
    /**
     * Set by getData and by a major choice; sent with getRegistrClassList.
     */
    private int majorId;
    private int schoolId;
    private RelativeLayout rl_tips;
    /**
     * Read from the launching intent; endTime appears in the tips banner, and studentNo together
     * with the school id selects the record.
     */
    private String startTime;
    private String endTime;
    private String studentNo;
    private int id;
    /**
     * Request codes for the two InfoEditActivity launches; onActivityResult uses them to tell a
     * returned name from a returned ID number.
     */
    private final int REQUEST_NAME = 101;
    private final int REQUEST_IDNO = 102;
    private TextView tv_educationTypeName;
    private TextView tv_learningFormName;
    private TextView tv_eduSystemName;
    private TextView tv_studentNo;
    private TextView tv_typeName;
    private TextView tv_studentNumber;
    private TextView tv_entranceTime;
    private TextView tv_leaveTime;
    private TextView tv_educationalLevel;
    private TextView tv_collegeName2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_studentstatusinfoedit;
    }

    /**
     * Extras are read first because the tips text uses endTime. getData runs last because its
     * callback writes into views that must already be bound.
     */
    @Override
    public void initView() {
        setTitle("校内学籍");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        studentNo = getIntent().getStringExtra("studentNo");
        rl_tips = findViewById(R.id.rl_tips);
        tv_modify = findViewById(R.id.tv_modify);
        iv_head = findViewById(R.id.iv_head);
        tv_nation = findViewById(R.id.tv_nation);
        tv_name = findViewById(R.id.tv_name);
        tv_birthdate = findViewById(R.id.tv_birthdate);
        tv_idcardCode = findViewById(R.id.tv_idcardCode);

        tv_studentNo = findViewById(R.id.tv_studentNo);
        tv_collegeName = findViewById(R.id.tv_collegeName);
        tv_majorName = findViewById(R.id.tv_majorName);
        tv_eduSystemName = findViewById(R.id.tv_eduSystemName);
        tv_learningFormName = findViewById(R.id.tv_learningFormName);
        tv_educationTypeName = findViewById(R.id.tv_educationTypeName);
        tv_className = findViewById(R.id.tv_className);
        tv_typeName = findViewById(R.id.tv_typeName);
        tv_studentNumber = findViewById(R.id.tv_studentNumber);
        tv_entranceTime = findViewById(R.id.tv_entranceTime);
        tv_leaveTime = findViewById(R.id.tv_leaveTime);
        tv_educationalLevel = findViewById(R.id.tv_educationalLevel);
        tv_collegeName2 = findViewById(R.id.tv_collegeName2);
        tv_tips = findViewById(R.id.tv_tips);
        tv_gender = findViewById(R.id.tv_gender);
        tv_modify = findViewById(R.id.tv_modify);
        tv_entranceTime.setOnClickListener(this);
        tv_birthdate.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_idcardCode.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_collegeName.setOnClickListener(this);
        tv_majorName.setOnClickListener(this);
        tv_nation.setOnClickListener(this);
        tv_className.setOnClickListener(this);
        tv_educationTypeName.setOnClickListener(this);
        tv_educationalLevel.setOnClickListener(this);
        tv_learningFormName.setOnClickListener(this);
        tv_eduSystemName.setOnClickListener(this);
        findViewById(R.id.iv_tipClose).setOnClickListener(this);
        ButtonBgUtils.setSelectBg(tv_modify);
        // If the endTime extra is absent, string concatenation puts the text null into the banner.
        tv_tips.setText("开放学籍编辑，请于" + endTime + "日前完成");
        getData();

    }

    /**
     * This screen supplies no model, presenter or view to the base class; its requests are made
     * directly in its own methods.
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

    /**
     * Requests the record by student number and the logged-in school id, then copies each field
     * into its view and keeps the ids that later requests need.
     */
    private void getData() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getStudentRegistratInfo(
                studentNo, MyApp.loginInfo.getSchoolId()
        ).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.<StudentRegistratInfo>handleResult()).subscribeWith(new BaseObserver<StudentRegistratInfo>(this, true) {
            @Override
            protected void onSuccess(StudentRegistratInfo info) {
                GlideUtils.loadDetaultImg(info.getHeadImg(), iv_head);
                // entity is assigned before any edit is possible, and its student id is replaced
                // with the logged-in student's id so the submitted record carries that value.
                entity = info;
                entity.setStudentId(MyApp.loginInfo.getStudentId());
                tv_name.setText(info.getName());
                tv_nation.setText(info.getNationName());
                // Dates are only shown as yyyy-MM-dd. entity keeps the server's raw value until a
                // date picker replaces it.
                tv_birthdate.setText(DateUtils.getFormatDate(info.getBirthdate(),"yyyy-MM-dd"));
                tv_className.setText(info.getClassName());
                tv_collegeName.setText(info.getCollegeName());
                tv_educationTypeName.setText(info.getEducationTypeName());
                tv_entranceTime.setText(DateUtils.getFormatDate(info.getEntranceTime(),"yyyy-MM-dd"));
                tv_eduSystemName.setText(info.getEduSystemName());
                tv_idcardCode.setText(info.getIdcardCode());
                tv_majorName.setText(info.getMajorName());
                tv_studentNo.setText(info.getStudentNo());
                tv_studentNumber.setText(info.getStudentNumber());
                tv_learningFormName.setText(info.getLearningFormName());
                tv_educationTypeName.setText(info.getEducationTypeName());
                tv_learningFormName.setText(info.getLearningFormName());
                tv_educationalLevel.setText(info.getEduLevelName());
                tv_collegeName2.setText(info.getCollegeName());
                // A gender of "1" shows 男; any other value, including null (TextUtils.equals
                // tolerates null), shows 女.
                if (TextUtils.equals(info.getGender(), "1")) {
                    tv_gender.setText("男");
                } else {
                    tv_gender.setText("女");
                }
                // The leave date is filled only when present; otherwise the view keeps its layout
                // text.
                if (!TextUtils.isEmpty(info.getLeaveSchoolTime())) {
                    tv_leaveTime.setText(DateUtils.getFormatDate(info.getLeaveSchoolTime(),"yyyy-MM-dd"));
                }


                schoolYear = info.getSchoolYear();
                tv_typeName.setText(info.getTypeIName());
                // The label shown comes from getTypeIName, but the button text is chosen by
                // getTypeName: "待注册" gives the register label, and anything else gives the modify
                // label.
                if (TextUtils.equals(info.getTypeName(),"待注册")){
                    tv_modify.setText("注册学籍");
                }else{
                    tv_modify.setText("修改学籍");
                }
                id = info.getId();
                // collegeId arrives as a string and is parsed only when non-empty. A non-numeric
                // value would make parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(info.getCollegeId())) collegeId = Integer.parseInt(info.getCollegeId());
                majorId = info.getMajorId();
                schoolId = info.getSchoolId();

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_entranceTime:
                // The picked day is shown as yyyy-MM-dd and stored in entity as that same text
                // with " 00:00:00" appended, so the record always gets midnight of the chosen day.
                final TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Date date1 = new Date();
                        date1.setHours(0);
                        date1.setMinutes(0);
                        date1.setSeconds(0);
                        tv_entranceTime.setText(com.welreno.gongjiangyun.utils.DateUtils.timeStamp2Date(date.getTime(),"yyyy-MM-dd"));
                        if (entity != null) entity.setEntranceTime(com.welreno.gongjiangyun.utils.DateUtils.timeStamp2Date(date.getTime(),"yyyy-MM-dd")+" 00:00:00");
                    }
                });
                builder.build().show();
                break;
            case R.id.tv_birthdate:
                // Same flow as the entrance date, but it updates the birthdate view and entity
                // field.
                final TimePickerBuilder build = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        Date date1 = new Date();
                        date1.setHours(0);
                        date1.setMinutes(0);
                        date1.setSeconds(0);
                        tv_birthdate.setText(com.welreno.gongjiangyun.utils.DateUtils.timeStamp2Date(date.getTime(), "yyyy-MM-dd"));
                        if (entity != null) entity.setBirthdate(com.welreno.gongjiangyun.utils.DateUtils.timeStamp2Date(date.getTime(), "yyyy-MM-dd") + " 00:00:00");
                    }
                });
                build.build().show();
                break;
            case R.id.tv_className:
                // A class list is keyed on majorId, so a major must be shown first. That view is
                // emptied whenever a new college is chosen.
                if(TextUtils.isEmpty(tv_majorName.getText())){
                    ToastUtils.showShort("请选择专业");
                    return;
                }
                getClassList();
                break;
            case R.id.tv_collegeName:
                getcollegeList();
                break;
            case R.id.tv_educationTypeName:
                // The number passed here is the dialog type: showDictDialog maps 12 to education
                // type and 11 to learning form.
                getDictTree("educationType", 12);
                break;
            case R.id.tv_learningFormName:
                getDictTree("learningForm", 11);
                break;
            case R.id.tv_gender:
                // Ignores rapid repeat taps so the gender dialog is not opened twice.
                if (!com.welreno.gongjiangyun.utils.ButtonUtils.isFastDoubleClick()) {
                    showGendereDialog();
                }
                break;

            case R.id.iv_head:

                // Opens the photo chooser for a single image. onResult uploads the first item's
                // compressed file and previews it right away; entity's head image changes only
                // when the upload succeeds.
                TakePhotoUtils takePhotoUtils = new TakePhotoUtils(this, new TakePhotoUtils.PhotoBack() {


                    @Override
                    public void checkHead() {

                    }

                    @Override
                    public void onResult(List<LocalMedia> resultList) {
                        uploadImg(resultList.get(0).getCompressPath());
                        GlideUtils.loadDetaultImg(resultList.get(0).getCompressPath(), iv_head);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, false);
                takePhotoUtils.showPhotoDialog(1);
                break;
            case R.id.tv_idcardCode:
                Bundle bundle = new Bundle();
                // Opens the text editor with the current ID number, an 18-character limit and the
                // ID-number request code. The name case below uses a 10-character limit.
                bundle.putInt("maxCount", 18);
                bundle.putString("title", "修改身份证号");
                bundle.putString("name", tv_idcardCode.getText().toString());
                bundle.putBoolean("isBack", true);
                Intent intent3 = new Intent(this, InfoEditActivity.class);
                intent3.putExtras(bundle);
                startActivityForResult(intent3, REQUEST_IDNO);
                break;
            case R.id.tv_majorName:
                // Majors are fetched by collegeId, so a college must be chosen first.
                if(TextUtils.isEmpty(tv_collegeName.getText())){
                    ToastUtils.showShort("请选择院系");
                    return;
                }
                getMajorList();
                break;
            case R.id.tv_modify:
                // Does nothing until the record has loaded. It then checks the photo, education
                // type, learning form, college, major and class in that order; the first missing
                // one shows its toast and stops submission. The photo check reads entity, so an
                // image already on the server passes.
                if (entity == null) return;
                if (TextUtils.isEmpty(entity.getHeadImg()) ) {
                    ToastUtils.showShort("请上传照片");
                    return;
                }
                if (TextUtils.isEmpty(tv_educationTypeName.getText()) ) {
                    ToastUtils.showShort("请选择学历类别");
                    return;
                }
                if (TextUtils.isEmpty(tv_learningFormName.getText()) ) {
                    ToastUtils.showShort("请选择学习形式");
                    return;
                }
                if (TextUtils.isEmpty(tv_collegeName.getText())) {
                    ToastUtils.showShort("请选择院系");
                    return;
                }
                if (TextUtils.isEmpty(tv_majorName.getText())) {
                    ToastUtils.showShort("请选择专业");
                    return;
                }
                if (TextUtils.isEmpty(tv_className.getText())) {
                    ToastUtils.showShort("请选择班级");
                    return;
                }
                updataInfo();
                break;
            case R.id.tv_name:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("maxCount", 10);
                bundle1.putString("title", "修改姓名");
                bundle1.putString("name", tv_name.getText().toString());
                bundle1.putBoolean("isBack", true);
                Intent intent2 = new Intent(this, InfoEditActivity.class);
                intent2.putExtras(bundle1);
                startActivityForResult(intent2, REQUEST_NAME);
                break;
            case R.id.tv_nation:
                getNationList();
                break;
            case R.id.iv_tipClose:
                // Hides both the banner text and its container.
                tv_tips.setVisibility(View.GONE);
                rl_tips.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Uses its own lazily created dialog, separate from the shared list dialog. The listener is
     * reset on each call, and 男 is stored as "1" while any other choice is stored as "2".
     */
    private void showGendereDialog() {
        if (bottomSelectDialog == null) {
            bottomSelectDialog = new BottomSelectDialog(StudentStatusInfoEditActivity.this);
        }
        bottomSelectDialog.setLeaveSelectListener(new BottomSelectDialog.LeaveSelectListener() {
            @Override
            public void select(Object s) {
                tv_gender.setText(s.toString());
                if (entity != null) entity.setGender(TextUtils.equals(s.toString(), "男") ? "1" : "2");
            }
        });
        bottomSelectDialog.show();
        bottomSelectDialog.setTitle("选择性别");
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        bottomSelectDialog.setData(list);
    }

    /**
     * Type codes: 7 college, 8 major, 9 class, 10 nation. The list is shown only when non-empty,
     * otherwise a toast appears, but the data is handed to the dialog either way.
     */
    private void showSelectDialog(final List<CollegeInfo> list, final int type) {
        if (dialog == null) {
            dialog = new BottomSelectDialog(StudentStatusInfoEditActivity.this);
        }
        dialog.setLeaveSelectListener(new BottomSelectDialog.LeaveSelectListener() {
            @Override
            public void select(Object s) {
                CollegeInfo s1 = (CollegeInfo) s;
                // A new college empties the major and class views, which forces both to be chosen
                // again before the class picker or the submit checks will pass.
                if (type == 7) {
                    tv_collegeName.setText(s1.getName());
                    collegeId = s1.getId();
                    entity.setCollegeName(s1.getName());
                    entity.setCollegeId(s1.getId()+"");
                    tv_collegeName2.setText(s1.getName());
                    tv_majorName.setText("");
                    tv_className.setText("");
                } else if (type == 8) {
                    tv_majorName.setText(s1.getName());
                    entity.setMajorName(s1.getName());
                    entity.setMajorId(s1.getId());
                    majorId = s1.getId();
                    tv_className.setText("");
                    // A major entry also carries its education level and system, which fill those
                    // views and the matching entity fields.
                    tv_educationalLevel.setText(s1.getEduLevelName());
                    tv_eduSystemName.setText(s1.getEduSystemName());

                    entity.setEduLevel(s1.getEduLevel());
                    entity.setEduLevelName(s1.getEduLevelName());
                    entity.setEduSystem(s1.getEduSystem());
                    entity.setEduSystemName(s1.getEduSystemName());
                } else if (type == 9) {
                    tv_className.setText(s1.getName());
                    entity.setClassId(s1.getId());
                    entity.setClassName(s1.getName());
                } else if (type == 10) {
                    tv_nation.setText(s1.getName());
                    // The nation id is stored as a string by concatenating it with an empty
                    // string.
                    entity.setNation(s1.getId() + "");
                    entity.setNationName(s1.getName() + "");
                }
            }
        });

        if (list != null && list.size() > 0) {
            dialog.show();
        } else {
            ToastUtils.showShort("没有查到相关数据");
        }
        dialog.setCollegeInfos(list, type);
    }

    /**
     * Dialog type 11 sets the learning form and 12 sets the education type. Each stores the
     * entry's key in entity and shows its value.
     */
    private void showDictDialog(final List<DictBean> list, final int dialogtype) {
        if (dialog == null) {
            dialog = new BottomSelectDialog(StudentStatusInfoEditActivity.this);
        }
        dialog.setLeaveSelectListener(new BottomSelectDialog.LeaveSelectListener() {
            @Override
            public void select(Object s) {
                DictBean s1 = (DictBean) s;
                if (dialogtype == 11) {
                    tv_learningFormName.setText(s1.getValue());
                    entity.setLearningForm(s1.getKey());
                } else if (dialogtype == 12) {
                    tv_educationTypeName.setText(s1.getValue());
                    entity.setEducationType(s1.getKey());
                }
            }
        });

        if (list != null && list.size() > 0) {
            dialog.show();
        } else {
            ToastUtils.showShort("没有查到相关数据");
        }
        dialog.setDictBeanData(list, dialogtype);
    }

    /**
     * Dialog type 14 sets the education system and 13 sets the education level, storing the
     * entry's code in entity.
     */
    private void showDictTreeDialog(final List<IndentityList.AppYonghurenzhengBean> list, final int dialogtype) {
        if (dialog == null) {
            dialog = new BottomSelectDialog(StudentStatusInfoEditActivity.this);
        }
        dialog.setLeaveSelectListener(new BottomSelectDialog.LeaveSelectListener() {
            @Override
            public void select(Object s) {
                IndentityList.AppYonghurenzhengBean s1 = (IndentityList.AppYonghurenzhengBean) s;
                if (dialogtype == 14) {
                    tv_eduSystemName.setText(s1.getName());
                    entity.setEduSystem(s1.getCode());
                } else if (dialogtype == 13) {
                    tv_educationalLevel.setText(s1.getName());
                    entity.setEduLevel(s1.getCode());
                    entity.setEduLevelName(s1.getName());
                }
            }
        });

        if (list != null && list.size() > 0) {
            dialog.show();
        } else {
            ToastUtils.showShort("没有查到相关数据");
        }
        dialog.setTreeData(list, dialogtype);
    }


    /**
     * Fetches the colleges of the logged-in school and shows them as type 7.
     */
    private void getcollegeList() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getCollegeList(MyApp.loginInfo.getSchoolId()
        ).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.<List<CollegeInfo>>handleResult()).subscribeWith(new BaseObserver<List<CollegeInfo>>(this, true) {
            @Override
            protected void onSuccess(List<CollegeInfo> list) {
                showSelectDialog(list, 7);
            }
        });
    }

    /**
     * Fetches majors for the current collegeId and schoolYear and shows them as type 8.
     */
    private void getMajorList() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getMajorList(collegeId, schoolYear
        ).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.<List<CollegeInfo>>handleResult()).subscribeWith(new BaseObserver<List<CollegeInfo>>(this, true) {
            @Override
            protected void onSuccess(List<CollegeInfo> list) {
                showSelectDialog(list, 8);
            }
        });
    }

    /**
     * Fetches classes for the current majorId and schoolYear and shows them as type 9.
     */
    private void getClassList() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getRegistrClassList(majorId, schoolYear
        ).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.<List<CollegeInfo>>handleResult()).subscribeWith(new BaseObserver<List<CollegeInfo>>(this, true) {
            @Override
            protected void onSuccess(List<CollegeInfo> list) {
                showSelectDialog(list, 9);
            }
        });
    }

    /**
     * Fetches the nation list, which takes no parameters, and shows it as type 10.
     */
    private void getNationList() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getNationList(
        ).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.<List<CollegeInfo>>handleResult()).subscribeWith(new BaseObserver<List<CollegeInfo>>(this, true) {
            @Override
            protected void onSuccess(List<CollegeInfo> list) {
                showSelectDialog(list, 10);
            }
        });
    }

    /**
     * Serializes the whole entity with fastjson and posts it. The result passed to onSuccess is
     * ignored; the success toast and finish run in onComplete, after the stream has completed.
     */
    private void updataInfo() {
        if (entity == null) return;
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JSON.toJSON(entity).toString());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).studentRegistratUpdate(requestBody).
                compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.<Object>handleResult()).subscribeWith(new BaseObserver<Object>(this, true) {
            @Override
            protected void onSuccess(Object o) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
                ToastUtils.showShort("学籍修改成功");
                finish();
            }
        });
    }


    /**
     * Wraps the file as a multipart part named "file" under its own file name. The reply's
     * toString becomes the head image reference that the submit check later reads.
     */
    private void uploadImg(String path) {
        File file = new File(path);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).upload(body).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.<Object>handleResult()).subscribeWith(new BaseObserver<Object>(this, true) {
            @Override
            protected void onSuccess(Object o) {
                updateHead = o.toString();
                entity.setHeadImg(updateHead);
            }
        });

    }

    /**
     * Sends the type name and school id to getLeaveType. The reply may hold several lists, and the
     * first non-empty one is shown, checked in this order: level, system, education type, learning
     * form. dialogtype alone decides which field a pick updates. If every list is empty, no dialog
     * or toast appears.
     */
    private void getDictTree(String type, final int dialogtype) {
        Map<String, Object> map = new HashMap<>();
        map.put("types", type);
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getLeaveType(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<LeaveDict>handleResult())
                .subscribeWith(new BaseObserver<LeaveDict>(this, false) {

                    protected void onSuccess(LeaveDict list) {
                        if (list.getEducationalLevel() != null && list.getEducationalLevel().size() > 0) {
                            showDictDialog(list.getEducationalLevel(), dialogtype);
                        } else if (list.getEducationalSystem() != null && list.getEducationalSystem().size() > 0) {
                            showDictDialog(list.getEducationalSystem(), dialogtype);
                        } else if (list.getEducationType() != null && list.getEducationType().size() > 0) {
                            showDictDialog(list.getEducationType(), dialogtype);
                        } else if (list.getLearningForm() != null && list.getLearningForm().size() > 0) {
                            showDictDialog(list.getLearningForm(), dialogtype);
                        }

                    }
                });
    }

    /**
     * Like getDictTree, but it uses the getDictTree endpoint, checks only the level and system
     * lists, and shows the tree dialog.
     */
    private void getIdentityList(String type, final int dialogtype) {
        Map<String, Object> map = new HashMap<>();
        map.put("types", type);
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getDictTree(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<IndentityList>handleResult())
                .subscribeWith(new BaseObserver<IndentityList>(this, true) {

                    protected void onSuccess(IndentityList list) {
                        if (list.getEducationalLevel() != null && list.getEducationalLevel().size() > 0) {
                            showDictTreeDialog(list.getEducationalLevel(), dialogtype);
                        } else if (list.getEducationalSystem() != null && list.getEducationalSystem().size() > 0) {
                            showDictTreeDialog(list.getEducationalSystem(), dialogtype);
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            switch (requestCode) {
                case REQUEST_NAME:
                    tv_name.setText(name);
                    entity.setName(name);
                    break;
                case REQUEST_IDNO:
                    tv_idcardCode.setText(name);
                    entity.setIdcardCode(name);
                    break;
            }
        }
    }

    @Override
    public void onDateClick(CalendarDate date) {

    }

    @Override
    public void onDateCancel(CalendarDate date) {

    }
}
