// Stand-in for a future adapter over a resolver (CameraX's copy; TaskRunnable kind 11 names it adapter.FutureAdapter): called members only, no-op.
package adapter;

public class FutureAdapter {
    public static Object getFuture(Object resolver) {
        return null;
    }
}
