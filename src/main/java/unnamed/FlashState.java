package unnamed;

/** The flash state of a capture. */
public enum FlashState {
    UNKNOWN,
    NONE,
    READY,
    FIRED
}
