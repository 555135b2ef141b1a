package ad.bridge;

import app.net.CallContext;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

import java.util.ArrayList;

public final class VideoListenerSetter implements ValueExtractor {
  public final PlacementOwner host;

  public VideoListenerSetter(PlacementOwner managedClasses) {
    host = managedClasses;
  }

  @Override
  public final Object invoke(ArrayList list, CallContext callContext) {
    TJPlacement placement = (TJPlacement) list.get(0);
    TJPlacementVideoListener placementListener = (TJPlacementVideoListener) list.get(1);
    placement.setVideoListener(placementListener);
    return null;
  }
}
