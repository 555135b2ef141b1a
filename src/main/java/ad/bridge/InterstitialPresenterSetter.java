package ad.bridge;

import app.net.CallContext;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.video.ad.InterstitialVideoAdPresenter;

import java.util.ArrayList;

public final class InterstitialPresenterSetter implements ValueExtractor {
  public final AdOwner host;

  public InterstitialPresenterSetter(AdOwner owner) {
    host = owner;
  }

  @Override
  public final Object invoke(ArrayList list, CallContext callContext) {
    InterstitialVideoAdPresenter presenter = (InterstitialVideoAdPresenter) list.get(0);
    InterstitialAdPresenter.Listener listener = (InterstitialAdPresenter.Listener) list.get(1);
    presenter.setListener(listener);
    return null;
  }
}
