package unnamed;

/** A call without arguments that gives a value. */
public interface Thunk {
    Object call();
}
