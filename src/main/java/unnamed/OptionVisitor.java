package unnamed;

/** Is shown the options of a config. */
public interface OptionVisitor {
}
