package unnamed;

/** How a camera output stream is set up. */
public interface OutputConfig {
}
