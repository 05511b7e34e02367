/*
 * Shows one student's profile and bill list, with buttons to call the student or a parent and a
 * bottom sheet opened from the leave label. initView reads the name and studentId extras, binds
 * every view and registers the activity as click listener. It then calls getClassList, which
 * fetches the student's details by id; its onSuccess stores the result in entity and fills the
 * text views and the bill RecyclerView. onClick routes all taps: the call buttons read entity and
 * do nothing until the data has loaded. The label opens the sheet, whose two buttons only dismiss
 * it.
 */
package com.welreno.gongjiangyun.activity.classmanage;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.StuBillAdapter;
import com.welreno.gongjiangyun.entity.StudentInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

import pub.devrel.easypermissions.EasyPermissions;

public class StudentInfoActivity extends BaseActiviy {

    private RecyclerView recycler;
    private String name;
    private String studentId;
    private TextView tv_name;
    private TextView tv_label;
    private TextView tv_schoolName;
    private TextView tv_schoolName2;
    private CircleImageView iv_head;
    private TextView tv_name2;
    private TextView tv_phone;
    private TextView tv_studentNo;
    private TextView tv_grade;
    private TextView tv_college;
    private TextView tv_major;
    private TextView tv_className;
    private TextView tv_dorm;
    private TextView tv_parentName;
    private TextView tv_parentPhone;
    /**
     * Last loaded student details; null until the first successful fetch, which is why the call
     * buttons check it before dialing.
     */
    private StudentInfo entity;
    /**
     * Holds the sheet most recently opened by showDialog so its buttons can dismiss it from
     * onClick.
     */
    private BottomSheetDialog bottomSheetDialog;

    @Override
    public BaseView createView() {
        return null;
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
    public int getLayoutId() {
        return R.layout.activity_studentinfo;
    }

    @Override
    public void initView() {
        name = getIntent().getExtras().getString("name");
        studentId = getIntent().getExtras().getString("studentId");
        setTitle(name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_schoolName = (TextView) findViewById(R.id.tv_schoolName);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_schoolName2 = (TextView) findViewById(R.id.tv_schoolName2);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_studentNo = (TextView) findViewById(R.id.tv_studentNo);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_college = (TextView) findViewById(R.id.tv_college);
        tv_major = (TextView) findViewById(R.id.tv_major);
        tv_className = (TextView) findViewById(R.id.tv_className);
        tv_dorm = (TextView) findViewById(R.id.tv_dorm);
        tv_parentName = (TextView) findViewById(R.id.tv_parentName);
        tv_parentPhone = (TextView) findViewById(R.id.tv_parentPhone);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        // No adapter is set here; one is created only when the student details arrive.
        recycler.setLayoutManager(new LinearLayoutManager(StudentInfoActivity.this, LinearLayoutManager.VERTICAL, false));
        // The activity itself handles these clicks in onClick; the same handler later also
        // receives the bottom sheet's buttons.
        tv_label.setOnClickListener(this);
        findViewById(R.id.tv_callPhone).setOnClickListener(this);
        findViewById(R.id.tv_callparentPhone).setOnClickListener(this);
        getClassList();
    }


    private void getClassList() {
        // Requests the student's details by studentId; if the extra was missing, Bundle.getString
        // gives null and the concatenation sends the text "null".
        RetrofitServiceManager.getInstance(StudentInfoActivity.this).creat(ApiService.class).getStudentInfo(""+studentId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<StudentInfo>(StudentInfoActivity.this, true) {
                    @Override
                    protected void onSuccess(StudentInfo info) {
                        entity = info;
                        tv_name.setText(info.getName());
                        // The label is overwritten only when a leave label exists, so otherwise it
                        // keeps the layout's text; a label "X" is shown as "(X)".
                        if (!TextUtils.isEmpty(info.getLeaveLabel())) {
                            tv_label.setText("(" + info.getLeaveLabel() + ")");
                        }
                        GlideUtils.loadCircleImg(info.getHeadImg(), iv_head);
                        // The school name and the student's name each appear in two views, so both
                        // are filled from the same field.
                        tv_schoolName2.setText(info.getSchoolName());
                        tv_schoolName.setText(info.getSchoolName());
                        tv_name2.setText(info.getName());
                        tv_phone.setText(info.getPhone());
                        tv_studentNo.setText(info.getStudentNo());
                        tv_grade.setText(info.getGrade());
                        tv_college.setText(info.getCollege());
                        tv_major.setText(info.getMajor());
                        tv_className.setText(info.getClassName());
                        tv_dorm.setText(info.getDorm());
                        tv_parentName.setText(info.getParentName());
                        tv_parentPhone.setText(info.getParentPhone());
                        // A new adapter is built from the bill list on each success and replaces
                        // any earlier one on the RecyclerView.
                        StuBillAdapter stuBillAdapter = new StuBillAdapter(info.getBillList());
                        recycler.setAdapter(stuBillAdapter);
                    }
                });
    }

    private void showDialog() {
        // A new sheet is built on every tap and replaces the field, so only the latest sheet can
        // be dismissed through it.
        bottomSheetDialog = new BottomSheetDialog(this);
        View sheet_view = LayoutInflater.from(this).inflate(R.layout.dialog_leave, null);
        bottomSheetDialog.setContentView(sheet_view);
        // design_bottom_sheet is the Material container the content is placed in; making it
        // transparent lets the inflated layout's own background show instead of the default sheet
        // background.
        View view = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomSheetDialog.show();
        // These buttons live in the inflated layout, not the activity, so their listeners are set
        // here and route back to onClick.
        sheet_view.findViewById(R.id.tv_cancelLeave).setOnClickListener(this);
        sheet_view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void callPhone(String tel) {
        // ACTION_CALL dials directly and needs CALL_PHONE at runtime, so the permission is checked
        // first.
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The number is wrapped in a tel: URI, e.g. "12345" becomes "tel:12345".
            Intent telIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
            startActivity(telIntent);
        } else {
            // Without the permission this only requests it, with request code 2 and the shown
            // rationale text; this call does not dial.
            EasyPermissions.requestPermissions(this, "拨打电话需要开启权限，鉴于您禁用相关权限，请手动设置开启权限", 2, perms);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch handles this screen's own view
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_label:
                showDialog();
                break;
            case R.id.tv_callPhone:
                // Taps before loading and empty numbers are ignored instead of starting a call
                // with no number.
                if(entity!=null&&!TextUtils.isEmpty(entity.getPhone())){
                    callPhone(entity.getPhone());
                }
                break;
            case R.id.tv_callparentPhone:
                if(entity!=null&&!TextUtils.isEmpty(entity.getParentPhone())){
                    callPhone(entity.getParentPhone());
                }
                break;
            // Both sheet buttons only close the sheet; the null check covers a tap arriving when
            // no sheet was ever built.
            case R.id.tv_cancel:
                if (bottomSheetDialog != null) bottomSheetDialog.dismiss();
                break;
            case R.id.tv_cancelLeave:
                if (bottomSheetDialog != null) bottomSheetDialog.dismiss();
                break;
        }
    }

}
