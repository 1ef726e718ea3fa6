package unnamed;

/** Takes surface output events. */
public interface EventConsumer {
    void accept(SurfaceOutputEvent event);
}
