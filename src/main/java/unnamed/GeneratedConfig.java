/*
 * A message type with retry, poll-interval and timeout fields. Its one shared default instance is
 * registered with ProtoMessage when the class loads. Every runtime request for metadata, new
 * instances, builders or the default goes through handleMethod by index.
 */
package unnamed;

public final class GeneratedConfig extends ProtoMessage implements ProtoMessageView {
   private static final GeneratedConfig DEFAULT_INSTANCE = new GeneratedConfig();
   private int bitField0_;
   private int maxRetries_;
   /**
    * A freshly built message starts with a poll interval of 100, while the other ints start at
    * zero.
    */
   private int pollIntervalMs_ = 100;
   private int timeoutSeconds_;

   static {
      ProtoMessage.registerDefault(GeneratedConfig.class, DEFAULT_INSTANCE);
   }

   // dispatches on a 1-based method index
   @Override
   public final Object handleMethod(int method, ProtoMessage other) {
      // Index 1 returns 1, index 3 returns field info, index 4 returns a new instance, index 5
      // returns a builder and index 6 returns the default. Index 2 and any other index return
      // null.
      switch (method - 1) {
         case 0:
            return (byte) 1;
         case 2:
            Object[] fields = {"", "", FieldVerifiers.VERIFIER, "", ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", fields);
         case 3:
            return new GeneratedConfig();
         case 4:
            return new ProtoBuilder(28, DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }
}
