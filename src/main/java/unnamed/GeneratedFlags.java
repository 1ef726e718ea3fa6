/*
 * A message type with two boolean flags. Its default instance is registered with ProtoMessage when
 * the class loads, and requests for metadata, instances and builders are answered through
 * handleMethod.
 */
package unnamed;

public final class GeneratedFlags extends ProtoMessage implements ProtoMessageView {
   private static final GeneratedFlags DEFAULT_INSTANCE = new GeneratedFlags();
   private boolean enabledFlag_;
   private boolean prefetchFlag_;
   private int bitField0_;

   static {
      ProtoMessage.registerDefault(GeneratedFlags.class, DEFAULT_INSTANCE);
   }

   // dispatches on a 1-based method index
   @Override
   public final Object handleMethod(int method, ProtoMessage other) {
      // Index 2, like any index outside 1 and 3–6, falls through to null.
      switch (method - 1) {
         case 0:
            return (byte) 1;
         case 2:
            Object[] fields = {"", "", ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", fields);
         case 3:
            return new GeneratedFlags();
         case 4:
            return new ProtoBuilder(25, DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }
}
