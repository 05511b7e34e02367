/*
 * Lets a student write and post a daily report, weekly report or summary (type 1, 2 or 3) for the
 * internship passed in the intent. initView reads the type and Internship, takes the WordLimit
 * entry at index type - 1 to cap each input's length, set the hints and start the "n/max"
 * counters, then starts location and attaches the counters' text watchers. The location callback
 * fills tv_address, whose text is sent with the post. The release button checks both minimum
 * lengths before saveSummary posts the record and closes the screen on completion. The top-right
 * icon opens the list of records of the same type.
 */
package com.welreno.gongjiangyun.activity.practice;

import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.Internship;
import com.welreno.gongjiangyun.entity.WordLimit;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.LocationUtils2;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.view.MustNeedTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

//实习日志
public class PracticeDailyActivity extends BaseActiviy {


    private ImageView iv_rightIcon;
    /**
     * Report kind: 1 daily, 2 weekly, 3 summary; it picks the title, labels, the WordLimit entry
     * and the summaryType sent to the server.
     */
    private int type = 1;
    private Internship entity;
    private TextView tv_address;
    private TextView tv_release;
    private MustNeedTextView tv_contentTitle;
    private MustNeedTextView tv_harvestTitle;
    private EditText et_harvest;
    private EditText et_content;
    private TextView tv_contentCount;
    private TextView tv_harvestCount;
    /**
     * Limits from the internship, read by position: entry 0 for daily, 1 for weekly, 2 for
     * summary.
     */
    private List<WordLimit> wordLimit;
    /**
     * Minimum title length, checked only when release is clicked, not while typing.
     */
    private int contentmin;
    /**
     * Maximum title length; used both as the input filter on et_content and as the denominator of
     * its counter.
     */
    private int contentLength;
    /**
     * Maximum harvest length, used for the et_harvest filter and counter.
     */
    private int harvestLength;
    /**
     * Minimum harvest length, checked on release.
     */
    private int minharvestLength;


    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_adily;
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
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void initView() {
        type = getIntent().getExtras().getInt("type");
        entity = (Internship) getIntent().getSerializableExtra("entity");
        wordLimit = entity.getWordLimit();
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_contentCount = (TextView) findViewById(R.id.tv_contentCount);
        tv_contentTitle = (MustNeedTextView) findViewById(R.id.tv_contentTitle);
        tv_harvestTitle = (MustNeedTextView) findViewById(R.id.tv_harvestTitle);
        tv_harvestCount = (TextView) findViewById(R.id.tv_harvestCount);
        et_content = (EditText) findViewById(R.id.et_content);
        et_harvest = (EditText) findViewById(R.id.et_harvest);
        iv_rightIcon = getIv_rightIcon();
        iv_rightIcon.setOnClickListener(this);
        iv_rightIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_practice_record));
        iv_rightIcon.setVisibility(View.VISIBLE);
        tv_release = (TextView) findViewById(R.id.tv_release);
        tv_release.setOnClickListener(this);
        ButtonBgUtils.setCardBg(tv_release, 4, 0xFF3272FA, 0x803272FA);

        // A missing limit entry or a non-numeric limit throws inside this block; the catch then
        // skips the rest of it, so the limits stay 0 and the counters are not set.
        try {
            switch (type) {
                case 1:
                    setTitle("日报");
                    // The WordLimit title limits apply to et_content and its content limits apply
                    // to et_harvest.
                    WordLimit word = wordLimit.get(0);
                    contentmin = Integer.parseInt(word.getTitleMin());
                    contentLength = Integer.parseInt(word.getTitleMax());
                    harvestLength = Integer.parseInt(word.getContentMax());
                    minharvestLength = Integer.parseInt(word.getContentMin());
                    // LengthFilter drops typed or pasted characters past the maximum, so the
                    // counter can reach but never pass it.
                    InputFilter[] harvestfilters = {new InputFilter.LengthFilter(harvestLength)};
                    et_harvest.setFilters(harvestfilters);
                    InputFilter[] contentfilters = {new InputFilter.LengthFilter(contentLength)};
                    et_content.setFilters(contentfilters);
                    et_content.setHint("请输入不少于" + contentmin + "字的标题");
                    et_harvest.setHint("请输入不少于" + minharvestLength + "字的收获");
                    break;
                case 2:
                    setTitle("周报");
                    WordLimit word2 = wordLimit.get(1);
                    contentmin = Integer.parseInt(word2.getTitleMin());
                    contentLength = Integer.parseInt(word2.getTitleMax());
                    harvestLength = Integer.parseInt(word2.getContentMax());
                    minharvestLength = Integer.parseInt(word2.getContentMin());
                    tv_contentTitle.setText("本周实习内容");
                    tv_harvestTitle.setText("本周实习收获");
                    et_content.setHint("请输入不少于" + contentmin + "字的标题");
                    et_harvest.setHint("请输入不少于" + minharvestLength + "字的收获");
                    InputFilter[] harvestfilters2 = {new InputFilter.LengthFilter(harvestLength)};
                    et_harvest.setFilters(harvestfilters2);
                    InputFilter[] contentfilters2 = {new InputFilter.LengthFilter(contentLength)};
                    et_content.setFilters(contentfilters2);
                    break;
                case 3:
                    setTitle("总结");
                    WordLimit word3 = wordLimit.get(2);
                    contentmin = Integer.parseInt(word3.getTitleMin());
                    contentLength = Integer.parseInt(word3.getTitleMax());
                    harvestLength = Integer.parseInt(word3.getContentMax());
                    minharvestLength = Integer.parseInt(word3.getContentMin());
                    tv_contentTitle.setText("总结标题");
                    tv_harvestTitle.setText("我的实习总结");
                    et_content.setHint("请输入不少于" + contentmin + "字的总结标题");
                    et_harvest.setHint("请输入不少于" + minharvestLength + "字的总结");
                    InputFilter[] harvestfilters3 = {new InputFilter.LengthFilter(harvestLength)};
                    et_harvest.setFilters(harvestfilters3);
                    InputFilter[] contentfilters3 = {new InputFilter.LengthFilter(contentLength)};
                    et_content.setFilters(contentfilters3);
                    break;
            }
            // Counters start at zero; with a content maximum of 500 the harvest counter reads
            // "0/500".
            tv_harvestCount.setText("0/" + harvestLength);
            tv_contentCount.setText("0/" + contentLength);
        } catch (Exception e) {
        }


        // Runs after the views are bound, so an early address callback already has tv_address to
        // write into.
        startLocation();
        setListener();
    }

    private void setListener() {
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the text after the length filter has run, so with a
                // maximum of 50 the counter goes from "0/50" up to at most "50/50".
                tv_contentCount.setText(s.length() + "/" + contentLength);
            }
        });
        et_harvest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_harvestCount.setText(s.length() + "/" + harvestLength);
            }
        });
    }

    /**
     * Sends the text of both inputs and of tv_address as shown at click time, so the address is
     * empty if no location has arrived yet, along with login ids, the type and the internship ids.
     */
    private void saveSummary() {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", MyApp.loginInfo.getStudentId());
        params.put("schoolId", MyApp.loginInfo.getSchoolId());
        params.put("internshipContent", et_content.getText().toString());
        params.put("internshipHarvest", et_harvest.getText().toString());
        params.put("summaryType", type);
        params.put("address", tv_address.getText().toString());
        params.put("enterpriseId", this.entity.getEnterpriseId());
        params.put("internshipId", this.entity.getInternshipId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .saveSummary(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    // On failure only the loading indicator is hidden; the screen stays open with
                    // the typed text for another try.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        PracticeDailyActivity.this.hideLoading();
                    }

                    // Closing the screen happens here rather than in onSuccess, which is left
                    // empty.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        PracticeDailyActivity.this.hideLoading();
                        PracticeDailyActivity.this.finish();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                    }
                });
    }

    /**
     * Registers the address callback whether or not the permission is held; without the permission
     * the request dialog is shown first.
     */
    private void startLocation() {
        methodRequiresTwoPermission();
        LocationUtils2.getInstance(MyApp.getContext()).setAddressCallback(myAddressCallback);
    }

    private boolean isLocationPermission = false;

    /**
     * Request code 1 matches the one passed to requestPermissions, which lets EasyPermissions call
     * this method again once that request is granted.
     */
    @AfterPermissionGranted(1)
    private void methodRequiresTwoPermission() {
        String[] perms = {"android.permission.ACCESS_FINE_LOCATION"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            isLocationPermission = true;
        } else {
            EasyPermissions.requestPermissions(this, "到校签到需要开启定位权限，鉴于您禁用相关权限，请手动设置开启权限", 1, perms);
        }
    }


    /**
     * Kept in a field so onDestroy can remove the same instance it registered; latitude and
     * longitude are ignored and only the address is shown.
     */
    private LocationUtils2.AddressCallback myAddressCallback = new LocationUtils2.AddressCallback() {
        @Override
        public void onGetLocation(double lat, double lon) {

        }

        @Override
        public void onGetAddress(Address address) {
            if (tv_address != null) {
                // Sub-locality and feature name are joined with no separator. A null part is
                // left out.
                tv_address.setText((address.getSubLocality() == null ? "" : address.getSubLocality())
                        + (address.getFeatureName() == null ? "" : address.getFeatureName()));
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the two views handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_rightIcon:
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putSerializable("entity", entity);
                // Passes on the same type and internship so the list shows records of this kind.
                startActivity(PracticeCommitListActivity.class, bundle);
                break;
            case R.id.tv_release:
                // With a minimum of 5, a 3-character title shows this toast and nothing is sent;
                // the title is checked before the harvest, so only the first failing field is
                // reported.
                if (TextUtils.isEmpty(et_content.getText()) || et_content.getText().length() < contentmin) {
                    ToastUtils.showShort("请输入不少于" + contentmin + "字的标题");
                } else if (TextUtils.isEmpty(et_harvest.getText()) || et_harvest.getText().length() < minharvestLength) {
                    ToastUtils.showShort("请输入不少于" + minharvestLength + "字的内容");
                } else {
                    saveSummary();
                }
                break;

        }


    }

    private void releaseContent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts location on resume only while the permission is held, so a denial is not asked again.
        if (EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            startLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback from the LocationUtils2 instance obtained through getInstance,
        // which was handed this activity's callback in startLocation.
        LocationUtils2.getInstance(MyApp.getContext()).removeAddressCallback(myAddressCallback);
    }
}
