/*
 * Routes calls to IJsBridge handlers kept in one static map from tag to a set of handlers.
 * register and unregister change that map. dispatch and syncDispatch pick the set whose tag equals
 * the given class name and try its handlers in set iteration order until one handles the call.
 */
package com.liulishuo.lingococos2dx.jsbridge;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Keep
public class JsBridgeDispatcher {
    private static HashMap<String, Set<IJsBridge>> sIJsBridgeSet = new HashMap<>();

    public static boolean register(IJsBridge iJsBridge) {
        if (iJsBridge != null) {
            String tag = iJsBridge.getTag();
            // The set is created when a tag is first registered; because it is a HashSet,
            // registering the same handler again returns false.
            if (sIJsBridgeSet.get(tag) == null) {
                sIJsBridgeSet.put(tag, new HashSet<IJsBridge>());
            }
            return sIJsBridgeSet.get(tag).add(iJsBridge);
        }
        return false;
    }

    public static boolean unregister(IJsBridge iJsBridge) {
        if (iJsBridge != null) {
            String tag = iJsBridge.getTag();
            if (!sIJsBridgeSet.containsKey(tag)) {
                return false;
            }
            // A set left empty stays in the map.
            return sIJsBridgeSet.get(tag).remove(iJsBridge);
        }
        return false;
    }

    @Keep
    public static void dispatch(String className, String method, String param, String callbackId) {
        for (Map.Entry<String, Set<IJsBridge>> stringSetEntry : sIJsBridgeSet.entrySet()) {
            if (!stringSetEntry.getKey().equals(className)) {
                continue;
            }
            for (IJsBridge bridge : stringSetEntry.getValue()) {
                // Dispatch stops at the first handler that returns true; if none does, nothing
                // else happens.
                if (bridge.dispatch(method, param, callbackId)) {
                    return;
                }
            }
        }
    }

    @Keep
    public static String syncDispatch(String className, String method, String param) {
        for (Map.Entry<String, Set<IJsBridge>> stringSetEntry : sIJsBridgeSet.entrySet()) {
            if (!stringSetEntry.getKey().equals(className)) {
                continue;
            }
            for (IJsBridge bridge : stringSetEntry.getValue()) {
                String bridgeResult = bridge.syncDispatch(method, param);
                // A null or empty string counts as not handled, so the next handler is tried; null
                // is returned when no handler answers.
                if (bridgeResult != null && !bridgeResult.isEmpty()) {
                    return bridgeResult;
                }
            }
        }
        return null;
    }
}
