package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A generated lite message: one default instance per class, and its generated methods by number. */
public abstract class LiteMessage {
    static final Map<Class<?>, LiteMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    /**
     * The class's default instance: the one it registered, or else one made once with its
     * no-argument constructor.
     */
    public static LiteMessage defaultInstanceFor(Class<? extends LiteMessage> type) throws ReflectiveOperationException {
        LiteMessage instance = DEFAULT_INSTANCES.get(type);
        if (instance == null) {
            instance = type.getDeclaredConstructor().newInstance();
            // Making the first instance loads the class, which may register its own default instance.
            LiteMessage registered = DEFAULT_INSTANCES.putIfAbsent(type, instance);
            if (registered != null) {
                instance = registered;
            }
        }
        return instance;
    }

    /** Runs the generated method with the number; 3 builds the message's schema info. */
    public abstract Object dynamicMethod(int method, Object argument);
}
