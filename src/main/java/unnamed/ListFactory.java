package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ListFactory {
    private ListFactory() {
    }

    /** A fixed-size list backed by the array. */
    public static List listOf(Object[] items) {
        return Arrays.asList(items);
    }
}
