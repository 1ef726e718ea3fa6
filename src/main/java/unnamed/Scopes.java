package unnamed;

/** Helpers over task scopes. */
public final class Scopes {
    private Scopes() {
    }

    public static void cancel(TaskScope scope) {
        scope.cancelled = true;
    }

    /** Runs the block on a new scope of its own; it runs to its end here, and its answer is returned. */
    public static Object runInScope(BinaryFunction block, SuspendContinuation continuation) {
        return block.invoke(new TaskScope(), continuation);
    }
}
