// Stand-in for the Flutter host: the engine. c is its Dart executor.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public final class FlutterEngine {
    public final Context context;
    public final DartExecutor c = new DartExecutor();
    public boolean destroyed;

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public void destroy() {
        destroyed = true;
    }
}
