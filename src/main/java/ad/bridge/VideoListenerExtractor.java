package ad.bridge;

import com.tapjoy.TJPlacement;

import invocation.InvocationContext;

import java.util.ArrayList;

public final class VideoListenerExtractor implements ValueExtractor {
   public final VideoOwner owner;

   public VideoListenerExtractor(VideoOwner videoOwner) {
      this.owner = videoOwner;
   }

   @Override
   public final Object execute(ArrayList args, InvocationContext context) {
      TJPlacement placement = (TJPlacement) args.get(0);
      return placement.getVideoListener();
   }
}
