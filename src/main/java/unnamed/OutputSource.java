package unnamed;

/** Where an output's surface comes from. */
public interface OutputSource {
}
