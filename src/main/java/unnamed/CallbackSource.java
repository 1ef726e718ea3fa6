package unnamed;

/** The origin of relayed callbacks, named by its id. */
public final class CallbackSource {
    public final String id;

    public CallbackSource(String id) {
        this.id = id;
    }
}
