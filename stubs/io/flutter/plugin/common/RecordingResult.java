// Stand-in for the Flutter host: the Dart side of a call's answer. It keeps what the handler
// answered, so the start and the tests can read it as Dart would.
package io.flutter.plugin.common;


public final class RecordingResult implements MethodChannel.Result {
    /** "success", "error" or "notImplemented"; null while unanswered. */
    public volatile String kind;
    public volatile Object value;
    public volatile String errorCode;
    public volatile String errorMessage;

    @Override
    public void success(Object result) {
        kind = "success";
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        kind = "error";
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void notImplemented() {
        kind = "notImplemented";
    }
}
