/*
 * Extractor that returns the headline view of a Google NativeAppInstallAdView taken from the first
 * call argument.
 */
package ad.bridge;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import app.net.CallContext;

import java.util.ArrayList;

public final class HeadlineExtractor implements ValueExtractor {
   public final AdHost owner;

   public HeadlineExtractor(AdHost adHost) {
      this.owner = adHost;
   }

   @Override
   public final Object invoke(ArrayList args, CallContext context) {
      Class<NativeAppInstallAdView> viewClass = NativeAppInstallAdView.class;
      // StringUtils.getArgument is given the expected class, whereas the sibling extractors cast
      // args.get(0) directly.
      return ((NativeAppInstallAdView) StringUtils.getArgument(args, 0, viewClass)).getHeadlineView();
   }
}
