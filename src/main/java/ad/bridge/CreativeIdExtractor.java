/*
 * Extractor that returns the creative id of a Smaato BannerView received as the first call
 * argument.
 */
package ad.bridge;

import com.smaato.sdk.banner.widget.BannerView;

import app.net.CallContext;

import java.util.ArrayList;

public final class CreativeIdExtractor implements ValueExtractor {
   public final AdOwner owner;

   public CreativeIdExtractor(AdOwner adOwner) {
      this.owner = adOwner;
   }

   @Override
   public final Object invoke(ArrayList args, CallContext context) {
      // A first argument that is not a BannerView throws ClassCastException.
      BannerView bannerView = (BannerView) args.get(0);
      return bannerView.getCreativeId();
   }
}
