// Stand-in for the Flutter host: the handler that a method channel hands Dart's calls to.
package io.flutter.plugin.common;

import unnamed.em1;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, em1 result);
}
