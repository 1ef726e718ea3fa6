package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** The barcode scanner's handler; the pending result waits for the next scan. */
public final class ScannerHandler {
    public MethodChannel.Result pendingResult;
}
