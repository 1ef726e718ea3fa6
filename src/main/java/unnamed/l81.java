package unnamed;

import android.app.Notification;
import android.app.Service;

/**
 * MediaCallService's foreground start from Android R, with the service type it is given.
 */
public final class l81 {
    private l81() {
    }

    public static void s(final Service service, final Notification notification, final int type) {
        service.startForeground(101, notification, type);
    }
}
