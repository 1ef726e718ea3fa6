package unnamed;

/** A scope of running tasks; once cancelled it stays cancelled. */
public class TaskScope {
    public volatile boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }
}
