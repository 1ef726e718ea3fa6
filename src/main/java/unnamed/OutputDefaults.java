package unnamed;

/** The default settings shared by output configs. */
public enum OutputDefaults {
    INSTANCE
}
