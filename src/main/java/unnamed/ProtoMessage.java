package unnamed;

/**
 * A lite protobuf message. handleMethod takes a 1-based method index: 1 is-initialized byte,
 * 2 set it, 3 message info, 4 new instance, 5 new builder, 6 default instance, 7 parser.
 */
public abstract class ProtoMessage extends LiteMessage {
    /** Keeps the default instance of each message class. */
    protected static void registerDefault(Class type, ProtoMessage defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    public abstract Object handleMethod(int method, ProtoMessage other);

    @Override
    public Object dynamicMethod(int method, Object argument) {
        return handleMethod(method, (ProtoMessage) argument);
    }
}
