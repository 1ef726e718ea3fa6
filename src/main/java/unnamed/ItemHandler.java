package unnamed;

/** Handles the events addressed to a registered item. */
public interface ItemHandler {
    void handle(ItemEvent event);
}
