package unnamed;

/** A client of the session manager, through which its sessions report back. */
public final class SessionClient {
    public final SessionManager manager;

    public SessionClient(SessionManager manager) {
        this.manager = manager;
    }
}
