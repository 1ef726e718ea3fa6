package unnamed;

/** The caller's callback for a scheduled event. */
public interface ScheduleCallback {
}
