package unnamed;

/** Receives the results and states of a callback source, each under the source's key. */
public interface CallbackRelay {
    void dispatchResult(String key, ResultSignal signal);

    void dispatchState(String key, StateSignal signal);
}
