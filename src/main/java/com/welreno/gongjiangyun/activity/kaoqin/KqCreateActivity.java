/*
 * Collects the fields of an attendance session (time, name, address, remark, the attending classes
 * or students and, when registering, the signed and unsigned students) and posts them through
 * saveStudyAttendance. The "type" extra read in initView sets the title and which layout block is
 * visible, and in edit mode it starts loading the stored session through getDetails. Student
 * choices are made in KqClassActivity and KqSearchStudentActivity, and their results come back
 * through onActivityResult into temps, stuList, signInfos and noSignInfos. Both save paths go
 * through showTipDialog, whose confirm button calls requestInfo, which builds the request map and
 * hands it to saveAttendance.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.BundleBean;
import com.welreno.gongjiangyun.entity.KqAttendStudents;
import com.welreno.gongjiangyun.entity.KqCreateDetails;
import com.welreno.gongjiangyun.entity.KqListInfo;
import com.welreno.gongjiangyun.entity.KqRequestStu;
import com.welreno.gongjiangyun.entity.KqStuInfo;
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
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.dialog.TwoBtnDiaolog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no presenter, model or view of its own: all three create methods return null, and every
 * network call is made directly from the activity.
 */
public class KqCreateActivity extends BaseActiviy {

    private TextView tv_time;
    private TextView tv_student;
    private EditText et_name;
    private EditText et_address;
    private EditText et_remark;
    private TextView tv_create;
    private LinearLayout ll_create;
    private LinearLayout ll_register;
    private TwoBtnDiaolog twoBtnDiaolog;
    /**
     * Selection per class, keyed by class id; each value is a BundleBean whose stuList holds
     * either one "class" entry for a whole class or the individually chosen students. It is sent
     * to KqClassActivity so the picker opens with the current choice, and it is replaced by
     * whatever comes back.
     */
    private Map<Integer, Object> temps;
    /**
     * Set only in edit mode (type 3); it supplies the session id used by getDetails and
     * requestInfo, plus the initial time and name.
     */
    private KqListInfo kqListInfo;

    /**
     * Request codes that onActivityResult uses to tell which screen returned: the class picker,
     * the signed-student search or the unsigned-student search.
     */
    private final int request_stu = 101;
    private final int request_sign = 102;
    private final int request_nosign = 103;
    private TextView tv_signName;
    private TextView tv_noSignName;
    private TextView tv_textCount;
    private TextView tv_totalCount;
    /**
     * Flattened list of every entry in temps, rebuilt whenever temps changes and sent as
     * attendStudents when non-empty.
     */
    private List<KqRequestStu> stuList = new ArrayList<>();
    /**
     * Students marked as signed and not signed; both sets go to every search launch so that screen
     * sees the two lists together, and each set is replaced wholesale by its matching result.
     */
    private Set<KqStuInfo> signInfos = new HashSet<>();
    private Set<KqStuInfo> noSignInfos = new HashSet<>();
    private int type = 1;//1-发起考勤，2-登记考勤，3-编辑考勤
    @Override
    public void initView() {
        // getExtras() is dereferenced directly, so every caller must pass a bundle that holds
        // "type".
        type = getIntent().getExtras().getInt("type");
        tv_time = findViewById(R.id.tv_time);
        tv_student = findViewById(R.id.tv_student);
        et_name = findViewById(R.id.et_name);
        et_address = findViewById(R.id.et_address);
        et_remark = findViewById(R.id.et_remark);
        tv_create = findViewById(R.id.tv_create);
        ll_create = findViewById(R.id.ll_create);
        ll_register = findViewById(R.id.ll_register);
        tv_signName = findViewById(R.id.tv_signName);
        tv_noSignName = findViewById(R.id.tv_noSignName);
        tv_textCount = findViewById(R.id.tv_textCount);
        tv_totalCount = findViewById(R.id.tv_totalCount);
        // The publish button starts disabled and grey; it is enabled once a time is picked in
        // onTimeSelect, or at once in edit mode.
        ButtonBgUtils.setDefaultBg(tv_create);
        tv_create.setEnabled(false);
        tv_create.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_student.setOnClickListener(this);
        findViewById(R.id.iv_addSign).setOnClickListener(this);
        findViewById(R.id.iv_addNoSign).setOnClickListener(this);
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current remark length against 50, e.g. 12 characters give "12/50".
                tv_textCount.setText(s.length()+"/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Create and edit modes show the create block and a red save action in the title bar;
        // register mode shows the register block and sets no save text.
        if (type==1){
            setTitle("发起考勤");
            setRigthText("保存",0xFFFF1717);
            ll_create.setVisibility(View.VISIBLE);
        }else if (type==2){
            setTitle("登记考勤");
            ll_register.setVisibility(View.VISIBLE);
        }else if (type==3){
            setTitle("编辑考勤");
            setRigthText("保存",0xFFFF1717);
            tv_create.setEnabled(true);
            ButtonBgUtils.setSelectBg(tv_create);
            kqListInfo = (KqListInfo) getIntent().getExtras().getSerializable("bean");
            ll_create.setVisibility(View.VISIBLE);
            // getDetails runs asynchronously, so bindView below fills the time and name from the
            // passed list item before the address, remark and student selection arrive.
            getDetails(kqListInfo.getId());
            bindView();
        }
    }

    /**
     * Fills only the time and name from the list item; the other fields are filled by getDetails.
     */
    private void bindView() {
        tv_time.setText(kqListInfo.getCheckDate());
        et_name.setText(kqListInfo.getName());
    }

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
        return R.layout.activity_kq_create;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A fast second tap is dropped before any branch runs, so dialogs, pickers and child
        // screens are not opened twice.
        if (ButtonUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()){
            // Publish uses status 2 and needs no time check here, because the button is enabled
            // only after a time is picked or in edit mode.
            case R.id.tv_create:
                showTipDialog(2,"发布后生成二维码，学生可开始考勤，不可再编辑考勤信息");
                break;
            // Save uses status 1 and stops without a time, since checkDate is always put into the
            // request.
            case R.id.tv_rightText:
                if (TextUtils.isEmpty(tv_time.getText())){
                    ToastUtils.showShort("请选择考勤时间");
                    return;
                }
                showTipDialog(1,"保存后可再次编辑考勤信息");
                break;
            case R.id.tv_time:
                Calendar endCal = Calendar.getInstance();
                endCal.add(Calendar.YEAR, 1);
                // The picker offers year, month, day, hour and minute with seconds switched off;
                // the chosen date is written as "yyyy-MM-dd HH:mm:ss", and that text is the
                // checkDate sent later.
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_time.setText(DateUtils.timeStamp2Date(date.getTime(), "yyyy-MM-dd HH:mm:ss"));
                        tv_create.setEnabled(true);
                        ButtonBgUtils.setSelectBg(tv_create);
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setTitleText("请选择时间")
                        .setCancelColor(0xFF999999)
                        .build()
                        .show();
                break;
            case R.id.tv_student:
                // Opens the class picker with the current temps wrapped in a BundleBean; before
                // anything is chosen or loaded, temps is still null and is passed as is.
                Intent intent3 = new Intent(this, KqClassActivity.class);
                Bundle bundle3 = new Bundle();
                BundleBean bean = new BundleBean();
                bean.setTemps(temps);
                bundle3.putSerializable("bean", bean);
                intent3.putExtras(bundle3);
                startActivityForResult(intent3, request_stu);
                break;
            case R.id.iv_addSign:
                // Both search buttons pass the signed and unsigned sets together; the "type"
                // extra, 1 here and 2 for the unsigned button, tells the search screen which list
                // is being edited.
                Intent intent = new Intent(this, KqSearchStudentActivity.class);
                BundleBean bean1 = new BundleBean();
                bean1.setStuInfoSet(signInfos);
                bean1.setNoSignInfoSet(noSignInfos);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bean",bean1);
                bundle1.putInt("type",1);
                intent.putExtras(bundle1);
                startActivityForResult(intent,request_sign);
                break;
            case R.id.iv_addNoSign:
                Intent intent1 = new Intent(this, KqSearchStudentActivity.class);
                BundleBean bean2 = new BundleBean();
                bean2.setStuInfoSet(signInfos);
                bean2.setNoSignInfoSet(noSignInfos);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("bean",bean2);
                bundle2.putInt("type",2);
                intent1.putExtras(bundle2);
                startActivityForResult(intent1,request_nosign);
                break;
        }
    }

    /**
     * Builds the save request: checkDate, the school and sponsor from MyApp.loginInfo, and
     * initiatingStatus, which is 1 on the save path and 2 on the publish path chosen in onClick.
     */
    private void requestInfo(int status) {
        Map<String,Object> map = new HashMap<>();
        map.put("checkDate",tv_time.getText().toString());
        map.put("schoolId",MyApp.loginInfo.getSchoolId());
        map.put("sponsorId",MyApp.loginInfo.getUserId());
        map.put("sponsor",MyApp.loginInfo.getName());
        map.put("initiatingStatus",status);
        // The id is sent only in edit mode, so the same endpoint receives the loaded session's id
        // rather than none.
        if (type==3)
            map.put("id",kqListInfo.getId());
        // Optional text fields are left out of the map when empty rather than sent as empty
        // strings.
        if (!TextUtils.isEmpty(et_address.getText()))
            map.put("address",et_address.getText().toString());
        if (!TextUtils.isEmpty(et_remark.getText()))
            map.put("remark",et_remark.getText().toString());
        if (!TextUtils.isEmpty(et_name.getText()))
            map.put("name",et_name.getText().toString());
        // Sent as one JSON string, not as a list, built with a Gson helper that keeps null fields.
        if (stuList.size()>0){
            map.put("attendStudents", GsonUtils.toJsonWtihNullField(stuList));
        }
        // Signed and unsigned lists are sent only on publish; each student is copied into a
        // KqRequestStu tagged "student", and an empty set adds no key.
        if (status==2){
            if (signInfos!=null){
                List<KqRequestStu> stuInfos = new ArrayList<>();
                for (KqStuInfo info : signInfos){
                    KqRequestStu requestStu = new KqRequestStu();
                    requestStu.setStudentName(info.getStudentName());
                    requestStu.setStudentId(info.getStudentId());
                    requestStu.setClassId(info.getClassId());
                    requestStu.setClassName(info.getClassName());
                    requestStu.setStudentNo(info.getStudentNo());
                    requestStu.setType("student");
                    stuInfos.add(requestStu);
                }
                if (stuInfos.size()>0)
                    map.put("checkRecordList",stuInfos);
            }
            if (noSignInfos!=null){
                List<KqRequestStu> stuInfos = new ArrayList<>();
                for (KqStuInfo info : noSignInfos){
                    KqRequestStu requestStu = new KqRequestStu();
                    requestStu.setStudentName(info.getStudentName());
                    requestStu.setStudentId(info.getStudentId());
                    requestStu.setClassId(info.getClassId());
                    requestStu.setClassName(info.getClassName());
                    requestStu.setStudentNo(info.getStudentNo());
                    requestStu.setType("student");
                    stuInfos.add(requestStu);
                }
                if (stuInfos.size()>0)
                    map.put("notCheckRecordList",stuInfos);
            }
        }
        saveAttendance(map,status);
    }

    /**
     * Loads a stored session in edit mode and turns its per-class data back into the temps and
     * stuList shape the class picker returns, so reopening the picker shows the stored choice.
     */
    private void getDetails(int id) {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .getAttendanceDetail(id)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<KqCreateDetails>(this,true) {
                    @Override
                    protected void onSuccess(KqCreateDetails kqCreateDetails) {
                        List<KqAttendStudents> kqStudents = kqCreateDetails.getAttendStudentsData();
                        temps = new HashMap<>();
                        for (int i=0;i<kqStudents.size();i++){
                            KqAttendStudents attendStu = kqStudents.get(i);
                            // isCheck "1" means the whole class attends: it becomes a single
                            // "class" entry whose selectCount is the class's student number, so
                            // getSelectCount counts a full class of 40 as 40 people.
                            if (attendStu.getIsCheck().equals("1")){
                                BundleBean bean = new BundleBean();
                                List<KqRequestStu> requestStuList = new ArrayList<>();
                                KqRequestStu temStu = new KqRequestStu();
                                temStu.setType("class");
                                temStu.setSelectCount(attendStu.getStuNum());
                                temStu.setId(attendStu.getId());
                                temStu.setName(attendStu.getName());
                                temStu.setClassId(attendStu.getId());
                                requestStuList.add(temStu);
                                bean.setStuList(requestStuList);
                                bean.setClassId(attendStu.getId());
                                bean.setAll(true);
                                bean.setTotalCount(attendStu.getStuNum());
                                temps.put(attendStu.getId(),bean);
                                stuList.add(temStu);
                            }else {
                                // Otherwise the stored student list is used as is, and each of its
                                // entries later counts as one person.
                                BundleBean bean = new BundleBean();
                                List<KqRequestStu> stus = attendStu.getStuArray();
                                bean.setStuList(stus);
                                bean.setClassId(attendStu.getId());
                                bean.setAll(false);
                                bean.setTotalCount(attendStu.getStuNum());
                                temps.put(attendStu.getId(),bean);
                                stuList.addAll(stus);
                            }

                            // This text is rewritten on every pass, so the last pass leaves the
                            // full total. With no classes, this text is not set.
                            tv_student.setText("已选择"+getSelectCount(temps)+"人，包含"+
                                    kqStudents.size()+"个班级");
                        }
                        et_address.setText(kqCreateDetails.getAddress());
                        et_remark.setText(kqCreateDetails.getRemark());

                    }
                });
    }

    /**
     * Shows the shared confirm dialog with the given message; the dialog is created once and
     * reused, and its click listener is set again on every call so confirm always acts on the
     * latest status.
     */
    private void showTipDialog(int status,String msg) {
        if (twoBtnDiaolog==null)
            twoBtnDiaolog = new TwoBtnDiaolog(this);
        twoBtnDiaolog.show();
        twoBtnDiaolog.getTv_title().setText("提示");
        twoBtnDiaolog.getTv_message().setText(msg);
        twoBtnDiaolog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        twoBtnDiaolog.getTv_leftBtn().setText("取消");
        twoBtnDiaolog.getTv_leftBtn().setTextColor(0xFF999999);
        twoBtnDiaolog.getTv_rightBtn().setText("确定");
        twoBtnDiaolog.getTv_rightBtn().setTextColor(0xFFFF1717);
        twoBtnDiaolog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                twoBtnDiaolog.dismiss();
            }

            @Override
            public void rightClick() {
                // Dismisses first, then sends the request with the status this dialog was opened
                // for.
                twoBtnDiaolog.dismiss();
                requestInfo(status);
            }
        });
    }

    /**
     * Posts the map; on success a save (status 1) only closes the screen, a publish in register
     * mode also only closes it, and a publish in create or edit mode opens KqCodeActivity with the
     * returned id, sponsor, checkDate and name.
     */
    private void saveAttendance(Map<String, Object> map,int status) {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .saveStudyAttendance(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<KqCreateDetails>(this,true) {
                    @Override
                    protected void onSuccess(KqCreateDetails kqCreateDetails) {
                        if (status==1){
                            finish();
                        }else if (status==2){
                            if (type==2){
                                finish();
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", kqCreateDetails.getId());
                                bundle.putString("sponsor",kqCreateDetails.getSponsor());
                                bundle.putString("checkDate",kqCreateDetails.getCheckDate());
                                bundle.putString("name",kqCreateDetails.getName());
                                startActivity(KqCodeActivity.class,bundle);
                                // Finishing after the start means going back from the code screen
                                // does not return to this form.
                                finish();
                            }

                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, so a cancelled screen leaves every selection unchanged.
        if (resultCode==Activity.RESULT_OK){
            if (requestCode==request_stu){
                BundleBean bean = (BundleBean) data.getExtras().getSerializable("bean");
                // stuList is cleared and rebuilt from the returned temps so it keeps matching the
                // per-class map, and the class count shown is the number of map entries.
                stuList.clear();
                temps = bean.getTemps();
                for (Map.Entry<Integer,Object> entry : temps.entrySet()){
                    BundleBean bean1 = (BundleBean) entry.getValue();
                    stuList.addAll(bean1.getStuList());
                }
                tv_student.setText("已选择"+getSelectCount(temps)+"人，包含"+
                        temps.size()+"个班级");
            }else if (requestCode==request_sign){
                BundleBean bean = (BundleBean) data.getExtras().getSerializable("bean");
                // The returned set replaces signInfos entirely rather than being merged with it.
                signInfos = bean.getStuInfoSet();
                String names = "";
                int index = 0;
                // More than three names are shortened: the loop adds the first two with commas and
                // stops at the third, so five students A to E give "A,B,C等5人". With three or
                // fewer, all names are joined by commas with none after the last.
                if (signInfos.size()>3){
                    for (KqStuInfo info : signInfos){
                        ++index;
                        if (index==3){
                            names += (info.getStudentName()+"等"+signInfos.size()+"人");
                            break;
                        }
                        names += (info.getStudentName()+",");
                    }
                }else {
                    for (KqStuInfo info : signInfos){
                        ++index;
                        if (index==signInfos.size()){
                            names += info.getStudentName();
                        }else {
                            names += (info.getStudentName()+",");
                        }
                    }
                }

                tv_signName.setText(names);
                // The total is the size of the signed set plus the unsigned set; an exception
                // while building it leaves the old text in place.
                try {
                    tv_totalCount.setText("共"+(signInfos.size()+
                            noSignInfos.size())+"人");
                }catch (Exception e){

                }
            }else if (requestCode==request_nosign){
                BundleBean bean = (BundleBean) data.getExtras().getSerializable("bean");
                // Reads getStuInfoSet, as the signed branch does, and stores the result as
                // noSignInfos.
                noSignInfos = bean.getStuInfoSet();
                String names = "";
                int index = 0;
                // Same shortening rule as the signed list: above three people, two names, then the
                // third with the total.
                if (noSignInfos.size()>3){
                    for (KqStuInfo info : noSignInfos){
                        ++index;
                        if (index==3){
                            names += (info.getStudentName()+"等"+noSignInfos.size()+"人");
                            break;
                        }
                        names += (info.getStudentName()+",");
                    }
                }else {
                    for (KqStuInfo info : noSignInfos){
                        ++index;
                        if (index==noSignInfos.size()){
                            names += info.getStudentName();
                        }else {
                            names += (info.getStudentName()+",");
                        }
                    }
                }
                tv_noSignName.setText(names);
                try {
                    tv_totalCount.setText("共"+(signInfos.size()+
                            noSignInfos.size())+"人");
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Counts people across all classes in the map: a "class" entry adds its selectCount and any
     * other entry adds one, so a full class of 30 plus a class with 2 chosen students gives 32. An
     * empty map gives 0.
     */
    private int getSelectCount(Map<Integer,Object> maps){
        int count = 0;
        for (Map.Entry<Integer,Object> map : maps.entrySet()){
            BundleBean bean = (BundleBean) map.getValue();
            for (int i=0;i<bean.getStuList().size();i++){
                KqRequestStu requestStu = bean.getStuList().get(i);
                if ("class".equals(requestStu.getType()))
                    count+=requestStu.getSelectCount();
                else
                    count+=1;
            }
        }
        return count;
    }
}
