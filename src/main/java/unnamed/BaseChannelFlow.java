package unnamed;

/** A flow with a context, a buffer capacity and an overflow policy; create gives the same flow with other ones. */
public abstract class BaseChannelFlow {
    public final ExecutionContext context;
    public final int capacity;
    public final OverflowPolicy policy;

    protected BaseChannelFlow(ExecutionContext context, int capacity, OverflowPolicy policy) {
        this.context = context;
        this.capacity = capacity;
        this.policy = policy;
    }

    public abstract BaseChannelFlow create(ExecutionContext context, int capacity, OverflowPolicy policy);

    public abstract Object collectTo(ValueCollector collector, ResumeHandle continuation);
}
