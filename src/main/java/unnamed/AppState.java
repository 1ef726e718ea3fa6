/*
 * Answers whether this app's own process is currently ranked foreground by the activity manager.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Whether the app's process is in the foreground. */
public final class AppState {
    private AppState() {
    }

    public static boolean isInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes =
                context.getSystemService(ActivityManager.class).getRunningAppProcesses();
        // A null process list answers false.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Needs exact foreground importance, so a process that is only visible answers false;
            // the name test matches only the process named after the package.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
