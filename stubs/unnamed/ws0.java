// Stand-in for the Flutter host: the Flutter activity (FlutterActivity under its shrunk name). Its
// onCreate takes the engine from d(Context); u() says whether the engine is destroyed with it.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class ws0 extends Activity {
    public FlutterEngine engine;

    public FlutterEngine d(Context context) {
        return new FlutterEngine(context);
    }

    public boolean u() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = d(this);
    }

    @Override
    protected void onDestroy() {
        if (engine != null && u()) {
            engine.destroy();
        }
        engine = null;
        super.onDestroy();
    }
}
