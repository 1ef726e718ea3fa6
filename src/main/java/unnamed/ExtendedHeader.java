/*
 * Extends a base header with three integers, copied from a HeaderSpec at construction. They are
 * serialized after the base header's bytes.
 */
package unnamed;

public final class ExtendedHeader extends BaseHeader {
   public final int sequence;
   public final int flags;
   public final int length;

   public ExtendedHeader(HeaderSpec spec) {
      super(spec);
      this.sequence = spec.sequence;
      this.flags = spec.flags;
      this.length = spec.length;
   }

   @Override
   public final byte[] toBytes() {
      // The base array must already be long enough: four-byte ints at offsets 16, 20 and 24 need
      // at least 28 bytes.
      byte[] bytes = super.toBytes();
      // the three values follow the base header at byte offsets 16, 20 and 24
      ByteWriter.putInt(this.sequence, bytes, 16);
      ByteWriter.putInt(this.flags, bytes, 20);
      ByteWriter.putInt(this.length, bytes, 24);
      return bytes;
   }
}
