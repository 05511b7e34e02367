/*
 * Shows the signed-in user's verified identity with the phone and ID numbers partly hidden.
 * initView first picks the background image and row labels from the cached MyApp.loginInfo, then
 * getAuthInfo fetches the record for getCurrentUserId and fills the rows. An isAuth of 1 is the
 * student layout; any other value, or no cached login, gives the staff labels. The labels come
 * from the cached login and the row values come from the response, so the two can disagree if the
 * cache is stale.
 */
package com.welreno.gongjiangyun.activity.auth;

import android.text.TextUtils;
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

public class AuthInfoActivity extends BaseActiviy {

    /**
     * The class, major and department views are reused for job, department and staffing when the
     * user is not a student; only the row labels change.
     */
    private TextView tv_school,tv_name,tv_IdNo,tv_class,tv_major,tv_Department,tv_item1,tv_item2,tv_item3;
    private ImageView iv_bg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_authinfo;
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
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void initView() {
        setTitle("身份认证");

        iv_bg = findViewById(R.id.iv_bg);
        tv_school = findViewById(R.id.tv_schoolName);
        tv_name = findViewById(R.id.tv_name);
        tv_IdNo = findViewById(R.id.tv_IdNo);
        tv_class = findViewById(R.id.tv_class);
        tv_major = findViewById(R.id.tv_major);
        tv_Department = findViewById(R.id.tv_Department);
        tv_item1 = findViewById(R.id.tv_item1);
        tv_item2 = findViewById(R.id.tv_item2);
        tv_item3 = findViewById(R.id.tv_item3);

        // A null loginInfo falls through to the staff branch.
        if(MyApp.loginInfo!=null&&MyApp.loginInfo.getIsAuth()==1){//学生
            iv_bg.setBackground(getDrawable(R.mipmap.auth_student));
        }else {
            iv_bg.setBackground(getDrawable(R.mipmap.auth_teacher));
            // Relabels the three rows to match the values that onSuccess writes into the same
            // views in the non-student case.
            tv_item1.setText("职务");
            tv_item2.setText("部门与主管");
            tv_item3.setText("编制");
        }
        getAuthInfo();
    }

    private void getAuthInfo(){
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getAuthInfo(getCurrentUserId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LoginInfo>(this,true) {
                    @Override
                    protected void onSuccess( LoginInfo loginInfo) {
                        tv_school.setText(loginInfo.getSchoolName());
                        // With no phone only the name is shown; otherwise the name is followed by
                        // the masked phone in brackets.
                        if(TextUtils.isEmpty(loginInfo.getPhone())){
                            tv_name.setText(loginInfo.getName());
                        }else {
                            // Keeps the first and last three characters: "12345678901" becomes
                            // "123******901". The phone must have at least three characters, or
                            // substring throws.
                            tv_name.setText(loginInfo.getName()+"("+loginInfo.getPhone().substring(0,3)+"******"+
                                    loginInfo.getPhone().substring(loginInfo.getPhone().length()-3)+")");
                        }

                        // Decided by the response's isAuth, not the cached one used for the
                        // labels.
                        if(loginInfo.getIsAuth() == 1){
                            // Keeps the first five and last two characters and inserts a fixed ten
                            // stars whatever the length, so 18 characters show as 17. Expects a
                            // non-null ID card of at least five characters.
                            tv_IdNo.setText(loginInfo.getIdCard().substring(0,5)+"**********"+
                                    loginInfo.getIdCard().substring(loginInfo.getIdCard().length()-2));
                            tv_class.setText(loginInfo.getClassName());
                            tv_major.setText(loginInfo.getMajorName());
                            tv_Department.setText(loginInfo.getCollegeName());
                        }else {
                            // The staff values go into the student-labelled views, which initView
                            // has relabelled.
                            tv_class.setText(loginInfo.getJob());
                            tv_major.setText(loginInfo.getDepartment());
                            tv_Department.setText(loginInfo.getStaff());
                        }
                    }
                });
    }


}
