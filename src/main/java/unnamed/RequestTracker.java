package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Tracks the capture callbacks still waiting for their results. */
public final class RequestTracker {
    public final List<CaptureCallback> activeCallbacks = new ArrayList<>();
}
