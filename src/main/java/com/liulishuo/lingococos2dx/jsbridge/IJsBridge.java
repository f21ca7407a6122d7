/*
 * One tagged handler: dispatch with a callback, or syncDispatch returning a string.
 */
package com.liulishuo.lingococos2dx.jsbridge;

public interface IJsBridge {
    String getTag();

    boolean dispatch(String method, String param, String callback);

    String syncDispatch(String method, String param);
}
