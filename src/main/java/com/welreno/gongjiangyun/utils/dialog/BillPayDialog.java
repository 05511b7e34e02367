/*
 * Bottom-anchored, screen-wide payment dialog that shows the amount due and passes a checked
 * amount to a PayBack callback when the rl_zfb or rl_weChat row is tapped. When minAmount is above
 * zero the amount field is editable, and the amount must lie between minAmount and payAmount
 * inclusive. Otherwise the field is locked and payAmount is used as is. A text watcher keeps the
 * clear icon in step with the field and trims input to two decimal places.
 */
package com.welreno.gongjiangyun.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.utils.ToastUtils;

public class BillPayDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_clear;
    private EditText et_amount;
    private PayBack payBack;
    private View line;

    //最小金额和应缴费金额
    double amount = 0;
    private double minAmount;
    private double payAmount;
    private TextView tv_schoolName;

    public BillPayDialog(Activity context,double minAmount, double payAmount) {
        super(context, R.style.bottomDialog);
        this.context = context;
        this.minAmount = minAmount;
        this.payAmount = payAmount;
    }

    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_billpay);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().setGravity(Gravity.BOTTOM);
        // Reads the display metrics of the Activity given to the constructor, so the dialog must
        // be built with the Activity that hosts it.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //设置对话框宽度
        p.width = dm.widthPixels; //设置宽度为屏幕宽度,占满屏幕
        getWindow().setAttributes(p);
        initView();
    }

    private void initView() {
        iv_clear = findViewById(R.id.iv_clear);
        et_amount = findViewById(R.id.et_amount);
        line = findViewById(R.id.line);
        iv_clear.setOnClickListener(this);
        tv_schoolName = findViewById(R.id.tv_schoolName);
        if(MyApp.loginInfo!=null && !TextUtils.isEmpty(MyApp.loginInfo.getSchoolName())){
            tv_schoolName.setText(MyApp.loginInfo.getSchoolName());
        }
        findViewById(R.id.rl_zfb).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.rl_weChat).setOnClickListener(this);
        //设置缴费金额
        et_amount.setText(""+payAmount);
        //设置小数点后两位
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic clear from iv_clear: the icon
                // is hidden only while the field is empty.
                String temp = s.toString();
                if(TextUtils.isEmpty(temp)){
                    iv_clear.setVisibility(View.GONE);
                }else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
                // With no dot, or a dot at index 0 such as ".5", trimming is skipped. For
                // "12.345", posDot is 2 and three digits follow, so delete(5, 6) drops the
                // trailing 5 to give "12.34". The delete fires this watcher again, so a longer
                // pasted fraction is cut one digit per pass until two remain.
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });


        // The initial setText ran before the watcher was attached, so this block sets the first
        // icon state. With no minimum the field cannot be edited.
        if(minAmount>0){
            //有最小金额时可以编辑金额
            iv_clear.setVisibility(View.VISIBLE);
            et_amount.setEnabled(true);
        }else {
            iv_clear.setVisibility(View.GONE);
            et_amount.setEnabled(false);
        }
    }

    public interface PayBack{
        void pay(double amount);
        void payzfb(double amount);
    }

    public void setPayBack(PayBack payBack) {
        this.payBack = payBack;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_clear:
                et_amount.setText("");
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rl_zfb:
                if(TextUtils.isEmpty(et_amount.getText())){
                    //输入金额
                    ToastUtils.showShort("请输入缴费金额");
                    return;
                }else {
                    // With minAmount 0, the locked payAmount is used directly. Otherwise the typed
                    // text is parsed and must satisfy minAmount <= amount <= payAmount. For
                    // example, with minAmount 50 and payAmount 200, inputs of 30 and 250 are
                    // rejected and 120 is passed on.
                    if(minAmount==0){
                        amount = payAmount;
                    }else if(!TextUtils.isEmpty(et_amount.getText())){
                        try {
                            amount = Double.parseDouble(et_amount.getText().toString());
                        }catch (Exception e){
                            ToastUtils.showShort("请输入正确的缴费金额");
                            return;
                        }
                        if(amount<minAmount || amount>payAmount){
                            ToastUtils.showShort("输入金额不能小于最小金额和大于应缴金额");
                            return;
                        }

                    }
                }

                // This branch leaves the dialog open after calling back, unlike the rl_weChat
                // branch below.
                if(payBack!=null) {
                    payBack.payzfb(amount);
                }
                break;
            case R.id.rl_weChat:
                if(TextUtils.isEmpty(et_amount.getText())){
                    //输入金额
                    ToastUtils.showShort("请输入缴费金额");
                    return;
                }else {
                    if(minAmount==0){
                        amount = payAmount;
                    }else if(!TextUtils.isEmpty(et_amount.getText())){
                        try {
                            amount = Double.parseDouble(et_amount.getText().toString());
                        }catch (Exception e){
                            ToastUtils.showShort("请输入正确的缴费金额");
                            return;
                        }
                        if(amount<minAmount || amount>payAmount){
                            ToastUtils.showShort("输入金额不能小于最小金额和大于应缴金额");
                            return;
                        }

                    }
                }

                // Dismisses only when a callback is registered; without one, a valid tap does
                // nothing further.
                if(payBack!=null) {
                    payBack.pay(amount);
                    dismiss();
                }
                break;
        }

    }

}
