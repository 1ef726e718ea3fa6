package unnamed;

/** Gets each update's payload. */
public interface UpdateListener {
    void onUpdate(UpdatePayload payload);
}
