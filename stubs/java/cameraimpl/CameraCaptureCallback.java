// Stand-in for CameraX's capture callback (internal; TaskRunnable kind 10 names it cameraimpl.CameraCaptureCallback): a type only.
package cameraimpl;

public class CameraCaptureCallback {
}
