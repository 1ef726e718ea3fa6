package unnamed;

/** What a buffered flow does when its buffer is full: wait, drop the oldest value or drop the newest. */
public enum OverflowPolicy {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
