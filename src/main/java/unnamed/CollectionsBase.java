package unnamed;

/** The base of the collection helpers. */
public class CollectionsBase {
}
