package unnamed;

/** Does the work of a connector's requests. */
public interface RequestProcessor {
    void process(Request request);
}
