/*
 * Unwraps an awaited result: it returns its third argument unchanged, or throws the cause held by
 * a FailedCompletion. The shared INSTANCE describes itself as a three-argument reference to a
 * CoroutineJob member.
 */
package unnamed;

public final class AwaitResultFunction extends BoundFunctionReference implements TriFunction {

    public static final AwaitResultFunction INSTANCE = new AwaitResultFunction(3, CoroutineJob.class, "onAwaitInternalProcessResFunc", "onAwaitInternalProcessResFunc(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        try {
            if (obj3 instanceof FailedCompletion) {
                throw ((FailedCompletion) obj3).cause;
            }
            return obj3;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public AwaitResultFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /**
     * Because the generic cast is erased, the original Throwable is thrown as it is, and checked
     * causes pass without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
