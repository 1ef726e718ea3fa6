package unnamed;

/** Tells that a surface output is ready. */
public final class SurfaceOutputEvent {
    public final SurfaceOutput output;

    public SurfaceOutputEvent(SurfaceOutput output) {
        this.output = output;
    }
}
