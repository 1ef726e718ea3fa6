package unnamed;

/** Is told about the frames of an output. */
public interface OutputCallback {
}
