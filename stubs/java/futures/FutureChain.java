// Stand-in for CameraX's future helpers (internal; TaskRunnable kind 11 names it futures.FutureChain): called members only, no-op.
package futures;

import completion.Completer;
import java.util.concurrent.Executor;

public class FutureChain {
    public static void propagate(boolean ignoreCancel, Object future, Completer<Object> completer, Executor executor) {
    }
}
