package unnamed;

/** The second connection: its delegate processes requests while it is active. */
public final class SecondaryConnector {
    public final RequestProcessor delegate;
    public volatile boolean active;

    public SecondaryConnector(RequestProcessor delegate) {
        this.delegate = delegate;
    }
}
