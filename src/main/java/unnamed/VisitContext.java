package unnamed;

/** The walk that a visited entry belongs to. */
public final class VisitContext {
}
