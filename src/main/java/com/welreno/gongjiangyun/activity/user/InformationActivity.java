/*
 * Shows the signed-in user's profile from the shared MyApp.loginInfo and lets the user change the
 * avatar, gender, nickname and phone. bindView copies the cached login info into the views and
 * relabels the rows for teachers. On each resume, getUserInfo fetches the record again to fill
 * fields the cache doesn't carry. An avatar change goes through a photo picker, then a file
 * upload, then a profile update. A gender change goes from a bottom dialog to the same profile
 * update. updateSex and updateHead hold the chosen value between sending the request and its
 * completion. After each update finishes, the cached login info is patched, and the saved password
 * and login info entries are removed.
 */
package com.welreno.gongjiangyun.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.QRCodeActivity;
import com.welreno.gongjiangyun.activity.auth.AuthSchoolActivity;
import com.welreno.gongjiangyun.entity.LoginInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.TakePhotoUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.dialog.BottomSelectDialog;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class InformationActivity extends BaseActiviy {

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_gender;
    private TextView tv_phone;
    private TextView tv_auth;
    private TextView tv_school;
    private TextView tv_schoolName;
    private TextView tv_campus;
    private TextView tv_campusName;
    private TextView tv_major;
    private TextView tv_majorName;
    private TextView tv_class;
    private TextView tv_className;
    private TextView tv_dorm;
    private TextView tv_dormName;
    private TextView tv_studentStatus;
    private TextView tv_studentStatusName;
    private LinearLayout ll_ymt;
    private LinearLayout ll_auth;
    private BottomSelectDialog bottomSelectDialog;
    /**
     * Set before the gender request is sent and read in its onComplete; 1 for "男", 2 otherwise.
     */
    private int updateSex ;
    /**
     * Holds the value the upload returned, as a string, until the profile update completes.
     */
    private String updateHead ;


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
    public int getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    public void initView() {
        setTitle("我的信息");
        tv_name = findViewById(R.id.tv_name);
        tv_gender = findViewById(R.id.tv_gender);
        tv_phone = findViewById(R.id.tv_phone);
        tv_auth = findViewById(R.id.tv_auth);
        iv_head = findViewById(R.id.iv_head);
        ll_auth = findViewById(R.id.ll_authInfo);
        tv_school = findViewById(R.id.tv_school);
        tv_schoolName = findViewById(R.id.tv_schoolName);
        tv_campus = findViewById(R.id.tv_campus);
        tv_campusName = findViewById(R.id.tv_campusName);
        tv_major = findViewById(R.id.tv_major);
        tv_majorName = findViewById(R.id.tv_majorName);
        tv_class = findViewById(R.id.tv_class);
        tv_className = findViewById(R.id.tv_className);
        tv_dorm = findViewById(R.id.tv_dorm);
        tv_dormName = findViewById(R.id.tv_dormName);
        tv_studentStatus = findViewById(R.id.tv_studentStatus);
        tv_studentStatusName = findViewById(R.id.tv_studentStatusName);
        ll_ymt = findViewById(R.id.ll_ymt);

        tv_studentStatusName.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_auth.setOnClickListener(this);
        findViewById(R.id.ll_ymt).setOnClickListener(this);
        // onResume binds the views again right after this, so on first start bindView runs twice.
        bindView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on every resume picks up changes that other screens made to MyApp.loginInfo,
        // such as a name saved by InfoEditActivity.
        bindView();
        getUserInfo();
    }

    private void bindView(){
        // With no cached login info the views keep their layout defaults.
        if(MyApp.loginInfo!=null){
            LoginInfo loginInfo = MyApp.loginInfo;
            // isAuth 0 hides the auth block and the ll_ymt row; 1 fills the student class and dorm
            // names; 2 relabels the rows for a teacher. Any other value skips all three branches
            // but still sets the common fields below.
            if(loginInfo.getIsAuth()==0){
                tv_auth.setText("未认证");
                ll_auth.setVisibility(View.GONE);
                ll_ymt.setVisibility(View.GONE);
            }else if(loginInfo.getIsAuth()==1){
                ll_ymt.setVisibility(View.VISIBLE);

                tv_auth.setText("学生");
                tv_className.setText(loginInfo.getClassName());
                tv_dormName.setText(loginInfo.getDormityName());
            }else if(loginInfo.getIsAuth()==2){
                ll_ymt.setVisibility(View.VISIBLE);

                tv_auth.setText("老师");
                tv_campus.setText("关联部门");
                tv_major.setText("所属编制");
                tv_class.setText("所属职位");
                tv_dorm.setText("工号");
                tv_studentStatus.setText("我的班级");
                tv_studentStatusName.setText("查看");
            }
            tv_schoolName.setText(loginInfo.getSchoolName());
            tv_phone.setText(loginInfo.getUserName());
            // Only 1 shows "男"; 0, 2 or any other value shows "女".
            if(loginInfo.getSex()==1){
                tv_gender.setText("男");
            }else{
                tv_gender.setText("女");
            }
            GlideUtils.loadDetaultImg(loginInfo.getHeadImg(),iv_head);
            tv_name.setText(loginInfo.getName());
        }
    }
    private void getUserInfo(){
        // Branches on the cached isAuth, not on the fetched record, and writes the result only to
        // the views, not back into MyApp.loginInfo.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getUserById(getCurrentUserId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LoginInfo>(this,false) {
                    @Override
                    protected void onSuccess(LoginInfo object) {
                        // The cache can be null by the time the response arrives, so the method
                        // bails out then.
                        if(MyApp.loginInfo==null){
                            return;
                        }
                        if(MyApp.loginInfo.getIsAuth()==1){
                            //学生

                            tv_majorName.setText(object.getMajorName()); //专业
                        }else if(MyApp.loginInfo.getIsAuth()==2){
                            //教师

                            tv_campusName.setText(object.getDepartmentName()); //系部
                            tv_majorName.setText(object.getStaffing()); //所属编制
                            tv_className.setText(object.getJob()); //职位
                            tv_dormName.setText(object.getJobNumber()); //工号
                        }
                    }
                });

   }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_auth:
                // The school-auth screen opens only while the cached school name is empty;
                // otherwise the user is told they are already authenticated.
                if(MyApp.loginInfo!=null){
                    if(TextUtils.isEmpty(MyApp.loginInfo.getSchoolName())){
                        startActivity(AuthSchoolActivity.class);// 认证
                    }else{
                        ToastUtils.showShort("已认证");
                    }
                }
                break;
            case R.id.iv_head:
                TakePhotoUtils takePhotoUtils=new TakePhotoUtils(this, new TakePhotoUtils.PhotoBack() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Uploads the compressed file of the first selected item; the upload's
                        // success then triggers the avatar update.
                        uploadImg(result.get(0).getCompressPath());
                    }
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void checkHead() {

                    }
                },false);
                takePhotoUtils.showPhotoDialog(1);

                break;
            case R.id.tv_name:
                // Opens the editor in save mode with a 10-character cap, so typeFilter applies. No
                // id or schoolId is passed, which sends the save to the user update; "name" here
                // is only the label shown above the input.
                Bundle bundle=new Bundle();
                bundle.putInt("maxCount",10);
                bundle.putString("title","修改昵称");
                bundle.putString("name","昵称");
                startActivity(InfoEditActivity.class, bundle);
                break;
            case R.id.ll_ymt:
                startActivity(QRCodeActivity.class);
                break;
            case R.id.tv_gender:
                // Skips the dialog on a rapid second tap.
                if (!ButtonUtils.isFastDoubleClick()) {
                    showGendereDialog();
                }
                break;
            case R.id.tv_phone:
                startActivity(EditPhoneActivity.class);
                break;
            default:
                break;
        }
    }
    private void showGendereDialog(){
         // The dialog is created once and reused, but its listener and data are set again on every
         // open.
         if(bottomSelectDialog==null){
             bottomSelectDialog=  new BottomSelectDialog(this);
         }

        bottomSelectDialog.setLeaveSelectListener(new BottomSelectDialog.LeaveSelectListener() {
            @Override
            public void select(Object item) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", getCurrentUserId());
                // Maps the chosen text to the stored code: "男" becomes 1, anything else becomes 2,
                // matching bindView's reverse mapping.
                map.put("sex",TextUtils.equals(item.toString(),"男")?1:2);
                updateSex=TextUtils.equals(item.toString(),"男")?1:2;
                updateInfo(1,map);
            }
        });

        bottomSelectDialog.show();
        bottomSelectDialog.setTitle("选择性别");

        List<String> listData=new ArrayList<>();
        listData.add("男");
        listData.add("女");
        bottomSelectDialog.setData(listData);
    }
    /**
     * type 1 means a gender update, read from updateSex; any other type means an avatar update,
     * read from updateHead. The caller must set the matching field before calling.
     */
    private void updateInfo(int type,Map<String, Object> map) {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).userUpdate(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,true) {
                    @Override
                    protected void onSuccess(Object object) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Patches the cached login info and the view only after the server call
                        // completes, so a failed request leaves both unchanged.
                        if(type==1){
                            MyApp.loginInfo.setSex(updateSex);
                            if(updateSex ==1){
                                tv_gender.setText("男");
                            }else{
                                tv_gender.setText("女");
                            }
                        }else{
                            MyApp.loginInfo.setHeadImg(updateHead);
                            GlideUtils.loadDetaultImg(updateHead,iv_head);
                        }

                        // Clears the saved password and login info entries after either kind of
                        // update.
                        SPUtils.remove(InformationActivity.this,"password");
                        SPUtils.remove(InformationActivity.this,"logininfo");
                    }
                });

    }
    private void uploadImg(String srcPath){
        File file = new File(srcPath);
        // Wraps the picked file as the multipart field "file", keeping its original file name.
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file
                );
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        RetrofitServiceManager.getInstance(this).creat(ApiService.class).upload(body)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object object) {
                        // The upload's result, turned into a string, becomes the new headImg sent
                        // to the profile update.
                        updateHead=object.toString();
                        // The saved entries are cleared here as soon as the upload succeeds,
                        // before the profile update is sent.
                        SPUtils.remove(InformationActivity.this,"password");
                        SPUtils.remove(InformationActivity.this,"logininfo");
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", getCurrentUserId());
                        map.put("headImg", object.toString());
                        updateInfo(2,map);
                    }
                });
    }
}
