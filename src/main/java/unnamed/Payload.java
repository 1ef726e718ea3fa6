package unnamed;

/** A payload handed to a receiver. */
public final class Payload {
}
