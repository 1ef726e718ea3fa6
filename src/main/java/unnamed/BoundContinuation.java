/*
 * Holds the paused state of one SuspendingSource fetch. Resuming stores the result, sets the sign
 * bit of label and calls fetch again with this frame.
 */
package unnamed;

public final class BoundContinuation extends CoroutineFrame {
    public ValueHolder pending;
    public Object result;
    public int label;
    public final SuspendingSource owner;

    public BoundContinuation(SuspendingSource owner, CoroutineFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.fetch(null, false, this);
    }
}
