package ad.bridge;

import app.net.CallContext;

import com.amazon.device.ads.DTBFetchManager;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

// Wrapper para Tracking
public final class TrackingMap extends HashMap implements ValueProvider {
  public final AmazonAdsHost tracker;
  public final CallContext context;

  public TrackingMap(AmazonAdsHost managedClasses, HashMap map, CallContext callContext) {
    super(map);
    tracker = managedClasses;
    context = callContext;
  }

  @Override
  public final Object get() {
    return this;
  }

  @Override
  public final Object put(Object key, Object value) {
    tracker.report(this, context, StringFog.decrypt("",""), new Object[]{(String) key, (DTBFetchManager) value});
    return (DTBFetchManager) super.put((String) key, (DTBFetchManager) value);
  }
}
