package unnamed;

/** One field of an encoded class under its tag; previous is the field described before it. */
public final class FieldDescriptor {
    public final Class owner;
    public final int tag;
    public final FieldDescriptor previous;

    FieldDescriptor(Class owner, int tag, FieldDescriptor previous) {
        this.owner = owner;
        this.tag = tag;
        this.previous = previous;
    }
}
