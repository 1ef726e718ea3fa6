package unnamed;

/** Marker values that no real value equals. */
public enum Sentinels {
    /** A lazy value that has not been computed yet. */
    UNINITIALIZED
}
