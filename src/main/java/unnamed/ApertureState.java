package unnamed;

/** The focus and aperture state of a capture. */
public interface ApertureState {
}
