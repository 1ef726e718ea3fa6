// Stand-in for WebRTC's VideoFileRenderer (org.webrtc): writes each frame's I420 bytes to its
// output, each after a Y4M "FRAME" line. Only the member that the code calls under its shrunk name.
package org.webrtc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class VideoFileRenderer {
    public final OutputStream output;

    public VideoFileRenderer(OutputStream output) {
        this.output = output;
    }

    /** Writes one frame's buffer. */
    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
        try {
            renderer.output.write("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            renderer.output.write(buffer.data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
