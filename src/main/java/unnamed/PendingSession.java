package unnamed;

import java.util.concurrent.CompletableFuture;

/** The session that the manager waits on, and its outcome once it is finished. */
public final class PendingSession {
    public final SessionToken token;
    public final CompletableFuture<Object> outcome = new CompletableFuture<>();

    public PendingSession(SessionToken token) {
        this.token = token;
    }
}
