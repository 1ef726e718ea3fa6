package unnamed;

/** A task that computes a value or throws. */
public interface ValueTask {
    Object compute() throws Exception;
}
