package com.welreno.gongjiangyun.utils.push;

/**
 * 推送消息服务：保存推送通道下发的设备token，登录后用于绑定用户
 */
public class PushMsgService {
    public static String mAdToken;
}
