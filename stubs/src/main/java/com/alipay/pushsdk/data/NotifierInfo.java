// Stand-in for the mPaaS push SDK's message model (not served): the title and text of one push message.
package com.alipay.pushsdk.data;

import com.alipay.pushsdk.util.PushNotifier;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

import java.io.Serializable;

public class NotifierInfo implements Serializable {
    private final String title;
    private final String content;

    public NotifierInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * 透传消息的 content 是推送 JSON；通知消息取小米的标题和描述
     */
    public static NotifierInfo create(MiPushMessage message, boolean passThrough) {
        if (passThrough) {
            try {
                return PushNotifier.fromJson(new JSONObject(message.getContent()));
            } catch (Exception e) {
                return new NotifierInfo(message.getTitle(), message.getContent());
            }
        }
        return new NotifierInfo(message.getTitle(), message.getDescription());
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
