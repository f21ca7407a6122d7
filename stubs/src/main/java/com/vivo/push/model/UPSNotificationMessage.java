// Stand-in for the Vivo push SDK, which no registry serves: only the members the project calls. Push itself is a
// device service that is not rebuilt here: with no push service, every request answers PushClient.STATE_UNSUPPORTED.
package com.vivo.push.model;

import java.io.Serializable;

/** A notification; its skip content is the URI that a click opens. */
public class UPSNotificationMessage implements Serializable {
    private final long msgId;
    private final String skipContent;

    public UPSNotificationMessage(long msgId, String skipContent) {
        this.msgId = msgId;
        this.skipContent = skipContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
