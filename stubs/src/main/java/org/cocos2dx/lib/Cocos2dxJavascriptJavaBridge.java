// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge. The game's JS engine is
// native and is the host, so a script handed to it here is only logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", "evalString " + value);
        return 0;
    }
}
