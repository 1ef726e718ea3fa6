package unnamed;

/** Copies length bytes starting at offset. */
public interface ByteRangeCopier {
    byte[] copyFrom(int offset, byte[] bytes, int length);
}
