package unnamed;

/** A channel flow that works on the values of its source flow. */
public abstract class OperatorFlow extends BaseChannelFlow {
    public final SourceFlow source;

    protected OperatorFlow(int capacity, OverflowPolicy policy, ExecutionContext context, SourceFlow source) {
        super(context, capacity, policy);
        this.source = source;
    }
}
