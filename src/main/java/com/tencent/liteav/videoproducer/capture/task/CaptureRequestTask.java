/*
 * Packages an a$4 instance, a capture request and its camera capture session into a Runnable, so
 * the call to a$4.access$9900 happens only when that Runnable is run. The constructor is private,
 * so create is the only way to get an instance, and run passes the three stored values through
 * unchanged.
 */
package com.tencent.liteav.videoproducer.capture.task;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

/**
 * 相机捕获请求任务
 * <p>
 * 将捕获请求交给相机捕获会话回调处理
 * </p>
 */
final class CaptureRequestTask implements Runnable {
    private final a$4                          owner;
    private final CaptureRequest               request;
    private final CameraCaptureSession         session;

    private CaptureRequestTask(a$4 owner,
                               CaptureRequest request,
                               CameraCaptureSession session) {
        this.owner = owner;
        this.request = request;
        this.session = session;
    }

    public static Runnable create(a$4 ownerInstance,
                                  CaptureRequest requestInstance,
                                  CameraCaptureSession sessionInstance) {
        return new CaptureRequestTask(ownerInstance, requestInstance, sessionInstance);
    }

    @Override
    public final void run() {
        // All three fields are final, so every call to run forwards the same owner, request and
        // session references, in that order.
        a$4.access$9900(this.owner, this.request, this.session);
    }
}
