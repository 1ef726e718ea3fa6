package unnamed;

/** Loads the emoji font that its request names from a font provider. */
public final class EmojiFontLoader {
    public final String fontRequest;

    public EmojiFontLoader(String fontRequest) {
        this.fontRequest = fontRequest;
    }
}
