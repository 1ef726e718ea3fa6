// Stand-in for WebRTC's VideoFrame (org.webrtc): a frame and its I420 buffer, holding the planes'
// bytes.
package org.webrtc;

public class VideoFrame {
    public final I420Buffer buffer;

    public VideoFrame(I420Buffer buffer) {
        this.buffer = buffer;
    }

    public static class I420Buffer {
        public final byte[] data;

        public I420Buffer(byte[] data) {
            this.data = data;
        }
    }
}
