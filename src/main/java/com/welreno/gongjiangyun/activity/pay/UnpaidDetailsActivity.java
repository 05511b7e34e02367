/*
 * Shows the details of one unpaid bill and starts its payment in a web page. initView reads the
 * record id and title from the intent, registers with RxBus, binds the views, attaches an amount
 * watcher and then calls getData. getData fetches the bill; its success handler fills the screen
 * and stores detailsEntity, which onClick needs before it can pay. A non-zero minimum amount shows
 * an editable amount field; otherwise the full unpaid amount is paid. onClick builds a payment URL
 * and opens WebViewActivity, and an RxBus Message with code 3 closes the screen.
 */
package com.welreno.gongjiangyun.activity.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.WebViewActivity;
import com.welreno.gongjiangyun.adapter.PayTermAdapter;
import com.welreno.gongjiangyun.entity.BillDetails;
import com.welreno.gongjiangyun.entity.Message;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

public class UnpaidDetailsActivity extends BaseActiviy {

    private RecyclerView recyclerView;
    private TextView tv_projectName;
    private TextView tv_billNo;
    private TextView tv_studentName;
    private TextView tv_studentNo;
    private TextView tv_subpaidAmount;

    private TextView tv_inpaidAmount;
    private TextView tv_payableAmount;
    private ImageView iv_clear;
    private EditText et_amount;
    private TextView tv_btn;
    private TextView tv_projectYearName;
    private TextView tv_itemAmount;
    private LinearLayout ll_bottomView;
    private TextView tv_minAmount;

    private String title;

    /**
     * Taken from the "recordId" extra; it is the only argument sent to getBillDetails.
     */
    private String recordId;
    /**
     * Null until getData succeeds; onClick ignores the pay button while it is null and later reads
     * the minimum amount, unpaid amount and bill number from it.
     */
    private BillDetails detailsEntity;

    /**
     * This screen uses no MVP model, view or presenter; it calls the API directly in getData.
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_unpaiddetails;
    }

    @Override
    public void initView() {
        // The launching intent must carry extras with "recordId" and "title", because getExtras()
        // is dereferenced without a null check.
        recordId = getIntent().getExtras().getString("recordId");
        title =getIntent().getExtras().getString("title");
        // Needed for event() to receive Message posts; it is paired with unRegister in onDestroy.
        RxBus.getDefault().register(this);
        setTitle(title);
        tv_minAmount=findViewById(R.id.tv_minAmount);
        tv_projectName=findViewById(R.id.tv_projectName);
        tv_billNo=findViewById(R.id.tv_billNo);
        tv_studentName=findViewById(R.id.tv_studentName);
        tv_studentNo=findViewById(R.id.tv_studentNo);
        tv_projectYearName=findViewById(R.id.tv_projectYearName);
        tv_itemAmount=findViewById(R.id.tv_itemAmount);

        tv_subpaidAmount=findViewById(R.id.tv_subpaidAmount);
        tv_inpaidAmount=findViewById(R.id.tv_inpaidAmount);
        tv_payableAmount=findViewById(R.id.tv_payableAmount);
        iv_clear=findViewById(R.id.iv_clear);
        et_amount=findViewById(R.id.et_amount);
        ll_bottomView=findViewById(R.id.ll_bottomView);
        tv_btn=findViewById(R.id.tv_btn);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        ButtonBgUtils.setBg(tv_btn,4,0xffff1717, 0x80ff1717);
        // Both clicks are handled in this activity's onClick override.
        tv_btn.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String edit = s.toString();
                // Every edit resets the button label, whatever the input.
                tv_btn.setText("确认缴费");

                // Any non-empty text enables the button, even text that does not parse as a
                // number; onClick checks the value when the button is pressed.
                if (TextUtils.isEmpty(edit)) { //初始化按钮状态
                    ButtonBgUtils.setDefaultBg(tv_btn);
                    iv_clear.setVisibility(View.GONE);
                    tv_btn.setEnabled(false);
                } else {
                    ButtonBgUtils.setSelectBg(tv_btn);
                    iv_clear.setVisibility(View.VISIBLE);
                    tv_btn.setEnabled(true);
                }
                // keep at most two digits after the decimal point
                int posDot = edit.indexOf(".");
                // No dot, or a dot at index 0, skips the decimal check.
                if (posDot <= 0) return;
                // For "12.345", posDot is 2 and 6 - 2 - 1 = 3 digits follow it, so the '5' at
                // index 5 is deleted, giving "12.34". The delete runs this watcher again, one
                // character per pass, so a pasted "1.23456" becomes "1.23".
                if (edit.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        // Runs last so that the views and the watcher are ready when the response calls setText on
        // the amount field.
        getData();
    }

    /**
     * Fetches the bill for recordId, applying RxUtils' scheduler and result transformers before
     * BaseObserver delivers the entity to onSuccess.
     */
    private void getData() {
        //请求数据
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getBillDetails(recordId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<BillDetails>(this,false) {
            @Override
            protected void onSuccess(BillDetails entity) {
                detailsEntity=entity;
                // A non-zero minimum allows a partial payment: the field is prefilled with the
                // unpaid amount, and that setText runs the watcher, which enables the button.
                if(entity.getMinAmount()!=0){
                    ll_bottomView.setVisibility(View.VISIBLE);
                    et_amount.setText(entity.getUnpaidAmount()+"");
                }else {
                    ll_bottomView.setVisibility(View.GONE);
                }
                tv_projectName.setText(entity.getProjectName());
                tv_billNo.setText("缴费单号："+entity.getBillNo());
                tv_studentName.setText(entity.getStudentName());
                tv_studentNo.setText(entity.getStudentNo());
                tv_subpaidAmount.setText("¥"+entity.getSubpaidAmount());
                tv_inpaidAmount.setText("¥"+entity.getInpaidAmount());
                tv_payableAmount.setText("¥"+entity.getUnpaidAmount());
                tv_minAmount.setText("最低输入金额"+entity.getMinAmount()+"元");
                // A new adapter is built from the bill items on each successful response.
                PayTermAdapter payTermAdapter=new PayTermAdapter(UnpaidDetailsActivity.this,entity.getBillItems());
                recyclerView.setAdapter(payTermAdapter);

            }
        });
    }
    /**
     * Runs on the main thread when a Message is posted on RxBus; code 3 closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Message msg) {
        if(msg.getCode()==3){
            finish();
        }
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_btn) {
            if (detailsEntity == null) {
                return;
            }
            // Starts at 0. It becomes the full unpaid amount when there is no minimum, or the
            // parsed field value otherwise.
            double inPayAmount = 0;
            if (detailsEntity.getMinAmount() == 0) {
                inPayAmount = detailsEntity.getUnpaidAmount();
            } else {
                if ( !TextUtils.isEmpty(et_amount.getText())) {
                    try {
                        inPayAmount = Double.parseDouble(et_amount.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtils.showShort("输入金额不能小于最小金额和大于应缴金额");
                        return;
                    }
                    // Both bounds are inclusive: with a minimum of 100 and an unpaid amount of
                    // 500, 100 and 500 pass, while 99.99 and 500.01 show the toast.
                    if (inPayAmount < detailsEntity.getMinAmount() ||
                            inPayAmount > detailsEntity.getUnpaidAmount()) {
                        ToastUtils.showShort("输入金额不能小于最小金额和大于应缴金额");
                        return;
                    }

                }
            }
            // The amount is appended as a double, so 150 becomes "150.0". The bill number is sent
            // as businessId, along with the token, user id, businessType ZD and payScene 2.
            String url= Constants.LIVE_ADDRESS+"h5pay/h5pay.html?token="+MyApp.token+"&userId="+MyApp.loginInfo.getUserId()+"&businessType=ZD"+"&businessId="+detailsEntity.getBillNo()+"&amount="+inPayAmount+"&payScene="+2;

            Bundle bundle=new Bundle();
            bundle.putString("url",url);
            bundle.putString("name","缴费");
            bundle.putString("type","wxpay");

            // WebViewActivity receives the URL plus the "name" and "type" extras through the
            // bundle.
            startActivity(WebViewActivity.class,bundle);
        } else if (id == R.id.iv_clear) {
            // setText("") below also runs the watcher, which repeats this reset and hides the
            // clear icon.
            ButtonBgUtils.setDefaultBg(tv_btn);
            tv_btn.setEnabled(false);
            et_amount.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so that RxBus stops delivering to a destroyed
        // activity.
        RxBus.getDefault().unRegister(this);
    }
}
