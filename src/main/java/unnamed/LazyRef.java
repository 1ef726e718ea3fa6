package unnamed;

/** A value computed when it is first asked for. */
public interface LazyRef {
    Object getValue();
}
