package unnamed;

/** Finds the schema info of message classes. */
public interface MessageInfoLookup {
    MessageSchemaInfo messageInfoFor(Class messageType);

    boolean isSupported(Class messageType);
}
