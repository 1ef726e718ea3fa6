package unnamed;

/** The keys under which a relay files its sources' callbacks. */
public final class CallbackKeys {
    public static String keyOf(CallbackSource source) {
        return source.id;
    }
}
