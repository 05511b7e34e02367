/*
 * Packages an a$4 instance, a TotalCaptureResult, its camera capture session and the capture
 * request into a Runnable, so the call to a$4.access$10000 happens only when that Runnable is run.
 * Instances come only from the static create method because the constructor is private. All four
 * fields are final, so the values captured at creation are the ones delivered.
 */
package com.tencent.liteav.videoproducer.capture.task;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

/**
 * 相机捕获结果任务
 * <p>
 * 将捕获结果交给相机捕获会话回调处理
 */
final class CaptureResultTask implements Runnable {
    private final a$4                          owner;
    private final TotalCaptureResult           result;
    private final CameraCaptureSession         session;
    private final CaptureRequest               request;

    private CaptureResultTask(a$4 owner,
                              TotalCaptureResult result,
                              CameraCaptureSession session,
                              CaptureRequest request) {
        this.owner = owner;
        this.result = result;
        this.session = session;
        this.request = request;
    }

    /**
     * 获取捕获结果任务
     *
     * @param ownerInstance     相机捕获会话回调
     * @param resultInstance     捕获结果
     * @param sessionInstance   相机捕获会话
     * @param requestInstance   捕获请求
     * @return 捕获结果任务
     */
    public static Runnable create(a$4 ownerInstance,
                                  TotalCaptureResult resultInstance,
                                  CameraCaptureSession sessionInstance,
                                  CaptureRequest requestInstance) {
        // The arguments are stored in the same order that create receives them: owner, result,
        // session, request.
        return new CaptureResultTask(ownerInstance, resultInstance,
                sessionInstance, requestInstance);
    }

    @Override
    public final void run() {
        // The argument order matches the create parameters. Session and request have different
        // types, so swapping them here would not compile.
        a$4.access$10000(this.owner, this.result, this.session, this.request);
    }
}
