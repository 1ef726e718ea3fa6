package unnamed;

/** An item registered under an id, with the handler of its events (may be null). */
public final class RegisteredItem {
    private final String id;
    private final ItemHandler handler;

    public RegisteredItem(String id, ItemHandler handler) {
        this.id = id;
        this.handler = handler;
    }

    public String getId() {
        return id;
    }

    public ItemHandler getHandler() {
        return handler;
    }
}
