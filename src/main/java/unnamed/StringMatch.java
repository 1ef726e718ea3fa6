package unnamed;

public final class StringMatch {
    private StringMatch() {
    }

    /** Whether text starts with prefix, optionally ignoring case. */
    public static boolean containsPrefix(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
