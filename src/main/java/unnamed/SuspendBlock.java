package unnamed;

/** A suspending block of arity arguments; create makes the copy that runs for one call. */
public abstract class SuspendBlock extends CoroutineFrame {
    public final int arity;

    protected SuspendBlock(int arity, SuspendContinuation completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract SuspendContinuation create(SuspendContinuation completion, Object value);
}
