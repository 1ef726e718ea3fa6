package unnamed;

/** Gives a fixed priority. */
public interface PriorityProvider {
    int priority();
}
