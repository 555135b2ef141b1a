package ad.bridge;

import app.net.CallContext;

import com.smaato.sdk.banner.widget.BannerView;

import java.util.ArrayList;

public final class BannerEventSetter implements ValueExtractor {
  public final AdOwner host;

  public BannerEventSetter(AdOwner managedClasses) {
    host = managedClasses;
  }

  @Override
  public final Object invoke(ArrayList list, CallContext callContext) {
    BannerView bannerView = (BannerView) list.get(0);
    BannerView.EventListener listener = (BannerView.EventListener) list.get(1);
    bannerView.setEventListener(listener);
    return null;
  }
}
