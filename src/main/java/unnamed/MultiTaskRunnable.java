/*
 * Packs many small callbacks into one Runnable, so callers can post work to an executor or handler
 * without a class per task. The taskId picks a branch, and that branch casts firstArg and
 * secondArg to the types it expects. Callers must pass matching types, or the cast fails when the
 * task runs. Most branches deliver results or errors to Flutter MethodChannel results, complete
 * task completions, release surfaces or drive image-capture callbacks. Task 22 posts a new task 28
 * to hand a captured image on. Any throwable escaping a branch is rethrown unchecked.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.view.Surface;

import com.cloudwebrtc.webrtc.record.MediaRecorderImpl;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class MultiTaskRunnable implements Runnable{

    public final int taskId;

    /**
     * Neither argument has a fixed type; what each must be depends entirely on taskId.
     */
    public final Object  firstArg,secondArg;

    public MultiTaskRunnable(int taskId,Object first,Object second){
        this.taskId = taskId;
        firstArg = first;
        secondArg = second;
    }

    @Override
    public void run(){
    // One try covers every branch, so checked exceptions can pass out of run(), which cannot
    // declare them.
    try{
        final int task = taskId;
        final Object second = secondArg;
        final Object first = firstArg;
        switch(task){
            case 0 :FlutterCallkitIncomingPlugin.EventCallbackHandler.a((FlutterCallkitIncomingPlugin.EventCallbackHandler)first,(Map)second);   return;
            case 1 :{
                final String appName = (String)first;
                final TaskCompletion completion = (TaskCompletion)second;
                final UnitValue unit = UnitValue.INSTANCE;
                try{
                    // Both the lookup and the delete sit inside the try, so a failure in either
                    // reaches the catches below.
                    AppInstance.byName(appName).delete();
                    completion.complete(unit);
                } catch ( IllegalStateException e ) {
                    // an IllegalStateException still counts as success
                    completion.complete(unit);
                } catch ( Exception e ) {
                    // Other exceptions fail the completion instead of propagating, so whoever
                    // waits on it always gets an outcome.
                    completion.fail(e);
                }
                return;
            }
            // The intent and the latch are both handed to the background executor.
            case 2 :FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.executeDartCallbackInBackgroundIsolate(  (Intent)first ,(CountDownLatch)second  );   return;
            case 3 :
                ((ResultHolder)first).result.success(second);  return;

            case 4 :((Dispatcher)first).dispatch((DispatchEvent)second);   return;
            case 5 :{
                final MethodChannel.Result result = (MethodChannel.Result)first;
                final String value = (String)second;
                result.success(value);
                return;
            }
            case 6 :{
                final Releasable primary = (Releasable)first;
                final Releasable secondary = (Releasable)second;
                // The primary is released first and must not be null; a null secondary is skipped.
                primary.release();
                if(secondary != null){
                    secondary.release();
                }
                return;
            }
            case 7 :{
                final ValueTask callable = (ValueTask)first;
                final TaskCompletion completion = (TaskCompletion)second;
                try{
                    // Only Exceptions fail the completion. Errors from compute reach the outer
                    // catch and are rethrown.
                    completion.complete(callable.compute());
                } catch ( Exception e ) {
                    completion.fail(e);
                }
                return;
            }
            case 8 :{
                final  JobService service = (JobInfoSchedulerService)first ;
                final  JobParameters jobParameters = (JobParameters)second ;
                // The false tells JobService not to reschedule this job.
                service.jobFinished(jobParameters, false);   return;
            }
            case 9 :{
                final  ItemGroup currentState = (ItemGroup)first ;
                final  StateHolder holder =  (StateHolder)second;
                final Set collected = new HashSet<>();
                // A null current state is allowed and leaves the set empty.
                if(currentState != null){
                    collected.addAll((LinkedHashSet)(currentState.items));
                }
                ((StateListener)(holder.listener)).getClass();
                return;
            }
            case 10 :{
                final MethodChannel.Result reporter = (MethodChannel.Result)first;
                final Throwable error = (Exception)second;
                // The second argument must be an Exception. Its message, which may be null, goes
                // out under the code "SAVE" with no details.
                reporter.error("SAVE", error.getMessage(), null);   return;
            }
            case 11 :{
                final ItemQueue queue = (ItemQueue)first;
                final QueuedItem item = (QueuedItem)second;
                // The item is queued before the state check. While state is -1 or lower, items
                // pile up until a later flush.
                queue.pending.add(item);
                if (queue.state > -1) {
                    queue.flush();
                }
                return;
            }
            case 12 : MediaRecorderImpl.a((MediaRecorderImpl)first, (Runnable)second);   return;
            case 13 :{
                final UpdatePayload payload = (UpdatePayload)first;
                ((UpdateListener)second).onUpdate(payload);   return;
            }
            // The Surface is released before the SurfaceTexture it wraps, and both must be
            // non-null.
            case 14 :((Surface)first).release();    ((SurfaceTexture)second).release();    return;
            case 15 :{
                final MethodChannel.Result result = ((ResultHolder)first).result;
                try{
                    // An OutOfMemoryError raised inside success is answered as an out_of_memory
                    // error instead of propagating.
                    result.success(second);
                }catch(  OutOfMemoryError ignored ){
                    result.error("out_of_memory", "Selected files are too large to load into memory." ,null);
                }
                return;
            }
            case 16 :{
                final ScannerHandler handler = (ScannerHandler)first;
                final List barcodes = (List)second;
                final MethodChannel.Result pending = handler.pendingResult;
                // A reply is sent only if a request is waiting, and pendingResult is cleared
                // either way. That stops a later barcode or error from answering the same result
                // again.
                if(pending != null){
                    // The reply is a map with name "barcode" and the barcode list under "data".
                    pending.success(MapUtils.mapOf(new KeyValue("name", "barcode"), new KeyValue("data", barcodes)));
                }
                handler.pendingResult = null;
                return;
            }
            case 17 :{
                final ScannerHandler handler = (ScannerHandler)first;
                final String message = (String)second;
                final MethodChannel.Result pending = handler.pendingResult;
                // Same single-answer rule as task 16, but with an error code and the given
                // message.
                if(pending != null){
                    pending.error("MOBILE_SCANNER_BARCODE_ERROR", message, null);
                }
                handler.pendingResult = null;
                return;
            }
            case 18 :{
                final MethodChannel.Result result = (MethodChannel.Result)first;
                final ScannerStartInfo info = (ScannerStartInfo)second;
                // Width and height are built into their own map, which is nested under the "size"
                // key.
                final Map size = MapUtils.mapOf(new KeyValue("width", info.width), new KeyValue("height", info.height));
                result.success(MapUtils.mapOf(
                        new KeyValue("textureId", info.textureId),
                        new KeyValue("size", size),
                        new KeyValue("naturalDeviceOrientation", info.naturalDeviceOrientation),
                        new KeyValue("handlesCropAndRotation", info.handlesCropAndRotation),
                        new KeyValue("sensorOrientation", info.sensorOrientation),
                        new KeyValue("currentTorchState", info.currentTorchState),
                        new KeyValue("numberOfCameras", info.numberOfCameras),
                        new KeyValue("cameraDirection", info.cameraDirection)));
                return;
            }
            case 19 :{
                final Exception error = (Exception)first;
                final MethodChannel.Result result = (MethodChannel.Result)second;
                // Three known start failures get their own codes. Any other exception gets the
                // generic code.
                if(error instanceof AlreadyStartedException){
                    result.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                }else if(error instanceof CameraOpenException){
                    result.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                }else if(error instanceof NoCameraException){
                    result.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                }else{
                    result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                }
                return;
            }
            case 20 : ((Receiver)first).receive((Payload)second);    return;
            case 21 :{
                final ProcessingRequest request = (ProcessingRequest)first;
                final Bitmap bitmap = (Bitmap)second;
                // The postview bitmap is forwarded, with the flag 1, only if the capture hasn't
                // been aborted. An aborted capture simply drops it.
                CamLog.debug("ProcessingRequest", "onPostviewBitmapAvailable: request ID = " + request.requestId);
                final CaptureCallback callback = request.callback;
                // The main-thread check runs before any callback state is read.
                Threads.checkMainThread();
                if(!callback.aborted){
                    final PictureRequest pictureRequest = callback.pictureRequest;
                    pictureRequest.getExecutor().execute(new PictureCallbackTask(pictureRequest, bitmap, 1));
                }
                return;
            }
            case 22 :{
                final ProcessingRequest request = (ProcessingRequest)first;
                final AutoCloseable closeable = (ImageHandle)second;
                CamLog.debug("ProcessingRequest", "onFinalResult(ImageProxy): request ID = " + request.requestId);
                final CaptureCallback callback = request.callback;
                Threads.checkMainThread();
                // An aborted capture closes the image here, because no callback will take it.
                // close() may throw a checked exception, which the outer catch rethrows.
                if(callback.aborted){
                    closeable.close();
                }else{
                    // The capture future must be done before the final result is delivered;
                    // otherwise checkState fails.
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()", callback.captureFuture.isDone());
                    callback.markCompleted();
                    final PictureRequest pictureRequest = callback.pictureRequest;
                    // The image is handed to task 28 on the picture request's executor, which
                    // passes it to onCaptureSuccess.
                    pictureRequest.getExecutor().execute(new MultiTaskRunnable(28, pictureRequest, closeable));
                }
                return;
            }
            case 23 :{
                final ProcessingRequest request = (ProcessingRequest)first;
                final CaptureException failure = (CaptureException)second;
                // The failure is logged even when the capture was aborted.
                CamLog.error("ProcessingRequest", "onProcessFailure: request ID = " + request.requestId, failure);
                final CaptureCallback callback = request.callback;
                Threads.checkMainThread();
                if(!callback.aborted){
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()", callback.captureFuture.isDone());
                    callback.markCompleted();
                    Threads.checkMainThread();
                    final PictureRequest pictureRequest = callback.pictureRequest;
                    // It uses the same ordering check and completion mark as task 22. The failure
                    // goes out with the flag 0.
                    pictureRequest.getExecutor().execute(new PictureCallbackTask(pictureRequest, failure, 0));
                }
                return;
            }
            case 24 :{
                final BitmapTarget target = (BitmapTarget)first;
                final Bitmap bitmap = (Bitmap)second;
                target.sink.accept(bitmap);
                return;
            }
            case 25 :((FontCallback)first).onFontLoaded((Typeface)second);    return;
            case 26 :{
                final SurfaceOutput output = (SurfaceOutput)first;
                ((EventConsumer)((AtomicReference)second).get()).accept(new SurfaceOutputEvent(output));
                return;
            }
            case 27 : ((RequestTracker)first).activeCallbacks.remove((CaptureCallback)second);    return;
            case 28 :{
                final PictureRequest pictureRequest = (PictureRequest)first;
                final ImageHandle image = (ImageHandle)second;
                // Both values are checked before the callback takes ownership of the image.
                Objects.requireNonNull(pictureRequest.getCallback());
                Objects.requireNonNull(image);
                // The callback takes the image and closes it.
                pictureRequest.getCallback().onCaptureSuccess(image);
                return;
            }
            default:{
                // Every id not matched above, including negative or larger ones, lands here. It
                // cancels the first holder's scope, then the second's.
                final ScopeHolder firstHolder = (ScopeHolder)first;
                final ScopeHolder secondHolder = (ScopeHolder)second;
                Scopes.cancel((TaskScope)firstHolder.scope);
                Scopes.cancel((TaskScope)secondHolder.scope);
                return;
            }
        }
        }catch(Throwable t){
            // The throwable passes out unchanged, with no wrapping.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions (such as those from close()) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as itself. The declared
        // return type lets callers write throw, but it never returns.
        throw (T) thrown;
    }
}
