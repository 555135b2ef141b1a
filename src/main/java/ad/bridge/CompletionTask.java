package ad.bridge;

import app.net.CallContext;
import app.task.ContextHolder;
import app.work.AnalyticsHelper;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class CompletionTask extends AsyncTask {
  public final ParentTask owner;
  public final int kind;

  public CompletionTask(ParentTask parent, int type) {
    kind = type;
    owner = parent;
  }

  @Override
  public final void run() {
    switch(kind) {
      case 0:
        ContextHolder wrapper = (ContextHolder) ((AnalyticsHelper) owner.payload).holder;
        Completable.complete(((Completable)((CallContext)wrapper.context).subject));
        return;
      default:
        ContextHolder wrapper1 = (ContextHolder) ((AnalyticsHelper) owner.payload).holder;
        StringFog.decrypt("","");
        Completable.complete(((Completable)((CallContext)wrapper1.context).subject));
        return;
    }
  }
}
