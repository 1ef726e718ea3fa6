/*
 * Runs one of many unrelated jobs chosen by the kind field. Each job reads its arguments from
 * untyped slots, which run casts to the types that kind expects. The constructors fill the slots,
 * and the generic four-argument one accepts any kind, so the caller must supply matching types in
 * the right order or run throws ClassCastException. Kind 4 alone uses a fourth slot. Several kinds
 * report to a callback, sink or signal carried in the slots, and some post back to the main thread
 * or complete work in finally blocks.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.cloudwebrtc.webrtc.GetUserMediaImpl;

import dev.dalrora.id_messenger.DalroRaApplication;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

public final class TaskRunner
        implements Runnable
{
    /**
     * Selects the case in run; any value without a case of its own falls to the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /** Kind 4 alone: the schedule callback. */
    public Object fourth;

    /**
     * Fixes kind 8: a connector, a request and a callback, with the request processed by the
     * connector's delegate.
     */
    public TaskRunner(SecondaryConnector connector, Request request, CompletionCallback callback)
    {
        kind = 8;
        first = connector;
        second = request;
        third = callback;
    }

    @Override
    public final void run()
    {
        switch (this.kind)
        {
            // Taken by every kind without its own case, including any value above 18 or below 0;
            // the slots must then hold a VideoFileRenderer, an I420 buffer and a frame.
            default:
                VideoFileRenderer.d((VideoFileRenderer) first, (VideoFrame.I420Buffer) second, (VideoFrame) third);
                return;

            case 18:
                ((EntryVisitor) first).visitEntry((VisitContext) second, (Map.Entry) third);
                return;

            case 17:
            {
                SessionClient client = (SessionClient)first;
                SessionToken token = (SessionToken)second;
                SessionResult sessionResult = (SessionResult)third;
                SessionManager manager = client.manager;
                // The result must be a SessionFailure; its error is passed on to both
                // finishSession and DeferredAction.
                Throwable error = ((SessionFailure)sessionResult).error;
                PendingSession pending = manager.pending;
                // Acts only when this token is the same object as the pending session's token, so
                // a stale token is ignored. Because pending is cleared before finishSession, a
                // repeated run with the same token finds nothing to finish.
                if(pending != null && token == pending.token)
                {
                    manager.pending = null;
                    SessionManager.finishSession(manager, pending, false, error, new DeferredAction(5, manager, error), 2);
                }
                return;
            }

            case 16:
            {
                // The slots hold the application, used to open the source twice and to reach the
                // main looper, then a source string, then the Flutter result sink.
                DalroRaApplication application = (DalroRaApplication)first;
                String source = (String)second;
                MethodChannel.Result sink = (MethodChannel.Result)third;
                try
                {
                    // A bounds-only decode reads the image size without allocating pixels; the
                    // stream is opened again below because this pass consumes it.
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    InputStream boundsStream = DalroRaApplication.openStream(application, source);
                    // On failure the stream is closed with the error attached and the error is
                    // rethrown; on success it is closed directly.
                    try
                    {
                        BitmapFactory.decodeStream(boundsStream, null, bounds);
                    }
                    catch(Throwable e)
                    {
                        CloseableSupport.closeFinally(boundsStream, e);
                        throw e;
                    }
                    boundsStream.close();
                    // Double the sample size until both sides fit in 960 pixels
                    int sampleSize;
                    // Example: 4000 by 3000 tries 1, 2 and 4, where 1000 is still above 960, and
                    // stops at 8, giving 500 by 375.
                    for(sampleSize = 1; bounds.outWidth / sampleSize > 960 || bounds.outHeight / sampleSize > 960; sampleSize *= 2) { }
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inSampleSize = sampleSize;
                    InputStream imageStream = DalroRaApplication.openStream(application, source);
                    Bitmap bitmap;
                    try
                    {
                        bitmap = BitmapFactory.decodeStream(imageStream, null, decodeOptions);
                    }
                    catch(Throwable e)
                    {
                        CloseableSupport.closeFinally(imageStream, e);
                        throw e;
                    }
                    imageStream.close();
                    // A null decode becomes an exception, which the catch below turns into the
                    // error reply.
                    if(bitmap == null)
                    {
                        throw new IllegalStateException("Check failed.");
                    }
                    // Scales so the longer side is at most 480 and never enlarges: 500 by 375
                    // gives a scale of 0.96 and a size of 480 by 360.
                    double scale = Math.min(1.0, 480.0 / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    // Each side is clamped to at least 1 pixel, so a 500 by 1 bitmap scaled by
                    // 0.96 gets height 1 instead of 0.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                            Math.max(1, (int) (bitmap.getWidth() * scale)),
                            Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                    // Starts empty; after the loop it holds the last encoding tried, which is the
                    // quality 25 one when none fit.
                    byte[] bytes = new byte[0];
                    // Lower the JPEG quality until the encoded image fits in 28000 bytes
                    for(Number quality : (List<Number>) ListFactory.listOf(new Integer[]{80, 65, 45, 25}))
                    {
                        int qualityValue = quality.intValue();
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        scaled.compress(Bitmap.CompressFormat.JPEG, qualityValue, output);
                        bytes = output.toByteArray();
                        // Qualities are tried in falling order. Example: if 80 gives 35000 bytes
                        // and 65 gives 26000, the loop stops at 65.
                        if(bytes.length <= 28000)
                        {
                            break;
                        }
                    }
                    // When no resizing is needed createScaledBitmap can return the same object, so
                    // this check keeps that object from being recycled twice.
                    if(scaled != bitmap)
                    {
                        scaled.recycle();
                    }
                    bitmap.recycle();
                    // NO_WRAP keeps the URI on one line. If even quality 25 is over 28000 bytes,
                    // the sink receives null instead.
                    Object dataUri = bytes.length <= 28000 ? "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
                            : null;
                    // Replies are posted to the main looper, where Flutter expects a
                    // MethodChannel.Result to be answered.
                    new Handler(application.getMainLooper()).post(new MultiTaskRunnable(5, sink, dataUri));
                    return;
                }
                catch(Exception e)
                {
                    // Any Exception, including decode and I/O errors and the failed check above,
                    // gets a reply through SignalTask; an Error leaves run with no reply.
                    new Handler(application.getMainLooper()).post(new SignalTask(sink, 1));
                }
                return;
            }

            case 15:
                GetUserMediaImpl.a((GetUserMediaImpl) first, (Integer) second, (Runnable) third);
                return;

            case 14:
            {
                PushMessage message = (PushMessage)first;
                Context context = (Context)second;
                BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult)third;
                try
                {
                    // Only messages carrying a notification are stored, but both branches below
                    // still deliver every message.
                    if(message.getNotification() != null)
                    {
                        MessageStore.getInstance().storeMessage(message);
                    }
                    if(AppState.isInForeground(context))
                    {
                        // The shared live data object is created lazily on its first use in the
                        // foreground.
                        if(MessageLiveData.instance == null)
                        {
                            MessageLiveData.instance = new MessageLiveData();
                        }
                        MessageLiveData.instance.postMessage(message);
                    } else
                    {
                        Intent intent = new Intent(context, FlutterFirebaseMessagingBackgroundService.class);
                        // The message travels in the intent as marshalled Parcel bytes under the
                        // notification extra.
                        Parcel parcel = Parcel.obtain();
                        message.writeToParcel(parcel, 0);
                        intent.putExtra("notification", parcel.marshall());
                        BaseBundle bundle = message.bundle;
                        // The original priority takes precedence, and the plain priority key is
                        // read only when it is absent. Only the exact value high marks the work as
                        // high priority.
                        String priority = bundle.getString("google.original_priority");
                        if(priority == null)
                        {
                            priority = bundle.getString("google.priority");
                        }
                        boolean highPriority = "high".equals(priority);
                        FlutterFirebaseMessagingBackgroundService.enqueueMessageProcessing(context, intent, highPriority);
                    }
                }
                finally
                {
                    // finish is called whether or not delivery threw, so the pending broadcast is
                    // completed on every path.
                    result.finish();
                }
                return;
            }

            case 13:
            {
                IntentHandlerService service = (IntentHandlerService)first;
                Intent intent = (Intent)second;
                CompletionSignal signal = (CompletionSignal)third;
                try
                {
                    service.handleIntent(intent);
                }
                finally
                {
                    // The signal completes with null even when handleIntent throws; the exception
                    // still leaves run afterwards.
                    signal.complete(null);
                }
                return;
            }

            case 12:
            {
                EmojiFontLoader fontLoader = (EmojiFontLoader)first;
                LoadCallback callback = (LoadCallback)second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor)third;
                try
                {
                    // A missing provider throws here, so the catch below reports it like any other
                    // failure.
                    FontProviderHandle provider = FontProviders.find(fontLoader.fontRequest);
                    if(provider == null)
                    {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    MetadataLoader metadataLoader = (MetadataLoader)provider.loader;
                    // The executor is installed under the loader's lock before load is called.
                    synchronized(metadataLoader.lock)
                    {
                        metadataLoader.executor = executor;
                    }
                    provider.loader.load(new LoadCallbackAdapter(callback, executor));
                }
                catch(Throwable e)
                {
                    // A failure is reported to the callback and the executor is shut down, so its
                    // threads do not outlive the failed load.
                    callback.onFailed(e);
                    executor.shutdown();
                }
                return;
            }

            case 11:
                // Kinds 10 and 11 take the same renderer and latch and differ only in the listener
                // type.
                EglRenderer.b((EglRenderer) first, (CountDownLatch) second, (EglRenderer.RenderListener) third);
                return;

            case 10:
                EglRenderer.f((EglRenderer) first, (CountDownLatch) second, (EglRenderer.FrameListener) third);
                return;

            case 9:
            {
                SecondaryConnector connector = (SecondaryConnector)first;
                Runnable whenActive = (Runnable)second;
                Runnable otherwise = (Runnable)third;
                // The active flag is read when the task runs, not when it was built; kind 6 does
                // the same for a PrimaryConnector.
                if(connector.active)
                {
                    whenActive.run();
                } else
                {
                    otherwise.run();
                }
                return;
            }

            case 8:
            {
                SecondaryConnector connector = (SecondaryConnector)first;
                Request request = (Request)second;
                CompletionCallback callback = (CompletionCallback)third;
                try
                {
                    // onSuccess sits inside the try, so a RuntimeException thrown by the success
                    // callback is also reported through onFailure, while Errors leave run. Kind 7
                    // does the same for a PrimaryConnector.
                    connector.delegate.process(request);
                    callback.onSuccess(null);
                }
                catch(RuntimeException e)
                {
                    callback.onFailure(e);
                }
                return;
            }

            case 7:
            {
                PrimaryConnector connector = (PrimaryConnector)first;
                Request request = (Request)second;
                CompletionCallback callback = (CompletionCallback)third;
                try
                {
                    connector.delegate.process(request);
                    callback.onSuccess(null);
                }
                catch(RuntimeException e)
                {
                    callback.onFailure(e);
                }
                return;
            }

            case 6:
            {
                PrimaryConnector connector = (PrimaryConnector)first;
                Runnable whenActive = (Runnable)second;
                Runnable otherwise = (Runnable)third;
                if(connector.active)
                {
                    whenActive.run();
                } else
                {
                    otherwise.run();
                }
                return;
            }

            case 5:
            {
                ViewGroup container = (ViewGroup)first;
                View view = (View)second;
                EffectOperation operation = (EffectOperation)third;
                // The view's transition ends before the operation is marked complete in its
                // controller's queue.
                container.endViewTransition(view);
                ((OperationQueue)operation.controller.operations).complete(operation);
                return;
            }

            case 4:
            {
                EventScheduler scheduler = (EventScheduler)first;
                TransportTarget target = (TransportTarget)second;
                EventRecord record = (EventRecord)third;
                ScheduleCallback callback = (ScheduleCallback)fourth;
                Logger logger = EventScheduler.LOGGER;
                try
                {
                    // An unregistered backend is logged and the event is dropped without
                    // scheduling; the callback gets the failure.
                    EventBackend backend = scheduler.backendRegistry.get(target.getBackendName());
                    if(backend == null)
                    {
                        String message = "Transport backend '" + target.getBackendName() + "' is not registered";
                        logger.warning(message);
                        callback.onSchedule(new IllegalArgumentException(message));
                    } else
                    {
                        PreparedEvent prepared = ((RegisteredBackend)backend).decorate(record);
                        CriticalSection guard = scheduler.guard;
                        // The prepared event is scheduled inside the guard's critical section. Any
                        // Exception from decorating or scheduling is logged and handed to the
                        // callback; success hands it null.
                        ScheduledWork work = new ScheduledWork(scheduler, target, prepared, 0);
                        ((StoreCriticalSection)guard).runGuarded(work);
                        // Because this call is inside the try, an Exception thrown by the callback
                        // itself is logged and sent to onSchedule a second time.
                        callback.onSchedule(null);
                    }
                }
                catch(Exception e)
                {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onSchedule(e);
                }
                return;
            }

            case 3:
            {
                ArrayList list = (ArrayList)first;
                ItemEvent event = (ItemEvent)second;
                String id = (String)third;
                // An IllegalArgumentException from the lookup or from the handler is dropped;
                // other exceptions leave run.
                try
                {
                    // The first item whose id equals the given id is used; no match, or a match
                    // without a handler, does nothing.
                    Object match = null;
                    int size = list.size();
                    for(int i = 0; i < size; i++)
                    {
                        Object candidate = list.get(i);
                        if(Checks.areEqual(((RegisteredItem)candidate).getId(), id))
                        {
                            match = candidate;
                            break;
                        }
                    }
                    RegisteredItem item = (RegisteredItem)match;
                    if(item != null)
                    {
                        ItemHandler handler = item.getHandler();
                        if(handler != null)
                        {
                            handler.handle(event);
                        }
                    }
                }
                catch(IllegalArgumentException e) { }
                return;
            }

            case 2:
            {
                CallbackRelay relay = (CallbackRelay)first;
                CallbackSource source = (CallbackSource)second;
                ResultSignal signal = (ResultSignal)third;
                // Kinds 2 and 1 both key the relay by the source; kind 2 passes a result signal
                // and kind 1 a state signal.
                relay.dispatchResult(CallbackKeys.keyOf(source), signal);
                return;
            }

            case 1:
            {
                CallbackRelay relay = (CallbackRelay)first;
                CallbackSource source = (CallbackSource)second;
                StateSignal signal = (StateSignal)third;
                relay.dispatchState(CallbackKeys.keyOf(source), signal);
                return;
            }

            case 0:
            {
                Throwable error = (Throwable)first;
                ResultForwarder forwarder = (ResultForwarder)second;
                List list = (List)third;
                // A non-null error takes precedence and the list is ignored; otherwise the list,
                // which may be null, goes to onResult.
                if(error != null)
                {
                    forwarder.listener.onError(error);
                } else
                {
                    forwarder.listener.onResult(list);
                }
                return;
            }
        }
    }

    /**
     * Kind 4: the record goes into third and the callback into fourth.
     */
    public TaskRunner(EventScheduler scheduler, TransportTarget target, ScheduleCallback callback, EventRecord record)
    {
        kind = 4;
        first = scheduler;
        second = target;
        third = record;
        fourth = callback;
    }

    public TaskRunner(PrimaryConnector connector, Request request, CompletionCallback callback)
    {
        kind = 7;
        first = connector;
        second = request;
        third = callback;
    }

    /**
     * run reads this layout only for kinds 1 and 2, and the keys argument is not stored.
     */
    public TaskRunner(CallbackRelay relay, CallbackKeys keys, CallbackSource source, Object signal, int kind)
    {
        this.kind = kind;
        first = relay;
        second = source;
        third = signal;
    }

    public TaskRunner(Object first, Object second, Object third, int kind)
    {
        // fourth stays null here; only the dedicated kind 4 constructor sets it.
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
