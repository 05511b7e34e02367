package com.welreno.gongjiangyun.utils.push;

/**
 * 推送通知辅助类
 */
public class NotificationHelper {
}
