/*
 * Shows the logged-in teacher's profile and lets the user change the avatar, gender and name. Each
 * onResume fetches the profile by MyApp.loginInfo's teacher id and caches it in teacherInfo; the
 * name, gender and avatar edits all need that cache and return early while it is null. A new
 * avatar is uploaded first, then its returned reference is sent through updateInfo. A gender
 * choice goes straight to updateInfo, and a name edit opens InfoEditActivity. updateSex and
 * updateHead hold the pending value between the request and the UI refresh in updateInfo's
 * onComplete.
 */
package com.welreno.gongjiangyun.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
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

/**
 * 个人信息
 */

public class PersonInfoActivity extends BaseActiviy {
    private ImageView iv_head;
    private TextView tv_name,
            tv_gender,
            tv_jobNum,
            tv_phone,
            tv_job,
            tv_department,
            tv_organization,
            tv_examineCount;

    /**
     * Kept so the anonymous observers in uploadImg can pass the activity as a Context.
     */
    private Context context;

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
        return R.layout.activity_personinfo;
    }

    @Override
    public void initView() {
        setTitle("个人信息");
        context=this;
        tv_name=findViewById(R.id.tv_name);
        tv_gender=findViewById(R.id.tv_gender);
        iv_head=findViewById(R.id.iv_head);
        tv_jobNum=findViewById(R.id.tv_jobNum);
        tv_phone=findViewById(R.id.tv_phone);
        tv_job=findViewById(R.id.tv_job);
        tv_department=findViewById(R.id.tv_department);
        tv_organization=findViewById(R.id.tv_organization);
        tv_examineCount=findViewById(R.id.tv_examineCount);
        findViewById(R.id.rl_head).setOnClickListener(this);
        tv_examineCount.setOnClickListener(this);

        iv_head.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_name.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume shows changes made in InfoEditActivity once the user comes
        // back.
        getUserInfo();
    }

    /**
     * 方法描述：获取个人信息
     */
    private void getUserInfo() {

        // Needs MyApp.loginInfo to be set, which LoginActivity does on a successful login.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getTeacherInfo(MyApp.loginInfo.getTeacherId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LoginInfo>(this,false) {
                    @Override
                    protected void onSuccess(LoginInfo info) {
                        // teacherInfo stays null until this first succeeds, and the edit handlers
                        // return early until then.
                        teacherInfo=info;
                        tv_name.setText(info.getName());
                        // Example: "13812345678" becomes "138" + "****" + "5678". A phone of any
                        // other length leaves tv_phone unchanged.
                        if(!TextUtils.isEmpty(info.getPhone())&&info.getPhone().length()==11){
                            tv_phone.setText(info.getPhone().substring(0,3)
                                    +"****"+info.getPhone().substring(7));
                        }
                        //姓别(1=男,2=女)
                        if(info.getSex()==1){
                            tv_gender.setText("男");
                        }else {
                            tv_gender.setText("女");
                        }
                        GlideUtils.loadDetaultImg(info.getPic(),iv_head);
                        tv_jobNum.setText(info.getJobNumber());
                        tv_job.setText(info.getJob());
                        tv_department.setText(info.getDepartmentName());
                        tv_examineCount.setText(info.getRegistratCheckNum()+"个核查");
                        tv_organization.setText(info.getStaffing());
                    }
                });
    }

    private LoginInfo teacherInfo;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_head:
                new TakePhotoUtils(this, new TakePhotoUtils.PhotoBack() {
                    @Override
                    public void onResult(List<LocalMedia> selectPic) {

                        // Only the first selected item's compressed path is uploaded.
                        uploadImg(selectPic.get(0).getCompressPath());
                    }

                    @Override
                    public void checkHead() {

                    }

                    @Override
                    public void onCancel() {

                    }
                },false).showPhotoDialog(1);
                break;
            case R.id.tv_examineCount:
                startActivity(TeacherExamineClassActivity.class);
                break;
            case R.id.tv_gender:
                //选择性别
                if (!ButtonUtils.isFastDoubleClick()) {
                    showGendereDialog();
                }
                break;
            case R.id.tv_name:
                //修改姓名
                if (teacherInfo == null) {
                    break;
                }
                // InfoEditActivity receives a 10-character limit, the page title, the field label
                // and the ids it needs for its own update request.
                Bundle bundle=new Bundle();
                bundle.putInt("maxCount",10);
                bundle.putString("title","修改姓名");
                bundle.putString("name","姓名");
                bundle.putInt("id",teacherInfo.getId());
                bundle.putInt("schoolId",teacherInfo.getSchoolId());
                startActivity(InfoEditActivity.class,bundle);

                break;
        }
    }

    /**
     * 方法描述：上传图片
     */
    private void uploadImg(String filePath) {
        File file=new File(filePath);
        // The file is sent as a multipart part named "file" under its original file name.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);


        RetrofitServiceManager.getInstance(context).creat(ApiService.class)
                .upload(part)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(context,true) {
                    @Override
                    protected void onSuccess(Object o) {
                        if (teacherInfo == null) {
                            return;
                        }
                        // The server's result is used as the new picture reference, both for the
                        // display in onComplete and as "pic" in the update.
                        updateHead=o.toString();
                        // After an avatar upload succeeds, the saved password and login info are
                        // removed, so LoginActivity prefills only the username next time.
                        SPUtils.remove(context,"password");
                        SPUtils.remove(context,"logininfo");
                        Map<String,Object> params=new HashMap<>();
                        params.put("id",teacherInfo.getId());
                        params.put("pic",o.toString());
                        params.put("schoolId",teacherInfo.getSchoolId());
                        updateInfo(2,params);

                    }
                });
    }

    /**
     * Created once and reused; the select listener is replaced on every showGendereDialog call.
     */
    private BottomSelectDialog bottomSelectDialog;
    private int updateSex;
    private String updateHead;
    private void showGendereDialog() {
         if (bottomSelectDialog == null) {
             bottomSelectDialog = new BottomSelectDialog(this);
         }
         bottomSelectDialog.setLeaveSelectListener(new BottomSelectDialog.LeaveSelectListener() {
             @Override
             public void select(Object data) {
                 if (teacherInfo == null) {
                     return;
                 }
                 Map<String,Object> params=new HashMap<>();
                 params.put("id",teacherInfo.getId());
                 params.put("schoolId",teacherInfo.getSchoolId());
                 // "男" maps to 1 and anything else to 2. The same mapping goes into updateSex for
                 // onComplete.
                 params.put("sex",(TextUtils.equals(data.toString(),"男")?1:2));
                 updateSex=(TextUtils.equals(data.toString(),"男")?1:2);
                 updateInfo(1,params);
             }
         });
        bottomSelectDialog.show();
        bottomSelectDialog.setTitle("选择性别");
        List<String> listData = new ArrayList<>();
        listData.add("男");
        listData.add("女");
        bottomSelectDialog.setData(listData);
    }

    /**
     * 方法描述：更新用户信息
     * @param type 1:性别 2:头像
     * @param params 请求参数
     */
    private void updateInfo(int type,Map<String,Object> params) {
        // The UI is refreshed in onComplete rather than onSuccess. onComplete is not called after
        // an error, so the screen changes only when the update succeeds. Type 1 applies updateSex;
        // any other type reloads the avatar from updateHead, so the matching field must be set
        // before this is called.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .teacherInfoUpdate(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,true) {
                    @Override
                    protected void onSuccess(Object o) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if(type==1){
                            // Also updates the shared MyApp.loginInfo, so other screens see the
                            // new gender without refetching.
                            MyApp.loginInfo.setSex(updateSex);
                            if(updateSex==1){
                                tv_gender.setText("男");
                            }else {
                                tv_gender.setText("女");
                            }
                        }else {
                            GlideUtils.loadDetaultImg(updateHead,iv_head);
                        }
                    }

                });
    }


}
