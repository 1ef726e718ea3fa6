package unnamed;

/** A list seen in reverse order; its size() is its getSize(). */
public interface ReversibleList {
    int getSize();

    default int size() {
        return getSize();
    }
}
