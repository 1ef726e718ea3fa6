package unnamed;

import java.util.Map;

/** Visits the entries of a map. */
public interface EntryVisitor {
    void visitEntry(VisitContext context, Map.Entry entry);
}
