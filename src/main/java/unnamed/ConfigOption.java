package unnamed;

/** An option of a config. */
public interface ConfigOption {
}
