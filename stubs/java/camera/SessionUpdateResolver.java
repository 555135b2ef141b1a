// Stand-in for CameraX's session update future resolver (internal; TaskRunnable kind 11 names it camera.SessionUpdateResolver): a type only.
package camera;

public class SessionUpdateResolver {
    public SessionUpdateResolver(CaptureControl control, long sessionUpdateId) {
    }
}
