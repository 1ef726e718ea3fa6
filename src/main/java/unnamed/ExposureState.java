package unnamed;

/** The auto-exposure state of a capture. */
public interface ExposureState {
}
