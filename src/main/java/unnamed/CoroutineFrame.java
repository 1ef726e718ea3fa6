package unnamed;

/** One frame of a suspended call: resumed with a result through invokeSuspend; completion is its caller. */
public abstract class CoroutineFrame implements SuspendContinuation {
    public final SuspendContinuation completion;

    protected CoroutineFrame(SuspendContinuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
