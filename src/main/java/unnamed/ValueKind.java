package unnamed;

/** The kinds that RuntimeValueAnnotation names; the code names none of them yet. */
public enum ValueKind {
}
