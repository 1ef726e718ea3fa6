package unnamed;

/** A picture capture failed. */
public final class CaptureException extends Exception {
}
