package unnamed;

public final class ByteWriter {
    private ByteWriter() {
    }

    /** Writes the int at the offset, most significant byte first. */
    public static void putInt(int value, byte[] bytes, int offset) {
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }
}
