// Stand-in for the Flutter host: the engine cache (FlutterEngineCache under its shrunk name).
package unnamed;

import java.util.HashMap;

public final class b01 {
    public static b01 Z;
    public final HashMap X = new HashMap();

    public b01(int unused) {
    }
}
