/*
 * Lets the user top up the card passed in the launching Intent. A three-column grid of preset
 * amounts and a free-text field both feed one amount, and two rows choose WeChat or Alipay. The
 * pay button checks the amount and opens a web page for the chosen channel. The grid and the field
 * share selection state through the adapter: typing clears the highlight, and tapping a preset
 * writes its number into the field. The pay button's label follows the field text on every change,
 * and the payment URL carries the token, user id, card number and amount to the web page.
 */
package com.welreno.gongjiangyun.activity.ykt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.WebViewActivity;
import com.welreno.gongjiangyun.activity.ZfbWebViewActivity;
import com.welreno.gongjiangyun.adapter.RechargeAmountAdapter;
import com.welreno.gongjiangyun.entity.CardInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一卡通充值
 */
public class YktRechargeActivity extends BaseActiviy {

    /**
     * Card to top up, read from the "bean" extra in initView. Its physical number is shown masked
     * on screen and is sent as businessId by both pay methods.
     */
    private CardInfo cardInfo;
    /**
     * A value of 1 makes pay open the WeChat page, and any other value opens the Alipay page. The
     * two row clicks set it to 1 or 2.
     */
    private int payType = 1;//默认是微信
    private RecyclerView recyclerview;
    private EditText et_amount;
    private RechargeAmountAdapter rechargeAmountAdapter;
    private TextView tv_card, tv_pay;
    /**
     * Last amount parsed in pay, in whole yuan.
     */
    private int amount;
    private ImageView iv_weChat, iv_zfb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ykt_recharge;
    }

    @Override
    public void initView() {
        setTitle("充值");
        // Expects the Serializable extra "bean". The card must be present before the label below
        // is set and before either pay method runs.
        cardInfo = (CardInfo) getIntent().getExtras().getSerializable("bean");
        recyclerview = findViewById(R.id.recyclerview);
        // Three columns lay the six preset amounts out in two rows.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        tv_card = findViewById(R.id.tv_cardNo);
        et_amount = findViewById(R.id.et_amount);
        iv_weChat = findViewById(R.id.iv_weChat);
        iv_zfb = findViewById(R.id.iv_zfb);
        tv_pay = findViewById(R.id.tv_pay);
        // Shows the masked number and the holder's name, for example "卡号：6217****1234 (name)".
        tv_card.setText("卡号：" + hideStr(cardInfo.getCardPhysicsNo()) + " (" + cardInfo.getRealName() + ")");
        findViewById(R.id.rl_zfb).setOnClickListener(this);
        findViewById(R.id.rl_weChat).setOnClickListener(this);
        tv_pay.setBackground(ButtonBgUtils.getRoundRectDrawable(8, 0xFFFF1717, true, 0));
        tv_pay.setOnClickListener(this);
        //设置金额
        List<String> list = new ArrayList<>();
        list.add("20元");
        list.add("50元");
        list.add("100元");
        list.add("200元");
        list.add("500元");
        list.add("1000元");
        rechargeAmountAdapter = new RechargeAmountAdapter(list);
        recyclerview.setAdapter(rechargeAmountAdapter);
        rechargeAmountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the order of the list above. Each case writes the number
                // without the 元 suffix so that pay can parse it.
                switch (position) {
                    case 0:
                        et_amount.setText("20");
                        break;
                    case 1:
                        et_amount.setText("50");
                        break;
                    case 2:
                        et_amount.setText("100");
                        break;
                    case 3:
                        et_amount.setText("200");
                        break;
                    case 4:
                        et_amount.setText("500");
                        break;
                    case 5:
                        et_amount.setText("1000");
                        break;
                }
                // Must come after setText, because setText fires afterTextChanged, which resets
                // the selection to -1. Calling it here restores the highlight on the tapped
                // amount.
                rechargeAmountAdapter.setSelectPosition(position);
            }
        });

        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit drops the preset highlight, whether it was typed or came from a preset
                // tap; the item click restores it afterwards.
                rechargeAmountAdapter.setSelectPosition(-1);
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and three digits
                // follow, so the character at index 5 is deleted, giving "12.34". The deletion
                // fires this watcher again, and that second pass updates the button label. A
                // leading dot (posDot 0) is not trimmed.
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {//预留长度
                        s.delete(posDot + 3, posDot + 4);
                        return;
                    }
                }
                // The label tracks the raw text; for example, "20" gives "确认支付：￥20元".
                tv_pay.setText("确认支付：￥" + temp + "元");
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns early when ButtonUtils reports a fast double click, so one quick double tap on
        // pay starts one payment page.
        if (ButtonUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.rl_weChat:
                // Only one check mark is visible at a time, showing which channel pay will use.
                payType = 1;
                iv_zfb.setVisibility(View.GONE);
                iv_weChat.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_zfb:
                payType = 2;
                iv_zfb.setVisibility(View.VISIBLE);
                iv_weChat.setVisibility(View.GONE);
                break;
            case R.id.tv_pay:
                pay();
                break;

        }
    }

    private void pay() {
        try {
            // Accepts whole yuan only. An empty field or text such as "12.5" makes parseInt throw,
            // and the user sees the toast instead.
            amount = Integer.parseInt(et_amount.getText().toString());
        } catch (Exception e) {
            ToastUtils.showShort("请输入正确的充值金额");
            return;
        }
        // Zero is rejected and so is anything above 10000; exactly 10000 passes.
        if (amount == 0){
            ToastUtils.showShort("充值金额不能为0");
            return;
        }else if (amount > 10000){
            ToastUtils.showShort("充值金额不能超过10000元");
            return;
        }
        if (payType == 1) {
            wxPay(amount);
        } else {
            zfbPay(amount);
        }
    }

    /**
     * Masks the middle of a card number: "6217001234" gives "6217****1234". Input shorter than
     * four characters makes substring throw, so "123" becomes "****123". Lengths 4 to 7 overlap
     * the two ends, for example "12345" gives "1234****2345".
     */
    private String hideStr(String str) {
        String startStr = "";
        String endStr = "";
        try {
            startStr = str.substring(0, 4);
            endStr = str.substring(str.length() - 4 > 0 ? str.length() - 4 : 0);
        } catch (Exception e) {
            return "****" + str;
        }
        return startStr + "****" + endStr;
    }

    /**
     * Opens the WeChat H5 pay page in WebViewActivity. The int amount widens to double, so 20
     * appears in the URL as "amount=20.0". businessType EC and payScene 10 are fixed values.
     */
    private void wxPay(double price) {
        String url = Constants.LIVE_ADDRESS + "h5pay/h5pay.html?token=" + MyApp.token + "&userId=" + getUserId_2() + "&businessType=EC&" +
                "businessId=" + cardInfo.getCardPhysicsNo() + "&amount=" + price + "&payScene=10";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", "缴费");
        bundle.putString("type", "wxpay");
        startActivity(WebViewActivity.class,bundle);

    }

    /**
     * Builds the same query as wxPay but against the Alipay page, which opens in
     * ZfbWebViewActivity.
     */
    private void zfbPay(double price) {
        String url = Constants.LIVE_ADDRESS + "h5pay/alipay.html?token=" + MyApp.token + "&userId=" + getUserId_2() + "&businessType=EC&" +//线上地址
                "businessId=" + cardInfo.getCardPhysicsNo() + "&amount=" + price + "&payScene=10";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", "缴费");
        bundle.putString("type", "wxpay");
        startActivity(ZfbWebViewActivity.class,bundle);
    }

    /**
     * Returns null for model, view and presenter; this screen does its work directly in the
     * activity.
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
