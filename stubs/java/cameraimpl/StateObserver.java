// Stand-in for CameraX's camera state observer (internal; TaskRunnable kind 13 names it cameraimpl.StateObserver): called members only.
package cameraimpl;

public interface StateObserver {
    void onStateChanged(ObservedState state);
}
