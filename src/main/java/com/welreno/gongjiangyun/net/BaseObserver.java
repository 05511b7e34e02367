/*
 * Base subscriber for network calls. onStart may open a progress dialog, onNext routes each value
 * to onSuccess or onNullResult, and onError and onComplete both close the dialog. Subclasses that
 * override onError or onComplete must call super so the dialog is dismissed and the error toast
 * shown.
 */
package com.welreno.gongjiangyun.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import io.reactivex.observers.DisposableObserver;

/**
 * 请求回调：showLoading 为 true 时请求期间显示加载框，失败时提示错误信息
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {
    private final Context context;
    private final boolean showLoading;
    private ProgressDialog loadingDialog;

    public BaseObserver(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    protected void onStart() {
        // A dialog needs a live activity window, so none is shown for a non-Activity context or a
        // finishing activity.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        // An identity check against the RxUtils sentinel: a response without data goes to
        // onNullResult, which does nothing unless overridden.
        if (t == RxUtils.NULL_RESULT) {
            onNullResult();
        } else {
            onSuccess(t);
        }
    }

    protected abstract void onSuccess(T t);

    protected void onNullResult() {
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        String message = e.getMessage();
        // The toast uses the application context so it can still show after the screen closes. A
        // null context or an empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared so a later onStart creates a fresh dialog instead of reusing a dismissed one.
        loadingDialog = null;
    }
}
