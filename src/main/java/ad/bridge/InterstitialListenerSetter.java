package ad.bridge;

import app.net.CallContext;

import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.util.ArrayList;

public final class InterstitialListenerSetter implements ValueExtractor {
  public final InterstitialOwner host;

  public InterstitialListenerSetter(InterstitialOwner owner) {
    host = owner;
  }

  @Override
  public final Object invoke(ArrayList list, CallContext callContext) {
    InterstitialAd interstitialAd = (InterstitialAd) list.get(0);
    InterstitialAdEventListener eventListener = (InterstitialAdEventListener) list.get(1);
    interstitialAd.setAdEventListener(eventListener);
    return null;
  }
}
