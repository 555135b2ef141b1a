// Stand-in for CameraX's internal result callback (not served here; the decompiled code names it app.camera.ResultHandler): called members only.
package app.camera;

public interface ResultHandler {
    void handle(Object value);
}
