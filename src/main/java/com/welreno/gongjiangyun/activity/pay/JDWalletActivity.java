/*
 * Shows a balance fetched once when the screen is built. initView binds the text view, sets the
 * title and calls getBalance. getBalance queries the getJdBalance endpoint with the user name
 * stored under "userName". The reply's string form is parsed as JSON, and its "balance" field is
 * shown. No presenter, model or view is created.
 */
package com.welreno.gongjiangyun.activity.pay;

import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.welreno.gongjiangyun.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JDWalletActivity extends BaseActiviy {

    private TextView tv_balance;

    private static String TAG = JDWalletActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_jdwallet;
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
    public void initView() {
        // The text view must be bound before getBalance runs, because the success callback writes
        // to it.
        tv_balance = findViewById(R.id.tv_balance);
        setTitle("匠豆钱包");
        getBalance();
    }

    private void getBalance() {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class).getJdBalance((String) SPUtils.get("userName", ""))
                .compose(RxUtils.rxSchedulerHelper())    //线程调度
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object t) {
                        LogUtil.e(TAG, t.toString());
                        try {
                            // If the reply's text is not valid JSON, the exception is printed and
                            // the balance text stays unchanged; a missing "balance" key gives an
                            // empty string from optString.
                            JSONObject jsonObject = new JSONObject(t.toString());
                            tv_balance.setText(jsonObject.optString("balance"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
