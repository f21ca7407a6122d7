package com.liulishuo.coherence.bus;

public class BusUtils {
    /**
     * An empty tag with java.lang.String gives "bus:-java.lang.String".
     */
    public static String buildKey(String tag, Class targetClass) {
        return "bus:" + tag + "-" + targetClass.getName();
    }
}
