// Stand-in for CameraX's use case attach info (internal; TaskRunnable kind 16 names it cameraimpl.UseCaseAttachInfo): called members only.
package cameraimpl;

public class UseCaseAttachInfo {
    public boolean active;
    public boolean attached;
}
