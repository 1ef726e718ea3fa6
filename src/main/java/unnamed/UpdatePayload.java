package unnamed;

/** The payload handed to an update listener. */
public final class UpdatePayload {
}
