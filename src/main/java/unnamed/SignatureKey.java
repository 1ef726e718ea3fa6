package unnamed;

import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;

/** An Ed25519 public key of 32 bytes. */
public final class SignatureKey {
    public final Ed25519PublicKeyParameters parameters;

    public SignatureKey(byte[] encoded) {
        parameters = new Ed25519PublicKeyParameters(encoded);
    }
}
