package unnamed;

/** The tags that a capture result carries. */
public interface MetadataSource {
}
