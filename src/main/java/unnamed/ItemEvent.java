package unnamed;

/** An event addressed to a registered item. */
public final class ItemEvent {
}
