/*
 * Transformers that run a request on the io scheduler with delivery on the main thread, and that
 * unwrap BaseResponse into its data. unwrap first maps any upstream error to OtherException. It
 * then fails non-200 responses with the server's code and msg, and otherwise emits data, or a
 * replacement chosen by the variant when data is null.
 */
package com.welreno.gongjiangyun.net;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class RxUtils {

    /**
     * handleResultOrNullResult 发出的空结果标记，BaseObserver 收到后调用 onNullResult()
     */
    static final Object NULL_RESULT = new Object();

    /**
     * io 线程请求，主线程回调
     */
    public static <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> rxSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成功时发出 data，data 为空时只走 onComplete；失败时为 OtherException
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        return upstream -> unwrap(upstream, null);
    }

    /**
     * 同 handleResult，但 data 为空时也回调 onSuccess（参数为空字符串）
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResultOrEmptyString() {
        // Because of the unchecked cast, the item emitted for a null payload is the String ""
        // whatever T is declared as.
        return upstream -> unwrap(upstream, (T) "");
    }

    /**
     * 同 handleResult，但 data 为空时回调 onNullResult
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResultOrNullResult() {
        return upstream -> unwrap(upstream, (T) NULL_RESULT);
    }

    private static <T> Observable<T> unwrap(Observable<BaseResponse<T>> upstream, T whenNull) {
        return upstream
                .onErrorResumeNext((Throwable e) -> Observable.error(toOtherException(e)))
                .flatMap(response -> {
                    if (!response.isSuccess()) {
                        return Observable.error(new OtherException(response.getCode(), response.getMsg()));
                    }
                    // whenNull decides the outcome for a missing payload: null gives an empty
                    // stream that only completes, while "" or NULL_RESULT is emitted as the item.
                    T data = response.getData() != null ? response.getData() : whenNull;
                    return data == null ? Observable.<T>empty() : Observable.just(data);
                });
    }

    private static OtherException toOtherException(Throwable e) {
        if (e instanceof OtherException) {
            return (OtherException) e;
        }
        if (e instanceof HttpException) {
            // For example, an HTTP 500 becomes code 500 with the message 服务器异常(500).
            return new OtherException(((HttpException) e).code(), "服务器异常(" + ((HttpException) e).code() + ")");
        }
        // Every other throwable, such as a timeout or a refused connection, becomes code -1.
        return new OtherException(-1, "网络连接失败，请稍后重试");
    }
}
