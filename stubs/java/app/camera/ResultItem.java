// Stand-in for a CameraX observed value (not served here; the decompiled code names it app.camera.ResultItem): a type only.
package app.camera;

public class ResultItem {
}
