package unnamed;

/** The schema info of a message class. */
public interface MessageSchemaInfo {
}
