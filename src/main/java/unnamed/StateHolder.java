package unnamed;

/** Holds the listener of a state. */
public final class StateHolder {
    public StateListener listener;
}
