package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** A group of items in the order they were added. */
public final class ItemGroup {
    public final Set items = new LinkedHashSet();
}
