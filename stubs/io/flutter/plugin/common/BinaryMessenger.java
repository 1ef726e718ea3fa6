// Stand-in for the Flutter host: the engine's messenger. It keeps the handler of each channel,
// records what Android sends to Dart, and lets a caller deliver a method call to a channel as Dart
// would.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new LinkedHashMap<>();
    /** What Android sent to Dart, in order: each entry is {channel, method, arguments}. */
    public final List<Object[]> sent = new ArrayList<>();

    public void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, String method, Object arguments, MethodChannel.Result result) {
        sent.add(new Object[]{channel, method, arguments});
        // No Dart side answers here: a call to Dart is never answered.
    }

    /** Delivers a call from Dart; a channel without a handler answers notImplemented. */
    public void deliver(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
    }
}
