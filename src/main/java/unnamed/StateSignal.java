package unnamed;

/** A change of state that a callback source reports through its relay. */
public final class StateSignal {
}
