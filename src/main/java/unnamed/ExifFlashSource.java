/*
 * Translates a camera source's flash state into EXIF attributes on a builder, as a default method
 * beside the source's other metadata getters. An UNKNOWN state writes nothing. READY, NONE and
 * FIRED each map to a Flash byte. FIRED also adds a LightSource tag. Any other state logs a
 * warning and leaves the builder unchanged.
 */
package unnamed;

import java.util.ArrayList;

public interface ExifFlashSource {
   MetadataSource getMetadataSource();

   FlashState getFlashState();

   long getTimestamp();

   ExposureState getExposure();

   ApertureState getAperture();

   WhiteBalanceState getWhiteBalance();

   default void writeFlashTags(ExifBuilder builder) {
      // The builder's own attribute list is passed back into every setAttribute call below.
      ArrayList attributes = builder.attributes;
      FlashState flashState = this.getFlashState();
      if (flashState != FlashState.UNKNOWN) {
         byte flash;
         switch (flashState) {
            case READY:
               flash = 0;
               break;
            case NONE:
               flash = 32;
               break;
            case FIRED:
               flash = 1;
               break;
            // Returning here skips both tags, so an unrecognised state never writes a partial
            // entry.
            default:
               CamLog.warn("ExifData", "Unknown flash state: " + flashState);
               return;
         }

         // bit 0 marks that the flash fired
         if ((flash & 1) == 1) {
            builder.setAttribute("LightSource", String.valueOf(4), attributes);
         }

         builder.setAttribute("Flash", String.valueOf(flash), attributes);
      }
   }
}
