package unnamed;

/** A running view effect of its controller. */
public final class EffectOperation {
    public final EffectController controller;

    public EffectOperation(EffectController controller) {
        this.controller = controller;
    }
}
