package unnamed;

/** Names one session; tokens are compared by identity. */
public final class SessionToken {
}
