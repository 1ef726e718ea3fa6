package unnamed;

/** Told the outcome of a font metadata load. */
public interface LoadCallback {
    void onLoaded(Object metadata);

    void onFailed(Throwable error);
}
