package unnamed;

/** Receives payloads. */
public interface Receiver {
    void receive(Payload payload);
}
