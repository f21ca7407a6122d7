// Stand-in for the maker's lingoid library, which reads the device's open anonymous id (OAID)
// from the phone vendor's identifier service. No such service runs here, so no OAID is had: the
// listener is told so, and getOAID answers null.
package com.liulishuo.lingoid;

import android.content.Context;

public class LingoID {

    public interface StatusListener {
        void onFetching();

        void onError(String message);

        void onSuccess(String oaid);
    }

    private StatusListener listener;

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    /** The device's OAID, or null when the device has none. */
    public String getOAID(Context context) {
        if (listener != null) {
            listener.onFetching();
            listener.onError("no identifier service on this device");
        }
        return null;
    }
}
