package unnamed;

/** Dispatches events to where they are handled. */
public interface Dispatcher {
    void dispatch(DispatchEvent event);
}
