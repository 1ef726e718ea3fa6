/*
 * Holds the paused state of one ResumableTask. invokeSuspend records the result, sets the sign bit
 * of label and calls resume with this frame.
 */
package unnamed;

public final class ResumeContinuation extends CoroutineFrame {
    public Object result;
    public int label;
    public final ResumableTask owner;

    public ResumeContinuation(ResumableTask owner, CoroutineFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
