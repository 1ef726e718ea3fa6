/*
 * Keeps a call alive as a foreground service: it registers the call channel, posts an ongoing call
 * notification that opens MainActivity, and enters the foreground. The service type is microphone,
 * or microphone plus camera when the start intent carries "video"=true. The static running flag
 * marks its lifetime. onDestroy clears the flag and asks the application to drop the earpiece
 * proximity lock, because the call it served has ended.
 */
package dev.dalrora.id_messenger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import unnamed.CallForeground;
import unnamed.Compat;
import unnamed.CallNotifications;

public final class MediaCallService extends Service {
    /**
     * volatile so that threads other than the main thread see the current value without locking.
     */
    public static volatile boolean running;

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Set before the foreground start, so it reads true even if one of the later steps throws.
        MediaCallService.running = true;

        NotificationManager manager = getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Compat.ensureChannels();
            NotificationChannel channel = CallNotifications.channel();
            manager.createNotificationChannel(channel);
        }

        PendingIntent activity = PendingIntent.getActivity(
                this,
                101,
                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        Notification.Builder notificationBuilder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ? CallNotifications.builder(this)
                : new Notification.Builder(this);
        Notification notification = notificationBuilder
                .setSmallIcon(android.R.drawable.sym_action_call)
                .setContentTitle("ID Messenger")
                .setContentText("Идёт разговор")
                .setOngoing(true)
                .setContentIntent(activity)
                .setCategory(Notification.CATEGORY_CALL)
                .build();

        // A null intent or a missing extra means an audio-only call.
        boolean video = (intent != null && intent.getBooleanExtra("video", false));

        // From Android R the service type is passed through CallForeground.start; earlier releases
        // use startForeground with id 101 and no type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Example: video=true passes MICROPHONE | CAMERA, while video=false passes MICROPHONE
            // alone.
            CallForeground.start(
                    this,
                    notification,
                    video
                            ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                            | ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
                            : ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            );
        } else {
            startForeground(101, notification);
        }

        // Not sticky, so the system does not recreate the service after killing it during a call.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        MediaCallService.running = false;
        ((DalroRaApplication) getApplication()).updateEarpieceWakeLock(false);
        super.onDestroy();
    }
}
