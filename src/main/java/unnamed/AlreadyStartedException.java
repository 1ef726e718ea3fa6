package unnamed;

/** The barcode scanner was started while already running. */
public final class AlreadyStartedException extends Exception {
}
