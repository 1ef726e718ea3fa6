package unnamed;

/** Runs after a session has finished: kind 5, the only kind, keeps the error as the manager's last. */
public final class DeferredAction implements Runnable {
    private final SessionManager manager;
    private final Throwable error;

    public DeferredAction(int kind, SessionManager manager, Throwable error) {
        this.manager = manager;
        this.error = error;
    }

    @Override
    public void run() {
        manager.lastError = error;
    }
}
