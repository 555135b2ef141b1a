// Stand-in for CameraX's Camera2 capture control (internal; TaskRunnable kinds 10 and 11 name it camera.CaptureControl): called members only, no-op.
package camera;

public class CaptureControl {
    public CallbackSet captureCallbackSet;

    public long updateSessionConfigSynchronous() {
        return 0L;
    }

    public static class CallbackSet {
        public Object callbacks;
        public Object callbackExecutors;
    }
}
