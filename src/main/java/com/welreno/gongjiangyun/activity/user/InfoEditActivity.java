/*
 * Lets the user edit one short text value: a name saved to the server, or, when launched with
 * isBack, a value handed back to the caller. initView reads its settings from the launching
 * intent's extras (length cap, label, title, ids, mode flag), sets up input filters and a live
 * character counter, and picks the mode. In save mode the bottom confirm button posts the text to
 * either the user or the teacher update endpoint, depending on the ids. In return mode the
 * title-bar right text validates the input, then returns it as the "name" extra with RESULT_OK.
 */
package com.welreno.gongjiangyun.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.AccountValidatorUtil;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfoEditActivity extends BaseActiviy {

    private TextView tv_name;
    private EditText et_input;
    private TextView tv_count;
    private TextView tv_confirm;
    /**
     * Serves as both the length cap and a mode switch: 18 means ID-card input, with no
     * letters-only filter and an ID-number check before returning; any other value also applies
     * typeFilter.
     */
    private int maxCount;
    private String name;
    private String title;
    /**
     * Bundle.getInt yields 0 for a missing key, so callers that pass neither id nor schoolId, such
     * as the nickname editor opened from InformationActivity, reach the user update path.
     */
    private int id;
    /**
     * When true, the value goes back to the caller through setResult instead of to the server.
     */
    private boolean isBack =false;
    private int schoolId;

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
        return R.layout.activity_infoedit;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        maxCount = extras.getInt("maxCount");
        name = extras.getString("name");
        title = extras.getString("title");
        schoolId = extras.getInt("schoolId");
        id = extras.getInt("id");
        isBack = extras.getBoolean("isBack",false);
        tv_name = findViewById(R.id.tv_name);
        et_input = findViewById(R.id.et_input);
        tv_count = findViewById(R.id.tv_count);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        setTitle(title);

        // Filters run in array order, so typeFilter rejects an insertion before the length cap
        // trims it.
        if(maxCount==18){
            et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        }else{
            et_input.setFilters(new InputFilter[]{typeFilter,new InputFilter.LengthFilter(maxCount)});

        }
        // The watcher below only fires on later edits, so the counter is seeded here, for example
        // "0/10" for a cap of 10.
        tv_count.setText("0/" + maxCount);
        ButtonBgUtils.setBg(tv_confirm, 4, 0xFFFD7373, 0x80FF1717);
        tv_confirm.setEnabled(false);
        // Keeps the counter and the confirm button in step with the text: an empty field disables
        // the button and gives it a different first background color than a non-empty field.
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_count.setText(s.length() + "/" + maxCount);
                if (TextUtils.isEmpty(s)) {
                    ButtonBgUtils.setBg(tv_confirm, 4, 0xFFFD7373, 0x80FF1717);
                    tv_confirm.setEnabled(false);
                } else {
                    tv_confirm.setEnabled(true);
                    ButtonBgUtils.setBg(tv_confirm, 4, 0xFFFF1717, 0x80FF1717);
                }
            }
        });

        if(isBack){
            setRigthText("确定",0xFFFF1717);
            tv_confirm.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            // TextView.setText passes the preset value through the filters set above and fires the
            // watcher, so the counter reflects it; in ID-card mode, for example, an 18-character
            // value shows "18/18".
            et_input.setText(name);

        }else{
            tv_name.setText(name);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Both ids at 0 means the current user edits their own name; otherwise the
                // caller's teacher id and school id go to the teacher update.
                if(id==0&&schoolId==0){
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", getCurrentUserId());
                    map.put("name", et_input.getText().toString());
                    updateInfo(map);

                }else{
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", id);
                    map.put("name", et_input.getText().toString());
                    map.put("schoolId", schoolId);
                    updateTeacherInfo(map);
                }


                break;
            // Only reachable in return mode, where setRigthText shows the right-hand title action.
            case R.id.tv_rightText:
                if(maxCount==18){

                    if(!AccountValidatorUtil.isIDCard(et_input.getText().toString())){
                        ToastUtils.showShort("请输入正确的身份证号码");
                        return;
                    }
                }

                // Runs after the ID check, so an empty field in ID-card mode gets the ID-number
                // toast rather than the empty-value toast.
                if(TextUtils.isEmpty(et_input.getText())){
                    ToastUtils.showShort(title+"不能为空");
                    return;
                }
                // Reuses the launching intent as the result, so the caller gets back its own
                // extras with "name" overwritten by the edited text.
                Intent intent=getIntent();
                intent.putExtra("name",et_input.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;

        }

    }

    private void updateInfo(Map<String, Object> map) {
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
                        ToastUtils.showShort("姓名修改成功");
                        // Updating the shared login info lets InformationActivity show the new
                        // name when its onResume rebinds the views.
                        MyApp.loginInfo.setName(et_input.getText().toString());
                        InfoEditActivity.this.finish();
                        // Clears the saved password and login info entries after the change.
                        SPUtils.remove(InfoEditActivity.this,"password");
                        SPUtils.remove(InfoEditActivity.this,"logininfo");
                    }
                });

    }
    private void updateTeacherInfo(Map<String, Object> map) {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).teacherInfoUpdate(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,true) {
                    @Override
                    protected void onSuccess(Object object) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.showShort("姓名修改成功");
                        InfoEditActivity.this.finish();
                    }
                });

    }
    /**
     * Created when the activity object is constructed, so it already exists when initView installs
     * it.
     */
    InputFilter typeFilter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern p = Pattern.compile("[a-zA-Z|\u4e00-\u9fa5]+");
            Matcher m = p.matcher(source.toString());
            // The whole inserted chunk must match: typing "a" passes, but pasting "a1" drops the
            // entire paste. A deletion has an empty source, which fails the pattern, but returning
            // "" there still replaces the range with nothing, so deleting works.
            if (!m.matches()) {
                return "";
            } else {
                // Returning null accepts the insertion unchanged.
                return null;
            }
        }
    };
}
