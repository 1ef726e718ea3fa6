package unnamed;

/** The priority at which a config value is set. */
public interface PriorityLevel {
}
