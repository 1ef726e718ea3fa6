package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification channels and builders of the message notifications, the incoming-call channel
 * and the incoming service (Android O and later only).
 */
public final class NotificationChannels {
    /** The channel that incoming calls ring on; the permission flow opens its settings. */
    private static final String INCOMING_CALL_CHANNEL = "callkit_incoming_channel_id_v2";
    /** The channel of IncomingService's ongoing notification. */
    private static final String INCOMING_SERVICE_CHANNEL = "id_incoming_service";

    private NotificationChannels() {
    }

    /** A message channel; high importance so a new message shows at once. */
    public static NotificationChannel messageChannel(final String id, final String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** A builder for the given channel. */
    public static Notification.Builder builder(final Context context, final String channelId) {
        return new Notification.Builder(context, channelId);
    }

    /** A builder for IncomingService's channel, the one incomingServiceChannel() makes. */
    public static Notification.Builder incomingServiceBuilder(final Context context) {
        return new Notification.Builder(context, INCOMING_SERVICE_CHANNEL);
    }

    /**
     * The incoming-call channel. Its importance is high, which the status map reports as "calls";
     * the callers add its lock-screen, vibration and silence settings through Compat.
     */
    public static NotificationChannel incomingCallChannel() {
        return new NotificationChannel(INCOMING_CALL_CHANNEL, "Входящие вызовы", NotificationManager.IMPORTANCE_HIGH);
    }

    /** IncomingService's channel: low importance, as it only marks that the service runs. */
    public static NotificationChannel incomingServiceChannel() {
        return new NotificationChannel(INCOMING_SERVICE_CHANNEL, "Приём вызовов", NotificationManager.IMPORTANCE_LOW);
    }

    /** The incoming-call channel, or null while it has not been created. */
    public static NotificationChannel findIncomingCallChannel(final NotificationManager manager) {
        return manager.getNotificationChannel(INCOMING_CALL_CHANNEL);
    }
}
