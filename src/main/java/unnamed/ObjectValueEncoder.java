package unnamed;

/** Writes the fields of a value to an encoding context. */
public interface ObjectValueEncoder {
    void encode(Object value, Object context);
}
