package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A generated lite message: one default instance per class, and its generated methods by number. */
public abstract class LiteMessage {
    private static final Map<Class<?>, LiteMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    /** The class's default instance, made once with its no-argument constructor. */
    public static LiteMessage defaultInstanceFor(Class<? extends LiteMessage> type) throws ReflectiveOperationException {
        LiteMessage instance = DEFAULT_INSTANCES.get(type);
        if (instance == null) {
            instance = type.getDeclaredConstructor().newInstance();
            DEFAULT_INSTANCES.put(type, instance);
        }
        return instance;
    }

    /** Runs the generated method with the number; 3 builds the message's schema info. */
    public abstract Object dynamicMethod(int method, Object argument);
}
