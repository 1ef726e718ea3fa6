package unnamed;

/** The caller's callback for a scheduled event: null on success, else the failure. */
public interface ScheduleCallback {
    void onSchedule(Exception error);
}
