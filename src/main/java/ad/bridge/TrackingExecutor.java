package ad.bridge;

import app.net.CallContext;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Wrapper para Tracking
public final class TrackingExecutor extends ThreadPoolExecutor implements ValueProvider {
  public final AmazonAdsHost tracker;
  public final CallContext context;

  public TrackingExecutor(AmazonAdsHost host, ThreadPoolExecutor threadPoolExecutor, CallContext callContext) {
    super(threadPoolExecutor.getCorePoolSize(), threadPoolExecutor.getMaximumPoolSize(),
        threadPoolExecutor.getKeepAliveTime(TimeUnit.MILLISECONDS),
        TimeUnit.MILLISECONDS,
        threadPoolExecutor.getQueue());
    tracker = host;
    context = callContext;
  }

  @Override
  public final void execute(Runnable command) {
    tracker.report(this, context, StringFog.decrypt("",""), new Object[]{command});
    super.execute(command);
  }

  @Override
  public final Object get() {
    return this;
  }
}
