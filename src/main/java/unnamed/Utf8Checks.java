package unnamed;

/**
 * The states that UpdateManager.validateUtf8 returns for a character cut off at a chunk's end:
 * its bytes packed lowest first, or -1 when they can already not start a valid character.
 */
public final class Utf8Checks {
    private Utf8Checks() {
    }

    public static int incompleteState(int first, int second) {
        return first > -12 || second > -65 ? -1 : first ^ second << 8;
    }

    /** The state of the lead byte at index - 1 and the bytes after it up to limit. */
    public static int incompleteStateAt(int index, byte[] bytes, int limit) {
        int first = bytes[index - 1];
        switch (limit - index) {
            case 0:
                return first > -12 ? -1 : first;
            case 1:
                return incompleteState(first, bytes[index]);
            default:
                int second = bytes[index];
                int third = bytes[index + 1];
                return first > -12 || second > -65 || third > -65 ? -1 : first ^ second << 8 ^ third << 16;
        }
    }
}
