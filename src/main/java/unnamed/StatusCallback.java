/*
 * Base for a task run against an ApiConnection. It holds a fixed int code and leaves feature
 * lookup, run checks, running and failure reporting to subclasses. toStatus turns a
 * RemoteException into a Status.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class StatusCallback
{
    public final int statusCode;

    public StatusCallback(int i)
    {
        statusCode = i;
    }

    public static Status toStatus(RemoteException remoteexception)
    {
        // The message is the exception's simple class name, a colon and its localized message;
        // with no message it reads, for example, DeadObjectException: null.
        String message = (new StringBuilder()).append(remoteexception.getClass().getSimpleName()).append(": ").append(remoteexception.getLocalizedMessage()).toString();
        return new Status(19, message, null);
    }

    public abstract FeatureSpec[] getFeatures(ApiConnection connection);

    public abstract boolean shouldRun(ApiConnection connection);

    public abstract int getRequestType(ApiConnection connection);

    public abstract void onFailure(Status status);

    public abstract void onException(Exception exception);

    public abstract void track(ResultTracker tracker, boolean flag);

    public abstract void run(ApiConnection connection)
            throws DeadObjectException;
}
