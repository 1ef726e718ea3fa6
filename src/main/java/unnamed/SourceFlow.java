package unnamed;

/** A flow of values: collect hands each of them to the collector and answers when the flow ends. */
public interface SourceFlow {
    Object collect(ValueCollector collector, SuspendContinuation continuation);
}
