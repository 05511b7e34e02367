/*
 * Shows the card details of the logged-in user. initView binds the text views and fetches the card
 * at once. The request is keyed by studentId or teacherId depending on the login's isAuth value.
 * The result fills each field, and the status code is mapped to a text label.
 */
package com.welreno.gongjiangyun.activity.ykt;

import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.entity.CardInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class YktCardActivity extends BaseActiviy {
    private TextView tv_cardPhysicsNo,tv_createDate,tv_sureDate,tv_status,tv_realName,tv_userNo,tv_dept,tv_job;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ykt_cardinfo;
    }

    @Override
    public void initView() {
        setTitle("一卡通详情");
        tv_cardPhysicsNo = (TextView) findViewById(R.id.tv_cardPhysicsNo);
        tv_createDate = (TextView) findViewById(R.id.tv_createDate);
        tv_sureDate = (TextView) findViewById(R.id.tv_sureDate);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_realName = (TextView) findViewById(R.id.tv_realName);
        tv_userNo = (TextView) findViewById(R.id.tv_userNo);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        tv_job = (TextView) findViewById(R.id.tv_job);
        getCardInfo();
    }

    private void getCardInfo(){
        // Without login info, no request is made. LoginActivity is opened, and this screen is not
        // finished, so it stays behind it with empty fields.
        if(MyApp.loginInfo == null) {
            startActivity(LoginActivity.class);
            return;
        }
        Map<String,Object> map = new HashMap<>();
        // An isAuth of 1 sends only studentId; any other value sends only teacherId.
        if(MyApp.loginInfo.getIsAuth()  == 1){
            map.put("studentId", MyApp.loginInfo.getStudentId());
        }else{
            map.put("teacherId",MyApp.loginInfo.getTeacherId());
        }
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .getWalletInfoDetail(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CardInfo>(this,true) {

                    @Override
                    protected void onSuccess(CardInfo result) {
                        tv_cardPhysicsNo.setText(result.getCardPhysicsNo());
                        tv_createDate.setText(result.getCreateDate());
                        tv_dept.setText(result.getDept());
                        tv_job.setText(result.getJob());
                        tv_sureDate.setText(result.getSureDate());
                        tv_userNo.setText(result.getUserNo());
                        tv_realName.setText(result.getRealName());
                        // Only "0", "1", "2" and "4" set a label. Any other code leaves tv_status
                        // unchanged, and a null status throws in the switch.
                        switch (result.getStatus()){
                            case "0":
                                tv_status.setText("未开发");
                                break;
                            case "1":
                                tv_status.setText("正常");
                                break;
                            case "2":
                                tv_status.setText("冻结");
                                break;
                            case "4":
                                tv_status.setText("销户");
                                break;
                        }

                    }
                });
    }

    /**
     * No model, view or presenter; the API is called directly.
     */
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
}
