// Stand-in for CameraX's Camera2 camera implementation (internal; TaskRunnable kinds 15 and 16 name it camera.CameraController): called members only, no-op.
package camera;

public class CameraController {
    public Object meteringRepeatingSession;
    public AttachState useCaseAttachState;

    public static String getMeteringRepeatingId(Object session) {
        return null;
    }

    public void debugLog(String message, Throwable error) {
    }

    public void updateCaptureSessionConfig() {
    }

    public static class AttachState {
        public Object attachInfoMap;

        public boolean isUseCaseAttached(String id) {
            return false;
        }
    }
}
