/*
 * MultiTaskRunnable chooses its behaviour from an integer kind and acts on two argument objects;
 * run() executes one on the calling thread and the tests check the effect on those arguments.
 * failure() unwraps the cause of a future's ExecutionException. The seen list records what
 * callbacks receive so order and count can be asserted. Kinds covered are 1, 3, 4, 6, 7, 8, 9, 11,
 * 13 to 28 and 99.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.view.Surface;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.RecordingResult;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskRunnableTest {
    private final List<Object> seen = new ArrayList<>();
    private final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    private static void run(int kind, Object first, Object second) {
        new MultiTaskRunnable(kind, first, second).run();
    }

    private static Throwable failure(Future<?> f) {
        return assertThrows(ExecutionException.class, f::get).getCause();
    }

    @Test
    public void completions() throws Exception {
        // The instance registers under "app"; kind 1 deletes it, and deleting the now unknown name
        // still completes with UnitValue, while a null name fails with NullPointerException.
        new AppInstance("app");
        TaskCompletion deleted = new TaskCompletion(), unknown = new TaskCompletion(), failed = new TaskCompletion();
        run(1, "app", deleted);
        assertThrows(IllegalStateException.class, () -> AppInstance.byName("app"));
        run(1, "app", unknown);
        run(1, null, failed);
        assertEquals(List.of(UnitValue.INSTANCE, UnitValue.INSTANCE), List.of(deleted.get(), unknown.get()));
        assertTrue(failure(failed) instanceof NullPointerException);
        TaskCompletion computed = new TaskCompletion(), thrown = new TaskCompletion();
        Exception boom = new Exception();
        // Kind 7 completes with the task's return value or with the exact exception it throws.
        run(7, (ValueTask) () -> 42, computed);
        run(7, (ValueTask) () -> { throw boom; }, thrown);
        assertEquals(42, computed.get());
        assertSame(boom, failure(thrown));
    }

    @Test
    public void deliversToResults() {
        RecordingResult result = new RecordingResult();
        // Kind 3 passes the value to success; kind 15 turns an OutOfMemoryError from success into
        // the error code "out_of_memory".
        run(3, new ResultHolder(result), "v");
        assertEquals("v", result.value);
        run(15, new ResultHolder(new MethodChannel.Result() {
            public void success(Object value) { throw new OutOfMemoryError(); }
            public void error(String c, String m, Object d) { result.value = c; }
            public void notImplemented() { }
        }), "v");
        assertEquals("out_of_memory", result.value);
    }

    @Test
    public void handsOnToListeners() {
        DispatchEvent event = new DispatchEvent();
        run(4, (Dispatcher) seen::add, event);
        Releasable released = () -> seen.add(1);
        // Kind 6 releases its first argument and also a non-null second, so these two runs add 1
        // three times.
        run(6, released, null);
        run(6, released, released);
        UpdatePayload update = new UpdatePayload();
        run(13, update, (UpdateListener) seen::add);
        Payload payload = new Payload();
        run(20, (Receiver) seen::add, payload);
        run(24, new BitmapTarget(seen::add), bitmap);
        run(25, (FontCallback) seen::add, Typeface.DEFAULT);
        SurfaceOutput output = new SurfaceOutput();
        // Kind 26 takes the consumer out of the AtomicReference and hands it an event whose output
        // is the SurfaceOutput.
        run(26, output, new AtomicReference<>((EventConsumer) e -> seen.add(e.output)));
        assertEquals(List.of(event, 1, 1, 1, update, payload, bitmap, Typeface.DEFAULT, output), seen);
    }

    @Test
    public void queueFlushesOnceStateIsSet() {
        ItemQueue queue = new ItemQueue();
        // The first item waits while state is unset; after state becomes 3 the second run delivers
        // both, giving 3 twice.
        run(11, queue, (QueuedItem) seen::add);
        queue.state = 3;
        run(11, queue, (QueuedItem) seen::add);
        assertEquals(List.of(3, 3), seen);
    }

    @Test
    public void releasesSurfaceAndTexture() {
        SurfaceTexture texture = new SurfaceTexture(0) {
            public void release() { seen.add(this); }
        };
        Surface surface = new Surface(texture);
        // Kind 14 invalidates the surface and calls the texture's release once.
        run(14, surface, texture);
        assertFalse(surface.isValid());
        assertEquals(List.of(texture), seen);
    }

    @Test
    public void scanner() {
        ScannerHandler handler = new ScannerHandler();
        RecordingResult found = new RecordingResult(), failed = new RecordingResult(), started = new RecordingResult();
        handler.pendingResult = found;
        run(16, handler, List.of("code"));
        assertEquals(Map.of("name", "barcode", "data", List.of("code")), found.value);
        // Kind 17 sends the argument as the error message with code MOBILE_SCANNER_BARCODE_ERROR
        // and clears pendingResult.
        run(17, handler, "x");
        handler.pendingResult = failed;
        run(17, handler, "bad");
        assertEquals(List.of("MOBILE_SCANNER_BARCODE_ERROR", "bad"), List.of(failed.errorCode, failed.errorMessage));
        assertNull(handler.pendingResult);
        // Kind 18 widens the texture id to a long and the width and height to doubles in the map
        // it sends.
        run(18, started, new ScannerStartInfo(7, 640, 480, "up", true, 90, 0, 2, 1));
        assertEquals(Map.of("textureId", 7L, "size", Map.of("width", 640.0, "height", 480.0), "naturalDeviceOrientation", "up",
                "handlesCropAndRotation", true, "sensorOrientation", 90, "currentTorchState", 0, "numberOfCameras", 2,
                "cameraDirection", 1), started.value);
        for (Exception error : new Exception[] {new AlreadyStartedException(), new CameraOpenException(), new NoCameraException(), new Exception()}) {
            run(19, error, failed);
            // Only the part after the first 15 characters is kept, to compare how kind 19 maps
            // each exception type to its error code.
            seen.add(failed.errorCode.substring(15));
        }
        assertEquals(List.of("ALREADY_STARTED_ERROR", "CAMERA_ERROR", "NO_CAMERA_ERROR", "GENERIC_ERROR"), seen);
    }

    @Test
    public void captureResultsGoToExecutorOnMainThread() throws Exception {
        // The executor records "executor" and then runs the task inline, so each delivery appears
        // right after its marker.
        PictureRequest picture = new PictureRequest(task -> { seen.add("executor"); task.run(); }, new PictureRequest.Callback() {
            public void onPostviewBitmapAvailable(Bitmap postview) { seen.add(postview); }
            public void onCaptureSuccess(ImageHandle image) { seen.add(image); }
            public void onError(CaptureException error) { seen.add(error); }
        });
        CaptureCallback callback = new CaptureCallback(picture), failing = new CaptureCallback(picture);
        ProcessingRequest request = new ProcessingRequest(1, callback);
        ImageHandle image = () -> seen.add("closed");
        CaptureException error = new CaptureException();
        run(21, request, bitmap);
        // Kind 22 throws IllegalStateException until the callback's captureFuture completes.
        assertThrows(IllegalStateException.class, () -> run(22, request, image));
        callback.captureFuture.complete(null);
        failing.captureFuture.complete(null);
        run(22, request, image);
        run(23, new ProcessingRequest(2, failing), error);
        assertEquals(List.of("executor", bitmap, "executor", image, "executor", error), seen);
        // Once aborted, no callback fires and kind 22 closes the image instead.
        callback.aborted = true;
        seen.clear();
        run(21, request, bitmap);
        run(22, request, image);
        run(23, request, error);
        assertEquals(List.of("closed"), seen);
        // Run from another thread, kind 21 fails with IllegalStateException, so deliveries must
        // happen on the main thread.
        FutureTask<?> off = new FutureTask<>(() -> run(21, request, bitmap), null);
        new Thread(off).start();
        assertTrue(failure(off) instanceof IllegalStateException);
    }

    @Test
    public void jobStateTrackerAndScopes() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // Kind 8 finishes the job without asking for a reschedule.
        run(8, service, null);
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
        StateHolder holder = new StateHolder();
        holder.listener = new StateListener() { };
        run(9, new ItemGroup(), holder);
        holder.listener = null;
        assertThrows(NullPointerException.class, () -> run(9, null, holder));
        RequestTracker tracker = new RequestTracker();
        CaptureCallback callback = new CaptureCallback(null);
        tracker.activeCallbacks.add(callback);
        // Kind 27 removes the callback from the tracker's active callbacks.
        run(27, tracker, callback);
        assertTrue(tracker.activeCallbacks.isEmpty());
        assertThrows(NullPointerException.class, () -> run(28, new PictureRequest(null, null), (ImageHandle) () -> { }));
        TaskScope first = new TaskScope(), second = new TaskScope();
        // Kind 99 cancels the scopes held by both arguments.
        run(99, new ScopeHolder(first), new ScopeHolder(second));
        assertTrue(first.isCancelled() && second.isCancelled());
    }
}
