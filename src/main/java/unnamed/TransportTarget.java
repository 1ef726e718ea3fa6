package unnamed;

/** Where an event goes: the name of the backend that sends it. */
public final class TransportTarget {
    private final String backendName;

    public TransportTarget(String backendName) {
        this.backendName = backendName;
    }

    public String getBackendName() {
        return backendName;
    }
}
