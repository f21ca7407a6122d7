// Stand-in for the Vivo push SDK, which no registry serves: only the members the project calls. Push itself is a
// device service that is not rebuilt here: with no push service, every request answers PushClient.STATE_UNSUPPORTED.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** The state every request answers: this device has no push service. */
    public static final int STATE_UNSUPPORTED = -1;

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }

    /** The register id, null while push is not on. */
    public String getRegId() {
        return null;
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void setTopic(String topic, IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }
}
