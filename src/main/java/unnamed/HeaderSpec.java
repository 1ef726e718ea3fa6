package unnamed;

/** The values a header is built from: type, version, id and total size, then those of an extended header. */
public final class HeaderSpec {
    public int type;
    public int version;
    public int id;
    public int size;
    public int sequence;
    public int flags;
    public int length;
}
