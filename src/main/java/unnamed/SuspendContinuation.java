package unnamed;

/** What a suspended computation resumes when it completes; the code here runs to its end synchronously. */
public interface SuspendContinuation {
}
