package unnamed;

/** Whether the camera resumes on its own; activeResumeMode is read and written under lock. */
public final class ResumeModeState {
    public final Object lock = new Object();
    public boolean activeResumeMode;
}
