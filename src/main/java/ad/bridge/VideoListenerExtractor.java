/*
 * Extractor that returns the video listener of a Tapjoy TJPlacement received as the first call
 * argument.
 */
package ad.bridge;

import com.tapjoy.TJPlacement;

import app.net.CallContext;

import java.util.ArrayList;

public final class VideoListenerExtractor implements ValueExtractor {
   public final VideoOwner owner;

   public VideoListenerExtractor(VideoOwner videoOwner) {
      this.owner = videoOwner;
   }

   @Override
   public final Object invoke(ArrayList args, CallContext context) {
      // A first argument that is not a TJPlacement throws ClassCastException.
      TJPlacement placement = (TJPlacement) args.get(0);
      return placement.getVideoListener();
   }
}
