package unnamed;

/** The base type of extensions. */
public abstract class ExtensionBase {
}
