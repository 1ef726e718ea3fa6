// Stand-in for WebRTC's EglRenderer (org.webrtc): only the two listener tasks that the code calls
// under their shrunk names. The renderer waits on the latch until its render thread has taken the
// listener.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public final List<RenderListener> renderListeners = new CopyOnWriteArrayList<>();
    public final List<FrameListener> frameListeners = new CopyOnWriteArrayList<>();

    /** Adds the render listener, then releases the waiting caller. */
    public static void b(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {
        renderer.renderListeners.add(listener);
        latch.countDown();
    }

    /** Adds the frame listener, then releases the waiting caller. */
    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        renderer.frameListeners.add(listener);
        latch.countDown();
    }

    public interface RenderListener {
    }

    public interface FrameListener {
    }
}
