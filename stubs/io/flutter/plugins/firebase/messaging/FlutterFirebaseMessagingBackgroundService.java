// Stand-in for the firebase_messaging plugin's background service (io.flutter.plugins.firebase.messaging,
// served by no registry): the members that the code calls. Dart's background isolate is the host's,
// so handled messages are kept in order here.
package io.flutter.plugins.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class FlutterFirebaseMessagingBackgroundService extends Service {
    /** The work enqueued for the service, in order. */
    public static final List<Work> queue = new CopyOnWriteArrayList<>();
    /** The executor that hands messages to Dart's background isolate. */
    public static final BackgroundExecutor flutterBackgroundExecutor = new BackgroundExecutor();

    /** Enqueues a message intent for the service. */
    public static void enqueueMessageProcessing(Context context, Intent intent, boolean highPriority) {
        queue.add(new Work(intent, highPriority));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public record Work(Intent intent, boolean highPriority) {
    }

    public static final class BackgroundExecutor {
        /** The message intents handed to Dart, in order. */
        public final List<Intent> handled = new CopyOnWriteArrayList<>();

        /** Hands the message to Dart, then releases the caller waiting on the latch. */
        public void executeDartCallbackInBackgroundIsolate(Intent intent, CountDownLatch latch) {
            handled.add(intent);
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
