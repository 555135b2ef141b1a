package ad.bridge;

import app.net.CallContext;

import com.smaato.sdk.core.mvvm.model.AdResponse;

import java.util.ArrayList;

public final class RichMediaGetter implements ValueExtractor {
  public final AdOwner host;

  public RichMediaGetter(AdOwner managedClasses) {
    host = managedClasses;
  }

  @Override
  public final Object invoke(ArrayList list, CallContext callContext) {
    AdResponse adResponse = (AdResponse) list.get(0);
    return adResponse.getRichMediaContent();
  }
}
