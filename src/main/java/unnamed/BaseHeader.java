package unnamed;

/** A header whose first 16 bytes hold its type, version, id and total size. */
public class BaseHeader {
    public final int type;
    public final int version;
    public final int id;
    public final int size;

    public BaseHeader(HeaderSpec spec) {
        this.type = spec.type;
        this.version = spec.version;
        this.id = spec.id;
        this.size = spec.size;
    }

    /** The header's size in bytes, the base fields filled in and the rest left zero. */
    public byte[] toBytes() {
        byte[] bytes = new byte[size];
        ByteWriter.putInt(type, bytes, 0);
        ByteWriter.putInt(version, bytes, 4);
        ByteWriter.putInt(id, bytes, 8);
        ByteWriter.putInt(size, bytes, 12);
        return bytes;
    }
}
