package unnamed;

/** The first connection: its delegate processes requests while it is active. */
public final class PrimaryConnector {
    public final RequestProcessor delegate;
    public volatile boolean active;

    public PrimaryConnector(RequestProcessor delegate) {
        this.delegate = delegate;
    }
}
