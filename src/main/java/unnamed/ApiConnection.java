package unnamed;

/** The connection an API call runs on. */
public interface ApiConnection {
}
