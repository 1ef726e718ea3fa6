package unnamed;

/** Runs view effects and keeps the queue of those not yet complete. */
public final class EffectController {
    public final OperationQueue operations = new OperationQueue();
}
