package unnamed;

/** Told when a piece of work has ended, with its result. */
public interface CompletionSignal {
    void complete(Object result);
}
