package unnamed;

/** An event handed to a dispatcher. */
public final class DispatchEvent {
}
