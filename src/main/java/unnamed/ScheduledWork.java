package unnamed;

/** Stores a prepared event for its target in the scheduler's store (kind 0, the only kind). */
public final class ScheduledWork implements Runnable {
    private final EventScheduler scheduler;
    private final TransportTarget target;
    private final PreparedEvent event;

    public ScheduledWork(EventScheduler scheduler, TransportTarget target, PreparedEvent event, int kind) {
        this.scheduler = scheduler;
        this.target = target;
        this.event = event;
    }

    @Override
    public void run() {
        ((StoreCriticalSection) scheduler.guard).store(target, event);
    }
}
