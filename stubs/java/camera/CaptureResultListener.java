// Stand-in for CameraX's capture result listener (internal; TaskRunnable kind 12 names it camera.CaptureResultListener): called members only.
package camera;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureResultListener {
    boolean onCaptureResult(TotalCaptureResult result);
}
