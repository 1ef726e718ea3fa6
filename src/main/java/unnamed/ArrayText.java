package unnamed;

public final class ArrayText {
    private ArrayText() {
    }

    /**
     * Joins the bytes, each turned into text by the transform, with the separator between them.
     * The mask marks the parameters left at their defaults: no prefix, no postfix, no limit.
     */
    public static String joinToString(byte[] bytes, CharSequence separator, SwitchLambda transform, int mask) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(transform.invoke(bytes[i]));
        }
        return builder.toString();
    }
}
