package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The font providers on this device, by the request that they serve. */
public final class FontProviders {
    public static final Map<String, FontProviderHandle> REGISTERED = new ConcurrentHashMap<>();

    private FontProviders() {
    }

    /** The provider for the request, or null when none serves it. */
    public static FontProviderHandle find(String fontRequest) {
        return REGISTERED.get(fontRequest);
    }
}
