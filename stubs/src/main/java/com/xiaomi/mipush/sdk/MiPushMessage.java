// Stand-in for Xiaomi MiPush (vendor jar, not served): one message; notified = shown by the system and now clicked, else pass-through.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Holds only four fields, unlike MiPush's message, which also carries ids, topic, alias and
 * extras.
 */
public class MiPushMessage implements Serializable {
    private String title;
    private String description;
    private String content;
    private boolean notified;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", content=" + content
                + ", notified=" + notified + "}";
    }
}
