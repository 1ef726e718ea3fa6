/*
 * A channel-based flow operator that keeps a transform function and runs it through a
 * TransformBlock when a collector collects.
 */
package unnamed;

public final class ProducerFlow extends OperatorFlow
{
    public final TransformFunction flow;

    public ProducerFlow(TransformFunction transform, SourceFlow source, ExecutionContext context, int i, OverflowPolicy policy)
    {
        super(i, policy, context, source);
        flow = transform;
    }

    @Override
    public final BaseChannelFlow create(ExecutionContext context, int i, OverflowPolicy policy)
    {
        // Copies keep the same transform and source and replace only the context, int and overflow
        // policy.
        return new ProducerFlow(flow, source, context, i, policy);
    }

    @Override
    public final Object collectTo(ValueCollector collector, ResumeHandle continuation)
    {
        Object obj = Scopes.runInScope(new TransformBlock(this, collector, null), continuation);
        // The suspension marker must pass through untouched; any other finished result is reported
        // as Unit.
        if(obj == CoroutineMarker.COROUTINE_SUSPENDED)
        {
            return obj;
        } else
        {
            return UnitValue.INSTANCE;
        }
    }
}
