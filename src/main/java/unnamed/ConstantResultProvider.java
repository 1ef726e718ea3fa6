/*
 * Answers every permission check and access check with the same fixed integer given at
 * construction. The context, the permission name and the flag are all ignored.
 */
package unnamed;

import android.content.Context;

public final class ConstantResultProvider implements PermissionProvider {
    public final int kind;
    public final int value;

    /**
     * The arguments come in the opposite order to the fields: the result is first and the kind is
     * second.
     */
    public ConstantResultProvider(int result, int kind) {
        this.kind = kind;
        this.value = result;
    }

    /**
     * Every branch returns value, so kind never changes what this returns.
     */
    public int getValue() {
        switch (kind) {
            case 1:
                return value;
            case 2:
                return value;
            case 3:
                return value;
            case 4:
                return value;
            default:
                return value;
        }
    }

    @Override
    public final int checkPermission(Context context, String permission) {
        return this.value;
    }

    @Override
    public final int checkAccess(
        Context context, String permission, boolean autoDenyCheckOnT
    ) {
        return this.value;
    }
}
