package unnamed;

/** Builds the tag of a field; a builder from DescriptorSupport.nextTag follows the previous descriptor. */
public final class ProtoTagBuilder {
    public int tag;
    private final FieldDescriptor previous;

    public ProtoTagBuilder() {
        this(null);
    }

    ProtoTagBuilder(FieldDescriptor previous) {
        this.previous = previous;
    }

    public ProtoTag build() {
        return new ProtoTag(tag, previous);
    }
}
