package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The channel and builder of MediaCallService's notification (Android O and later only).
 */
public final class CallNotifications {
    private static final String CALL_CHANNEL = "id_call_service";

    private CallNotifications() {
    }

    /** Low importance: the notification only marks the call in progress and makes no sound. */
    public static NotificationChannel channel() {
        return new NotificationChannel(CALL_CHANNEL, "Разговор", NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder builder(final Context context) {
        return new Notification.Builder(context, CALL_CHANNEL);
    }
}
