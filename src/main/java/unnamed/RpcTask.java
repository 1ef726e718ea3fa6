package unnamed;

/** A finished remote call: its result, or the exception it failed with. */
public interface RpcTask {
    boolean isSuccessful();

    Object getResult();

    Exception getException();
}
