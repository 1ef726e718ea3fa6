package unnamed;

import android.app.Notification;
import android.app.Service;

/**
 * MediaCallService's foreground start from Android R, with the service type it is given.
 */
public final class CallForeground {
    private CallForeground() {
    }

    public static void start(final Service service, final Notification notification, final int type) {
        service.startForeground(101, notification, type);
    }
}
