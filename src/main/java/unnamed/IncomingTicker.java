package unnamed;

import dev.dalrora.id_messenger.IncomingService;

/**
 * IncomingService's ticker: it runs on the service's handler and posts itself again while the
 * service runs; the service keeps a single one queued.
 */
public final class IncomingTicker implements Runnable {
    public final IncomingService service;
    /** Seconds between ticks; the service passes 10, rare enough to cost nothing while it waits. */
    public final int periodSeconds;

    public IncomingTicker(final IncomingService service, final int periodSeconds) {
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
