package unnamed;

/** A captured image; closing it frees its buffer. */
public interface ImageHandle extends AutoCloseable {
    @Override
    void close();
}
