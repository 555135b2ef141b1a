package ad.bridge;

import app.net.CallContext;

import com.hyprmx.android.sdk.api.data.Ad;

import java.util.ArrayList;

public final class AdTypeGetter implements ValueExtractor {
  public final AdTypeOwner host;

  public AdTypeGetter(AdTypeOwner managedClasses) {
    host = managedClasses;
  }

  @Override
  public final Object invoke(ArrayList list, CallContext callContext) {
    Ad ad = (Ad) list.get(0);
    return ad.type;
  }
}
