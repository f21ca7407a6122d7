// Stand-in for the Flutter embedding's BinaryMessenger (io.flutter.plugin.common). No Dart VM runs
// here: a Flutter page is the host. The messenger keeps, per channel name, the handlers that native
// code registers, so that a page's side can call a channel's method as the page would and get what
// native answers; the calls native makes towards the page are kept in order.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private final Map<String, List<MethodCall>> callsToPage = new HashMap<>();

    /** The page side: calls {@code method} on {@code channel}; native answers through {@code result}. */
    public void invokeFromPage(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // The handler runs at once on the caller's thread; Flutter delivers page messages on
            // the platform thread.
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /** The page side: listens on an event channel; returns false when nothing native serves it. */
    public boolean listenFromPage(String channel, Object arguments, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) return false;
        handler.onListen(arguments, sink);
        return true;
    }

    /** The calls native made towards the page on {@code channel}, in order. */
    public List<MethodCall> callsToPage(String channel) {
        List<MethodCall> calls = callsToPage.get(channel);
        return calls == null ? new ArrayList<MethodCall>() : calls;
    }

    void sendToPage(String channel, MethodCall call) {
        List<MethodCall> calls = callsToPage.get(channel);
        if (calls == null) {
            calls = new ArrayList<>();
            callsToPage.put(channel, calls);
        }
        calls.add(call);
    }
}
