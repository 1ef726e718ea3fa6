/*
 * Runs a foreground service for receiving incoming calls while the "enabled" preference in
 * "incoming_v1" is set. A STOP action, a cleared preference or any exception turns the preference
 * off, tells Dart "stopped" through the background channel when it exists, and stops the service.
 * Otherwise it registers a silent channel, posts an ongoing notification whose "Отключить" action
 * sends STOP back here, and enters the foreground. It then makes sure the shared Flutter engine
 * exists and restarts the ticker on the main thread. Static fields count runs and accumulate
 * running time across instances.
 */
package dev.dalrora.id_messenger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import unnamed.Checks;
import unnamed.NotificationChannels;
import unnamed.Compat;
import unnamed.IncomingForeground;
import unnamed.IncomingTicker;

public final class IncomingService extends Service {
    /**
     * Reported to Dart as "running" by getStatusMap; it is set after the foreground start succeeds
     * and cleared in onDestroy.
     */
    public static boolean running;
    public static int startCount;
    /**
     * elapsedRealtime includes deep sleep and ignores wall-clock changes, so the run time stays
     * correct across both.
     */
    public static long startedAt;
    public static long totalRunningTime;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted on the main-thread handler; onDestroy removes it together with every other pending
     * callback.
     */
    public final IncomingTicker ticker = new IncomingTicker(this, 10);

    public DalroRaApplication getMessengerApp() {
        //noinspection DataFlowIssue
        return (DalroRaApplication) getApplication();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The intent is null when the system restarts this START_STICKY service, and that case
        // falls through to the preference check.
        if (Checks.areEqual(intent != null ? intent.getAction() : null, "STOP")) {
            getMessengerApp().setIncomingEnabled(false);
            if (getMessengerApp().backgroundChannel != null) {
                getMessengerApp().backgroundChannel.invokeMethod("stopped", null, null);
            }
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        final var enabled = getMessengerApp().getSharedPreferences("incoming_v1", Context.MODE_PRIVATE)
                .getBoolean("enabled", false);
        // A sticky restart after the user turned reception off ends here, without going to the
        // foreground.
        if (!enabled) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        try {
            final NotificationManager manager = getSystemService(NotificationManager.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Compat.ensureChannels();
                final NotificationChannel channel = NotificationChannels.incomingServiceChannel();
                Compat.silence(channel);
                manager.createNotificationChannel(channel);
            }
            final var tapIntent = PendingIntent.getActivity(
                    this,
                    303,
                    new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            // Tapping "Отключить" delivers this intent to onStartCommand, where the STOP branch
            // disables reception.
            final var stopIntent = PendingIntent.getService(
                    this,
                    304,
                    new Intent(this, IncomingService.class).setAction("STOP"),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            final var builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    ? NotificationChannels.incomingServiceBuilder(this)
                    : new Notification.Builder(this);
            final var notification = builder
                    .setSmallIcon(android.R.drawable.sym_action_call)
                    .setContentTitle("ID Messenger · приём вызовов")
                    .setContentText("Входящие вызовы · прямой режим")
                    .setContentIntent(tapIntent)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .addAction(
                            new Notification.Action.Builder(
                                    null,
                                    "Отключить",
                                    stopIntent
                            ).build()
                    ).build();
            // From Android 14 the foreground start goes through IncomingForeground.start; earlier
            // releases call startForeground with id 303.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                IncomingForeground.start(this, notification);
            } else {
                startForeground(303, notification);
            }
            // Counts transitions into the running state rather than start commands; three start
            // commands while already running leave startCount unchanged.
            if (!running) {
                startedAt = SystemClock.elapsedRealtime();
                startCount += 1;
            }
            running = true;
            // The engine is created here if the activity has not created it yet, so Dart channels
            // work with no activity open.
            getMessengerApp().ensureFlutterEngine();
            // Removing first keeps repeated start commands from queuing a second ticker chain.
            handler.removeCallbacks(ticker);
            handler.post(ticker);
            return Service.START_STICKY;
        } catch (final Exception e) {
            getMessengerApp().setIncomingEnabled(false);
            if (getMessengerApp().backgroundChannel != null) {
                getMessengerApp().backgroundChannel.invokeMethod("stopped", null, null);
            }
            stopSelf();
            return Service.START_NOT_STICKY;
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (running) {
            // Example: startedAt=1000 and destruction at 61000 add 60000 ms to totalRunningTime.
            totalRunningTime += (SystemClock.elapsedRealtime() - startedAt);
        }
        running = false;
        super.onDestroy();
    }
}
