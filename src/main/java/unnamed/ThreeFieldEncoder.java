/*
 * The static block chains descriptors for tags 1 to 3 against EncodedRecord and finishes after tag
 * 3. encode always throws: NullPointerException for a null first argument, ClassCastException
 * otherwise.
 */
package unnamed;

public final class ThreeFieldEncoder implements ObjectValueEncoder {

    public static final ThreeFieldEncoder INSTANCE = new ThreeFieldEncoder();

    static {
        ProtoTagBuilder first = new ProtoTagBuilder();
        first.tag = 1;
        ProtoTagBuilder second = DescriptorSupport.nextTag(DescriptorSupport.describe(EncodedRecord.class, first.build()));
        second.tag = 2;
        ProtoTagBuilder third = DescriptorSupport.nextTag(DescriptorSupport.describe(EncodedRecord.class, second.build()));
        third.tag = 3;
        DescriptorSupport.finish(DescriptorSupport.describe(EncodedRecord.class, third.build()));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
