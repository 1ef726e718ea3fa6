package unnamed;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.crypto.signers.Ed25519Signer;

/** Ed25519 verification: the message collects in the buffer and is checked against the key. */
public final class SignatureVerifier {
    public SignatureKey publicKey;
    public final Buffer buffer = new Buffer();

    public static final class Buffer extends ByteArrayOutputStream {
        /** Whether the signature of the bytes written so far verifies against the key. */
        public synchronized boolean verify(SignatureKey key, byte[] signature) {
            Ed25519Signer signer = new Ed25519Signer();
            signer.init(false, key.parameters);
            signer.update(buf, 0, count);
            return signer.verifySignature(signature);
        }
    }
}
