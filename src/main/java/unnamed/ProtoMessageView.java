package unnamed;

/** The read side of a protobuf message. */
public interface ProtoMessageView {
}
