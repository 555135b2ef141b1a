package ad.bridge;

import app.net.CallContext;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.ironsource.adqualitysdk.sdk.StringFog;

// Wrapper para Tracking
public final class FullScreenCallbackWrapper extends FullScreenContentCallback implements ValueProvider {
  public final FullScreenContentCallback delegate;
  public final AdHost host;
  public final CallContext tracker;

  public FullScreenCallbackWrapper(AdHost host, FullScreenContentCallback callback, CallContext tracker) {
    this.host = host;
    delegate = callback;
    this.tracker = tracker;
  }

  @Override
  public final Object get() {
    return delegate;
  }

  @Override
  public final void onAdClicked() {
    host.report(this, tracker, StringFog.decrypt("",""), new Object[0]);
    if (delegate!=null) {
      delegate.onAdClicked();
    }
  }

  @Override
  public final void onAdDismissedFullScreenContent() {
    host.report(this, tracker, StringFog.decrypt("",""), new Object[0]);
    if (delegate!=null) {
      delegate.onAdDismissedFullScreenContent();
    }
  }

  @Override
  public final void onAdFailedToShowFullScreenContent(AdError error) {
    host.report(this, tracker, StringFog.decrypt("",""), new Object[]{error});
    if (delegate!=null) {
      delegate.onAdFailedToShowFullScreenContent(error);
    }
  }

  @Override
  public final void onAdImpression() {
    host.report(this, tracker, StringFog.decrypt("",""), new Object[0]);
    if (delegate!=null) {
      delegate.onAdImpression();
    }
  }

  @Override
  public final void onAdShowedFullScreenContent() {
    host.report(this, tracker, StringFog.decrypt("",""), new Object[0]);
    if (delegate!=null) {
      delegate.onAdShowedFullScreenContent();
    }
  }
}
