// Stand-in for the Flutter host: the Flutter activity. Its onCreate takes the engine from
// provideFlutterEngine(Context); shouldDestroyEngineWithHost() says whether the engine is destroyed
// with it.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    public FlutterEngine engine;

    public FlutterEngine provideFlutterEngine(Context context) {
        return new FlutterEngine(context);
    }

    public boolean shouldDestroyEngineWithHost() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = provideFlutterEngine(this);
    }

    @Override
    protected void onDestroy() {
        if (engine != null && shouldDestroyEngineWithHost()) {
            engine.destroy();
        }
        engine = null;
        super.onDestroy();
    }
}
