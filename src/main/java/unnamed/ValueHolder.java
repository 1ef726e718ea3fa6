package unnamed;

/** Holds one value between the steps of a suspended call. */
public final class ValueHolder {
    public Object value;
}
