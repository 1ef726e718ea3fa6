package unnamed;

/** The camera could not be opened. */
public final class CameraOpenException extends Exception {
}
