package unnamed;

/** Told how a request ended. */
public interface CompletionCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
