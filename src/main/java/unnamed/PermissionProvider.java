package unnamed;

import android.content.Context;

/** Answers permission checks, as the platform's PackageManager constants. */
public interface PermissionProvider {
    int checkPermission(Context context, String permission);

    int checkAccess(Context context, String permission, boolean autoDenyCheckOnT);
}
