package unnamed;

/** A backend in the scheduler's registry. */
public interface EventBackend {
}
