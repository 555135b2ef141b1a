// Stand-in for CameraX's LiveData result wrapper (not served here; the decompiled code names it app.camera.Holder): called members only.
package app.camera;

public class Holder {
    public ResultItem item;
}
