package ad.bridge;

import app.net.CallContext;

import com.smaato.sdk.video.vast.model.VastBeacon;

import java.util.ArrayList;

public final class BeaconUriGetter implements ValueExtractor {
  public final AdOwner host;

  public BeaconUriGetter(AdOwner managedClasses) {
    host = managedClasses;
  }

  @Override
  public final Object invoke(ArrayList list, CallContext callContext) {
    VastBeacon vastBeacon = (VastBeacon) list.get(0);
    return vastBeacon.uri;
  }
}
