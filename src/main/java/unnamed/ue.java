package unnamed;

import dev.dalrora.id_messenger.IncomingService;

/**
 * IncomingService's ticker: runs on the service's handler and posts itself again while the service
 * runs, so the service keeps its main-thread work scheduled.
 */
public final class ue implements Runnable {
    public final IncomingService service;
    /** The period in seconds; 10 is rare enough to cost nothing and keeps the service's loop alive. */
    public final int periodSeconds;

    public ue(final IncomingService service, final int periodSeconds) {
        this.service = service;
        this.periodSeconds = periodSeconds;
    }

    @Override
    public void run() {
        if (IncomingService.running) {
            service.handler.postDelayed(this, periodSeconds * 1000L);
        }
    }
}
