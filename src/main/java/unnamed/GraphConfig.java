package unnamed;

/** The configuration that owns a camera graph. */
public interface GraphConfig {
}
