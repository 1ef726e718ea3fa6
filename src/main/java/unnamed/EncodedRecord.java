package unnamed;

/** The record whose fields ThreeFieldEncoder and FourFieldEncoder describe. */
public final class EncodedRecord {
}
