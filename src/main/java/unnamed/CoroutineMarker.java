package unnamed;

/** The value a call answers in place of its result when it suspends. */
public enum CoroutineMarker {
    COROUTINE_SUSPENDED
}
