// Stand-in for FlutterBoost's Utils (obfuscated name as the app calls it).
package com.idlefish.flutterboost;

import android.net.Uri;
import java.util.Map;

public class Utils {
    /** Builds a page URL from its name and parameters, e.g. "/a/b" and {x=1} give "/a/b?x=1". */
    public static String e(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }
}
