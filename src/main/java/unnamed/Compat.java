package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.os.Build;

/**
 * Settings shared by the app's notification channels.
 */
public final class Compat {
    private Compat() {
    }

    /**
     * Notification channels exist only from Android O; every caller checks the release before it
     * makes a channel, and this holds them to that order.
     */
    public static void ensureChannels() {
        Checks.checkState("Check failed.", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    /** Shows the channel's notifications in full on the lock screen. */
    public static void showOnLockScreen(final NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    /** Lets the channel vibrate. */
    public static void enableVibration(final NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /** Makes the channel silent: no sound of its own. */
    public static void silence(final NotificationChannel channel) {
        channel.setSound(null, null);
    }
}
