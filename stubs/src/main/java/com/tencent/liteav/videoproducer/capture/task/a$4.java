// Stand-in for LiteAV's camera2 capture-session callback (an obfuscated SDK binary, not served; its names a$4/access$… are kept because the app's capture tasks call them): there is no camera here, so a handed request or result has nothing to act on.
package com.tencent.liteav.videoproducer.capture.task;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

final class a$4 {
    static void access$9900(a$4 owner, CaptureRequest request, CameraCaptureSession session) {
    }

    static void access$10000(a$4 owner, TotalCaptureResult result, CameraCaptureSession session, CaptureRequest request) {
    }
}
