package unnamed;

/** The barcode scanner's handler; the pending result waits for the next scan. */
public final class ScannerHandler {
    public em1 pendingResult;
}
