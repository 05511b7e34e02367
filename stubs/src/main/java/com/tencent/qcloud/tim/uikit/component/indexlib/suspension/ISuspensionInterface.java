// Stand-in for TUIKit's index list (never published): an item that belongs to a titled section.
package com.tencent.qcloud.tim.uikit.component.indexlib.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
