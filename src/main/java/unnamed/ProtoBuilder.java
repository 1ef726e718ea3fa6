package unnamed;

/** A builder of a message; kind tells which message it builds. It starts from a new instance of the message. */
public final class ProtoBuilder {
    public final int kind;
    public final ProtoMessage defaultInstance;
    public final ProtoMessage instance;

    public ProtoBuilder(int kind, ProtoMessage defaultInstance) {
        this.kind = kind;
        this.defaultInstance = defaultInstance;
        this.instance = (ProtoMessage) defaultInstance.handleMethod(4, null);
    }
}
