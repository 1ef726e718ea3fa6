package unnamed;

/** The verifier that a message's info names for its checked field. */
public final class FieldVerifiers {
    public static final FieldVerifiers VERIFIER = new FieldVerifiers();

    private FieldVerifiers() {
    }
}
