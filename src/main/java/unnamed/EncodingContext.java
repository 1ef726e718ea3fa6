package unnamed;

/** Where an ObjectValueEncoder writes a value's fields. */
public interface EncodingContext {
}
