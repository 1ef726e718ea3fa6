package unnamed;

import android.app.Activity;
import android.net.Uri;

import io.flutter.plugin.common.MethodChannel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The export copy: writes the source file into the picked document through the content resolver.
 * It runs off the main thread; the answer is given on the main thread, true on success, a "SAVE"
 * error through MultiTaskRunnable kind 10 on failure.
 */
public final class ExportCopy implements Runnable {
    public final Activity activity;
    public final Uri destination;
    public final String sourcePath;
    public final MethodChannel.Result result;

    public ExportCopy(final Activity activity, final Uri destination, final String sourcePath, final MethodChannel.Result result) {
        this.activity = activity;
        this.destination = destination;
        this.sourcePath = sourcePath;
        this.result = result;
    }

    @Override
    public void run() {
        try (InputStream input = new FileInputStream(sourcePath);
             OutputStream output = activity.getContentResolver().openOutputStream(destination)) {
            if (output == null) {
                throw new FileNotFoundException(destination.toString());
            }
            final byte[] buffer = new byte[8192];
            for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
                output.write(buffer, 0, read);
            }
        } catch (final Exception e) {
            activity.runOnUiThread(new MultiTaskRunnable(10, result, e));
            return;
        }
        activity.runOnUiThread(() -> result.success(true));
    }
}
