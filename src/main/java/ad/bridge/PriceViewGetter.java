package ad.bridge;

import app.net.CallContext;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;

public final class PriceViewGetter implements ValueExtractor {
  public final AdHost host;

  public PriceViewGetter(AdHost managedClasses) {
    host = managedClasses;
  }

  @Override
  public final Object invoke(ArrayList list, CallContext callContext) {
    NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) StringUtils.getArgument(list, 0, NativeAppInstallAdView.class);
    return nativeAppInstallAdView.getPriceView();
  }
}
