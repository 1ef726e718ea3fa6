package unnamed;

/** Turns one value of a flow into what it emits to the collector. */
public interface TransformFunction {
    Object invoke(ValueCollector collector, Object value, SuspendContinuation continuation);
}
