package unnamed;

import java.util.concurrent.ExecutorService;

/** Hands a load's outcome on to the callback, then shuts down the executor of the load. */
public final class LoadCallbackAdapter implements LoadCallback {
    private final LoadCallback callback;
    private final ExecutorService executor;

    public LoadCallbackAdapter(LoadCallback callback, ExecutorService executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Object metadata) {
        try {
            callback.onLoaded(metadata);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
