package unnamed;

/** A task whose resume may suspend; the continuation re-enters resume when it resumes. */
public interface ResumableTask {
    Object resume(CoroutineFrame continuation);
}
