/*
 * A single-method callback that takes a ValueCollector and a continuation and returns an untyped
 * result.
 */
package unnamed;

public interface ScopedAction {
    Object invoke(ValueCollector collector, SuspendContinuation continuation);
}
