// Stand-in for the Flutter host: a method channel (MethodChannel under its shrunk name).
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCallHandler;

public final class hm1 {
    public final BinaryMessenger messenger;
    public final String name;

    public hm1(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler of Dart's calls on this channel. */
    public void b(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Sends a call to Dart. */
    public void a(String method, Object arguments, em1 result) {
        messenger.send(name, method, arguments, result);
    }
}
