/*
 * Holds the call-signal parsing entry point. Callers must handle a null result, as
 * CustomAVCallUIController.onNewMessage does by returning early.
 */
package com.welreno.gongjiangyun.im.helper;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * 自定义消息（音视频通话信令）
 */
public class CustomMessage {

    /**
     * 从新消息中取出音视频通话信令，不是通话消息时返回null。
     * 当前IM消息不带自定义元素，没有通话信令。
     */
    public static CustomMessage convert2VideoCallData(List<TIMMessage> msgs) {
        return null;
    }
}
