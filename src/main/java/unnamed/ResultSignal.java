package unnamed;

/** A result that a callback source reports through its relay. */
public final class ResultSignal {
}
