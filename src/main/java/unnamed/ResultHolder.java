package unnamed;

/** Holds the result of a call until its value is delivered. */
public final class ResultHolder {
    public final em1 result;

    public ResultHolder(em1 result) {
        this.result = result;
    }
}
