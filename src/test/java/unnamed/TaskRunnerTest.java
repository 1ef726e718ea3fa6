/*
 * Drives TaskRunner, a runnable whose behaviour is picked by an integer kind, through several
 * kinds under Robolectric; each test builds the arguments one kind expects, runs it on the calling
 * thread and checks the effect. The test class itself implements the listener interfaces and
 * records every callback in seen, so most tests assert by comparing seen with an expected
 * sequence. The kind4 and kinds7And8 tests call constructors that take no kind argument. Kinds 12
 * and 14 touch process-wide statics such as FontProviders.REGISTERED, MessageStore and the
 * background service queue.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.*;
import android.os.*;
import android.view.View;
import android.widget.FrameLayout;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest implements ResultForwarder.Listener, CallbackRelay, CompletionCallback, LoadCallback {
    /**
     * Callbacks append here in arrival order; onFailed and onSuccess add derived values (the
     * message, or "ok" plus the result), so a test can tell which callback fired.
     */
    final List<Object> seen = new ArrayList<>();

    public void onError(Throwable e) { seen.add(e); }
    public void onFailure(Throwable e) { seen.add(e); }
    public void onFailed(Throwable e) { seen.add(e.getMessage()); }
    public void onResult(List r) { seen.add(r); }
    public void onSuccess(Object r) { seen.add("ok" + r); }
    public void onLoaded(Object m) { seen.add(m); }
    /**
     * Both dispatch methods add the key and then the signal, so one dispatch adds two entries.
     */
    public void dispatchResult(String k, ResultSignal s) { seen.addAll(List.of(k, s)); }
    public void dispatchState(String k, StateSignal s) { seen.addAll(List.of(k, s)); }

    /**
     * Runs synchronously, so every effect is visible as soon as this returns.
     */
    static void run(Object a, Object b, Object c, int kind) {
        new TaskRunner(a, b, c, kind).run();
    }

    @Test
    public void kind0() {
        var e = new Exception();
        // The first run should report only e and the second only the list, giving exactly [e,
        // [1]].
        run(e, new ResultForwarder(this), List.of(), 0);
        run(null, new ResultForwarder(this), List.of(1), 0);
        assertEquals(List.of(e, List.of(1)), seen);
    }

    @Test
    public void kinds1And2() {
        var r = new ResultSignal();
        var s = new StateSignal();
        // Each run should reach this listener with the source's key followed by its signal, so
        // seen fills in key and signal pairs.
        run(this, new CallbackSource("a"), r, 2);
        run(this, new CallbackSource("b"), s, 1);
        assertEquals(List.of("a", r, "b", s), seen);
    }

    @Test
    public void kind3() {
        var ev = new ItemEvent();
        // Two items share "y"; "x" has a null handler and "t" has a handler that throws.
        var items = new ArrayList<>(List.of(new RegisteredItem("x", null),
                new RegisteredItem("y", seen::add), new RegisteredItem("y", e -> fail()),
                new RegisteredItem("t", e -> { throw new IllegalArgumentException(); })));
        // Only the first "y" item's handler may record the event: the second "y" item calls
        // fail(), "z" matches no item, and "t"'s IllegalArgumentException must not reach this
        // test.
        for (var id : List.of("y", "x", "z", "t")) run(items, ev, id, 3);
        assertEquals(List.of(ev), seen);
    }

    @Test
    public void kind4() {
        var store = new StoreCriticalSection();
        // The scheduler knows only backend "cct", whose metadata map should be attached to each
        // event stored for it.
        var s = new EventScheduler(Map.of("cct", new RegisteredBackend(Map.of("a", "b"))), store);
        var t = new TransportTarget("cct");
        var rec = new EventRecord();
        var scheduled = new ArrayList<Exception>();
        // Kind 4 reports its outcome to the consumer: null when the event is stored, an
        // IllegalArgumentException for the unknown backend "x".
        new TaskRunner(s, t, scheduled::add, rec).run();
        new TaskRunner(s, new TransportTarget("x"), scheduled::add, rec).run();
        assertNull(scheduled.get(0));
        assertTrue(scheduled.get(1) instanceof IllegalArgumentException);
        // Only the known target gets an entry, so the failed run stored nothing.
        assertEquals(Set.of(t), store.events.keySet());
        PreparedEvent p = store.events.get(t).get(0);
        assertEquals(List.of(rec, Map.of("a", "b")), List.of(p.record, p.metadata));
    }

    @Test
    public void kind5() {
        var c = new FrameLayout(RuntimeEnvironment.getApplication());
        var v = new View(c.getContext());
        c.addView(v);
        // A view removed during a transition keeps its parent until the transition ends; the
        // null-parent assertion below expects the run to end it.
        c.startViewTransition(v);
        c.removeView(v);
        var op = new EffectOperation(new EffectController());
        // The operation is registered as running so the test can check that the run removes it.
        op.controller.operations.running.add(op);
        run(c, v, op, 5);
        assertNull(v.getParent());
        assertTrue(op.controller.operations.running.isEmpty());
    }

    @Test
    public void kinds6And9() {
        var p = new PrimaryConnector(null);
        var s = new SecondaryConnector(null);
        Runnable a = () -> seen.add(1), b = () -> seen.add(2);
        for (int i = 0; i < 2; i++) {
            // Each connector runs the second runnable while inactive and the first once active,
            // giving 2, 2 and then 1, 1.
            run(p, a, b, 6);
            run(s, a, b, 9);
            // The chained assignment turns both connectors active for the second pass.
            p.active = s.active = true;
        }
        assertEquals(List.of(2, 2, 1, 1), seen);
    }

    @Test
    public void kinds7And8() {
        var req = new Request();
        var boom = new RuntimeException();
        // The primary connector's handler records req, and "oknull" can only come from onSuccess
        // with a null result; the throwing handler's exception is reported as it is.
        new TaskRunner(new PrimaryConnector(seen::add), req, this).run();
        new TaskRunner(new SecondaryConnector(r -> { throw boom; }), req, this).run();
        assertEquals(List.of(req, "oknull", boom), seen);
    }

    @Test
    public void kind12() throws Exception {
        // Stays registered in the static map after this test; its loader supplies "meta".
        FontProviders.REGISTERED.put("emoji", new FontProviderHandle(new MetadataLoader(() -> "meta")));
        for (var request : List.of("emoji", "other")) {
            // A fresh pool per request, since awaitTermination returns true only after shutdown,
            // which the run is expected to trigger once it has delivered.
            var pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            run(new EmojiFontLoader(request), this, pool, 12);
            assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        }
        // The registered request reaches onLoaded with its metadata; the other reaches onFailed
        // with this message.
        assertEquals(List.of("meta", "EmojiCompat font provider not available on this device."), seen);
    }

    @Test
    public void kind13() {
        var svc = new IntentHandlerService() {
            // The handler records the intent and then throws, so the test can see whether
            // completion is still signalled.
            public void handleIntent(Intent i) { seen.add(i); throw new RuntimeException(); }
            public IBinder onBind(Intent i) { return null; }
        };
        var in = new Intent();
        // Kind 13 lets the handler's exception propagate, but calls the completion signal with
        // null before it leaves the run.
        assertThrows(RuntimeException.class, () -> run(svc, in, (CompletionSignal) seen::add, 13));
        // Arrays.asList because List.of rejects null elements.
        assertEquals(Arrays.asList(in, null), seen);
    }

    /**
     * Builds a message with a notification bundle and the given original priority while
     * google.priority is "high", runs kind 14, and checks the broadcast was finished and the
     * message stored.
     */
    PushMessage push(String original) {
        var b = new Bundle();
        b.putBundle("notification", new Bundle());
        b.putString("google.original_priority", original);
        b.putString("google.priority", "high");
        var m = new PushMessage(b);
        var result = new BroadcastReceiver.PendingResult(0, null, null, 0, false, false, null, 0, 0);
        run(m, RuntimeEnvironment.getApplication(), result, 14);
        // Finishing again throws IllegalStateException, which shows the run already finished the
        // pending broadcast.
        assertThrows(IllegalStateException.class, result::finish);
        assertTrue(MessageStore.getInstance().messages.contains(m));
        return m;
    }

    @Test
    public void kind14() {
        assertSame(push(null), MessageLiveData.instance.value);
        // Empties the process list that ActivityManager reports, which changes the path kind 14
        // takes.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(List.of());
        var queue = FlutterFirebaseMessagingBackgroundService.queue;
        // The last queued item's priority is expected to be high only when no original priority
        // was given.
        for (var original : Arrays.asList(null, "normal")) {
            push(original);
            seen.add(queue.get(queue.size() - 1).highPriority());
        }
        assertEquals(List.of(true, false), seen);
    }

    @Test
    public void kind17() {
        var mgr = new SessionManager();
        var t = new SessionToken();
        var p = mgr.pending = new PendingSession(t);
        var c = new SessionClient(mgr);
        var e = new Exception();
        // A failure for a token other than the pending one leaves the pending session in place.
        run(c, new SessionToken(), new SessionFailure(e), 17);
        assertSame(p, mgr.pending);
        // The matching token fails the pending session with e; the later report, with a null
        // cause, must not clear lastError.
        run(c, t, new SessionFailure(e), 17);
        run(c, t, new SessionFailure(null), 17);
        assertNull(mgr.pending);
        assertSame(e, mgr.lastError);
        // The pending session's future completes exceptionally with e as its cause.
        assertSame(e, assertThrows(ExecutionException.class, p.outcome::get).getCause());
    }

    @Test
    public void kind18() {
        var vc = new VisitContext();
        var en = Map.entry("k", 1);
        // Kind 18 hands the context and then the entry to the visitor.
        run((EntryVisitor) (c, e) -> seen.addAll(List.of(c, e)), vc, en, 18);
        assertEquals(List.of(vc, en), seen);
    }
}
