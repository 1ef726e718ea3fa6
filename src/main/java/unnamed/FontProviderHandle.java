package unnamed;

/** A found font provider and the loader of its font metadata. */
public final class FontProviderHandle {
    public final MetadataLoader loader;

    public FontProviderHandle(MetadataLoader loader) {
        this.loader = loader;
    }
}
