// Stand-in for the Flutter host: a method call's result (Flutter's MethodChannel.Result under its
// shrunk name). The engine itself is not part of this project.
package unnamed;

public interface em1 {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
