// Stand-in for the flutter_webrtc plugin's GetUserMediaImpl (com.cloudwebrtc.webrtc, served by no
// registry): only the task that the code calls under its shrunk name.
package com.cloudwebrtc.webrtc;

public class GetUserMediaImpl {
    /** The result code of the last media request. */
    public volatile Integer resultCode;

    /** Takes the request's result code, then runs what waits on it. */
    public static void a(GetUserMediaImpl impl, Integer resultCode, Runnable then) {
        impl.resultCode = resultCode;
        then.run();
    }
}
