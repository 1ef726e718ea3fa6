package unnamed;

import java.util.function.Supplier;

import org.bouncycastle.crypto.CryptoServicesConstraints;
import org.bouncycastle.crypto.CryptoServicesRegistrar;

public final class CryptoProviders {
    private CryptoProviders() {
    }

    /** The constraints of the crypto services in force now. */
    public static final Supplier<CryptoServicesConstraints> current = CryptoServicesRegistrar::getServicesConstraints;
}
