package unnamed;

/** Says whether a feature is on. */
public interface FeatureToggle {
    boolean isEnabled();
}
