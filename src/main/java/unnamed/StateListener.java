package unnamed;

/** Listens to a state; handed in by the caller. */
public interface StateListener {
}
