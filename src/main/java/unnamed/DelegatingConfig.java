/*
 * Lets a type answer every OptionConfig query by forwarding it unchanged to the config returned by
 * getConfig, so an implementor supplies only that one method. getConfig is called afresh for each
 * query, so the answers follow whatever it returns at that moment.
 */
package unnamed;

import java.util.Set;

public interface DelegatingConfig
        extends OptionConfig
{

    /**
     * A null return makes every forwarded query throw NullPointerException.
     */
    public abstract OptionConfig getConfig();

    @Override
    public default Object retrieveOrDefault(ConfigOption option, Object defaultValue)
    {
        return getConfig().retrieveOrDefault(option, defaultValue);
    }

    @Override
    public default Set listOptions()
    {
        return getConfig().listOptions();
    }

    @Override
    public default Object retrieve(ConfigOption option)
    {
        return getConfig().retrieve(option);
    }

    @Override
    public default Set getPriorities(ConfigOption option)
    {
        return getConfig().getPriorities(option);
    }

    @Override
    public default Object retrieveWithPriority(ConfigOption option, PriorityLevel priority)
    {
        return getConfig().retrieveWithPriority(option, priority);
    }

    @Override
    public default void findOptions(OptionVisitor visitor)
    {
        getConfig().findOptions(visitor);
    }

    @Override
    public default boolean containsOption(ConfigOption option)
    {
        return getConfig().containsOption(option);
    }

    @Override
    public default PriorityLevel getPriority(ConfigOption option)
    {
        return getConfig().getPriority(option);
    }
}
