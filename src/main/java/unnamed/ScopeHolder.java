package unnamed;

/** Holds a task scope. */
public final class ScopeHolder {
    public final TaskScope scope;

    public ScopeHolder(TaskScope scope) {
        this.scope = scope;
    }
}
