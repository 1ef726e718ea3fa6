package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * IncomingService's foreground start from Android 14, with the phoneCall type of the manifest.
 */
public final class IncomingForeground {
    private IncomingForeground() {
    }

    public static void start(final Service service, final Notification notification) {
        service.startForeground(303, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
    }
}
