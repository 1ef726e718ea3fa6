package unnamed;

/** A request that a connector hands to its delegate. */
public final class Request {
}
