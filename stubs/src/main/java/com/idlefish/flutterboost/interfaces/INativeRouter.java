// Stand-in for FlutterBoost's INativeRouter (obfuscated names as the app calls them): the app's
// router that opens a native page for a Flutter page, and closes containers.
package com.idlefish.flutterboost.interfaces;

import android.content.Context;
import java.util.Map;

public interface INativeRouter {
    /** Opens the page at {@code url}. */
    void a(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts);

    /** Closes the container of {@code record}, handing it {@code result}. */
    void a(IContainerRecord record, Map<String, Object> result, Map<String, Object> exts);
}
