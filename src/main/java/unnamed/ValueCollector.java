package unnamed;

/** Takes the values a flow emits, one at a time. */
public interface ValueCollector {
    Object emit(Object value, SuspendContinuation continuation);
}
