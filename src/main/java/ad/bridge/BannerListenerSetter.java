package ad.bridge;

import app.net.CallContext;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerView;

import java.util.ArrayList;

public final class BannerListenerSetter implements ValueExtractor {
  public final BannerOwner host;

  public BannerListenerSetter(BannerOwner managedClasses) {
    host = managedClasses;
  }

  @Override
  public final Object invoke(ArrayList list, CallContext callContext) {
    BannerView bannerView = (BannerView) list.get(0);
    BannerListener bannerListener = (BannerListener) list.get(1);
    bannerView.setListener(bannerListener);
    return null;
  }
}
