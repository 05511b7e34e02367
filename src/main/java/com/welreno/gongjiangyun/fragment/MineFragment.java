/*
 * Shows the signed-in user's profile page, lets the user change avatar and gender, opens account
 * screens and lists school organisation entries. Each onResume redraws the header from the shared
 * MyApp.loginInfo. When a user id exists, it also fetches the organisation list into the
 * RecyclerView. An avatar change chains two requests: uploadImg sends the picked file, then
 * updateInfo saves the returned value as headImg. A gender change goes straight to updateInfo. The
 * fields updateSex and updateHead carry the chosen value from those calls to updateInfo's
 * completion handler, which writes it into loginInfo and the views.
 */
package com.welreno.gongjiangyun.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.AppSetActivity;
import com.welreno.gongjiangyun.activity.QRCodeActivity;
import com.welreno.gongjiangyun.activity.auth.AuthInfoActivity;
import com.welreno.gongjiangyun.activity.auth.AuthSchoolActivity;
import com.welreno.gongjiangyun.activity.pay.JDWalletActivity;
import com.welreno.gongjiangyun.activity.pay.TransactionListActivity;
import com.welreno.gongjiangyun.activity.user.InfoEditActivity;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.activity.user.PersonInfoActivity;
import com.welreno.gongjiangyun.activity.user.SafeActivity;
import com.welreno.gongjiangyun.activity.user.StudentInfoActivity;
import com.welreno.gongjiangyun.adapter.SchoolOrdAdapter;
import com.welreno.gongjiangyun.entity.LoginInfo;
import com.welreno.gongjiangyun.entity.MainEvent;
import com.welreno.gongjiangyun.entity.SchoolOrg;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.GlideEngine;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.TakePhotoUtils;
import com.welreno.gongjiangyun.utils.dialog.BottomSelectDialog;
import com.welreno.gongjiangyun.utils.dialog.TwoBtnDiaolog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements OnClickListener itself, so every view given this listener in initView is routed
 * through the single onClick switch on the view id.
 */
public class MineFragment extends BaseMvpFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView tv_name, tv_className, tv_school,tv_nickName,tv_sex,tv_mobile;
    private ImageView iv_head,iv_authIcon;
    private LinearLayout ll_schoolOrg;
    private RelativeLayout rl_bill,rl_ymt;
    private BottomSelectDialog bottomSelectDialog;
    /**
     * Holds at most one entry, the current avatar URL. It tells the photo helper that a head image
     * exists and is the source for the full-screen preview.
     */
    private List<LocalMedia> localMediaList = new ArrayList<>();
    private TwoBtnDiaolog twoBtnDiaolog;
    private TextView tv_updateheadtips;
    private List<SchoolOrg> schoolOrgsTemp;
    /**
     * Original text colors of tv_school as inflated, captured in initView so the verified state
     * can restore them after the unverified state has painted the text red.
     */
    private ColorStateList schoolTextColors;

    @Override
    protected void loadData() {
        if (MyApp.loginInfo != null) {
            LoginInfo loginInfo = MyApp.loginInfo;
            tv_name.setText(loginInfo.getName());
            GlideUtils.loadCircleImg(loginInfo.getHeadImg(), iv_head);
            // The preview list is rebuilt only when an avatar URL exists. With an empty URL the
            // list is emptied.
            if (!TextUtils.isEmpty(loginInfo.getHeadImg())) {
                LocalMedia local = new LocalMedia();
                local.setPath(loginInfo.getHeadImg());
                localMediaList.clear();
                localMediaList.add(local);
            } else {
                localMediaList.clear();
            }
            // isAuth 1 and 2 both show the bill and rl_ymt rows and differ only in whether
            // tv_className gets the class or the department name; any other value hides rl_ymt.
            if (MyApp.loginInfo.getIsAuth() == 1) {//学生
                rl_bill.setVisibility(View.VISIBLE);
                tv_className.setText(loginInfo.getClassName());
                rl_ymt.setVisibility(View.VISIBLE);
            } else if(MyApp.loginInfo.getIsAuth() == 2) {//老师
                rl_bill.setVisibility(View.VISIBLE);
                tv_className.setText(loginInfo.getDepartmentName());
                rl_ymt.setVisibility(View.VISIBLE);
            }else{
                rl_ymt.setVisibility(View.GONE);
            }
            // Any non-zero isAuth counts as verified here, so a value other than 1 or 2 still gets
            // the verified label and icon.
            if (loginInfo.getIsAuth() != 0) {
                tv_school.setText("已认证");
                tv_school.setTextColor(schoolTextColors);

                iv_authIcon.setImageDrawable(getResources().getDrawable(R.mipmap.mine_auth));
            }else {
                iv_authIcon.setImageDrawable(getResources().getDrawable(R.mipmap.mine_noauth));
                tv_school.setText("未认证");
                tv_school.setTextColor(0xFFFF1717);
            }
            // Masks an 11-character user name by keeping the first three and last four characters,
            // e.g. 12345678901 becomes 123****8901. Any other length leaves tv_mobile as it was.
            if (!TextUtils.isEmpty(loginInfo.getUserName()) && loginInfo.getUserName().length() == 11){
                tv_mobile.setText(loginInfo.getUserName().substring(0, 3) + "****" + loginInfo.getUserName().substring(7));
            }
            // Only 1 maps to 男; 0, 2 or any other value shows 女.
            if (loginInfo.getSex()==1){
                tv_sex.setText("男");
            }else {
                tv_sex.setText("女");
            }
            tv_nickName.setText(loginInfo.getName());
            // The upload hint is shown only while no avatar URL is stored.
            if (TextUtils.isEmpty(loginInfo.getHeadImg())){
                tv_updateheadtips.setVisibility(View.VISIBLE);
            }else {
                tv_updateheadtips.setVisibility(View.GONE);
            }
        } else {
            startActivty(LoginActivity.class);
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds views and click listeners. It must run before loadData, because loadData writes to
     * these fields and reads schoolTextColors.
     */
    private void initView(View view) {
        tv_className = (TextView) view.findViewById(R.id.tv_className);
        tv_className.setOnClickListener(this);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_school = (TextView) view.findViewById(R.id.tv_school);
        schoolTextColors = tv_school.getTextColors();
        rl_bill = (RelativeLayout) view.findViewById(R.id.rl_bill);
        tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
        tv_sex = (TextView) view.findViewById(R.id.tv_sex);
        tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        recyclerView = (RecyclerView) view.findViewById(R.id.mine_recycle);
        ll_schoolOrg = (LinearLayout) view.findViewById(R.id.ll_schoolOrg);
        iv_authIcon = (ImageView) view.findViewById(R.id.iv_authIcon);
        rl_ymt = view.findViewById(R.id.rl_ymt);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        view.findViewById(R.id.iv_set).setOnClickListener(this);
        view.findViewById(R.id.rl_safe).setOnClickListener(this);
        view.findViewById(R.id.iv_update).setOnClickListener(this);
        view.findViewById(R.id.tv_information).setOnClickListener(this);
        view.findViewById(R.id.rl_ymt).setOnClickListener(this);
        tv_updateheadtips = view.findViewById(R.id.tv_updateheadtips);
        rl_bill.setOnClickListener(this);
        view.findViewById(R.id.rl_jd).setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        view.findViewById(R.id.rl_school).setOnClickListener(this);
        view.findViewById(R.id.rl_nickName).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        if (!TextUtils.isEmpty(getUserId()))
        getSchoolOrg();
    }

    /**
     * Gender code chosen in the dialog, 1 or 2, kept until updateInfo's completion handler copies
     * it into loginInfo and tv_sex.
     */
    private int updateSex;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head://上传头像
                // True only when loadData found an avatar URL. It is passed to TakePhotoUtils with
                // the callbacks, and checkHead previews localMediaList from index 0.
                boolean isHeadChecked = localMediaList != null && localMediaList.size() > 0;
                TakePhotoUtils photoUtils = new TakePhotoUtils(getActivity(),
                        new TakePhotoUtils.PhotoBack() {
                            @Override
                            public void onResult(List<LocalMedia> list) {
                                // Uploads the compressed path of the first picked image; any
                                // further entries in the list are ignored.
                                uploadImg(list.get(0).getCompressPath());
                            }

                            @Override
                            public void checkHead() {
                                PictureSelector.create(getActivity())
                                        .themeStyle(R.style.picture_default_style)
                                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        .isNotPreviewDownload(false)
                                        .loadImageEngine(GlideEngine.createGlideEngine())
                                        .openExternalPreview(0, localMediaList);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, isHeadChecked);
                photoUtils.showPhotoDialog(1);
                break;
            case R.id.iv_set://设置
                // A fast double click returns early so the same screen is not started twice; the
                // other guarded cases below work the same way.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                startActivty(AppSetActivity.class);
                break;
            case R.id.rl_safe://安全中心
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                startActivty(SafeActivity.class);
                break;
            case R.id.tv_information://详细信息
                // Without login info nothing happens. An unverified user gets the verification
                // prompt instead of an info screen.
                if (MyApp.loginInfo != null) {
                    if (MyApp.loginInfo.getIsAuth() == 1) {//学生
                        startActivty(StudentInfoActivity.class);
                    } else if(MyApp.loginInfo.getIsAuth() == 2) {//老师
                        startActivty(PersonInfoActivity.class);
                    }else{
                        showAuthTipsDialog();
                    }
                }
                break;
            case R.id.iv_update:
                // Posts MainEvent code 3 on the RxBus and does nothing else here; the subscriber
                // that receives it decides the action.
                RxBus.getDefault().post(new MainEvent(3));
                break;
            case R.id.rl_jd://京东余额
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                startActivty(JDWalletActivity.class);
                break;
            case R.id.rl_bill://账单
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                startActivty(TransactionListActivity.class);
                break;
            case R.id.tv_sex:
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                showGendereDialog();
                break;
            case R.id.rl_nickName:
                //修改昵称
                Bundle bundle = new Bundle();
                // InfoEditActivity receives the limit 10 under maxCount, plus a screen title and a
                // field label.
                bundle.putInt("maxCount",10);
                bundle.putString("title","修改昵称");
                bundle.putString("name","昵称");
                startActivity(InfoEditActivity.class,bundle);
                break;
            case R.id.rl_school://未认证跳转
                if (MyApp.loginInfo != null) {
                    // isAuth 0 opens the school verification flow; any other value opens the
                    // existing verification info.
                    if (MyApp.loginInfo.getIsAuth() == 0) {
                        startActivty(AuthSchoolActivity.class);
                    }else {
                        startActivty(AuthInfoActivity.class);
                    }
                }
                break;
            case R.id.rl_ymt:
                //云码通
                startActivty(QRCodeActivity.class);
                break;

        }
    }

    /**
     * Reuses one dialog instance but sets a new listener on each call. The chosen label maps to
     * code 1 for 男 and 2 otherwise; the code is stored in updateSex and sent as update type 1
     * along with the user id.
     */
    private void showGendereDialog() {
        if (bottomSelectDialog == null) {
            bottomSelectDialog = new BottomSelectDialog(getActivity());
        }
        bottomSelectDialog.setLeaveSelectListener(new BottomSelectDialog.LeaveSelectListener() {
            @Override
            public void select(Object name) {
                Map<String, Object> map = new HashMap<>();
                map.put("id",getUserId());
                map.put("sex",TextUtils.equals(name.toString(),"男")?1:2);
                updateSex =TextUtils.equals(name.toString(),"男")?1:2;
                updateInfo(1,map);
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
     * Builds the two-button dialog once, then sets its title, message and button styles on every
     * show. The right button closes it and opens school verification; the left button only closes
     * it.
     */
    private void showAuthTipsDialog() {
        if (twoBtnDiaolog == null) {
            twoBtnDiaolog = new TwoBtnDiaolog(getActivity());
        }
        twoBtnDiaolog.show();
        twoBtnDiaolog.getTv_title().setText("认证提示");
        twoBtnDiaolog.getTv_message().setText("您还未完成身份认证，暂时无法查看学校/班级信息，请认证后查看。");
        twoBtnDiaolog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        twoBtnDiaolog.getTv_leftBtn().setText("再想想");
        twoBtnDiaolog.getTv_leftBtn().setTextColor(0xFF999999);
        twoBtnDiaolog.getTv_rightBtn().setText("立即认证");
        twoBtnDiaolog.getTv_rightBtn().setTextColor(0xFFFF1717);
        twoBtnDiaolog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                twoBtnDiaolog.dismiss();
            }

            @Override
            public void rightClick() {
                twoBtnDiaolog.dismiss();
                startActivty(AuthSchoolActivity.class);
            }
        });
    }


    /**
     * Value returned by the upload request, kept so updateInfo's completion handler can store it
     * in loginInfo and load it into iv_head.
     */
    private String updateHead;

    /**
     * Sends the file as a multipart part named file with media type multipart/form-data. On
     * success it keeps the response text in updateHead and clears the stored password and
     * logininfo entries through SPUtils. It then starts updateInfo type 2 with the user id and the
     * new headImg.
     */
    private void uploadImg(String path) {
        File file = new File(path);
        RequestBody imageFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), imageFile);
        RetrofitServiceManager.getInstance(getContext())
                .creat(ApiService.class)
                .upload(part)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object o) {
                        updateHead = o.toString();
                        SPUtils.remove(getContext(), "password");
                        SPUtils.remove(getContext(), "logininfo");


                        Map<String, Object> map = new HashMap<>();
                        map.put("id", MyApp.loginInfo.getUserId());
                        map.put("headImg", o.toString());
                        updateInfo(2, map);
                    }
                });
    }

    /**
     * Posts the map to userUpdate. Local changes happen in onComplete, which RxJava calls only
     * after the stream ends without an error, so a failed request leaves loginInfo and the views
     * unchanged. Type 1 applies updateSex and any other type applies updateHead. Both paths then
     * clear password and logininfo from SPUtils.
     */
    private void updateInfo(int type, Map<String, Object> map) {
        RetrofitServiceManager.getInstance(getContext())
                .creat(ApiService.class)
                .userUpdate(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (type == 1){
                            MyApp.loginInfo.setSex(updateSex);
                            if (updateSex == 1){
                                tv_sex.setText("男");
                            }else {
                                tv_sex.setText("女");
                            }
                        }else {
                            MyApp.loginInfo.setHeadImg(updateHead);
                            GlideUtils.loadCircleImg(updateHead, iv_head);
                        }
                        SPUtils.remove(getContext(), "password");
                        SPUtils.remove(getContext(), "logininfo");
                    }

                    @Override
                    protected void onSuccess(Object o) {
                    }
                });
    }

    private void getSchoolOrg() {
        RetrofitServiceManager.getInstance(getContext())
                .creat(ApiService.class)
                .getSchoolOrgList(getUserId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<SchoolOrg>>(getContext(), false) {

                    @Override
                    protected void onSuccess(List<SchoolOrg> list) {
                        // Both branches end the same way whatever the visibility was before. A
                        // non-empty list shows the block with a fresh SchoolOrdAdapter; a null or
                        // empty list hides it.
                        if (ll_schoolOrg.getVisibility()==View.GONE){
                            if (list == null || list.size() == 0) {
                                ll_schoolOrg.setVisibility(View.GONE);
                            }else{
                                ll_schoolOrg.setVisibility(View.VISIBLE);
                                SchoolOrdAdapter adapter = new SchoolOrdAdapter(list);
                                recyclerView.setAdapter(adapter);
                            }
                        }else {
                            if (list != null && list.size() > 0) {
                                ll_schoolOrg.setVisibility(View.VISIBLE);
                                SchoolOrdAdapter adapter = new SchoolOrdAdapter(list);
                                recyclerView.setAdapter(adapter);
                            } else {
                                ll_schoolOrg.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
