package ad.bridge;

import app.net.CallContext;

import com.vungle.ads.internal.model.AppNode;

import java.util.ArrayList;

public final class AppIdGetter implements ValueExtractor {
  public final AppNodeOwner host;

  public AppIdGetter(AppNodeOwner managedClasses) {
    host = managedClasses;
  }

  @Override
  public final Object invoke(ArrayList list, CallContext callContext) {
    AppNode appNode = (AppNode) list.get(0);
    return appNode.getAppId();
  }
}
