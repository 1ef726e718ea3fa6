package unnamed;

/** Is told when an output closes. */
public interface OutputCloseHandler {
}
