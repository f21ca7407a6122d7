// Stand-in for the Vivo push SDK, which no registry serves: only the members the project calls. Push itself is a
// device service that is not rebuilt here: with no push service, every request answers PushClient.STATE_UNSUPPORTED.
package com.vivo.push;

public interface IPushActionListener {
    /** 0 is success. */
    void onStateChanged(int state);
}
