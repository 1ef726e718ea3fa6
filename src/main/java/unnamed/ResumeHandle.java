package unnamed;

/** The continuation a flow's caller hands to collectTo. */
public interface ResumeHandle extends SuspendContinuation {
}
