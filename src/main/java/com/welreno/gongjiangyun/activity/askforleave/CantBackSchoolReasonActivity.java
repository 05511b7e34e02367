/*
 * Lets the user write a reason text for one leave record and send it to the server. The record id
 * arrives in the launching intent's extras. A text watcher keeps the submit button disabled and
 * pale while the text is empty. A tap on the button opens a two-button confirmation dialog, and
 * its left button posts the record id and the text through the network layer. The screen closes
 * once that request completes.
 */
package com.welreno.gongjiangyun.activity.askforleave;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;

import java.util.HashMap;
import java.util.Map;

public class CantBackSchoolReasonActivity extends BaseActiviy {
    /**
     * The input, the "length/100" counter and the submit button are looked up once in initView and
     * used by the watcher, the click handler and approval().
     */
    private EditText et_content;
    private TextView tv_count;
    private TextView tv_commit;
    /**
     * Read once in initView and sent unchanged as "leaveRecordId" with the reason.
     */
    private int leaveRecordId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cantbackschoolreason;
    }

    @Override
    public void initView() {
        setTitle("原因");
        // The launching intent must carry extras; if the key is absent, Bundle.getInt returns 0,
        // and 0 is then sent.
        leaveRecordId = getIntent().getExtras().getInt("leaveRecordId");
        tv_commit = findViewById(R.id.tv_commit);
        // Uses the same colors as the empty-text branch of the watcher, so the button starts in
        // its disabled look.
        ButtonBgUtils.setBg(tv_commit, 4, 0xFFFD7373, 0x80FF1717);
        tv_commit.setOnClickListener(this);
        et_content = findViewById(R.id.et_content);
        tv_count = findViewById(R.id.tv_count);
        tv_commit.setEnabled(false);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows the count against 100; for example, 37 typed characters display
                // "37/100".
                tv_count.setText(s.length()+ "/100");
                // Color and enabled state are always switched together, so the look matches
                // whether the button responds.
                if (s.length() > 0) {
                    ButtonBgUtils.setBg(tv_commit, 4, 0xFFFF1717, 0x80FF1717);
                    tv_commit.setEnabled(true);
                } else {
                    ButtonBgUtils.setBg(tv_commit, 4, 0xFFFD7373, 0x80FF1717);
                    tv_commit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_commit) {
            // Rechecks for empty text even though the watcher disables the button in that case.
            if (!TextUtils.isEmpty(et_content.getText())) {
                showTips();
            }

        }
    }
    private void showTips() {
        // A new dialog is built on every valid tap; nothing is reused between taps.
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        DialogCustomViewExtKt.customView(dialog,
                R.layout.dialog_twobtn, null, true, true, false, false);
        dialog.show();
        // The title, content and button views are looked up inside the dialog_twobtn layout that
        // customView attached above.
        View view = DialogCustomViewExtKt.getCustomView(dialog);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("请确认提交原因");
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText("因暂时无法到校仅能提交一次哦~");
        tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tv_leftBtn = view.findViewById(R.id.tv_leftBtn);
        tv_leftBtn.setText("确定");
        // Confirm: dismiss first, then send; the typed text stays in et_content for approval() to
        // read.
        view.findViewById(R.id.tv_leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                approval();
            }
        });
        // Cancel only dismisses, leaving the text and the screen as they were.
        view.findViewById(R.id.tv_rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds the request body from the stored record id and the current text.
     */
    private void approval() {
        Map<String, Object> params = new HashMap<>();
        params.put("leaveRecordId", leaveRecordId);
        params.put("reason", et_content.getText().toString());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .canNotBackSchoolReason(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    // Nothing is done with the response body; closing the screen is left to
                    // onComplete.
                    @Override
                    protected void onSuccess(Object o) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // In RxJava onComplete is not called after onError, so a failed request
                        // leaves the screen open with the text intact.
                        finish();
                    }
                });
    }

    /**
     * This screen creates no model, presenter or view for the base class.
     */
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
}
