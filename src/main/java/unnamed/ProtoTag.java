package unnamed;

/** A field's protobuf tag, and the descriptor of the field before it (null for the first). */
public final class ProtoTag {
    public final int tag;
    public final FieldDescriptor previous;

    public ProtoTag(int tag, FieldDescriptor previous) {
        this.tag = tag;
        this.previous = previous;
    }
}
