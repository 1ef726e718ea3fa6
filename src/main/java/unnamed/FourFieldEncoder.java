/*
 * The static block builds descriptors for tags 1 to 4 against EncodedRecord as a chain. Each tag's
 * builder is built and described, nextTag gives the builder for the next tag, and finish closes
 * the chain after tag 4. encode throws on every call.
 */
package unnamed;

public final class FourFieldEncoder implements ObjectValueEncoder {

    public static final FourFieldEncoder INSTANCE = new FourFieldEncoder();

    static {
        ProtoTagBuilder first = new ProtoTagBuilder();
        first.tag = 1;
        ProtoTagBuilder second = DescriptorSupport.nextTag(DescriptorSupport.describe(EncodedRecord.class, first.build()));
        second.tag = 2;
        ProtoTagBuilder third = DescriptorSupport.nextTag(DescriptorSupport.describe(EncodedRecord.class, second.build()));
        third.tag = 3;
        ProtoTagBuilder fourth = DescriptorSupport.nextTag(DescriptorSupport.describe(EncodedRecord.class, third.build()));
        fourth.tag = 4;
        DescriptorSupport.finish(DescriptorSupport.describe(EncodedRecord.class, fourth.build()));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            // Throwing null raises a NullPointerException, so a null first argument fails here
            // before the ClassCastException branch.
            throw null;
        }
        throw new ClassCastException();
    }
}
