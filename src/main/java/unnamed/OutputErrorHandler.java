package unnamed;

/** Is told when an output fails. */
public interface OutputErrorHandler {
}
