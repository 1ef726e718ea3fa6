package unnamed;

/** A surface that a camera stream draws into. */
public final class SurfaceOutput {
}
