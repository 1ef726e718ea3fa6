package unnamed;

import android.os.Looper;

/** Thread checks. */
public final class Threads {
    private Threads() {
    }

    /** Throws IllegalStateException off the main thread. */
    public static void checkMainThread() {
        Checks.checkState("Not in application's main thread", Looper.getMainLooper().isCurrentThread());
    }
}
