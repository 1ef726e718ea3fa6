package unnamed;

/** A source whose fetch may suspend; the continuation re-enters fetch when it resumes. */
public interface SuspendingSource {
    Object fetch(Object request, boolean force, CoroutineFrame continuation);
}
