// Stand-in for the Flutter host: a method channel, with the handler of Dart's calls and a call's
// result.
package io.flutter.plugin.common;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler of Dart's calls on this channel. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Sends a call to Dart. */
    public void invokeMethod(String method, Object arguments, Result result) {
        messenger.send(name, method, arguments, result);
    }

    /** The handler that the channel hands Dart's calls to. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** A method call's result. The engine itself is not part of this project. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
