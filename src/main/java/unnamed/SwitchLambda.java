package unnamed;

/**
 * One of the small lambdas chosen by kind; kind 12 formats a byte as two lowercase hex digits.
 */
public final class SwitchLambda {
    public final int kind;

    public SwitchLambda(int kind) {
        this.kind = kind;
    }

    public Object invoke(Object value) {
        switch (kind) {
            case 12:
                return String.format("%02x", (Byte) value);
            default:
                throw new IllegalStateException("Check failed.");
        }
    }
}
