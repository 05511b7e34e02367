/*
 * Shows one bill's details, lets the user drop optional charge items, and opens a web payment page
 * for the amount that remains. initView finds the views and wires the click handlers, then getData
 * fetches the bill named by the "recordId" extra. onSuccess caches the bill, its id and its flow
 * count before bindView fills the views and calculationAmount works out the totals. Picking items
 * rebuilds showList from allItem and reruns calculationAmount, which resets the shared
 * shouldAmount and selectItemsId fields that the pay dialog and both payment URLs read later. The
 * screen registers on RxBus in initView, unregisters in onDestroy, and closes on a bus message
 * with code 3.
 */
package com.welreno.gongjiangyun.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.WebViewActivity;
import com.welreno.gongjiangyun.activity.ZfbWebViewActivity;
import com.welreno.gongjiangyun.adapter.PayTermAdapter;
import com.welreno.gongjiangyun.entity.BillDetails;
import com.welreno.gongjiangyun.entity.Message;
import com.welreno.gongjiangyun.entity.OrderInfo;
import com.welreno.gongjiangyun.entity.PayItem;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.dialog.BillPayDialog;
import com.welreno.gongjiangyun.utils.dialog.PayListBottomSheetDialog;
import com.welreno.gongjiangyun.utils.dialog.RemarkDialog;
import com.welreno.gongjiangyun.utils.dialog.StuInfoBottomSheetDialog;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaidDetailsActivity extends BaseActiviy {
    private TextView tv_shouldAmount;
    private TextView tv_shouldAmount1;
    private TextView tv_projectName;
    private TextView tv_amountDesc;
    private ImageView iv_status;
    private TextView tv_billNo;
    private TextView tv_chargeItemAmount;
    private TextView tv_subpaidAmount;
    private TextView tv_inpaidAmount;
    private TextView tv_payTime;
    private TextView tv_flowCode;
    private TextView tv_flowCount;
    private TextView tv_createTime;
    private TextView tv_remark;
    private TextView tv_payItemCount;
    private TextView tv_choiceItem;
    private TextView tv_btn;
    private RecyclerView bill_recycler;
    private PayTermAdapter payTermAdapter;
    private LinearLayout ll_paidView;
    private TextView tv_student;
    /**
     * Ids returned by the item picker; they are handed back to the picker when it is reopened so
     * it can show the previous choice.
     */
    private Set<Integer> selectIds = new HashSet<>();
    private RemarkDialog remarkDialog;
    /**
     * Copied from the bill in onSuccess; only a positive count lets tv_flowCount open the
     * transactions list.
     */
    private int flowCount;
    private int billId;
    private String recordId;
    /**
     * Null until getData succeeds; the click handlers, the pay URLs and payOrder all read it.
     */
    private BillDetails detailsBean;

    /**
     * Items whose isSelect is "1", collected in bindView; these are the only items the picker
     * offers.
     */
    private List<PayItem> choiceList = new ArrayList<>();
    /**
     * The list the adapter was built with; selectItem refills it with the items left after a pick.
     */
    private List<PayItem> showList = new ArrayList<>();
    /**
     * The full item list from the bill, kept as the source for rebuilding showList after each
     * pick.
     */
    private List<PayItem> allItem = new ArrayList<>();

    /**
     * Set to the bill's rounded amount in onSuccess, then overwritten by each calculationAmount
     * run; it is the amount handed to BillPayDialog and the price in payOrder.
     */
    private double shouldAmount; //应缴金额
    /**
     * Item ids, each followed by a comma (for example "12,15,"), rebuilt by calculationAmount and
     * sent as selectItems in both pay URLs.
     */
    private String selectItemsId = "";
    private PayListBottomSheetDialog choiceItemDialog;
    private StuInfoBottomSheetDialog stuInfoDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_billdetails;
    }

    @Override
    public void initView() {
        setTitle("账单详情");
        RxBus.getDefault().register(this);
        // getExtras() is dereferenced directly, so the launching intent must carry extras that
        // include "recordId".
        recordId = getIntent().getExtras().getString("recordId");
        tv_amountDesc =   findViewById(R.id.tv_amountDesc);
        iv_status =   findViewById(R.id.iv_status);
        tv_shouldAmount = findViewById(R.id.tv_shouldAmount);
        tv_shouldAmount1 = findViewById(R.id.tv_shouldAmount1);
        tv_projectName = findViewById(R.id.tv_projectName);
        tv_billNo = findViewById(R.id.tv_billNo);
        tv_chargeItemAmount = findViewById(R.id.tv_chargeItemAmount);
        tv_subpaidAmount = findViewById(R.id.tv_subpaidAmount);
        tv_inpaidAmount = findViewById(R.id.tv_inpaidAmount);
        tv_payTime = findViewById(R.id.tv_payTime);
        tv_flowCode = findViewById(R.id.tv_flowCode);
        tv_flowCount = findViewById(R.id.tv_flowCount);
        tv_createTime = findViewById(R.id.tv_createTime);
        tv_remark = findViewById(R.id.tv_remark);
        tv_btn = findViewById(R.id.tv_btn);
        tv_payItemCount = findViewById(R.id.tv_payItemCount);
        tv_choiceItem = findViewById(R.id.tv_choiceItem);
        bill_recycler = findViewById(R.id.bill_recycler);
        ll_paidView = findViewById(R.id.ll_paidView);
        tv_student=findViewById(R.id.tv_student);
        bill_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tv_flowCount.setOnClickListener(this);
        tv_btn.setOnClickListener(this);
        tv_student.setOnClickListener(this);
        tv_choiceItem.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        ButtonBgUtils.setSelectBg(tv_btn);
        // The adapter starts on the empty showList, so the list stays blank until bindView
        // replaces its data.
        payTermAdapter = new PayTermAdapter(this, showList);
        bill_recycler.setAdapter(payTermAdapter);
        // Runs last because onSuccess writes into the views found above.
        getData();
    }


    /**
     * Fills the views from the bill, chooses the label, the icon and which controls are visible
     * from the status, gathers the optional items, then runs calculationAmount. That call
     * overwrites the top amount, tv_shouldAmount1 (except for status "3"), the deduction and the
     * charge total set here. A status outside the cases below keeps the layout defaults.
     */
    private void bindView(BillDetails bean) {

        tv_shouldAmount.setText("" + roundToCents(bean.getShouldAmount()));
        tv_shouldAmount1.setText("" + roundToCents(bean.getShouldAmount()));
        String status = bean.getBillStatus();
        switch (status) {
            case "1":
                tv_choiceItem.setVisibility(View.VISIBLE);
                GlideUtils.loadDrawableImg(R.mipmap.icon_pay_wj, iv_status);
                break;
            case "4":
                tv_choiceItem.setVisibility(View.GONE);
                tv_amountDesc.setText("应退金额");
                tv_btn.setVisibility(View.GONE);
                GlideUtils.loadDrawableImg(R.mipmap.icon_pay_yt, iv_status);
                break;
            case "3":
                tv_choiceItem.setVisibility(View.VISIBLE);
                tv_btn.setVisibility(View.GONE);
                tv_amountDesc.setText("已缴金额");
                // For status "3" the amount shown is the paid amount minus the deduction already
                // applied; for example 500.0 − 50.0 shows 450.0.
                tv_shouldAmount1.setText("" + roundToCents(bean.getInpaidAmount()-bean.getHasSubpaidAmount()));
                GlideUtils.loadDrawableImg(R.mipmap.icon_pay_yj, iv_status);
                break;
            case "2":
                tv_choiceItem.setVisibility(View.VISIBLE);
                tv_amountDesc.setText("欠缴金额");
                GlideUtils.loadDrawableImg(R.mipmap.icon_pay_qj, iv_status);
                break;
            case "6":
                tv_choiceItem.setVisibility(View.GONE);
                tv_btn.setVisibility(View.GONE);
                GlideUtils.loadDrawableImg(R.mipmap.icon_pay_yzf, iv_status);
                break;
        }
        tv_projectName.setText(bean.getProjectName());
        tv_billNo.setText(bean.getBillNo());
        tv_chargeItemAmount.setText("" + roundToCents(bean.getChargeItemAmount()));
        // The deduction is shown with a leading minus sign, for example "-100.0".
        tv_subpaidAmount.setText("-" + roundToCents(bean.getSubpaidAmount()));
        tv_inpaidAmount.setText("" + roundToCents(bean.getInpaidAmount()-bean.getHasSubpaidAmount()));

        tv_student.setText(bean.getStudentName()+"("+bean.getStudentAcademic()+"-"+bean.getStudentMajor()+")");
        tv_payTime.setText(bean.getPayTime());
        tv_flowCode.setText(bean.getFlowCode());
        tv_flowCount.setText(bean.getFlowCount() + "笔 >");
        tv_createTime.setText(bean.getProjectPeriod());
        tv_remark.setText(bean.getRemark());
        // allItem keeps the whole list so that later picks can filter it again.
        allItem = bean.getBillItems();
        if (bean.getBillItems()!=null&&bean.getBillItems().size()>0){
            tv_payItemCount.setText(bean.getBillItems().size() + "个收费项");
            payTermAdapter.replaceData(bean.getBillItems());
            for (int i = 0; i < bean.getBillItems().size(); i++) {
                // Only items flagged "1" can be removed by the user; all others always stay in the
                // totals.
                if ("1".equals(bean.getBillItems().get(i).getIsSelect())) {
                    choiceList.add(bean.getBillItems().get(i));
                }
            }
        }
        // At this point the adapter holds every bill item, so the first totals cover the whole
        // bill.
        calculationAmount(payTermAdapter.getData());
    }


    /**
     * 获取账单详情
     */
    private void getData() {
        // Fetches the bill for recordId through the shared Retrofit service; onSuccess runs only
        // for a successful result and stores the values before calling bindView.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getBillDetails(recordId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<BillDetails>(this, false) {
                    @Override
                    protected void onSuccess(BillDetails bean) {
                        detailsBean =bean;
                        shouldAmount=bean.getShouldAmount();
                        // Rounded to two places at once, so a pay attempt before the totals are
                        // worked out already uses a cent amount.
                        shouldAmount = roundToCents(shouldAmount);
                        billId=bean.getId();
                        flowCount=bean.getFlowCount();
                        bindView(bean);
                    }
                });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that come too quickly after the previous one are dropped before dispatch, so one
        // tap opens one dialog or page.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_student:
                showStuInfoDiaolog();
                break;
            case R.id.tv_btn:
                showPayDialog();
                break;
            case R.id.tv_remark:
                showRemarkDiaolog();
                break;
            case R.id.tv_choiceItem:
                //选择缴费项
                try {
                if (detailsBean.getBillStatus().equals("1")||detailsBean.getBillStatus().equals("2")||detailsBean.getBillStatus().equals("3")){
                    if (choiceList.size()>0){
                        showChoiceItemDialog();
                    }else {
                        ToastUtils.showShort("没有可选择的缴费项");
                    }

                } else {
                    ToastUtils.showShort("账单已作废");
                }
                } catch (Exception e) {
                }

                break;
            case R.id.tv_flowCount:
                // Opens TransactionsActivity only when the bill has at least one flow, passing
                // billId, the project name and the bill number.
                if (flowCount > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("billId", billId);
                    bundle.putString("projectName", detailsBean.getProjectName());
                    bundle.putString("billNo", detailsBean.getBillNo());
                    startActivity(TransactionsActivity.class, bundle);
                }
                break;
        }
    }


    /**
     * 计算金额 (选择缴费项后的总金额) 计算应该支付的所有可选金额
     */
    private void calculationAmount(List<PayItem> showItem) {
        // Walks the shown items: formula 1 marks a charge and anything else a deduction. It sums
        // the amount still due (shouldAmount), the bill's due total (cfAmount), the paid total,
        // the deductions and the charges, and it rebuilds selectItemsId. Example: a charge of 1000
        // with 400 paid gives shouldAmount 600, and a deduction of 100 not yet applied brings it
        // to 500.
        double cfAmount=0;
        shouldAmount = 0;
        cfAmount = 0;
        selectItemsId = "";
        double inAmount=0d;
        double subAmount=0d;
        double chargeItemAmount=0;
        for (int i = 0; i < showItem.size(); i++) {
            PayItem bean = showItem.get(i);
            if (bean.getFormula() == 1) {//收费
                shouldAmount += bean.getChargeItemAmount();
                shouldAmount = shouldAmount - bean.getInpaidAmount();
                inAmount+=bean.getInpaidAmount();
                chargeItemAmount+=bean.getChargeItemAmount();
                cfAmount+=bean.getUnpaidAmount();
                // A charge is sent for payment only while it is unpaid in part; an item of 1000
                // that is paid 1000 is left out.
                if (bean.getInpaidAmount() < bean.getChargeItemAmount())
                    selectItemsId += bean.getChargeItemId() + ",";
            } else {
                // A deduction not yet applied lowers the amount due by its full value.
                if (bean.getHasSubpaidAmount() == 0) {
                    shouldAmount -= bean.getSubpaidAmount();
                    if (bean.getInpaidAmount() < bean.getChargeItemAmount())
                        selectItemsId += bean.getChargeItemId() + ",";
                } else {
                    // When a deduction has been applied, only the part not yet applied is taken
                    // off; subpaid 100 with 100 applied changes nothing, but its id is always
                    // sent.
                    shouldAmount -= bean.getSubpaidAmount();
                    shouldAmount += bean.getHasSubpaidAmount();
                    selectItemsId += bean.getChargeItemId() + ",";
                }
                cfAmount-=bean.getSubpaidAmount();
                inAmount+=bean.getSubpaidAmount();
                subAmount+=bean.getSubpaidAmount();

            }
        }
        // Rounding after summing removes floating error; for example 0.1 + 0.2 becomes 0.3.
        shouldAmount = roundToCents(shouldAmount);
        cfAmount = roundToCents(cfAmount);//账单应缴费（合计）
         inAmount = roundToCents(inAmount);//实缴费（合计）
         chargeItemAmount = roundToCents(chargeItemAmount);

        // Status "3" keeps the paid figure that bindView showed instead of the amount due.
        if (!detailsBean.getBillStatus().equals("3")){
            tv_shouldAmount1.setText(shouldAmount+"");
        }

        tv_shouldAmount.setText(cfAmount + "");
        tv_subpaidAmount.setText("-" + roundToCents(subAmount));
        tv_chargeItemAmount.setText(chargeItemAmount + "");
        // This runs after bindView, so a positive total shows the pay button and item picker
        // again, except for statuses "4" and "6" that hid them.
        if (cfAmount>0 && !"4".equals(detailsBean.getBillStatus()) && !"6".equals(detailsBean.getBillStatus())){
            tv_btn.setVisibility(View.VISIBLE);
            tv_choiceItem.setVisibility(View.VISIBLE);
        }

    }
    /**
     * BigDecimal.valueOf uses the double's shortest decimal text, and HALF_UP rounds ties away
     * from zero: 12.345 becomes 12.35 and -1.005 becomes -1.01.
     */
    public double roundToCents(double shouldAmount) {
        return BigDecimal.valueOf(shouldAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    private void showPayDialog() {
        // A bill with nothing left to pay, or with a negative balance, gets a toast and no dialog.
        if (shouldAmount <= 0) {
            ToastUtils.showShort("缴费金额应该大于0");
            return;
        }
        // The dialog receives the bill's minimum amount and the current shouldAmount; the callback
        // it calls (pay or payzfb) chooses between the two URL builders below.
        BillPayDialog dialog = new BillPayDialog(this, detailsBean.getMinAmount(), shouldAmount);
        dialog.setPayBack(new BillPayDialog.PayBack() {
            @Override
            public void pay(double payMoney) {
                wxPay(payMoney);
            }

            @Override
            public void payzfb(double payMoney) {
                zfbPay(payMoney);
            }
        });
        dialog.show();
    }

    /**
     * The dialog is created once and reused; its onStart pushes the current detailsBean each time
     * it is shown.
     */
    private void showStuInfoDiaolog() {
        if (stuInfoDialog == null) {
            stuInfoDialog = new StuInfoBottomSheetDialog();
            stuInfoDialog.setListener(new StuInfoBottomSheetDialog.Listener() {
                @Override
                public void onStart() {
                    stuInfoDialog.setData(detailsBean);
                }
            });

        }
        stuInfoDialog.show(getSupportFragmentManager(), "");
    }
    private void showRemarkDiaolog() {
        if (remarkDialog == null) {
            remarkDialog = new RemarkDialog();
            remarkDialog.setListener(new RemarkDialog.Listener() {
                @Override
                public void onStart() {
                    remarkDialog.setData(detailsBean.getRemark());
                }
            });

        }
        remarkDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * The first open creates the dialog and its listener; later opens only hand back the previous
     * selectIds.
     */
    private void showChoiceItemDialog() {
        if (choiceItemDialog == null) {
            choiceItemDialog = new PayListBottomSheetDialog();
            choiceItemDialog.setListener(new PayListBottomSheetDialog.Listener() {
                @Override
                public void onStart() {
                    choiceItemDialog.setData(choiceList);
                }

                @Override
                public void selectItem(Set<Integer> selectIds) {
                    showList.clear();
                    PaidDetailsActivity.this.selectIds = selectIds;
                    for (int i = 0; i < allItem.size(); i++) {
                        PayItem item = allItem.get(i);
                        if ("1".equals(item.getIsSelect())) {
                            // An optional item stays only when its id is not in the returned set:
                            // optional A (id 7) and a fixed item B with the set {7} leave only B,
                            // so A drops out of the totals and the pay URL.
                            if (!selectIds.contains(item.getId())) {
                                showList.add(item);
                            }
                        } else {
                            showList.add(item);
                        }
                    }
                    payTermAdapter.replaceData(showList);
                    calculationAmount(showList);
                }
            });

        } else {
            choiceItemDialog.setIds(selectIds);
        }
        choiceItemDialog.show(getSupportFragmentManager(), "");
    }






    public void h5Pay(String payUrl) {
        final PayTask task = new PayTask(PaidDetailsActivity.this);
        // Passes payUrl to Alipay's PayTask interceptor; the result callback is empty.
        task.payInterceptorWithUrl(payUrl, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
            }
        });
    }
    /**
     * 微信支付
     */
    private void wxPay(double payMoney) {
        String url = null;
        // Builds the WeChat H5 page URL from the session token, the user id, the picked item ids,
        // the bill number as business id and the amount entered in the dialog.
        url = Constants.LIVE_ADDRESS + "h5pay/h5pay.html?token=" + MyApp.token;
        url+="&userId="+ MyApp.loginInfo.getUserId();
        url+="&selectItems="+selectItemsId;
        url+="&businessType=ZD";
        url+="&businessId="+detailsBean.getBillNo();
        url+="&amount="+payMoney;
        url+="&failUrl=payfail&successUrl=paysuccess";
        url+="&pageCustom=true&payScene=2";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", "缴费");
        bundle.putString("type", "wxpay");
        // payOrder runs at tap time, so the result data matches the latest item selection.
        bundle.putSerializable("orderInfo", payOrder(payMoney));
        startActivity(WebViewActivity.class, bundle);
    }

    /**
     * 支付宝支付
     */
    private void zfbPay(double payMoney) {
        String url = null;
        // Unlike wxPay, this uses the alipay page, sets no failUrl or pageCustom flag, and opens
        // ZfbWebViewActivity.
        url = Constants.LIVE_ADDRESS + "h5pay/alipay.html?token=" + MyApp.token;
        url+="&userId="+ MyApp.loginInfo.getUserId();
        url+="&selectItems="+selectItemsId;
        url+="&businessType=ZD";
        url+="&businessId="+detailsBean.getBillNo();
        url+="&amount="+payMoney;
        url+="&successUrl=paysuccess&payScene=2";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", "缴费");
        bundle.putString("type", "wxpay");
        bundle.putSerializable("orderInfo", payOrder(payMoney));
        startActivity(ZfbWebViewActivity.class, bundle);
    }

    /**
     * 支付页成功后的结果页所显示的：账单项目、账单编号、应缴金额与本次缴费金额
     */
    private OrderInfo payOrder(double payMoney) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCourseName(detailsBean.getProjectName());
        orderInfo.setOrderNo(detailsBean.getBillNo());
        // Price is the whole amount still due while payAmount is what the user entered; for
        // example 600.0 and 200.0 for a part payment.
        orderInfo.setPrice("" + shouldAmount);
        orderInfo.setPayAmount("" + payMoney);
        return orderInfo;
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

    /**
     * Runs on the main thread; any Message with code 3 closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Message message) {
        if (message.getCode() == 3) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // Unregistering here balances the register call in initView.
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }
}
