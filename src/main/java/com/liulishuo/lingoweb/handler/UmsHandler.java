package com.liulishuo.lingoweb.handler;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Receives the analytics events that a page reports through the bridge.
 */
public abstract class UmsHandler {

    /**
     * params may be null, so implementations must not assume a map.
     */
    public abstract void doAction(String action, @Nullable Map<String, String> params);

    public abstract void doPage(String pageName, String category, @Nullable Map<String, String> params);
}
