package unnamed;

/** Helpers over task scopes. */
public final class Scopes {
    private Scopes() {
    }

    public static void cancel(TaskScope scope) {
        scope.cancelled = true;
    }
}
