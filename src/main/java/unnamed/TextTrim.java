package unnamed;

public final class TextTrim {
    private TextTrim() {
    }

    /** Drops every trailing occurrence of the character. */
    public static String trimEnd(String text, char character) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == character) {
            end--;
        }
        return text.substring(0, end);
    }
}
