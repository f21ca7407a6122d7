// Stand-in for FlutterBoost's IFlutterViewContainer (obfuscated names as the app calls them): a
// native page that shows a Flutter route.
package com.idlefish.flutterboost.interfaces;

import java.util.Map;

public interface IFlutterViewContainer {
    /** The container's page URL. */
    String NZ();

    /** Finishes the container with {@code result}. */
    void z(Map<String, Object> result);
}
