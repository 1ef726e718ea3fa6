package unnamed;

/** Controls a camera; it keeps its resume mode in resumeState. */
public final class CameraController {
    public final ResumeModeState resumeState = new ResumeModeState();
}
