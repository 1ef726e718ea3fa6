package unnamed;

import java.util.List;

/** Hands a finished lookup to its listener: the error, or else the list of results. */
public final class ResultForwarder {
    public final Listener listener;

    public ResultForwarder(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onError(Throwable error);

        void onResult(List results);
    }
}
