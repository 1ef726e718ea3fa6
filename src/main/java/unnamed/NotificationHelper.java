/*
 * Makes the update channel and builders that post to it; both use one id, so these notifications
 * go to the channel defaultChannel() creates.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** The channel of the update notification (API 26 and above). */
public final class NotificationHelper {
    private static final String CHANNEL_ID = "id_updates";

    private NotificationHelper() {
    }

    public static NotificationChannel defaultChannel() {
        // Default importance makes a sound but does not pop up.
        return new NotificationChannel(CHANNEL_ID, "Обновления", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static Notification.Builder builder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
