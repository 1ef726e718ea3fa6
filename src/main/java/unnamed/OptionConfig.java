package unnamed;

import java.util.Set;

/** A set of options and their values, each value set at a priority. */
public interface OptionConfig {
    Object retrieveOrDefault(ConfigOption option, Object defaultValue);

    Set listOptions();

    Object retrieve(ConfigOption option);

    Set getPriorities(ConfigOption option);

    Object retrieveWithPriority(ConfigOption option, PriorityLevel priority);

    void findOptions(OptionVisitor visitor);

    boolean containsOption(ConfigOption option);

    PriorityLevel getPriority(ConfigOption option);
}
