// Stand-in for the Xiaomi MiPush SDK, which no registry serves: only the members the project calls, under the names
// the project calls them. Push itself is a device service that is not rebuilt here.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A message the push service delivers. */
public class MiPushMessage implements Serializable {
    private String messageId;
    private String content;
    private String title;
    private String topic;
    private String alias;
    private int notifyId;

    public MiPushMessage(String messageId, String content, String title, String topic, String alias, int notifyId) {
        this.messageId = messageId;
        this.content = content;
        this.title = title;
        this.topic = topic;
        this.alias = alias;
        this.notifyId = notifyId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public int getNotifyId() {
        return notifyId;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", title=" + title + ", content=" + content + "}";
    }
}
