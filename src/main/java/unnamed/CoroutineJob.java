package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A running job; its state is changed only through STATE_UPDATER. */
public class CoroutineJob {
    public static final AtomicReferenceFieldUpdater STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(CoroutineJob.class, Object.class, "state");

    private volatile Object state;
}
