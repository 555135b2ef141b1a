package ad.bridge;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import invocation.InvocationContext;

import java.util.ArrayList;

public final class HeadlineExtractor implements ValueExtractor {
   public final AdHost owner;

   public HeadlineExtractor(AdHost adHost) {
      this.owner = adHost;
   }

   @Override
   public final Object execute(ArrayList args, InvocationContext context) {
      Class<NativeAppInstallAdView> viewClass = NativeAppInstallAdView.class;
      return ((NativeAppInstallAdView) StringUtils.getArgument(args, 0, viewClass)).getHeadlineView();
   }
}
