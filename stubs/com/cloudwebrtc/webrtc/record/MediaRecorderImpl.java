// Stand-in for flutter_webrtc's media recorder (not served by any registry): only the step that
// MultiTaskRunnable kind 12 calls under its shrunk name.
package com.cloudwebrtc.webrtc.record;

public final class MediaRecorderImpl {
    /** Runs the step that the recorder hands on once it is done. */
    public static void a(MediaRecorderImpl recorder, Runnable then) {
        then.run();
    }
}
