/*
 * Lazily created, process-wide instance that receives new IM messages and logs when they carry a
 * call signal.
 */
package com.welreno.gongjiangyun.im.helper;

import com.tencent.imsdk.TIMMessage;
import com.welreno.gongjiangyun.utils.LogUtil;

import java.util.List;

/**
 * 音视频通话UI控制：收到通话信令时处理来电
 */
public class CustomAVCallUIController {
    private static final String TAG = CustomAVCallUIController.class.getSimpleName();
    private static CustomAVCallUIController instance;

    /**
     * Synchronized so concurrent first calls create one instance.
     */
    public static synchronized CustomAVCallUIController getInstance() {
        if (instance == null) {
            instance = new CustomAVCallUIController();
        }
        return instance;
    }

    public void onCreate() {
        LogUtil.i(TAG, "onCreate");
    }

    public void onNewMessage(List<TIMMessage> msgs) {
        // Returns early whenever convert2VideoCallData yields null, so messages without a call
        // signal are ignored.
        CustomMessage data = CustomMessage.convert2VideoCallData(msgs);
        if (data == null) {
            return;
        }
        LogUtil.i(TAG, "收到音视频通话信令");
    }
}
