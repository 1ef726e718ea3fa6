// Stand-in for the flutter_callkit_incoming plugin (not served by any registry): only the event
// handler's delivery that MultiTaskRunnable kind 0 calls under its shrunk name.
package com.hiennv.flutter_callkit_incoming;

import java.util.Map;
import java.util.function.Consumer;

public final class FlutterCallkitIncomingPlugin {
    /** Sends the plugin's events to the Dart side's event sink. */
    public static final class EventCallbackHandler {
        public Consumer<Map> eventSink;

        /** Delivers one event to the sink, when one listens. */
        public static void a(EventCallbackHandler handler, Map event) {
            if (handler.eventSink != null) {
                handler.eventSink.accept(event);
            }
        }
    }
}
