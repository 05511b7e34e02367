/*
 * Returns a new TUIKitConfigs with the library defaults on every call; nothing is customised here.
 */
package com.welreno.gongjiangyun.im.helper;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * TUIKit 初始化配置
 */
public class ConfigHelper {

    public TUIKitConfigs getConfigs() {
        return new TUIKitConfigs();
    }
}
