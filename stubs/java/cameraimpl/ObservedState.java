// Stand-in for CameraX's observed camera state (internal; TaskRunnable kind 13 names it cameraimpl.ObservedState): a type only.
package cameraimpl;

public class ObservedState {
}
