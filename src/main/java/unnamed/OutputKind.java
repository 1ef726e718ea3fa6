package unnamed;

/** The kinds of output; the two API35 kinds need SDK 35. */
public enum OutputKind {
    DEFAULT,
    EXTENDED,
    STANDARD,
    API35_FIRST,
    API35_SECOND
}
