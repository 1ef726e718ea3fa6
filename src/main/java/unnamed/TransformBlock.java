/*
 * Runs ProducerFlow.collectTo as a suspending block of two arguments. invoke binds a fresh copy to
 * the caller's completion and starts it. invokeSuspend then collects the flow's source and hands
 * each value, with the stored collector, to flow.flow. Only the flow and collector are kept, so
 * every run starts over.
 */
package unnamed;

/** The block of ProducerFlow.collectTo: collects the flow's source and hands each value to its transform. */
public final class TransformBlock extends SuspendBlock implements BinaryFunction {
    public final ProducerFlow flow;
    public final ValueCollector collector;

    public TransformBlock(ProducerFlow flow, ValueCollector collector, SuspendContinuation completion) {
        super(2, completion);
        this.flow = flow;
        this.collector = collector;
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        return flow.source.collect((value, continuation) -> flow.flow.invoke(collector, value, continuation), this);
    }

    @Override
    public SuspendContinuation create(SuspendContinuation completion, Object value) {
        return new TransformBlock(flow, collector, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // create ignores the scope argument, and the new copy always starts with UnitValue as its
        // resume value.
        return ((TransformBlock) create((SuspendContinuation) completion, scope)).invokeSuspend(UnitValue.INSTANCE);
    }
}
