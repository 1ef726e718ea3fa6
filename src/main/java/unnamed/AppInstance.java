package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A named app instance; it is known by its name until it is deleted. */
public final class AppInstance {
    private static final Map<String, AppInstance> INSTANCES = new ConcurrentHashMap<>();

    private final String name;

    public AppInstance(String name) {
        this.name = name;
        INSTANCES.put(name, this);
    }

    /** Throws IllegalStateException when no instance has the name. */
    public static AppInstance byName(String name) {
        AppInstance instance = INSTANCES.get(name);
        Checks.checkState("No app instance named " + name, instance != null);
        return instance;
    }

    public void delete() {
        INSTANCES.remove(name, this);
    }
}
