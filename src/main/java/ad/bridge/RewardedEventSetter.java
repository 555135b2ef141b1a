package ad.bridge;

import app.net.CallContext;

import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;

import java.util.ArrayList;

public final class RewardedEventSetter implements ValueExtractor {
  public final AdOwner host;

  public RewardedEventSetter(AdOwner managedClasses) {
    host = managedClasses;
  }

  @Override
  public final Object invoke(ArrayList list, CallContext callContext) {
    RewardedAdEventListenerNotifications notifications = (RewardedAdEventListenerNotifications) list.get(0);
    EventListener listener = (EventListener) list.get(1);
    notifications.setEventListener(listener);
    return null;
  }
}
