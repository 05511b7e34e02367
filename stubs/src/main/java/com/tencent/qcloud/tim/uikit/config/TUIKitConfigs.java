// Stand-in for TUIKit (never published): the settings handed to TUIKit.init; the app sets none of them.
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
}
