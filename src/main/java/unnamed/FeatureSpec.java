package unnamed;

/** A feature that an API call needs. */
public interface FeatureSpec {
}
