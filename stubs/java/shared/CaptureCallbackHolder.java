// Stand-in for CameraX's capture result listener holder (internal; TaskRunnable kind 12 names it shared.CaptureCallbackHolder): called members only.
package shared;

public class CaptureCallbackHolder {
    public Object listeners;
}
